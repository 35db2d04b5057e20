/*
 * Shows one option of a stored service proposal as a customer-facing page and handles its
 * acceptance, payments and invoicing, all from the local SQLite database "hvac". The proposal and
 * option IDs come from the "ESM" shared preferences. onCreate binds views and listeners, then
 * loads dealer settings, title, equipment, header data, the what's-included lists, the price table
 * and payment history. The order matters because later steps read fields set by earlier ones:
 * finance and tax flags, customer ID, rebate keys, list price, cash price and financed price.
 * Acceptance goes through the signature dialog, after which the master row is marked won and an
 * invoice is created, either at once or after the customer picks a price. A successful sync
 * reported through callback reruns the whole load sequence.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import org.json.JSONObject;
import org.json.JSONException;
import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import androidx.appcompat.widget.AppCompatButton;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.SyncESMProposal;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.dialog.SignatureProposalInvoice;
import com.britevio.view.esmdialog.AcceptProposalDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Toast;
import com.britevio.view.customviews.CircularImageView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.widget.TableLayout;
import java.io.IOException;
import org.apache.commons.io.FileUtils;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TableRow;
import org.json.JSONArray;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import java.util.List;

/**
 * Activity for one proposal option. It is the SynchCallback handed to SyncESMProposal, whose
 * result arrives in callback. It is also passed to AcceptProposalDialog as a SimpleCallback, and
 * simpleCallBack turns a reported "cash", "finance" or "neither" into an invoice. Most state lives
 * in fields that the load methods fill in a fixed order and the click handlers read later, so
 * changing the call order in onCreate or callback changes what the handlers see.
 */
public class ESMViewProposalNew extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {


    EditTextCustom edt_notes;
    TextViewDrawer btnCompare;
    TextViewDrawer tv_amount_owed, tv_total_invoice_payment, tv_total_payment_received;

    TextViewDrawer tvBrand;
    String Addons = "";
    private int width_table_column;
    /**
     * Technician and dealer identity sent to the payment screens as extras. techID comes from the
     * master row in getDataProposalMaster, and techName from the matching technician row in
     * getTechnicianData. dealerID comes from the last dealer row read in getDelearData. Each stays
     * empty when its source row is missing.
     */
    String techName = "";
    String techID = "";
    String dealerID = "";
    /**
     * Copies of the preference IDs taken in onCreate. Some queries bind these fields and others
     * call getProposalID and getOptionID, which read the same "ESM" preference keys.
     */
    String ProposalID;
    String PropEqID;
    String OptionID;
    /**
     * Terms text set by setTvTerms: the dealer's own terms, or the DealerID "0" fallback. It is
     * handed to SignatureProposalInvoice each time the signature dialog opens, so getDelearData
     * has to have run before the first tap.
     */
    String terms_and_condition;
    /**
     * IsFinanceApplicable of the proposal, read in getDelearData. A value of 1 sends the price
     * methods into their financed branches. A value of 0 hides the financing button and makes
     * create_p3_invoice bill the cash price, whatever the display flag says.
     */
    int is_finance_applicable;
    /**
     * Text list of the option's equipment, rebuilt by setEquipmentSummaryData with one "-" entry
     * per row. create_p3_invoice puts it under the "Equipment:" or "Repair:" heading of the
     * invoice technician note.
     */
    String equipmentDetails = "";
    /**
     * Plain-text list of the included material groups and their non-declined materials. Each group
     * starts after a blank line, and each material on a line beginning with "-". It is reset each
     * time addWhatsNextNew rebuilds the list.
     */
    String whatsIncludedDetails = "";
    /**
     * FinanceType of the option, set by calculateListPrice from the last equipment row read. A
     * value of 1 treats financing_cost as a fixed dollar amount; any other value treats it as a
     * percentage in every price method.
     */
    int financeType;
    /**
     * Shared database handle. Obtain it through getDB, which opens it on first use and reopens it
     * when it has been closed.
     */
    private SQLiteDatabase dB_;
    private LayoutInflater inflater;
    TextViewDrawer btn_accept;
    TextViewDrawer btn_company_brochure_esm_invoice;
    ImageView iv_arrow;
    /**
     * Payment buttons and containers. setBottomContainerVisibility runs first (from
     * getDataProposalMaster). setPaymentButtonVisibility runs later through addPaymentHistoryRow
     * and can hide buttons the first method left visible; neither method shows a hidden payment
     * button again.
     */
    LinearLayout btn_full_payment, btn_down_payment, btn_financing, ll_sub_container;
    RelativeLayout rl_payment_history;
    LinearLayout ll_inner_container, btn_invoice;

    /**
     * Kinds of payment already recorded, set by addPaymentHistoryRow. Each payment row sets
     * exactly one flag: a down payment first, else finance, else full. Nothing resets them, so
     * within one activity instance they only go from false to true, including across refreshes
     * after a sync.
     */
    boolean is_downpayment, is_fullpayment, is_financing;
    /**
     * Final prices from the price methods. financedPrice and cashPrice are what the payment
     * buttons send as ProposalAmount and what create_p3_invoice bills. amountOwed is the chosen
     * price minus all recorded payments, worked out in addPaymentHistoryRow.
     */
    float financedPrice;
    float cashPrice;
    float amountOwed;
    /**
     * Monthly payment factor from FinanceMthlyPaymtCalc, set in calculateListPrice. When it is
     * above 0, setTvEmiValue shows sales_price multiplied by it as a per-month figure.
     */
    float finance_factor;
    /**
     * Working values of the tax-aware price methods. subTotal is the pre-tax base, taxAmount the
     * rounded tax, and TaxRate and SalesTaxDesc come from ESMUtils.getProposalSalesTax;
     * costOfFinancing is the cash discount. create_p3_invoice copies taxAmount, subTotal and
     * costOfFinancing into the invoice, so pricing must run before any invoice is made.
     */
    float subTotal = 0;
    float taxAmount = 0;
    float TaxRate = 0;
    float costOfFinancing = 0;
    String SalesTaxDesc = "";
    /**
     * Per-proposal switches from esm_proposal_master, read in getDelearData. IsApplyTaxESM 1 adds
     * sales tax rows in the version 11 price paths. IsRoundESMFinalPrice 1 rounds shown prices to
     * whole dollars with Math.round, for example 9010.4 to 9010.
     */
    int IsApplyTaxESM = 0;
    int IsRoundESMFinalPrice = 0;
    /**
     * Signature image. setIvSignature fills it, and invokeSignature makes tapping it reopen the
     * signature dialog.
     */
    ImageView ivSASignature;

    /**
     * proposalNumber is the number from the master row. signature_name is the stored signature
     * file name, cached by getSignatureName and refreshed by setIvSignature.
     */
    String proposalNumber, signature_name;
    RelativeLayout rl_signature_container;
    boolean enable_back;
    /**
     * financing_cost is FinanceDealerCost from the last equipment row read in calculateListPrice;
     * it is a dollar amount or a percent depending on financeType. proposal_amount is the master
     * ProposalAmount and is only logged here.
     */
    float financing_cost, proposal_amount;
    private String SERVICE_LOCATION_ID;
    private String CUSTOMER_ID;
    /**
     * PROPOSAL_ID caches the preference value for getProposalID. initUI sets it back to null, so
     * the refresh after a sync reads the preference again.
     */
    private String PROPOSAL_ID;
    private String OPTION_NAME;
    /**
     * Rebate keys of the option (brand, model and performance level), written by
     * getDataProposalMaster. getDataRebate lists rebates only when the model and level keys exist,
     * so the master row has to be read before the price table is drawn.
     */
    private JSONObject jobj_;

    LinearLayout ll_payment_container;

    /**
     * list_price starts as the computed total from getDataEquipmentDetails. The price method
     * chosen in setPriceData then changes it in place (financing gross-up, tax, deductions).
     * sales_price is the base for the monthly figure in setTvEmiValue.
     */
    private float list_price;
    private float sales_price;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esmview_proposal_new);

        // Sets up the shared tab bar with a grey gradient and marks welcome_tab6 as this screen's
        // tab.
        final TabUtls instance = new TabUtls(this);
        instance.setGradient(0xFF7f7f7f, 0xFF3f3f3f);
        instance.setTabs(R.id.welcome_tab6);
        instance.setDrawer1(false);


        // initUI must come first. It binds the views the loaders write to, attaches the listeners,
        // and creates jobj_, which getDataProposalMaster fills.
        initUI();
        // Dealer data and the proposal's finance, tax and rounding flags are loaded before
        // anything that branches on them. That includes setBottomContainerVisibility, called
        // inside getDataProposalMaster, and all price methods.
        getDelearData();
        OptionID = getOptionID();
        ProposalID = getProposalID();

        // Tags crash reports with the current proposal, option and dealer so a failure on this
        // screen can be traced to its data. Customer and location are added once the master row
        // has been read.
        FirebaseCrashlytics.getInstance().setCustomKey("ProposalID", ProposalID);
        FirebaseCrashlytics.getInstance().setCustomKey("OptionID", OptionID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(this).getID());


        setTitleProposal();
        setEquipmentSummaryData();
        setEquipmentDetailData();
        // Reads the master row. It sets CUSTOMER_ID and SERVICE_LOCATION_ID, which the next lines
        // use, and fills jobj_ with the rebate keys that getPriceDetails needs.
        getDataProposalMaster();

        // CUSTOMER_ID and SERVICE_LOCATION_ID only exist after getDataProposalMaster, which is why
        // these crash keys and the customer preference for other ESM screens are set here and not
        // earlier.
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CUSTOMER_ID);
        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", SERVICE_LOCATION_ID);

        //SET SHARED PREFERANCE KEYS AS CUSTOMER ID AND LOCATION ID FOR ESM OPERATIONS
        ESMUtils.setSharedPreferanceCustomer(this, CUSTOMER_ID, SERVICE_LOCATION_ID);
        // Builds the what's-included section and whatsIncludedDetails before pricing. An invoice
        // created from this screen uses that text in its technician note.
        addWhatsNextNew();
        // Computes list, financed and cash prices. addPaymentHistoryRow below derives the amount
        // owed from them, so this call has to come before it.
        getPriceDetails();

        // Applies the invoice button rule once the licence, dealer settings and linked invoices
        // can be checked.
        setEsmOnlyChanges();

        // Payment history and the amount owed are added only once here, after the price details
        // are loaded in the steps above, even before the first payment is recorded.
        addPaymentHistoryRow();



        // Re-checks the stored signature against its image file. This can reverse the accepted
        // state shown earlier and redraw the bottom container.
        setIvSignature();
        // Makes the signature image tappable so the signature, and with it the accepted state, can
        // be changed.
        invokeSignature();

    }

    private void setEsmOnlyChanges() {

        // && binds tighter than ||, so the button hides in two cases: the licence is ESM, or
        // getCreateInvOnPropAccept is 0 and getInvoiceID finds no invoice for the proposal. For
        // example, a non-ESM dealer with the setting at 1 keeps the button even without an
        // invoice, because the click then creates one. No other line in this class makes the
        // button visible again.
        if(Dealer.getInstance(this).getLicenceType()==LicenceType.ESM||Dealer.getInstance(this).getCreateInvOnPropAccept() == 0 && getInvoiceID().isEmpty())
        {
            btn_invoice.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, it records the view in
        // esm_recently_viewed_proposal and re-applies the invoice button rule.
        addToRecentlyViewed(getProposalID(), getOptionID());

        setEsmOnlyChanges();

        // Failures of updateCurrentStepFinal are ignored, so they cannot stop the screen from
        // resuming.
        try {
            ESMUtils.updateCurrentStepFinal(this,getProposalID());
        }catch (Exception e){}

    }

    /**
     * Fills the two title lines. The first shows the brand package; the second shows the proposal
     * title, optionally prefixed by its capacity in tons.
     */
    private void setTitleProposal() {
        String brandName = "";
        String proposalTitle = "";
        int isSEER = 1;
        double capacityHigh = 0;
        // Uses its own handle from openOrCreateDatabase instead of getDB.
        SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cur = database.rawQuery("Select Package,ProposalTitle from esm_proposal_options where ProposalID=? AND OptionID=?",
                new String[]{String.valueOf(ProposalID), String.valueOf(OptionID)});
        // If several option rows match, the last one wins. A null Package becomes empty, so the
        // toUpperCase call below cannot fail on it.
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                brandName = cur.getString(cur.getColumnIndex("Package"));
                if (brandName == null)
                    brandName = "";
                proposalTitle = cur.getString(cur.getColumnIndex("ProposalTitle"));

            }
        }


        cur.close();
        cur = database.rawQuery("SELECT IsSysOrEquipment,CapacityHigh FROM esm_proposal_equipment where ProposalOptionID=?",
                new String[]{String.valueOf(OptionID)});
        // Only the first equipment row decides how the title is shown
        if (cur.getCount() > 0 && cur.moveToNext()) {
            // isSEER starts at 1 and capacityHigh at 0, so with no equipment row the second title
            // line shows the proposal title alone.
            isSEER = cur.getInt(cur.getColumnIndex("IsSysOrEquipment"));
            capacityHigh = cur.getDouble(cur.getColumnIndex("CapacityHigh"));
        }
        cur.close();
        try {
            // Example: Package "Gold" gives "PROPOSAL (GOLD) ", and an empty package gives just
            // "Proposal".
            String optionTitle = "PROPOSAL (" + brandName.toUpperCase(Locale.getDefault()) + ") ";
            if (brandName.isEmpty()) {
                optionTitle = "Proposal";
            }
            ((TextViewDrawer) findViewById(R.id.tv_optionname_proposal_invoice)).setText(optionTitle);


            // When IsSysOrEquipment is not 1 and CapacityHigh is set, the capacity leads the
            // title. The pattern drops trailing zeros and the US symbols force a dot. For example,
            // 2.5 gives "2.5 Ton <title>" and 3.0 gives "3 Ton <title>".
            if (isSEER != 1) {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                DecimalFormat decimalFormat = new DecimalFormat("#.##########", symbols);
                String seerValue = proposalTitle;
                if (capacityHigh != 0) {
                    seerValue = decimalFormat.format(capacityHigh) + " Ton " + proposalTitle;
                }
                ((TextViewDrawer) findViewById(R.id.tv_seervalue_proposal_invoice)).setText(seerValue);
            } else {
                ((TextViewDrawer) findViewById(R.id.tv_seervalue_proposal_invoice)).setText(proposalTitle);
            }
        } catch (Exception e) {
            Log.e("Excep", e.toString());
        }
    }

    /**
     * Rebuilds the equipment summary list with one inflated row per equipment of the option, and
     * in the same pass rebuilds equipmentDetails for the invoice note. Clearing both at the start
     * makes repeated calls, such as the refresh after a sync, idempotent.
     */
    private void setEquipmentSummaryData() {
        LinearLayout parent = (LinearLayout) findViewById(R.id.tbll_equipmentsummary_invoice_esm);
        parent.removeAllViews();
        equipmentDetails = "";
        Cursor cur = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null).rawQuery("Select PropEqID,SeriesName,ModelNumber,EquipmentPicture,Features,Warranty,EquipmentTypeName,IsRepairTaskIncluded,IsSpecific,EquipmentDesc,IsSysOrEquipment,CompEquipmentTypes,SysOrEquipmentName,EER,SEER,CapacityHigh,AHRINo,ModelName,EquipmentDesc,IsSEER2,SEER2,EER2 from esm_proposal_equipment where ProposalOptionID=?",
                new String[]{String.valueOf(OptionID)});
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                LayoutInflater linflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // Rows are inflated without a parent, so their layout params are set explicitly
                // before addView at the end of the loop.
                View view = linflater.inflate(R.layout.tbl_row_equipment_summary_new, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.tr_equip_summary_image);
                TextView equipName = (TextView) view.findViewById(R.id.tr_equip_summary_name);
                TextView equipExtraHeader = (TextView) view.findViewById(R.id.tr_equip_extras_header);
                TextView equipExtraDes = (TextView) view.findViewById(R.id.tr_equip_extras_description);
                TextView equipType1Header = (TextView) view.findViewById(R.id.tr_equip_type1_header);
                TextView equipType1Des = (TextView) view.findViewById(R.id.tr_equip_type1_description);
                TextView equipType2Header = (TextView) view.findViewById(R.id.tr_equip_type2_header);
                TextView equipType2Des = (TextView) view.findViewById(R.id.tr_equip_type2_description);
                TextView equipType3Header = (TextView) view.findViewById(R.id.tr_equip_type3_header);
                TextView equipType3Des = (TextView) view.findViewById(R.id.tr_equip_type3_description);
                TextView equipDes = (TextView) view.findViewById(R.id.tv_equip_desc);
                String seriesName = cur.getString(cur.getColumnIndex("SeriesName"));
                String modelNumber = cur.getString(cur.getColumnIndex("ModelNumber"));
                String equipDesc = cur.getString(cur.getColumnIndex("EquipmentDesc"));
                String isRepairTaskIncludes = cur.getString(cur.getColumnIndex("IsRepairTaskIncluded"));
                String IsSysOrEquipment = cur.getString(cur.getColumnIndex("IsSysOrEquipment"));
                String CompEquipmentTypes = cur.getString(cur.getColumnIndex("CompEquipmentTypes"));
                String SysOrEquipmentName = cur.getString(cur.getColumnIndex("SysOrEquipmentName"));
                String EquipmentTypeName = cur.getString(cur.getColumnIndex("EquipmentTypeName"));
                String ModelName = cur.getString(cur.getColumnIndex("ModelName"));
                String IsSpecific = cur.getString(cur.getColumnIndex("IsSpecific"));
                String AHRINo = cur.getString(cur.getColumnIndex("AHRINo"));
                Double EER = cur.getDouble(cur.getColumnIndex("EER"));
                Double SEER = cur.getDouble(cur.getColumnIndex("SEER"));
                Double EER2 = cur.getDouble(cur.getColumnIndex("EER2"));
                Double SEER2 = cur.getDouble(cur.getColumnIndex("SEER2"));
                int isSEER2 = cur.getInt(cur.getColumnIndex("IsSEER2"));
                Double CapacityHigh = cur.getDouble(cur.getColumnIndex("CapacityHigh"));
                String equipDescription = cur.getString(cur.getColumnIndex("EquipmentDesc"));
                // IsRepairTaskIncluded "0" marks real equipment, which is shown by system,
                // specific-components or plain type. Any other value is a repair task, shown as
                // series, model and description.
                if (isRepairTaskIncludes.equals("0")) {
                    // System rows show the type header, series with model, the description and a
                    // separate "Model #" line. They also append the model to EquipmentTypeName, so
                    // equipmentDetails gets "-Series \n Type Model".
                    if (IsSysOrEquipment.equals("1")) {
                        {
                            equipName.setText(seriesName);
                            equipType1Header.setText(EquipmentTypeName);
                            equipType1Des.setText(seriesName + " " + modelNumber + " * ");
                            equipDescription += "\n";
                            equipDes.setText(equipDescription);

                            equipType2Header.setText("Model #");
                            equipType2Des.setText(modelNumber);
                            EquipmentTypeName = EquipmentTypeName + " " + modelNumber;
                        }
                    } else if (IsSpecific.equals("1")) {
                        // Component types, names and models are pipe-separated lists
                        String[] arr = CompEquipmentTypes.split("\\|", -1);
                        // Example: CompEquipmentTypes "Furnace|Coil" with SysOrEquipmentName
                        // "S1|S2" gives EQM "Furnace S1\nCoil S2\n", which replaces
                        // EquipmentTypeName in equipmentDetails. If the names list is shorter, the
                        // catch inside the loop skips the missing entries and keeps the rest.
                        String[] arrSO = SysOrEquipmentName.split("\\|", -1);
                        String[] arrMO = ModelName.split("\\|", -1);
                        String EQM = "";
                        for (int i = 0; i < arr.length; i++) {
                            try {
                                EQM = EQM + arr[i] + " " + arrSO[i] + "\n";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        EquipmentTypeName = EQM;
                        try {
                            // The first two components go into the type 1 and type 2 slots. Each
                            // slot is in its own try, so a missing index leaves that slot as
                            // inflated while the others still fill.
                            equipType1Header.setText(arr[0]);
                            equipType1Des.setText(arrMO[0] + " " + arrSO[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            equipType2Header.setText(arr[1]);
                            // When both model and name exist at this index, the slot shows both.
                            // Otherwise it shows the model if that list is long enough, else the
                            // name.
                            if (arrMO.length > 1 && arrSO.length > 1) {
                                equipType2Des.setText(arrMO[1] + " " + arrSO[1]);
                            } else if (arrMO.length > 1) {
                                equipType2Des.setText(arrMO[1]);
                            } else {
                                equipType2Des.setText(arrSO[1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A third component fills the type 3 slot. With two or fewer components,
                        // that slot's text views get zero height so they take no space.
                        if (arr.length > 2) {

                            try {
                                equipType3Header.setText(arr[2]);
                                if (arrMO.length > 2 && arrSO.length > 2) {
                                    equipType3Des.setText(arrMO[2] + " " + arrSO[2]);
                                } else if (arrMO.length > 2) {
                                    equipType3Des.setText(arrMO[2]);
                                } else {
                                    equipType3Des.setText(arrSO[2]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            equipType3Header.setHeight(0);
                            equipType3Des.setHeight(0);

                        }
                        equipDescription += "\n";
                        equipDes.setText(equipDescription);

                        // The label column and the value column are built line for line so they
                        // align: "AHRI #", then SEER2 and EER2 when IsSEER2 is 1 (SEER and EER
                        // otherwise), then "Capacity". Ratings print with one decimal, for example
                        // 16.0. Capacity uses the default-locale number format, for example "3.5
                        // tons".
                        String EqM = "";
                        EqM += "AHRI #\n";
                        if (isSEER2 == 1) {
                            EqM += "SEER2\n";
                            EqM += "EER2\n";
                        } else {
                            EqM += "SEER\n";
                            EqM += "EER\n";
                        }
                        EqM += "Capacity";

                        String AhriSeries = "";
                        AhriSeries += AHRINo + "\n";
                        if (isSEER2 == 1) {
                            AhriSeries += String.format("%.1f", SEER2) + "\n";
                            AhriSeries += String.format("%.1f", EER2) + "\n";
                        } else {
                            AhriSeries += String.format("%.1f", SEER) + "\n";
                            AhriSeries += String.format("%.1f", EER) + "\n";
                        }
                        AhriSeries += NumberFormat.getInstance().format(CapacityHigh) + " tons";

                        equipExtraDes.setText(AhriSeries);
                        equipExtraHeader.setText(EqM);
                        equipName.setText(seriesName);

                    } else {
                        // Equipment that is neither a system nor specific shows the series and
                        // type name on two lines.
                        equipName.setText(seriesName + "\n" + EquipmentTypeName);
                    }
                    // equipmentDetails is reset at the start of this method, so each run rebuilds
                    // it.
                    equipmentDetails += "-" + seriesName + " \n " + EquipmentTypeName + "\n";
                } else {
                    // Repair tasks list series, model and description, both in the view and in
                    // equipmentDetails.
                    equipName.setText(seriesName + "\n" + modelNumber + " - " + equipDesc);
                    equipmentDetails += "-" + seriesName + " " + modelNumber + " - " + equipDesc + "\n";

                }
                // An empty EquipmentPicture means no image. Equipment pictures are read from
                // getEsmEquipmentPath; repair task pictures are read directly from the app's
                // data/data/<package>/ folder. A missing file leaves the image view as inflated.
                String equipimage = cur.getString(cur.getColumnIndex("EquipmentPicture"));

                if (!equipimage.isEmpty()) {
                    File imgFile = null;
                    if (isRepairTaskIncludes.equals("0")) {
                        imgFile = new File(Utls.getEsmEquipmentPath(this) + equipimage);
                    } else {
                        imgFile = new File("data/data/" + this.getApplicationContext().getPackageName() + "/" + equipimage);
                    }

                    if (imgFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
                                .getAbsolutePath());
                        imageView.setImageBitmap(myBitmap);
                    }
                }

                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                parent.addView(view);
            }
        }

        cur.close();

    }

    /**
     * Rebuilds the equipment details list. Each equipment gets a header of series and model,
     * features and warranty with their '|' separators turned into line breaks, a brochure link,
     * and a picture found by the same path rule as the summary.
     */
    private void setEquipmentDetailData() {
        LinearLayout parent = (LinearLayout) findViewById(R.id.ll_equipment_proposal_invoice_esm_container);
        parent.removeAllViews();
        Cursor cur = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null).rawQuery("Select PropEqID,SeriesName,ModelNumber,EquipmentPicture,Features,Warranty,EquipmentTypeName,Brochures,IsRepairTaskIncluded from esm_proposal_equipment where ProposalOptionID=?",
                new String[]{String.valueOf(OptionID)});
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String seriesName = cur.getString(cur.getColumnIndex("SeriesName"));
                String modelNumber = cur.getString(cur.getColumnIndex("ModelNumber"));
                String equipimage = cur.getString(cur.getColumnIndex("EquipmentPicture"));
                String isRepairTaskIncludes = cur.getString(cur.getColumnIndex("IsRepairTaskIncluded"));
                View view = ((LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tbl_row_equipment_details_new, null);
                ImageView ivImage = (ImageView) view.findViewById(R.id.ivEqImageDetail);
                TextView tvHeader = (TextView) view.findViewById(R.id.tvEquipmentdetailsHeader);
                tvHeader.setText(seriesName + "\n" + modelNumber);
                TextView tvEquipTitle = (TextView) view.findViewById(R.id.tvEquipTitle);
                tvEquipTitle.setText(cur.getString(cur.getColumnIndex("EquipmentTypeName")).trim());
                // The type title is filled but kept hidden.
                tvEquipTitle.setVisibility(View.GONE);
                TextView tvFeatures = (TextView) view.findViewById(R.id.tvEquipmentdetailsFeaturesContainer);
                tvFeatures.setText(cur.getString(cur.getColumnIndex("Features")).replace("|", "\n").trim());
                TextView tvBrochure = (TextView) view.findViewById(R.id.tvEquipmentdetailsFeatures);
                final String Brochures = cur.getString(cur.getColumnIndex("Brochures"));
                // The brochure label loses its icon for repair tasks and when no brochure is
                // stored. The click handler below opens something only when a brochure name
                // exists, so such labels do nothing when tapped.
                if (isRepairTaskIncludes.equals("1") || Brochures == null || Brochures.isEmpty()) {
                    tvBrochure.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                tvBrochure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Brochures != null && !Brochures.isEmpty()) {
                            openBroucher(Brochures);
                        }
                    }
                });
                TextView tvWarranty = (TextView) view.findViewById(R.id.tvEquipmentdetailsWarrantyContainer);
                tvWarranty.setText(cur.getString(cur.getColumnIndex("Warranty")).replace("|", "\n").trim());
                if (!equipimage.isEmpty()) {
                    File imgFile = null;
                    if (isRepairTaskIncludes.equals("0")) {
                        imgFile = new File(Utls.getEsmEquipmentPath(this) + equipimage);
                    } else {
                        imgFile = new File("data/data/" + this.getApplicationContext().getPackageName() + "/" + equipimage);
                    }

                    if (imgFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
                                .getAbsolutePath());
                        ivImage.setImageBitmap(myBitmap);
                    }
                }
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                parent.addView(view);
            }
        }
        cur.close();
    }

    /**
     * Opens an equipment brochure stored under getEsmSeriesBrochurePath. getTempFilePath first
     * copies the file into the app's hvactemp folder, and the extension of that copy decides the
     * viewer. Every exception ends in the empty catch at the bottom, so a failure shows nothing.
     */
    private void openBroucher(String url) {
        try {
            if (url.length() > 0) {
                String filePath;
                filePath = getTempFilePath(url, Utls.getEsmSeriesBrochurePath(this));
                // fileExt returns the extension with its dot, for example ".pdf". substring(1)
                // turns that into "pdf" for the comparison and the MIME lookup.
                String ext_ = fileExt(filePath).substring(1);
                // On API levels above 29, PDFs open in WebviewForPDF, which is given the original
                // brochure path rather than the temp copy.
                if (ext_.equals("pdf") && Build.VERSION.SDK_INT > 29) {
                    String filePath_from = Utls.getEsmSeriesBrochurePath(this) + url;
                    Intent i = new Intent(this, WebviewForPDF.class);
                    i.putExtra("File_Name", url);
                    i.putExtra("File_Path", filePath_from);
                    startActivity(i);
                } else {

                    // Other files go to an external viewer through a FileProvider content URI,
                    // with the MIME type taken from the extension (for example "jpg" maps to
                    // image/jpeg).
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    File file_get_ = new File(filePath);
                    Log.e("uploadfile", filePath + " ext: " + fileExt(filePath).substring(1));
                    String mimeType = myMime.getMimeTypeFromExtension(ext_);
                    newIntent.setDataAndType(
                            FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider",
                                    new File(filePath)), mimeType);
                    // A viewer app needs explicit permission to read a content URI.
                    // grandReadUriPermission grants it to every app that can handle this intent.
                    grandReadUriPermission(newIntent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider",
                            new File(filePath)));

                    // The existence check is on the temp copy, so a brochure missing from the
                    // source folder ends in the not-found toast.
                    if (file_get_.exists()) {
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(newIntent);
                        } catch (ActivityNotFoundException a) {
                            // When no installed app can show the type, an alert says so and closes
                            // on Ok.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ESMViewProposalNew.this);
                            builder.setMessage("No supporting application available in your device to open/view this file.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    });
                            builder.show();
                        }
                    } else {
                        Toaster("Company brochure not found! ");
                    }
                }
            } else {
                Toaster("Company brochure not found! ");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Read fresh from the "ESM" preferences on each call, defaulting to an empty string.
     * getProposalID, by contrast, caches its value.
     */
    private String getOptionID() {
        SharedPreferences esm_share_prefs = getSharedPreferences("ESM", MODE_PRIVATE);
        return esm_share_prefs.getString("OptionID", "");
    }

    /**
     * Loads the proposal header: customer, service address, contact details, dates, numbers,
     * technician footer, notes and capacity disclaimer. It also sets CUSTOMER_ID,
     * SERVICE_LOCATION_ID, jobj_ and the accept-related visibility. Each part has its own try, so
     * one bad column does not stop the others.
     */
    private void getDataProposalMaster() {

        Cursor c;

        // GROUP_CONCAT with no GROUP BY makes this an aggregate, so it yields one row, with nulls
        // when nothing matches. The WHERE on option.OptionID limits the option join to the current
        // option. The add-ons joined are the proposal's rows with a nonzero MaterialID that are
        // not among this option's non-declined materials; their names are joined by '|', and rtrim
        // drops trailing separators. The first two arguments bind the material subquery and the
        // last two the WHERE clause.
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
        while (c.moveToNext()) {

            try {
                CUSTOMER_ID = c.getString(c.getColumnIndex("CustomerID"));
                SERVICE_LOCATION_ID = c.getString(c.getColumnIndex("ServiceLocationID"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // The rebate brand, model and performance level are stored in jobj_. getDataRebate
                // lists rebates only when the model and level keys are present.
                jobj_.put("RebateBrandID", c.getString(c.getColumnIndex("BrandID")));
                jobj_.put("RebateModelID", c.getString(c.getColumnIndex("ModelID")));
                jobj_.put("RebatePerflevel", c.getString(c.getColumnIndex("SEEROrAFU")));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            try {
                Addons = c.getString(c.getColumnIndex("Addons"));
            } catch (Exception e) {
            }
            try {
                // IsAccept 1 switches the compare button text and shows the accepted layout.
                // setIvSignature later re-checks this against the signature file.
                int accept = c.getInt(c.getColumnIndex("IsAccept"));
                Logger("accept   " + accept);
                boolean isAccepted;
                if (accept == 1)
                    isAccepted = true;
                else
                    isAccepted = false;
                setComparisonButtonVisibility(accept);
                setBottomContainerVisibility(isAccepted);
            } catch (Exception e) {
            }

            try {
                // ServiceAddress is ServiceAddress1 when ServiceAddress2 is null or empty;
                // otherwise it is ServiceAddress1 unless that is null. The address goes to the
                // header and the footer. getTechnicianData, called below, can then overwrite the
                // footer line with the technician's address.
                setTvAddress(c.getString(c.getColumnIndex("ServiceAddress")),
                        c.getString(c.getColumnIndex("ServiceCity")),
                        c.getString(c.getColumnIndex("ServiceState")),
                        c.getString(c.getColumnIndex("ServiceZip")));
                setTvPhone(c.getString(c.getColumnIndex("CusPhoneNo")));
                setTvEmail(c.getString(c.getColumnIndex("CusEmailAddress")));
                setTvDate(c.getString(c.getColumnIndex("EditedDate")));
                // The number shown comes from the option through ESMUtils, while proposalNumber
                // keeps the master's number.
                setTvProposalNumber(ESMUtils.getProposalNumberFromOption(
                        ESMViewProposalNew.this, OptionID));
                proposalNumber=c.getString(c.getColumnIndex("ProposalNumber"));
                setTvCustomerName(c.getString(c.getColumnIndex("CustomerName")));
                setExpDate(c.getString(c.getColumnIndex("PropExpDate")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // techID is kept for the payment screens. getTechnicianData first shows the
                // master's TechnicianName, then replaces it with the technician row when one
                // matches both the ID and the dealer.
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
                // Notes are stored per option; the save button writes them back to
                // esm_proposal_options.
                edt_notes.setText(c.getString(c.getColumnIndex("ProposalNotes")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                TextViewDrawer tv_disclaimer = (TextViewDrawer) findViewById(R.id.tv_disclaimer_invoice_esm);
                // The disclaimer shows only for system options with a nonzero
                // ProposalCapacityHigh. With CapacityType "tonnage" the value is read as a whole
                // number and labelled BTU. Any other type keeps the fraction and is labelled MBTU;
                // for example, 60 gives "* - Max rated capacity 60 MBTU. ".
                if (c.getInt(c.getColumnIndex("IsSysOrEquipment")) == 1) {

                    if (c.getInt(c.getColumnIndex("ProposalCapacityHigh")) != 0) {
                        tv_disclaimer.setVisibility(View.VISIBLE);

                        if (c.getString(c.getColumnIndex("CapacityType"))
                                .equalsIgnoreCase("tonnage")) {
                            int tonnage = c.getInt(c
                                    .getColumnIndex("ProposalCapacityHigh"));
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
        c.close();
    }

    private void setTvAddOns(String addons) {
        try {
            TextViewDrawer tv_desc = (TextViewDrawer) findViewById(R.id.tv_addons_proposal_invoice_esm);
            tv_desc.setText("");
            if (addons != null) {
                if (addons.trim().length() > 0) {

                    if (addons.equalsIgnoreCase("null")) {
                        Logger("addon1 invisible");

                        ((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice))
                                .setVisibility(View.INVISIBLE);
                    } else {
                        Logger("addon2 visible");
                        ((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice))
                                .setVisibility(View.VISIBLE);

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
     * When not accepted, the accept button shows alone. When accepted, the button hides and
     * payment history shows only if a payment exists. The signature shows only if the option is
     * selected. The payment details stay collapsed, and financing hides unless the proposal is
     * finance-applicable and the cash-discount display flag is not 0.
     */
    private void setBottomContainerVisibility(boolean isAccepted) {
        Logger("accept inside   " + isAccepted);
        if (isAccepted) {
            btn_accept.setVisibility(View.GONE);
            if (isPaymentDone()) {
                ll_payment_container.setVisibility(View.VISIBLE);
            } else
                ll_payment_container.setVisibility(View.GONE);

            rl_signature_container.setVisibility(View.VISIBLE);
            ll_sub_container.setVisibility(View.GONE);
            // Resetting the tag to "close" keeps the payment history toggle in step with the
            // collapsed sub container.
            rl_payment_history.setTag("close");

            // The signature container was just shown, but its final state is decided here by
            // whether this option is the selected one.
            if (!ESMUtils.isOptionSelected(ESMViewProposalNew.this,
                    getOptionID())) {

                rl_signature_container.setVisibility(View.GONE);

            } else {
                rl_signature_container.setVisibility(View.VISIBLE);

            }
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
     * On accepted proposals only the label changes. Visibility is set only on the not-accepted
     * path, so a hidden button is made visible there and otherwise stays as it is.
     */
    private void setComparisonButtonVisibility(int isaccept) {

        if (isaccept == 1) {
            btnCompare.setText("Proposal Options");
        } else {
            btnCompare.setText("Compare Proposal");
            btnCompare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds views and attaches every listener. It also resets cached state, so callback can call
     * it again after a sync and have getProposalID and getSignatureName read fresh values.
     */
    private void initUI() {
        OPTION_NAME = null;
        PROPOSAL_ID = null;
        signature_name = null;
        sales_price = 0f;
        list_price = 0f;

        // A fresh jobj_ drops rebate keys from an earlier load until getDataProposalMaster runs
        // again.
        jobj_ = new JSONObject();

        iv_arrow = findViewById(R.id.iv_arrow_down_payment_history_esm_prop_invoice);
        // An arrow at 0 degrees with the tag "close" is the collapsed state of payment history.
        // The row's click listener flips both together.
        iv_arrow.setRotation(0);
        ll_payment_container = findViewById(R.id.ll_container_payment_history_proposal_invoice);
        rl_signature_container = findViewById(R.id.rl_signature_container_proposal_invoice);
        btn_accept = findViewById(R.id.btn_accept_esm_proposal_invoice);
        ll_sub_container = findViewById(R.id.ll_sub_container_payment_history_esm_proposal_invoice);
        ll_inner_container = findViewById(R.id.ll_inner_container_payment_history_esm_proposal_invoice);
        btn_down_payment = findViewById(R.id.btn_receive_down_payment_esm_proposal_invoice);
        btn_full_payment = findViewById(R.id.btn_receive_full_payment_esm_proposal_invoice);
        btn_financing = findViewById(R.id.btn_financing_esm_proposal_invoice);
        btn_invoice = findViewById(R.id.btn_view_invoice);
        rl_payment_history = findViewById(R.id.rl_payment_history_esm_prop_invoice);
        rl_payment_history.setTag("close");
        tv_total_payment_received = findViewById(R.id.tv_total_payment_received_esm_proposal_invoice_payment_history);
        tv_total_invoice_payment = findViewById(R.id.tv_total_invoice_amount_esm_proposal_invoice_payment_history);
        tv_amount_owed = findViewById(R.id.tv_amount_owed_esm_proposal_invoice_payment_history);
        btn_company_brochure_esm_invoice = findViewById(R.id.btn_company_brochure_esm_invoice);
        ivSASignature = findViewById(R.id.iv_signature_proposal_invoice);
        tvBrand = findViewById(R.id.tvBrand);

        edt_notes = findViewById(R.id.edt_notes_invoice_esm);

        edt_notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 2000 characters is cut back to the first 2000, the keyboard is hidden
                // and the user is alerted. The setText call re-enters this watcher, but the text
                // is then exactly 2000 long, so it is not cut again.
                if (s.length() > 2000) {
                    String msg = "The maximum allowed character count is 2000.";
                    try {
                        String val = s.toString().substring(0, 2000);
                        edt_notes.setText(val);
                        edt_notes.setSelection(val.length());
                        ESMUtils.hideKeyBoard(ESMViewProposalNew.this, edt_notes);
                        Util.showAlert(ESMViewProposalNew.this, "", msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // If cutting fails, the original text is put back.
                        edt_notes.setText(s);
                    }
                }
            }
        });

        Button btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try {
            enable_back = getIntent().getBooleanExtra("enable_back", false);
        } catch (Exception ignored) {
        }

        AppCompatButton btnSynch = findViewById(R.id.btnSynch);
        btnSynch.setText("Sync");
        btnSynch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncProposal();
            }
        });

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acceptance is offered only while checkPropExpDate allows it for the option.
                // Otherwise a toast says the proposal has expired.
                if (ESMUtils.checkPropExpDate(ESMViewProposalNew.this, getOptionID())) {
                    // The dialog gets the proposal, the current signature name and the terms.
                    // Whatever it stores is read back from the master row when it is dismissed.
                    SignatureProposalInvoice signatureProposalInvoice = new SignatureProposalInvoice(ESMViewProposalNew.this, 0, getProposalID(), getSignatureName(), terms_and_condition, false, "", getOptionID());
                    signatureProposalInvoice.show();

                    signatureProposalInvoice.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // setIvSignature runs first so the image and bottom layout reflect
                            // what the dialog saved. The query below then decides whether the
                            // proposal counts as accepted.
                            setIvSignature();
                            String query = "SELECT master.ProposalSignature,master.IsAccept FROM esm_proposal_master AS master" +
                                    " WHERE master.ProposalID = ?";
                            Cursor cursor = getDB().rawQuery(query, new String[]{String.valueOf(getProposalID())});

                            while (cursor.moveToNext()) {
                                String proposal_signature = cursor.getString(cursor.getColumnIndex("ProposalSignature"));
                                // Only a non-empty stored signature accepts the proposal. The
                                // master row gets IsAccept 1, AcceptedDate from InvoiceUtls,
                                // SynchStatus 0, the edit date and the editing technician, and its
                                // status becomes "Won" through updateProposalStatus. The option
                                // row's SynchStatus is set to 0 as well.
                                if (proposal_signature != null && !proposal_signature.isEmpty()) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("IsAccept", 1);
                                    String date_time = InvoiceUtls.getCurrentDateTime();
                                    contentValues.put("AcceptedDate", date_time);
                                    contentValues.put("SynchStatus", 0);
                                    contentValues.put("EditedDate", ESMUtils.getCurrentDate());
                                    contentValues.put("EditByID", Technician.getInstance(ESMViewProposalNew.this).getID());
                                    contentValues.put("EditByUName", Technician.getInstance(ESMViewProposalNew.this).getName());
                                    String won = "Won";
                                    updateProposalStatus(won);
                                    String whereClause = "ProposalID = ?";
                                    String[] whereArgs = new String[]{getProposalID()};
                                    getDB().update("esm_proposal_master", contentValues, whereClause, whereArgs);

                                    ContentValues values = new ContentValues();
                                    values.put("SynchStatus", 0);
                                    whereClause = "OptionID = ?";
                                    String[] whereArgs1 = new String[]{getOptionID()};
                                    getDB().update("esm_proposal_options", values, whereClause, whereArgs1);

                                    setComparisonButtonVisibility(1);
                                    // When the display flag is 1, AcceptProposalDialog lets the
                                    // customer choose a price, and simpleCallBack makes the
                                    // invoice with that choice. For any other flag, the invoice is
                                    // created at once with selectedPrice 0, which
                                    // create_p3_invoice resolves from the flag.
                                    if (ESMUtils.checkIsDisplayCashDiscInProposal(ESMViewProposalNew.this, getProposalID()) == 1) {
                                        AcceptProposalDialog acceptProposalDialog = new AcceptProposalDialog(ESMViewProposalNew.this, ESMViewProposalNew.this);
                                        acceptProposalDialog.show();
                                    } else {
                                        create_p3_invoice(0);
                                    }
                                }
                            }
                            cursor.close();

                            // Re-applies the invoice button rule after acceptance.
                            setEsmOnlyChanges();
                        }
                    });

                } else {
                    String msg = "Unfortunately the Proposal has expired and can no longer be accepted.";
                    Toaster(msg);
                }

            }
        });

        TextViewDrawer btn_email_proposal_invoice_esm = findViewById(R.id.btn_email_proposal_invoice_esm);

        btn_email_proposal_invoice_esm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the proposal, the option and the type "Proposal" to the email screen.
                Intent intent = new Intent(ESMViewProposalNew.this, ESMProposalOptionEmail.class);
                intent.putExtra("ProposalID", getProposalID());
                intent.putExtra("Type", "Proposal");
                intent.putExtra("OptionID", getOptionID());
                startActivity(intent);

            }
        });

        btnCompare = findViewById(R.id.btn_compare_proposal_invoice_esm);

        btnCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Proposals built the new way are compared on a different screen. No extras are
                // passed to either screen.
                if (ESMUtils.isNewWayProposal(ESMViewProposalNew.this, ProposalID)) {
                    Intent intent = new Intent(ESMViewProposalNew.this, ESMCompareProposalNewWayActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ESMViewProposalNew.this, ESMCompareProposalNew.class);
                    startActivity(intent);
                }


            }
        });

        TextViewDrawer btn_follow_invoice_esm = findViewById(R.id.btn_follow_invoice_esm);
        btn_follow_invoice_esm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the follow-up popup (popup 5) with a bottom-to-top slide.
                Intent intent = new Intent(ESMViewProposalNew.this, EditProposalPopupActivity.class);
                intent.putExtra("ProposalID", getProposalID());
                intent.putExtra("popup", 5);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
            }
        });

        rl_payment_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the toggle state. "close" expands the details and rotates the
                // arrow to 180; anything else collapses them and resets the arrow.
                String strTag = rl_payment_history.getTag().toString();
                if (strTag.equalsIgnoreCase("close")) {
                    ll_sub_container.setVisibility(View.VISIBLE);
                    rl_payment_history.setTag("open");
                    iv_arrow.setRotation(180);

                } else {
                    ll_sub_container.setVisibility(View.GONE);
                    rl_payment_history.setTag("close");
                    iv_arrow.setRotation(0);
                }
            }
        });

        btn_financing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Looks up the active finance company of the proposal's selected option. With
                    // IsAPIAvailable 1, the address comes from ESMUtils.getFinanceDetails for this
                    // customer and proposal; otherwise it is the company's CompURL. It opens in
                    // whatever app handles ACTION_VIEW. With no matching company nothing happens,
                    // and any exception shows "Invalid URL".
                    SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                    String query = "SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = (SELECT " +
                            "FinanceCompID FROM esm_proposal_options WHERE IsSelected=1 AND ProposalID = ?) " +
                            "AND IsActive=1";
                    String[] proposal = {ProposalID};

                    Cursor cursor = db.rawQuery(query, proposal);
                    if (cursor.getCount() != 0 && cursor.moveToNext()) {
                        int is_api_available = cursor.getInt(cursor.getColumnIndex("IsAPIAvailable"));
                        String url;
                        if (is_api_available == 1) {
                            String api_url = "https://app.example/p3/get-greensky-view";
                            url = ESMUtils.getFinanceDetails(ESMViewProposalNew.this, api_url, CUSTOMER_ID, ProposalID);
                        } else
                            url = cursor.getString(cursor.getColumnIndex("CompURL"));

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                    }
                    cursor.close();
                    db.close();

                } catch (Exception e) {
                    Toaster("Invalid URL");
                }

            }
        });

        btn_down_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing owed means no payment screen. The check uses amountOwed as last computed
                // by addPaymentHistoryRow.
                if (amountOwed <= 0) {
                    Toaster("The amount owed is zero");
                } else {
                    Intent intent = new Intent(ESMViewProposalNew.this, ESMProposalDownPayment.class);
                    intent.putExtra("ProposalID", getProposalID());

                    // With display flag 0, the proposal amount sent is the cash price; otherwise
                    // it is the financed price. The amount owed is sent formatted without a dollar
                    // sign.
                    if (ESMUtils.checkIsDisplayCashDiscInProposal(ESMViewProposalNew.this, getProposalID()) == 0) {
                        intent.putExtra("ProposalAmount", cashPrice + "");
                    } else {
                        intent.putExtra("ProposalAmount", financedPrice + "");
                    }
                    intent.putExtra("TechName", techName);
                    intent.putExtra("TechID", techID);
                    intent.putExtra("DealerID", dealerID);
                    String str_owed_amount = ESMUtils.formatPriceWithoutDollar(amountOwed + "");
                    intent.putExtra("Amount", str_owed_amount);
                    intent.putExtra("isFinanceApplicable", is_finance_applicable);
                    // FinanceAmount is added only while no down payment and no finance payment has
                    // been recorded.
                    if (!is_downpayment && !is_financing) {
                        String str_finance_amount = ESMUtils.formatPriceWithoutDollar(financedPrice + "");
                        intent.putExtra("FinanceAmount", str_finance_amount);
                    }
                    startActivity(intent);
                }
            }
        });

        btn_full_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amountOwed <= 0) {
                    Toaster("The amount owed is zero");
                } else {
                    // Full payment opens ESMPayment with isDownPayment false and the whole amount
                    // owed, plus the same proposal, technician and finance extras as the down
                    // payment screen.
                    Intent intent = new Intent(ESMViewProposalNew.this, ESMPayment.class);
                    intent.putExtra("isDownPayment", false);
                    intent.putExtra("Amount", ESMUtils.formatPriceWithoutDollar(amountOwed + ""));
                    intent.putExtra("TechName", techName);
                    intent.putExtra("TechID", techID);
                    Logger("full payment       " + ESMUtils.formatPriceWithoutDollar(amountOwed + ""));
                    if (ESMUtils.checkIsDisplayCashDiscInProposal(ESMViewProposalNew.this, getProposalID()) == 0) {
                        intent.putExtra("ProposalAmount", cashPrice + "");
                    } else {
                        intent.putExtra("ProposalAmount", financedPrice + "");
                    }
                    intent.putExtra("ProposalID", getProposalID());
                    intent.putExtra("DealerID", dealerID);
                    intent.putExtra("isFinanceApplicable", is_finance_applicable);

                    if (!is_downpayment && !is_financing) {
                        String str_finance_amount = ESMUtils.formatPriceWithoutDollar(financedPrice + "");
                        intent.putExtra("FinanceAmount", str_finance_amount);
                    }
                    startActivity(intent);
                }
            }
        });

        btn_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When an invoice is already linked, its ID and the customer are stored in
                // "sharedPreferenceCustomer", and ViewCart is opened to show it.
                if (!getInvoiceID().isEmpty()) {
                    SharedPreferences sharedPreferencesCustomer;

                    sharedPreferencesCustomer = ESMViewProposalNew.this.getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedPreferencesCustomer.edit();
                    editor1.putString("InvoiceID", getInvoiceID());
                    editor1.putString("CustomerID", CUSTOMER_ID);

                    editor1.apply();

                    Intent intent = new Intent(ESMViewProposalNew.this, ViewCart.class);
                    startActivity(intent);

                } else {

                    // Without a linked invoice, one is made only when the dealer creates invoices
                    // on acceptance. create_p3_invoice writes it first, so the getInvoiceID call
                    // just after returns the most recently created invoice of the proposal. With
                    // the setting off, the click does nothing.
                    if (Dealer.getInstance(ESMViewProposalNew.this).getCreateInvOnPropAccept() == 1) {
                        create_p3_invoice(0);
                        SharedPreferences sharedPreferencesCustomer;

                        sharedPreferencesCustomer = ESMViewProposalNew.this.getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedPreferencesCustomer.edit();
                        editor1.putString("InvoiceID", getInvoiceID());
                        editor1.putString("CustomerID", CUSTOMER_ID);

                        editor1.apply();

                        Intent intent = new Intent(ESMViewProposalNew.this, ViewCart.class);
                        startActivity(intent);
                    }
                }
            }
        });

        TextViewDrawer btn_save_proposal_notes_esm = findViewById(R.id.btn_save_proposal_notes_esm);
        btn_save_proposal_notes_esm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty notes and notes over 2000 characters are refused with a toast. Otherwise
                // the option row gets the notes, SynchStatus 0 and the edit date, and
                // ESMUtils.updateSynchStatusMaster is applied to the proposal.
                String notes = edt_notes.getText().toString();
                if (!notes.isEmpty()) {
                    if (notes.length() > 2000) {
                        String message = "The maximum allowed character count is 2000.";
                        ESMUtils.showSuccessToast(ESMViewProposalNew.this, message);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("ProposalNotes", notes);
                        contentValues.put("SynchStatus", 0);
                        contentValues.put("EditedDate", ESMUtils.getCurrentDate());
                        String whereClause = "OptionID=?";
                        String[] whereArgs = new String[]{getOptionID()};
                        getDB().update("esm_proposal_options", contentValues, whereClause, whereArgs);
                        ESMUtils.updateSynchStatusMaster(ESMViewProposalNew.this, getProposalID());
                        String msg = "Saved successfully";
                        ESMUtils.showSuccessToast(ESMViewProposalNew.this, msg);
                    }
                } else {
                    String msg = "Please Enter Notes";
                    ESMUtils.showSuccessToast(ESMViewProposalNew.this, msg);
                }
            }
        });

    }

    /**
     * With no active network, an alert says the proposal is saved, and tapping OK closes the
     * screen. Otherwise SyncESMProposal starts the sync with this activity as its callback, and
     * callback refreshes the screen on success.
     */
    private void syncProposal() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("Proposal Saved. Please connect to internet in order to synchronize invoice to web.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();
        } else {
            new SyncESMProposal(getProposalID(), ESMViewProposalNew.this, this).createRetrofitDataUploadTableSync();
        }
    }

    /**
     * Returns signature_name, querying the master row only when nothing is cached. setIvSignature,
     * run in onCreate, normally fills the cache. A failure here returns whatever is cached, which
     * may be null.
     */
    private String getSignatureName() {
        try {
            if (signature_name == null) {
                Cursor proposal_information_cursor = getDB().rawQuery(
                        "SELECT master.ProposalSignature FROM esm_proposal_master AS master WHERE master.ProposalID = ?",
                        new String[]{String.valueOf(getProposalID())});
                if (proposal_information_cursor.getColumnCount() > 0) {
                    signature_name = proposal_information_cursor.getString(proposal_information_cursor.getColumnIndex("ProposalSignature"));
                }
                proposal_information_cursor.close();
            }
        } catch (Exception e) {
        }
        return signature_name;
    }

    /**
     * Reconciles the stored signature with the accepted state. A null signature leaves the image
     * alone. A blank signature on a non-accepted proposal clears the image and stores the proposal
     * as not accepted. A signature whose file exists under getEsmProposalPath is shown, and the
     * proposal is marked accepted if it was not. The subquery takes the user of the latest
     * "Accepted" log entry for the "Accepted by" line.
     */
    private void setIvSignature() {
        try {
            String Foldername = Utls.getEsmProposalPath(this);
            Cursor proposal_information_cursor = getDB().rawQuery(
                    "SELECT master.ProposalSignature,master.IsAccept,"
                            + "(SELECT UserID from esm_user_activity_log WHERE LogType='Accepted' AND ProposalUUID = master.ProposalID "
                            + "ORDER BY LogDateTime DESC "
                            + "LIMIT 1) " + "as AcceptedBy"
                            + " FROM esm_proposal_master AS master WHERE master.ProposalID = ?",
                    new String[]{String.valueOf(getProposalID())});
            String acceptedBy = "";
            while (proposal_information_cursor.moveToNext()) {
                if (proposal_information_cursor.getString(proposal_information_cursor.getColumnIndex("ProposalSignature")) == null) {
                } else {
                    signature_name = proposal_information_cursor.getString(proposal_information_cursor.getColumnIndex("ProposalSignature"));
                    int is_accept = proposal_information_cursor.getInt(proposal_information_cursor.getColumnIndex("IsAccept"));
                    acceptedBy = proposal_information_cursor.getString(proposal_information_cursor.getColumnIndex("AcceptedBy"));

                    File Imagename = new File(Foldername + proposal_information_cursor.getString(proposal_information_cursor.getColumnIndex("ProposalSignature")));
                    if (signature_name.trim().length() == 0 && is_accept == 0) {
                        ivSASignature.setBackgroundColor(getResources().getColor(R.color.esm_proposal_pricetag_bg));
                        try {
                            ivSASignature.setImageBitmap(null);
                            ivSASignature.destroyDrawingCache();
                            setBottomContainerVisibility(false);
                            updateIsAccepted(0);
                        } catch (Exception e) {
                        }
                    } else if (Imagename.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(Imagename.getAbsolutePath());
                        ivSASignature.setImageBitmap(bitmap);
                        ivSASignature.setBackgroundColor(Color.WHITE);
                        setBottomContainerVisibility(true);
                        // Writes only when the stored flag differs, so viewing an already accepted
                        // proposal does not touch its edit fields.
                        if (is_accept != 1) updateIsAccepted(1);
                    }
                }
                if (acceptedBy == null) acceptedBy = "";
                TextViewDrawer tv_accepted_by_esm_proposal_invoice_ = (TextViewDrawer) findViewById(R.id.tv_accepted_by_esm_proposal_invoice);
                tv_accepted_by_esm_proposal_invoice_.setText("Accepted by : " + acceptedBy);

            }
            // With no master row at all, the proposal is shown and stored as not accepted.
            if (proposal_information_cursor.getCount() == 0) {
                setBottomContainerVisibility(false);
                updateIsAccepted(0);
            }
            proposal_information_cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the accepted flag with its side fields. A value of 0 stores the zero-date placeholder
     * and status "Open"; 1 stores the current time and status "Won". Both this update and
     * updateProposalStatus stamp EditedDate and the editing technician. The compare button label
     * is then updated.
     */
    private void updateIsAccepted(int is_accept) {
        try {
            ContentValues values = new ContentValues();
            values.put("IsAccept", is_accept);
            if (is_accept == 0) {
                values.put("AcceptedDate", "0000-00-00 00:00:00");
                updateProposalStatus("Open");
            } else {
                values.put("AcceptedDate", InvoiceUtls.getCurrentDateTime());
                updateProposalStatus("Won");
            }
            values.put("EditedDate", ESMUtils.getCurrentDate());
            values.put("EditByID", Technician.getInstance(this).getID());
            values.put("EditByUName", Technician.getInstance(this).getName());
            getDB().update("esm_proposal_master", values, "ProposalID=?",
                    new String[]{getProposalID()});
            setComparisonButtonVisibility(is_accept);
        } catch (Exception e) {
        }
    }

    /**
     * Writes ProposalStatus with the edit stamps. Callers here pass "Won" or "Open".
     */
    private void updateProposalStatus(String status) {
        ContentValues values = new ContentValues();
        values.put("ProposalStatus", status);
        values.put("EditedDate", ESMUtils.getCurrentDate());
        values.put("EditByID", Technician.getInstance(this).getID());
        values.put("EditByUName", Technician.getInstance(this).getName());
        getDB().update("esm_proposal_master", values, "ProposalID=?",
                new String[]{getProposalID()});
    }

    private void Toaster(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the dealer block (name, contacts, address, logo, licence, why-us text) and the terms,
     * then the proposal's finance, tax and rounding flags. If the dealer table has several rows,
     * each overwrites the views and the last one wins, dealerID included.
     */
    private void getDelearData() {

        try {

            Cursor dealer_cursor = getDB()
                    .rawQuery(
                            "SELECT ID,Name,WhyUsDesc,WhyUsPDF, Phone, Email,"
                                    + " Street,LicenseNumber, City, State, ZipCode, Logo,"
                                    + " Website FROM dealer ", null);
            while (dealer_cursor.moveToNext()) {
                dealerID = dealer_cursor.getString(dealer_cursor.getColumnIndex("ID"));
                setTvDealername(dealer_cursor.getString(dealer_cursor.getColumnIndex("Name")));
                setTvDealerPhone(dealer_cursor.getString(dealer_cursor.getColumnIndex("Phone")));
                setTvDealerWeb(dealer_cursor.getString(dealer_cursor.getColumnIndex("Website")));
                setTvDealerEmail(dealer_cursor.getString(dealer_cursor.getColumnIndex("Email")));
                setTvDealerAddress1(dealer_cursor.getString(dealer_cursor.getColumnIndex("Street")));
                setTvDealerAddress2(dealer_cursor.getString(dealer_cursor.getColumnIndex("City")),
                        dealer_cursor.getString(dealer_cursor.getColumnIndex("State")),
                        dealer_cursor.getString(dealer_cursor.getColumnIndex("ZipCode")));
                setIvDealerImage(dealer_cursor.getString(dealer_cursor.getColumnIndex("Logo")));
                try {
                    setTvTerms(dealerID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    setTvDealerLicence(dealer_cursor.getString(dealer_cursor.getColumnIndex("LicenseNumber")));
                } catch (Exception e) {
                }

                try {

                    setTvWhyUs(dealer_cursor.getString(dealer_cursor.getColumnIndex("WhyUsDesc")));
                    // The why-us PDF name is stored as the brochure button's tag.
                    btn_company_brochure_esm_invoice.setTag(dealer_cursor.getString(dealer_cursor.getColumnIndex("WhyUsPDF")));

                } catch (Exception e) {
                }
            }
            dealer_cursor.close();
        } catch (Exception e) {
        }

        try {
            Cursor proposal_information_cursor = getDB()
                    .rawQuery("SELECT" +
                            " IsFinanceApplicable,IsApplyTaxESM,IsRoundESMFinalPrice" +
                            " FROM esm_proposal_master where ProposalID = ?", new String[]{getProposalID()});
            // The flags stay 0 when the master row is missing, which means no financing, no tax
            // and no rounding in the price methods.
            if (proposal_information_cursor.moveToNext()) {
                is_finance_applicable = proposal_information_cursor.getInt(proposal_information_cursor.getColumnIndex("IsFinanceApplicable"));
                IsApplyTaxESM = proposal_information_cursor.getInt(proposal_information_cursor.getColumnIndex("IsApplyTaxESM"));
                IsRoundESMFinalPrice = proposal_information_cursor.getInt(proposal_information_cursor.getColumnIndex("IsRoundESMFinalPrice"));

            }
            proposal_information_cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Cached after the first read. Returns null when the preference is unset, and initUI clears
     * the cache.
     */
    private String getProposalID() {
        if (PROPOSAL_ID == null)
            PROPOSAL_ID = getSharedPreferences("ESM", MODE_PRIVATE).getString("ProposalID", null);
        return PROPOSAL_ID;
    }

    /**
     * Terms come from hvac_inv_cms for the given dealer. A null or blank value falls back to the
     * DealerID "0" row, and the result is logged.
     */
    private void setTvTerms(String delearid) {
        terms_and_condition = "";
        Cursor dealer_cursor = getDB().rawQuery("SELECT hvac_inv_cms.ESMPropTerms FROM hvac_inv_cms WHERE hvac_inv_cms.DealerID = ?", new String[]{delearid});
        {
            try {
                if (dealer_cursor.moveToNext()) {
                    terms_and_condition = dealer_cursor.getString(0);
                }
                dealer_cursor.close();
            } catch (Exception e) {
            }
        }
        if (terms_and_condition == null) terms_and_condition = "";
        // fall back to the default terms stored under DealerID 0
        if (terms_and_condition.trim().length() == 0) {
            dealer_cursor = getDB().rawQuery("SELECT hvac_inv_cms.ESMPropTerms FROM hvac_inv_cms WHERE hvac_inv_cms.DealerID = ?", new String[]{"0"});
            {
                try {
                    if (dealer_cursor.moveToNext()) {
                        terms_and_condition = dealer_cursor.getString(0);
                    }
                    dealer_cursor.close();
                } catch (Exception e) {
                }
            }
        }
        Logger("terms        "+terms_and_condition);
    }

    private void Logger(String txt) {
        Log.w("ESM Phase2", txt);
    }

    private void setTvWarranty(String warranty_info) {
        try {
            if (warranty_info != null && warranty_info.length() > 0) {
                TextViewDrawer tv_warranty_equip_summary_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_warranty_equip_summary_proposal_invoice));
                tv_warranty_equip_summary_proposal_invoice.setText(warranty_info.replace("|", "\n"));
            }
        } catch (Exception e) {
        }
    }

    private void setTvDealername(String string) {
        TextViewDrawer tv_name_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_name_dealer_proposal_invoice_esm));
        tv_name_dealer_proposal_invoice.setText(string);
    }

    /**
     * An empty licence hides the line; otherwise it reads "License No. <number>".
     */
    private void setTvDealerLicence(String string) {
        if (string.isEmpty()) {
            TextViewDrawer tv_licence_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_licence_dealer_proposal_invoice_esm));
            tv_licence_dealer_proposal_invoice.setVisibility(View.GONE);
        } else {
            TextViewDrawer tv_licence_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_licence_dealer_proposal_invoice_esm));
            tv_licence_dealer_proposal_invoice.setText("License No. " + string);
        }
    }

    private void setTvDealerAddress1(String string) {
        TextViewDrawer tv_address_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_address_dealer_proposal_invoice_esm));
        tv_address_dealer_proposal_invoice.setText(string);

    }

    /**
     * City, state and zip are joined with commas. A null part prints as "null" through string
     * concatenation.
     */
    private void setTvDealerAddress2(String string, String string2, String string3) {
        TextViewDrawer tv_city_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_city_dealer_proposal_invoice_esm));

        tv_city_dealer_proposal_invoice.setText(string + ", " + string2 + ", "
                + string3);

    }

    private void setTvDealerPhone(String string) {
        TextViewDrawer tv_phone_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_phone_dealer_proposal_invoice_esm));
        tv_phone_dealer_proposal_invoice.setText(string);

    }

    private void setTvDealerEmail(String string) {
        TextViewDrawer tv_email_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_email_dealer_proposal_invoice_esm));
        tv_email_dealer_proposal_invoice.setText(string);

    }

    /**
     * A null or empty website leaves the view's existing text.
     */
    private void setTvDealerWeb(String string) {
        if (string != null && string.length() > 0) {
            TextViewDrawer tv_website_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_website_dealer_proposal_invoice_esm));
            tv_website_dealer_proposal_invoice.setText(string);
        }
    }

    private void setTvWhyUs(String string) {
        if (string != null && string.length() > 0) {
            TextViewDrawer tv_whyus_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_whyus_proposal_invoice));
            tv_whyus_proposal_invoice.setText(string);
        }
    }

    /**
     * The logo file name is relative to the app's data/data/<package>/ folder. createFromPath
     * gives null for a missing file, which clears the image.
     */
    private void setIvDealerImage(String string) {
        try {
            String filename = "data/data/"
                    + getApplicationContext().getPackageName() + "/";
            Drawable dealerdrawable = Drawable.createFromPath(filename + string);

            ImageView iv_dealer_logo_proposal_invoice = (ImageView) findViewById(R.id.iv_dealer_logo_proposal_invoice_esm);
            iv_dealer_logo_proposal_invoice.setImageDrawable(dealerdrawable);

        } catch (Exception e) {
        }
    }

    private void setTvProposal(String string) {
        try {
            TextViewDrawer tv_optionname_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_optionname_proposal_invoice));
            tv_optionname_proposal_invoice.setText("PROPOSAL (" + string.toUpperCase(Locale.getDefault()) + ") ");
        } catch (Exception e) {
        }
    }

    private void setTvTitle(String string) {
        TextViewDrawer tv_seervalue_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_seervalue_proposal_invoice));

        tv_seervalue_proposal_invoice.setText(string);

    }

    /**
     * The header splits the address over two lines; the footer puts everything on one line,
     * separated by commas.
     */
    private void setTvAddress(String addr, String city, String state, String zip) {
        TextViewDrawer tv_address_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_address_proposal_invoice_esm));
        tv_address_proposal_invoice.setText(addr + "\n" + city + ", " + state
                + " " + zip);

        TextViewDrawer tv_address_footer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_address_footer_proposal_invoice));
        tv_address_footer_proposal_invoice.setText(addr + ", " + city + ", "
                + state + " " + zip);

    }

    /**
     * An empty number hides the line with INVISIBLE, so its space stays; otherwise the number is
     * shown as "Phone: <number>". setTvEmail below works the same way with "Email: ".
     */
    private void setTvPhone(String string) {

        if (string.isEmpty()) {
            TextViewDrawer tv_phone_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_phone_proposal_invoice_esm));
            tv_phone_proposal_invoice.setVisibility(View.INVISIBLE);
        } else {
            TextViewDrawer tv_phone_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_phone_proposal_invoice_esm));
            tv_phone_proposal_invoice.setText("Phone: " + string);
        }
    }

    private void setTvEmail(String string) {

        if (string.isEmpty()) {
            TextViewDrawer tv_email_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_email_proposal_invoice_esm));
            tv_email_proposal_invoice.setVisibility(View.INVISIBLE);
        } else {
            TextViewDrawer tv_email_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_email_proposal_invoice_esm));
            tv_email_proposal_invoice.setText("Email: " + string);
        }
    }

    /**
     * Shows the proposal's EditedDate in the long "MMMM dd, yyyy" form. Unparsable input becomes
     * an empty string through formatDate.
     */
    private void setTvDate(String string) {
        try {
            TextViewDrawer tv_date_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_date_proposal_invoice_esm));
            tv_date_proposal_invoice.setText("" + formatDate(string, "MMMM dd, yyyy"));
        } catch (Exception e) {
        }
    }

    private void setTvProposalNumber(String string) {
        try {
            TextViewDrawer tv_pronum_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_pronum_proposal_invoice_esm));
            tv_pronum_proposal_invoice.setText("" + string);
        } catch (Exception e) {
        }
    }

    private void setTvCustomerName(String string) {
        TextViewDrawer tv_customer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_customer_proposal_invoice_esm));
        tv_customer_proposal_invoice.setText("" + string);
    }

    /**
     * An empty date or one containing "0000-00-00" hides both the label and the value. A null date
     * falls into the else branch, where formatDate yields an empty string, so the label stays with
     * no value.
     */
    private void setExpDate(String date) {


        if ((date != null) && (date.isEmpty() || date.contains("0000-00-00"))) {
            TextViewDrawer tvExpLabel = (TextViewDrawer) findViewById(R.id.tvExpLabel);
            tvExpLabel.setVisibility(View.GONE);
            TextViewDrawer tv_exp_date_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_exp_date_proposal_invoice_esm));
            tv_exp_date_proposal_invoice.setVisibility(View.GONE);
        } else {
            TextViewDrawer tv_exp_date_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_exp_date_proposal_invoice_esm));
            tv_exp_date_proposal_invoice.setText("" + formatDate(date, "MMMM dd, yyyy"));
        }
    }


    private void setStarCount(float avg_rating) {
        LinearLayout star_linear_layout = (LinearLayout) findViewById(R.id.ll_stars_proposal_invoice_esm);
        star_linear_layout.removeAllViews();
        // eg. 1.2 -> 0.2 , 2.5 -> 0.5 , 3.0 -> 0.0
        float mod = (avg_rating % 1);
        int stars = (int) avg_rating;

        int empty = (int) (5 - avg_rating);
        ImageView img_view = null;
        for (int i = 0; i < stars; i++) {
            img_view = new ImageView(getApplicationContext());
            Drawable drawable = getResources().getDrawable(R.drawable.star4);
            img_view.setImageDrawable(drawable);
            star_linear_layout.addView(img_view);
        }

        if (mod > 0) {
            if (mod == 0.25) {
                img_view = new ImageView(getApplicationContext());
                Drawable drawable = getResources().getDrawable(R.drawable.star1);
                img_view.setImageDrawable(drawable);
                star_linear_layout.addView(img_view);

            } else if (mod == 0.50) {
                img_view = new ImageView(getApplicationContext());
                Drawable drawable = getResources().getDrawable(R.drawable.star2);

                img_view.setImageDrawable(drawable);
                star_linear_layout.addView(img_view);

            }
            if (mod == 0.75) {
                img_view = new ImageView(getApplicationContext());
                Drawable drawable = getResources().getDrawable(R.drawable.star3);

                img_view.setImageDrawable(drawable);
                star_linear_layout.addView(img_view);

            }
        }
        if (empty > 0) {
            for (int i = 0; i < empty; i++) {
                img_view = new ImageView(getApplicationContext());
                Drawable drawable = getResources().getDrawable(R.drawable.star0);
                img_view.setImageDrawable(drawable);
                star_linear_layout.addView(img_view);
            }
        }
    }

    /**
     * With financing applicable and the display flag not 0, a positive factor shows the monthly
     * amount: sales_price 10000 with factor 0.015 gives 150, shown through ESMUtils.formatPrice
     * with "/month". A zero factor shows sales_price itself and hides the finance description. All
     * other cases show the cash price and hide the description.
     */
    private void setTvEmiValue() {
        try {
            if (is_finance_applicable == 1 && ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID()) != 0) {
                if (finance_factor > 0) {
                    float emi_value = sales_price * finance_factor;
                    String emi_value_new = "" + emi_value;
                    try {
                        // DecimalFormat "#.##" keeps at most two decimals and uses the default
                        // locale's symbols.
                        DecimalFormat df = new DecimalFormat("#.##");
                        emi_value_new = df.format(emi_value);
                    } catch (Exception e) {
                    }
                    TextViewDrawer tv_emi_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm));
                    tv_emi_proposal_invoice.setText(ESMUtils.formatPrice(emi_value_new) + "/month");
                } else {
                    TextViewDrawer tv_emi_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm));
                    tv_emi_proposal_invoice.setText(ESMUtils
                            .formatPrice("" + sales_price));

                    TextViewDrawer tv_finance_desc_invoice_proposal_esm_ = (TextViewDrawer) findViewById(R.id.tv_finance_desc_invoice_proposal_esm);
                    tv_finance_desc_invoice_proposal_esm_.setVisibility(View.GONE);

                }
            } else {
                TextViewDrawer tv_emi_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm));
                tv_emi_proposal_invoice.setText(ESMUtils.formatPrice("" + cashPrice));

                TextViewDrawer tv_finance_desc_invoice_proposal_esm_ = (TextViewDrawer) findViewById(R.id.tv_finance_desc_invoice_proposal_esm);
                tv_finance_desc_invoice_proposal_esm_.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    private void setTvDescription(String proposal_desc) {
        TextViewDrawer tv_proposal_desc_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_proposal_desc_proposal_invoice_esm));
        tv_proposal_desc_proposal_invoice.setText(proposal_desc);
    }


    /**
     * Parses "yyyy-MM-dd hh:mm:ss" in English and reformats the result with the given pattern in
     * the default locale. A null or malformed input leaves d null. The format call then throws
     * inside its own try, and the result is an empty string.
     */
    private String formatDate(String date1, String format) {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
                Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat(format);
        Date d = null;
        try {
            d = inputFormat.parse(date1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String formatted_date = "";
        try {

            formatted_date = outputFormat.format(d);
        } catch (Exception e) {

        }

        return formatted_date;
    }

    /**
     * Opens the "hvac" database on first use and reopens it if the cached handle has been closed.
     */
    private SQLiteDatabase getDB() {

        if (dB_ == null) {
            dB_ = openOrCreateDatabase("hvac",
                    Context.MODE_PRIVATE, null);
        }
        if (!dB_.isOpen()) {
            dB_ = openOrCreateDatabase("hvac",
                    Context.MODE_PRIVATE, null);
        }
        return dB_;
    }

    private void setTvTechName(String name) {

        TextViewDrawer tv_cus_name_footer_proposal_invoice = (TextViewDrawer) findViewById(R.id.tv_cus_name_footer_proposal_invoice);
        tv_cus_name_footer_proposal_invoice.setText(name);

    }

    /**
     * First resets the footer to the name from the master row, with email and phone hidden and the
     * default picture. Each technician row matching both the ID and the dealer then overwrites
     * name, email, phone, address and picture. techName is set only here, so it stays empty
     * without a match.
     */
    private void getTechnicianData(String techId, String dealerId, String name) {
        try {
            Cursor dealer_cursor = getDB().rawQuery(
                    "SELECT * FROM technician where technician.ID=? AND technician.DealerID=?",
                    new String[]{String.valueOf(techId), String.valueOf(dealerId)});
            Cursor dealer_cursor_it = getDB().rawQuery(
                    "SELECT Name FROM technician", null);
            dealer_cursor_it.moveToFirst();
            setTvTechName(name);
            TextViewDrawer tv_email_footer_proposal_invoice = (TextViewDrawer) findViewById(R.id.tv_email_footer_proposal_invoice);
            tv_email_footer_proposal_invoice.setVisibility(View.INVISIBLE);
            TextViewDrawer tv_phone_footer_proposal_invoice = (TextViewDrawer) findViewById(R.id.tv_phone_footer_proposal_invoice);
            tv_phone_footer_proposal_invoice.setVisibility(View.INVISIBLE);
            CircularImageView iv_cus_footer_proposal_invoice = (CircularImageView) findViewById(R.id.iv_cus_footer_proposal_invoice);
            iv_cus_footer_proposal_invoice.setImageDrawable(getResources().getDrawable(
                    R.drawable.profile));

            while (dealer_cursor.moveToNext()) {
                this.techName = dealer_cursor.getString(dealer_cursor
                        .getColumnIndex("Name"));
                setTvTechName(techName);

                setTvTechMail(dealer_cursor
                        .getString(dealer_cursor.getColumnIndex("Email")));
                setTvTechPhone(dealer_cursor.getString(dealer_cursor
                        .getColumnIndex("Phone")));

                try {
                    setTvTechAddress(
                            dealer_cursor.getString(dealer_cursor
                                    .getColumnIndex("Street")),
                            dealer_cursor.getString(dealer_cursor
                                    .getColumnIndex("City")),
                            dealer_cursor.getString(dealer_cursor
                                    .getColumnIndex("State")),
                            dealer_cursor.getString(dealer_cursor
                                    .getColumnIndex("ZipCode")));
                } catch (Exception e) {
                }

                setIvTechImage(dealer_cursor.getString(dealer_cursor
                        .getColumnIndex("ProfilePicName")));

            }
            dealer_cursor.close();
            dealer_cursor_it.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Email is revealed only when the dealer setting for showing technician info is 1; otherwise
     * it stays hidden from getTechnicianData. setTvTechPhone follows the same rule.
     */
    private void setTvTechMail(String string) {
        if (ESMUtils.getDealerESMPropShowTechInfoSettings(this) == 1) {
            TextViewDrawer tv_email_footer_proposal_invoice = (TextViewDrawer) findViewById(R.id.tv_email_footer_proposal_invoice);
            tv_email_footer_proposal_invoice.setText(string);
            tv_email_footer_proposal_invoice.setVisibility(View.VISIBLE);
        }
    }

    private void setTvTechPhone(String string) {
        if (ESMUtils.getDealerESMPropShowTechInfoSettings(this) == 1) {
            TextViewDrawer tv_phone_footer_proposal_invoice = (TextViewDrawer) findViewById(R.id.tv_phone_footer_proposal_invoice);
            tv_phone_footer_proposal_invoice.setText(string);
            tv_phone_footer_proposal_invoice.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The picture path is the app's data directory (the parent of getFilesDir) plus the file name.
     * A null name, an empty name or an undecodable file falls back to the default profile
     * drawable.
     */
    private void setIvTechImage(String Imagename) {

        CircularImageView profileimage= (CircularImageView)findViewById(R.id.iv_cus_footer_proposal_invoice);
        try{
            if(Imagename==null){
                profileimage.setImageDrawable(getResources().getDrawable(R.drawable.profile));

            }else if(Imagename.length()>0){
                String profilePicPath = this.getFilesDir().getParent() + "/" + Imagename;
                Log.i("drawer","profilePicPath: "+profilePicPath);
                Bitmap bitmap = BitmapFactory.decodeFile(profilePicPath);
                if(bitmap!=null){
                    profileimage.setImageBitmap(bitmap);

                }else{
                    profileimage.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                }

            }else{
                profileimage.setImageDrawable(getResources().getDrawable(R.drawable.profile));
            }
        }catch (Exception e){

        }



    }

    /**
     * Street and city each get a trailing comma when present, while state and zip are appended
     * with no separator. For example, street "A", city "B", state "C" and zip "D" give "A,B,CD".
     * This overwrites the footer address set by setTvAddress.
     */
    private void setTvTechAddress(String address,String city,String state,String zip){
        StringBuilder sb=new StringBuilder();
        if(address!=null){
            if(address.length()>0){
                sb.append(address);
                sb.append(",");
            }
        }
        if(city!=null){
            if(city.length()>0){
                sb.append(city);
                sb.append(",");
            }
        }

        sb.append(state);
        sb.append(zip);
        ((TextViewDrawer) findViewById(R.id.tv_address_footer_proposal_invoice)).setText(sb.toString());

    }

    private String getTempFilePath(String imageName) {

        String temp;
        String sourcepath=Utls.getEsmWhyUsPdf(this)+imageName;

        File source=new File(sourcepath);
        Log.i("WhyUsPdf","Source: "+source);
        if (source.exists()) {
            Log.i("WhyUsPdf","Source exists");
        }

        temp=getExternalFilesDir(null).getAbsolutePath()+"/hvactemp/"+imageName.trim();

        File dest=new File(temp);
        Log.e("parent directory",""+dest.getParent().toString());
        // clear the temp folder before copying the file into it
        File directory = new File(getExternalFilesDir(null).getAbsolutePath()+"/hvactemp/");
        if (directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                new File(directory, children[i]).delete();
            }
        }
        try {
            FileUtils.copyFile(source, dest);
        } catch (IOException e) {


            e.printStackTrace();

        }
        return temp;

    }
    /**
     * Returns the lower-case extension with its dot, or null when there is no dot. A query string
     * is cut off first, then anything from '%' or '/' within the extension. Examples:
     * "guide.PDF?v=2" gives ".pdf", "a.jpg%20x" gives ".jpg", and "readme" gives null.
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") );
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }
    /**
     * Rebuilds the what's-included section and whatsIncludedDetails. Each equipment of the option
     * gets a title row, then its material groups three to a row container. Each group is a table
     * with a bold heading and one row per material, with attachment links where files exist. The
     * option's add-ons follow in a final row under "Customer Preferences".
     */
    private void addWhatsNextNew() {

        String[] arrMaterialNames;
        String[] arrMaterialIds;
        String[] arrdeclinedflags;
        LinearLayout ll_whatnext = (LinearLayout) findViewById(R.id.ll_container_whatsnext);
        // Every child except the first is removed, so the first child survives each rebuild, and
        // the new rows are appended after it.
        ll_whatnext.removeViews(1, ll_whatnext.getChildCount() - 1);
        whatsIncludedDetails = "";
        // Equipment of this option. Repair tasks get their quantity in the title, for example
        // "Series M1 (3)".
        Cursor c1 = this.getDB().rawQuery("SELECT PropEqID,SeriesName,ModelNumber,IsRepairTaskIncluded,RepairTaskQty FROM esm_proposal_equipment WHERE ProposalOptionID=? and ProposalID=?", new String[]{getOptionID(),getProposalID()});
        LinearLayout llContainerRowWhatsIncluded=null;
        while ((c1.moveToNext()) && (c1.getCount() > 0)) {

            String peqID = c1.getString(c1.getColumnIndex("PropEqID"));
            String seriesName = c1.getString(c1.getColumnIndex("SeriesName"));
            String modelNo = c1.getString(c1.getColumnIndex("ModelNumber"));
            int istaskinclude=c1.getInt(c1.getColumnIndex("IsRepairTaskIncluded"));
            String RepairTaskQty=c1.getString(c1.getColumnIndex("RepairTaskQty"));
            if(istaskinclude==1){
                addEquipmentTitle(ll_whatnext,ll_whatnext.getChildCount(),seriesName+" "+modelNo+" ("+RepairTaskQty+")");
            }else{
                addEquipmentTitle(ll_whatnext,ll_whatnext.getChildCount(),seriesName+" "+modelNo);

            }


            // The inner query merges duplicate rows of a material within a group and sums their
            // quantity, appending it when it is not 1: rows of 1 and 2 give "Filter (3)".
            // Materials added new go under "Miscellaneous". An OrderNo of -1 sorts as 100, so
            // those groups come after ordinary ones. Materials that are non-declined add-ons are
            // left out here because they appear under Customer Preferences. The outer query joins
            // each group's names, IDs and declined flags with '|'.
            Cursor c2 = this.getDB().rawQuery("SELECT GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames, '|') AS MaterialNames, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs, '|') AS MaterialIDs, MaterialGroupName, MaterialGroupID, GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined, '|') AS IsDeclined FROM ( SELECT CASE WHEN (SUM(Quantity) ) = 1 THEN MaterialName ELSE MaterialName || ' (' || (SUM(Quantity) ) || ')' END AS MaterialNames, MaterialID AS MaterialIDs, CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous' ELSE MaterialGroupName END AS MaterialGroupName, MaterialGroupID, IsDeclined, CASE WHEN OrderNo = - 1 THEN 100 ELSE OrderNo END AS OrderNo FROM esm_proposal_materials WHERE PropEqID = ? AND MaterialID NOT IN (SELECT MaterialID FROM esm_proposal_add_ons WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) GROUP BY MaterialGroupID, MaterialID, MaterialName ORDER BY MaterialName COLLATE NOCASE ) AS tblMaterialWithoutDuplicates GROUP BY MaterialGroupName ORDER BY OrderNo", new String[]{peqID,getProposalID(), getOptionID()});

            // i counts the groups of the current equipment only, so each equipment starts a fresh
            // row container below its title.
            int i=0;
            while (c2.moveToNext()) {
                // every three material groups share one row container
                int testrem=i%3;
                if(testrem==0){
                    llContainerRowWhatsIncluded =
                            this.getLLContainerRowWhatsIncluded(ll_whatnext,ll_whatnext.getChildCount());
                }

                for(int abc=0;abc<llContainerRowWhatsIncluded.getChildCount();abc++){
                    Logger(""+llContainerRowWhatsIncluded.getChildAt(abc));
                }

                if (llContainerRowWhatsIncluded != null) {
                    Logger("jabangi1"+"\t"+"i"+"\t"+i);
                    int gh;
                    // For non-negative i, both branches equal i % 3, so groups fill slots 0, 2 and
                    // 4 in turn. For example, the fifth group (i = 4) lands in slot 2 of the
                    // second row container.
                    if(i>2){
                        gh=i%3;
                    }else{
                        gh=i;
                    }
                    // the groups of a row go into table slots 0, 2 and 4
                    switch (gh){
                        case 0:
                            gh=0;
                            break;
                        case 1:
                            gh=2;
                            break;
                        default:
                            gh=4;
                            break;
                    }
                    Logger("jabangi4"+"\t"+"gh=4"+"\t"+gh);
                    // For slots 0 and 2, gettbl_layout also makes the child after the slot
                    // visible.
                    TableLayout tbl_layout = this.gettbl_layout(llContainerRowWhatsIncluded,gh);
                    this.createTableRowBoldHeading(tbl_layout, 0, c2.getString(c2.getColumnIndex("MaterialGroupName")));
                    // Group names go into the invoice text as "\n\nGroup:". Materials follow as
                    // "\n-Name", but only when not declined.
                    whatsIncludedDetails=whatsIncludedDetails+"\n\n"+c2.getString(c2.getColumnIndex("MaterialGroupName"))+":";
                    try {
                        if (c2.getString(c2.getColumnIndex("MaterialIDs")) != null)
                            arrMaterialIds = c2.getString(c2.getColumnIndex("MaterialIDs")).split("\\|");
                        else arrMaterialIds = null;
                    } catch (Exception e1) {
                        arrMaterialIds = null;
                        e1.printStackTrace();
                    }



                    try {
                        if (c2.getString(c2.getColumnIndex("MaterialNames")) != null)
                            arrMaterialNames = c2.getString(c2.getColumnIndex("MaterialNames")).split("\\|");
                        else arrMaterialNames = null;
                    } catch (Exception e1) {
                        arrMaterialNames = null;
                        e1.printStackTrace();
                    }

                    try {
                        if (c2.getString(c2.getColumnIndex("IsDeclined")) != null)
                            arrdeclinedflags = c2.getString(c2.getColumnIndex("IsDeclined")).split("\\|");
                        else arrdeclinedflags = null;
                    } catch (Exception e1) {
                        arrdeclinedflags = null;
                        e1.printStackTrace();
                    }

                    // Names, IDs and declined flags are indexed together by j, so they rely on the
                    // three concatenations lining up. A failure on one material is caught, and
                    // only that material is skipped.
                    if ((arrMaterialNames != null) && (arrMaterialIds != null)) {
                        for (int j = 0, length = arrMaterialNames.length; j < length; j++) {
                            try {
                                String matID = arrMaterialIds[j];
                                // Finds the material's attachment files in esm_attachment with the
                                // group "materials". Grouping by a single PrimaryID gives at most
                                // one row, with file names, types and custom names each joined by
                                // '|'.
                                String sql = "SELECT GROUP_CONCAT(FileName, '|') as FilNames,"
                                        + "GROUP_CONCAT(FileType,'|') as FileTypes,"
                                        + "GROUP_CONCAT(COALESCE(CustomFileName, ''), '|') AS CustomNames  "
                                        + "FROM esm_attachment  "
                                        + "WHERE PrimaryID = ? AND FileGroupName='materials' COLLATE NOCASE  "
                                        + "GROUP BY PrimaryID";
                                Cursor c = getDB().rawQuery(sql, new String[]{matID});

                                if (c.getCount() > 0) {
                                    Logger("Inside 1");
                                    while (c.moveToNext()) {
                                        Logger("Inside 2");

                                        for (int col = 0; col < c.getColumnCount(); col++) {
                                            try {
                                                Logger(c.getColumnName(col)+"--"+c.getString(col));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        String split_filename, split_filetype;

                                        // Rows are appended at the current end of the group table,
                                        // below its heading and earlier materials.
                                        int childCount=tbl_layout.getChildCount();
                                        String name = arrMaterialNames[j];
                                        split_filename = (c.getString(c.getColumnIndex("FilNames")));
                                        split_filetype = (c.getString(c.getColumnIndex("FileTypes")));
                                        String custom_name = c.getString(c.getColumnIndex("CustomNames"));
                                        String dec=arrdeclinedflags[j];
                                        this.createTableRowCategoryWithFile(tbl_layout,childCount,name, split_filename, split_filetype,  custom_name,dec); // add new row
                                        if(arrdeclinedflags[j]!=null) {
                                            if (arrdeclinedflags[j].equalsIgnoreCase("0")) {
                                                whatsIncludedDetails = whatsIncludedDetails +"\n-" + arrMaterialNames[j];
                                            }
                                        }
                                    }
                                } else {
                                    // Without attachments, the material becomes a plain row,
                                    // marked declined when its flag is "1".
                                    Logger("Inside 3");
                                    this.createTableRowCategoryWithOutFile(tbl_layout,
                                            tbl_layout.getChildCount(),
                                            arrMaterialNames[j],
                                            arrdeclinedflags[j],
                                            false); // add new row

                                    if(arrdeclinedflags[j]!=null) {
                                        if (arrdeclinedflags[j].equalsIgnoreCase("0")) {
                                            whatsIncludedDetails = whatsIncludedDetails + "\n-" + arrMaterialNames[j];
                                        }
                                    }
                                }

                                c.close();

                            } catch (Exception e) { e.printStackTrace(); }

                        } // for MaterialName

                    }
                }
                i++;
            }
            c2.close();

        }
        c1.close();

        // Customer preferences are all add-ons of the option with a nonzero MaterialID, declined
        // ones included and flagged. GROUP_CONCAT returns one row even when there are no add-ons,
        // with a null name list that the check below skips.
        Cursor cAddon = getDB().rawQuery("SELECT rtrim(GROUP_CONCAT(COALESCE(Addone.MaterialName, ''), '|'), '|') AS Addons," +
                "rtrim(GROUP_CONCAT(COALESCE(Addone.IsDeclined, ''), '|'), '|') AS IsDeclined FROM esm_proposal_add_ons AS Addone" +
                " WHERE OptionID = ? " +
                " AND Addone.MaterialID != 0" ,new String[]{getOptionID()});

        if(cAddon.getCount()>0 && cAddon.moveToNext()) {
            String addons = cAddon.getString(cAddon.getColumnIndex("Addons"));
            String isdecline = cAddon.getString(cAddon.getColumnIndex("IsDeclined"));

            if(addons!=null && !addons.isEmpty()) {

                String[] addon_arr = addons.split("\\|");
                // Names and declined flags are split in parallel and matched by index.
                String[] d_arr = isdecline.split("\\|");

                // Customer Preferences gets a row container of its own and uses slot 0 of it.
                llContainerRowWhatsIncluded =
                        this.getLLContainerRowWhatsIncluded(ll_whatnext,ll_whatnext.getChildCount());
                if (llContainerRowWhatsIncluded != null) {

                    TableLayout tbl_layout = this.gettbl_layout(llContainerRowWhatsIncluded,0);

                    this.createTableRowBoldHeading(tbl_layout, tbl_layout.getChildCount(), "Customer Preferences");

                    for(int i=0,len=addon_arr.length;i<len;i++)
                    {
                        this.createTableRowCategoryWithOutFile(tbl_layout, tbl_layout.getChildCount(), addon_arr[i],d_arr[i], false);
                    }

                }
            }
        }
        cAddon.close();
    }


    private void addWhatsNext() {

        LinearLayout ll_container_whatsnext;

        ll_container_whatsnext = (LinearLayout) findViewById(R.id.ll_container_whatsnext);

        int count = ll_container_whatsnext.getChildCount();
        ll_container_whatsnext.removeViews(1, count - 1);

        Cursor cur = getDB().rawQuery("SELECT PropEqID,SeriesName,ModelNumber FROM esm_proposal_equipment WHERE ProposalOptionID=? and ProposalID=?", new String[]{getOptionID(), getProposalID()});


        int i = 0, p = 0;
        LinearLayout ll_con_row = null;

        while (cur.moveToNext() && cur.getCount() > 0) {

            p = i % 3;

            if (p == 0) {
                ll_con_row = getLLContainerRowWhatsIncluded(ll_container_whatsnext, ll_container_whatsnext.getChildCount());
            }

            for (int k0 = 0; k0 < ll_con_row.getChildCount(); k0++) {
                Logger("" + ll_con_row.getChildAt(k0));

            }

            if (ll_con_row != null) {

                Logger("jabangi1" + "\t" + "i" + "\t" + i);

                if (i <= 2) {
                    p = i;
                }
                // three equipment columns per row, held in table slots 0, 2 and 4
                int column = p == 0 ? 0 : p == 1 ? 2 : 4;

                String Propeqid = cur.getString(cur.getColumnIndex("PropEqID"));

                String SeriesName = cur.getString(cur.getColumnIndex("SeriesName"));
                String ModelNumber = cur.getString(cur.getColumnIndex("ModelNumber"));

                whatsIncludedDetails = whatsIncludedDetails + "\n\n" + SeriesName + "  " + ModelNumber + ":";

                TableLayout ll_equipment = gettbl_layout(ll_con_row, column);
                ll_equipment.removeAllViews();

                createTableRowCategoryWithOutFile(ll_equipment, ll_equipment.getChildCount(), SeriesName + " " + ModelNumber, "", true);

                Cursor curGroup = getDB().rawQuery("SELECT " +
                        "    GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames, '|') AS MaterialNames, " +
                        "    GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs, '|') AS MaterialIDs, " +
                        "    MaterialGroupName, " +
                        "    MaterialGroupID, " +
                        "    GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined, '|') AS IsDeclined " +
                        "FROM ( " +
                        "    SELECT " +
                        "        CASE WHEN(SUM(Quantity) ) = 1 THEN  MaterialName ELSE  MaterialName || ' ('|| (SUM(Quantity) )|| ')' " +
                        "       " +
                        "       END AS MaterialNames, " +
                        "        MaterialID AS MaterialIDs, " +
                        "        CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous' ELSE MaterialGroupName END AS MaterialGroupName, " +
                        "        MaterialGroupID, " +
                        "        IsDeclined, " +
                        "        CASE WHEN OrderNo = - 1 THEN 100 ELSE OrderNo END AS OrderNo " +
                        "    FROM " +
                        "        esm_proposal_materials " +
                        "    WHERE " +
                        "        PropEqID = ? " +
                        "    GROUP BY " +
                        "        MaterialGroupID, " +
                        "        MaterialID, " +
                        "        MaterialName " +
                        "    ORDER BY " +
                        "        MaterialName COLLATE NOCASE " +
                        ") AS tblMaterialWithoutDuplicates " +
                        "GROUP BY " +
                        "    MaterialGroupName " +
                        "ORDER BY " +
                        "    OrderNo", new String[]{Propeqid});

                while (curGroup.moveToNext() && curGroup.getCount() > 0) {

                    createTableRowCategoryWithOutFile(ll_equipment, ll_equipment.getChildCount(), curGroup.getString(curGroup.getColumnIndex("MaterialGroupName")), "", true);
                    whatsIncludedDetails = whatsIncludedDetails + "\n\n" + curGroup.getString(curGroup.getColumnIndex("MaterialGroupName")) + ":";
                    String materialIDs[] = null, materialNames[] = null, isDeclines[] = null;

                    try {
                        materialIDs = (curGroup.getString(curGroup.getColumnIndex("MaterialIDs")) != null) ? curGroup.getString(curGroup.getColumnIndex("MaterialIDs")).split("\\|") : null;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        materialNames = (curGroup.getString(curGroup.getColumnIndex("MaterialNames")) != null) ? curGroup.getString(curGroup.getColumnIndex("MaterialNames")).split("\\|") : null;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        isDeclines = (curGroup.getString(curGroup.getColumnIndex("IsDeclined")) != null) ? curGroup.getString(curGroup.getColumnIndex("IsDeclined")).split("\\|") : null;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (materialNames != null || materialIDs!=null) {

                        for (int m = 0; m < materialNames.length; m++) {
                            try {
                                String materialID = materialIDs[m];

                                Cursor curMaterialSpec = getDB().rawQuery("SELECT GROUP_CONCAT(FileName, '|') as FilNames,GROUP_CONCAT(FileType,'|') as FileTypes,GROUP_CONCAT(COALESCE(CustomFileName, ''), '|') AS CustomNames  FROM esm_attachment  WHERE PrimaryID = ? AND FileGroupName='materials' COLLATE NOCASE  GROUP BY PrimaryID", new String[]{materialID});

                                //fetch & print materials-specs here
                                if (curMaterialSpec != null && curMaterialSpec.getCount() > 0) {
                                    Logger("Inside 1");

                                    while (curMaterialSpec.moveToNext()) {

                                        Logger("Inside 2");

                                        for (int c = 0; c < curMaterialSpec.getColumnCount(); c++) {


                                            try {
                                                Logger(curMaterialSpec.getColumnName(c) + "--" + curMaterialSpec.getString(c));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        createTableRowCategoryWithFile(ll_equipment, ll_equipment.getChildCount(), materialNames[m],
                                                curMaterialSpec.getString(curMaterialSpec.getColumnIndex("FilNames")),
                                                curMaterialSpec.getString(curMaterialSpec.getColumnIndex("FileTypes")),
                                                curMaterialSpec.getString(curMaterialSpec.getColumnIndex("CustomNames")),
                                                isDeclines[m]);
                                        whatsIncludedDetails = whatsIncludedDetails + "\n-" + materialNames[m];
                                    }

                                } else {
                                    Logger("Inside 3");
                                    createTableRowCategoryWithOutFile(ll_equipment, ll_equipment.getChildCount(), materialNames[m], isDeclines[m], false);
                                    whatsIncludedDetails = whatsIncludedDetails + "\n-" + materialNames[m];

                                }


                                curMaterialSpec.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                    }
                }
                curGroup.close();


            }
            i += 1;

        }

        cur.close();
        Cursor cur1 = getDB().rawQuery("SELECT "
                + "rtrim(GROUP_CONCAT(COALESCE(Addone.MaterialName, ''), '|'), '|') AS Addons,"
                + "rtrim(GROUP_CONCAT(COALESCE(Addone.IsDeclined, ''), '|'), '|') AS IsDeclined "

                + "FROM esm_proposal_add_ons AS Addone "
                + "WHERE OptionID = ? "
                + "AND Addone.MaterialID NOT IN (SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) "
                + "AND Addone.MaterialID != 0", new String[]{getOptionID(), getProposalID(), getOptionID()});

        if (cur1.getCount() > 0 && cur1.moveToNext()) {
            String addons = cur1.getString(cur1.getColumnIndex("Addons"));
            String IsDeclines = cur1.getString(cur1.getColumnIndex("IsDeclined"));

            if (addons != null && !addons.isEmpty()) {
                String[] addonArray = addons.split("\\|");
                String[] isDeclineArray = IsDeclines.split("\\|");

                p = i % 3;

                if (p == 0) {
                    ll_con_row = getLLContainerRowWhatsIncluded(ll_container_whatsnext, ll_container_whatsnext.getChildCount());
                }

                if (ll_con_row != null) {

                    if (i <= 2) {
                        p = i;
                    }

                    TableLayout ll_equipment = gettbl_layout(ll_con_row, p == 0 ? 0 : p == 1 ? 2 : 4);
                    createTableRowCategoryWithOutFile(ll_equipment, ll_equipment.getChildCount(), "Customer Preferences", "", true);
                    for (int i0 = 0; i0 < addonArray.length; i0++) {
                        createTableRowCategoryWithOutFile(ll_equipment, ll_equipment.getChildCount(), addonArray[i0], isDeclineArray[i0], false);
                    }
                }
            }
        }
        cur1.close();

    }

    /**
     * Returns the TableLayout at child index parent of a row container. For indexes below 4 it
     * also makes the next child visible: slot 0 reveals child 1 and slot 2 reveals child 3, while
     * slot 4 reveals nothing.
     */
    private TableLayout gettbl_layout(LinearLayout ll_con_row, int parent) {

        Logger("childat"+" "+parent);
        if(parent<4) {
            ll_con_row.getChildAt(parent + 1).setVisibility(View.VISIBLE);
        }
        return (TableLayout) ll_con_row.getChildAt(parent);
    }

    /**
     * Inflates a row container, gives it a white background and inserts it at position count.
     * Containers inserted at a position above 1 get a 2-pixel top margin.
     */
    private LinearLayout getLLContainerRowWhatsIncluded(LinearLayout parent, int count) {

        LinearLayout ll_con_row = (LinearLayout) getInflater().inflate(R.layout.eam_ll_container_whatsnext_row, null);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_con_row.setBackgroundColor(getResources().getColor(R.color.esm_proposal_invoice_white));
        if (count > 1) {
            rowParams.setMargins(0, 2, 0, 0);
        }
        ll_con_row.setLayoutParams(rowParams);
        parent.addView(ll_con_row, count);
        return ll_con_row;
    }


    /**
     * Adds one text row at position getChildAt of the table. isBold makes the row a heading, and
     * the declined marker shows only for the flag "1".
     */
    private void createTableRowCategoryWithOutFile(TableLayout ll_equipment, int getChildAt, String categoryName, String isDeclined, Boolean isBold) {

        TableRow ll = (TableRow) getInflater().inflate(R.layout.table_row_category_pdf_esm_invoice, null);
        LinearLayout.LayoutParams cellLyoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        RelativeLayout cellLayout = (RelativeLayout) ll.getChildAt(0);
        TextViewDrawer txtCategoryName = (TextViewDrawer) cellLayout.getChildAt(0);
        txtCategoryName.setTextColor(getResources().getColor(R.color.black));
        if (isBold) {
            txtCategoryName.setTypeface(txtCategoryName.getTypeface(), Typeface.BOLD);
        }
        txtCategoryName.setText(categoryName);
        TextViewDrawer tvDeclined = (TextViewDrawer) cellLayout.getChildAt(1);
        tvDeclined.setVisibility(View.GONE);// shown only for declined items
        if (isDeclined != null && isDeclined.equalsIgnoreCase("1"))
            tvDeclined.setVisibility(View.VISIBLE);
        Logger("Inside 4");
        ll_equipment.addView(ll, getChildAt);
    }


    /**
     * Adds a material row with one clickable line per attached file. The '|'-joined file names and
     * custom names are split keeping empty entries, so position i in both refers to the same file.
     * Any failure while building drops the whole row, because addView sits inside the same try.
     */
    private void createTableRowCategoryWithFile(TableLayout ll_equipment, int getChildAt, String categoryName, String fileName, String filetype, String customName, String isDeclined) {
        try {

            TableRow ll = (TableRow) getInflater().inflate(R.layout.table_row_category_pdf_esm_invoice, null);

            RelativeLayout cellLayout = (RelativeLayout) ll.getChildAt(0);

            TextViewDrawer txtCategoryName = (TextViewDrawer) cellLayout.getChildAt(0);
            txtCategoryName.setTextColor(getResources().getColor(R.color.black));
            txtCategoryName.setText(categoryName);

            TextViewDrawer tvDeclined = (TextViewDrawer) cellLayout.getChildAt(1);
            tvDeclined.setTextColor(getResources().getColor(R.color.black));
            tvDeclined.setVisibility(View.GONE);
            if (isDeclined != null && isDeclined.equalsIgnoreCase("1"))
                tvDeclined.setVisibility(View.VISIBLE);

            LinearLayout llContainerFiles = (LinearLayout) cellLayout.getChildAt(2);
            String fileNames[] = fileName.split("\\|", -1);
            String customNames[] = (customName!=null)?customName.split("\\|", -1):null;

            int length = (fileNames != null) ? fileNames.length : 0;
            for (int i = 0; i < length; i++) {
                RelativeLayout rlFileRow = (RelativeLayout) getInflater().inflate(R.layout.table_row_category_withfile_esm_invoice, null);
                rlFileRow.setPadding(10, 0, 10, 0);
                final String file_name = fileNames[i];

                // The file name is kept in the view's tag and read back in the click handler.
                rlFileRow.setTag(file_name);

                rlFileRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (v.getTag().toString() != null) {
                                if (v.getTag().toString().trim().length() > 0) {
                                    // A click copies the file from getEsmMaterialBrochurePath into
                                    // the temp folder and opens it the same way as a series
                                    // brochure. PDFs above API 29 open in WebviewForPDF from the
                                    // original path; other files open in an external app through a
                                    // FileProvider URI, with not-found and no-viewer messages.
                                    String filePath = getTempFilePath(v.getTag().toString(), Utls.getEsmMaterialBrochurePath(ESMViewProposalNew.this));

                                    String fextn = fileExt(filePath).substring(1);

                                    if (fextn.equals("pdf") && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                        String NEW_FILENAME = Utls.getEsmMaterialBrochurePath(ESMViewProposalNew.this) + v.getTag().toString();
                                        Intent pdfDisplay = new Intent(ESMViewProposalNew.this, WebviewForPDF.class);
                                        pdfDisplay.putExtra("File_Name", v.getTag().toString());
                                        pdfDisplay.putExtra("File_Path", NEW_FILENAME);
                                        startActivity(pdfDisplay);
                                    }
                                    else {

                                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                        Log.e("uploadfile", filePath + " ext: " + fileExt(filePath).substring(1));
                                        String mimeType = myMime.getMimeTypeFromExtension(fextn);
                                        File file = new File(filePath);
                                        newIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", file), mimeType);
                                        grandReadUriPermission( newIntent,FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", file));


                                        if (file.exists()) {
                                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            try {
                                                startActivity(newIntent);
                                            } catch (ActivityNotFoundException e) {
                                                AlertDialog.Builder myBuilder = new AlertDialog.Builder(ESMViewProposalNew.this);
                                                myBuilder.setMessage("No supporting application available in your device to open/view this file.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            dialog.dismiss();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                myBuilder.show();

                                            }
                                            Log.e("uploadFile", "File exists");
                                        } else {
                                            Log.e("uploadFile", "File DOES NOT exists");
                                            Toaster("Material brochure not found!");
                                        }
                                    }
                                } else {
                                    Toaster("Material brochure not found! ");
                                }
                            } else {
                                Toaster("Material brochure not found!");
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toaster("Some error occured!");
                        }
                    }
                });

                TextViewDrawer txtFileraw = (TextViewDrawer) rlFileRow.getChildAt(0);
                txtFileraw.setTextColor(getResources().getColor(R.color.black));
                // A non-empty custom name replaces the line text; otherwise the text stays as the
                // layout provides it.
                if(customNames!=null && !customNames[i].isEmpty()){
                    try{
                        txtFileraw.setText(customNames[i]);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                ImageView imgview = (ImageView) rlFileRow.getChildAt(1);
                imgview.setVisibility(View.GONE);
                Logger("jabangi" + i);
                // Names ending in ".pdf" get a PDF icon; anything else gets an image icon.
                if (fileExt(fileNames[i]).equalsIgnoreCase(".pdf")) {
                    txtFileraw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.esm_proposal_invoice_pdf, 0, 0, 0);
                    txtFileraw.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.m_8));
                } else {
                    txtFileraw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.esm_imagefile_icon, 0, 0, 0);
                    txtFileraw.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.m_8));
                }
                llContainerFiles.addView(rlFileRow);

            }
            ll_equipment.addView(ll, getChildAt);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies path + fileName into <external files>/hvactemp/ and returns the copy's path. Every
     * file already in that folder is deleted first, so only the latest opened file is kept there.
     * FileUtils.copyFile creates the folder when needed. If the copy fails, the path is still
     * returned, and the callers' exists checks turn that into a not-found message.
     */
    private String getTempFilePath(String fileName,String path){
        String tempPath="";
        String tempfilePath = path+fileName;

        File file = new File(tempfilePath);

        Log.i("WhyUsPdf", "Source: " + file);
        if(file.exists()){
            Log.i("WhyUsPdf", "Source exists");
        }
        //TemFile
        String destFilePath = getExternalFilesDir(null).getAbsolutePath()+"/hvactemp/"+fileName.trim();

        File tempServiceFile=new File(destFilePath);
        Log.e("parent directory",tempServiceFile.getParent().toString());
        File directory = new File(getExternalFilesDir(null).getAbsolutePath()+"/hvactemp/");
        if(directory.isDirectory()){
            String[] files = directory.list();
            for (int i = 0; i < files.length; i++)
            {
                new File(directory, files[i]).delete();
            }
        }
        try {
            FileUtils.copyFile(file, tempServiceFile);
        }catch (IOException ex){
            ex.printStackTrace();
        }
        tempPath = destFilePath;
        return tempPath;
    }
    /**
     * Inserts a bold heading row at the given position of a table.
     */
    private void createTableRowBoldHeading(TableLayout ll_equipment, int getChildAt, String headingName) {
        TableRow ll = (TableRow) getInflater().inflate(R.layout.table_row_bold_esm_invoice, null);
        TextViewDrawer txtSysHeading = (TextViewDrawer) ll.getChildAt(0);
        txtSysHeading.setText(headingName);
        ll_equipment.addView(ll, getChildAt);
    }

    /**
     * Inserts a bold equipment title row straight into the section container at position count,
     * with a white background, 2-pixel vertical margins and padding.
     */
    private void addEquipmentTitle(LinearLayout parent, int count, String sysHeading) {

        TableRow tr_title = (TableRow) getInflater().inflate(R.layout.table_row_bold_esm_invoice, null);
        TextViewDrawer txtSysHeading = (TextViewDrawer) tr_title.getChildAt(0);
        txtSysHeading.setText(sysHeading);

        TableRow.LayoutParams titleParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tr_title.setBackgroundColor(getResources().getColor(R.color.esm_proposal_invoice_white));
        titleParams.setMargins(0, 2, 0, 2);
        tr_title.setLayoutParams(titleParams);
        tr_title.setPadding(20, 10, 20, 10);
        parent.addView(tr_title, count);
    }


    /**
     * Fetches the layout inflater once and reuses it for every row built on this screen.
     */
    private LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

	/**
	 * Lists recorded payments and computes the amount owed. Each payment becomes a row showing
	 * date, method, collector, comments and amount in the row's even-numbered child views. The
	 * amounts are summed into totalPaid.
	 */
	private void addPaymentHistoryRow() {
		try {
			ll_inner_container.removeAllViews();
			double totalPaid = 0;
			Cursor cursor = getDB().rawQuery("SELECT PaymentID, CreatedDate, PaymentMethod, CreditCardName,CollectedBy, Comments, DownPaymentAmount,IsDownPayment,IsFinance FROM esm_proposal_payment WHERE ProposalID =?",
					new String[] { getProposalID() });
			while (cursor.moveToNext()) {
				LinearLayout ll_row = (LinearLayout) getInflater().inflate(R.layout.row_payment_history_esm_proposal_invoice, null);
				try {
					((TextViewDrawer) ll_row.getChildAt(0)).setText(formatDate(cursor.getString(cursor.getColumnIndex("CreatedDate")), "MM/dd/yyyy"));
				} catch (Exception e) {
				}
				((TextViewDrawer) ll_row.getChildAt(2)).setText(cursor.getString(cursor.getColumnIndex("PaymentMethod")));
				// For "Credit Card" payments, the collector column shows the card name instead.
				if(!cursor.getString(cursor.getColumnIndex("PaymentMethod")).equals("Credit Card")){
					((TextViewDrawer) ll_row.getChildAt(4)).setText(cursor.getString(cursor.getColumnIndex("CollectedBy")));
				}else{
					((TextViewDrawer) ll_row.getChildAt(4)).setText(cursor.getString(cursor.getColumnIndex("CreditCardName")));
				}
				((TextViewDrawer) ll_row.getChildAt(6)).setText(cursor.getString(cursor.getColumnIndex("Comments")));
				double paidAmount = cursor.getDouble(cursor.getColumnIndex("DownPaymentAmount"));
				totalPaid += paidAmount;
				((TextViewDrawer) ll_row.getChildAt(8)).setText(ESMUtils.formatPrice("" + paidAmount));
				ll_inner_container.addView(ll_row);
				Logger("is down pay          " + cursor.getInt(cursor.getColumnIndex("IsDownPayment")));
				// A payment counts as a down payment first, else as finance, else as full payment.
				if (cursor.getInt(cursor.getColumnIndex("IsDownPayment")) == 1)
					is_downpayment = true;
				else if (cursor.getInt(cursor.getColumnIndex("IsFinance")) == 1)
					is_financing = true;
				else
					is_fullpayment = true;

			}
			cursor.close();
			tv_total_payment_received.setText(ESMUtils.formatPrice("" + totalPaid));

			// Prices are rounded to two decimals with US symbols and parsed back, so the amount
			// owed starts from the cent-rounded price.
			DecimalFormat newFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			String PriceToBeConsidered;
			Logger("pricedbg          " + cashPrice);
			// The price owed against is the financed price when the display flag is 2, or when it
			// is 1 and IsVersionNumberIs_901_Above holds; otherwise it is the cash price. Any
			// finance payment switches to the financed price. Example: financed price 10500 with
			// payments of 2000 and 500 gives amountOwed 8000.
			if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 2) {
				PriceToBeConsidered = newFormat.format(financedPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(financedPrice + ""));
			} else if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 1 && ESMUtils.IsVersionNumberIs_901_Above(this, PROPOSAL_ID)) {
				PriceToBeConsidered = newFormat.format(financedPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(financedPrice + ""));
			} else {
				PriceToBeConsidered = newFormat.format(cashPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(cashPrice + ""));
			}
			if (is_financing) {
				PriceToBeConsidered = newFormat.format(financedPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(financedPrice + ""));
			}
			float amountToPay = Float.parseFloat(PriceToBeConsidered) - (float) totalPaid;
			Logger("pricedbg  "+PriceToBeConsidered+"          "+totalPaid+"       "+amountToPay);
			amountOwed = amountToPay;
			tv_amount_owed.setText(ESMUtils.formatPrice(amountOwed + ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even after a failure above, using whatever value amountOwed holds.
		setPaymentButtonVisibility();
	}

	/**
	 * When nothing is owed or a finance payment exists, all three payment buttons are hidden
	 * (INVISIBLE keeps their space). A down payment hides financing. Financing also disappears
	 * when the proposal is not finance-applicable or the display flag is 0. Nothing here shows a
	 * button again.
	 */
	private void setPaymentButtonVisibility() {
		if (amountOwed <= 0 || is_financing) {
			btn_down_payment.setVisibility(View.INVISIBLE);
			btn_financing.setVisibility(View.INVISIBLE);
			btn_full_payment.setVisibility(View.INVISIBLE);
		} else if (is_downpayment) {
			btn_financing.setVisibility(View.GONE);
		}

        if(is_finance_applicable == 0 || ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID()) == 0){
            btn_financing.setVisibility(View.GONE);

        }
	}
	
	/**
	 * Collects FinanceDealerCost, FinanceMthlyPaymtCalc and equipment cost for each option and
	 * equipment of the proposal into a JSON array, then builds the price table through
	 * setPriceData.
	 */
	private void getPriceDetails() {
		JSONArray array = new JSONArray();
		Cursor cursor = getDB().rawQuery("SELECT  options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor,equipment.cost as EquipMaterialAmount " +
				"FROM esm_proposal_options AS options LEFT JOIN esm_proposal_equipment AS equipment ON equipment.ProposalOptionID = options.OptionID " +
				"WHERE options.ProposalID =? "
				, new String[]{getProposalID()});
		
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				try {
					object.put("EquipMaterialAmount", cursor.getFloat(cursor.getColumnIndex("EquipMaterialAmount")) + "");
					object.put("FinancingCost", cursor.getFloat(cursor.getColumnIndex("FinancingCost")) + "");
					object.put("FinancingFactor",cursor.getFloat(cursor.getColumnIndex("FinancingFactor")) + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(object);
			}
		cursor.close();
		setPriceData(array);
	}

	private void setEquipmentCount(int count) {
		if (count < 3) {
			((TextViewDrawer) findViewById(R.id.tv_model_brand3_proposal_invoice_esm)).setVisibility(View.GONE);
			((TextViewDrawer) findViewById(R.id.tv_model_desc3_proposal_invoice_esm)).setVisibility(View.GONE);
		}
		if (count < 2) {
			((TextViewDrawer) findViewById(R.id.tv_model_brand2_proposal_invoice_esm)).setVisibility(View.GONE);
			((TextViewDrawer) findViewById(R.id.tv_model_desc2_proposal_invoice_esm)).setVisibility(View.GONE);
		}
		if (count < 1) {
			((TextViewDrawer) findViewById(R.id.tv_model_brand1_proposal_invoice_esm)).setVisibility(View.GONE);
			((TextViewDrawer) findViewById(R.id.tv_model_desc1_proposal_invoice_esm)).setVisibility(View.GONE);
		}
	}

	/**
	 * Draws the price table. getDataEquipmentDetails first sets list_price and sales_price, which
	 * every branch then reads and changes. An overridden option price takes precedence. Otherwise,
	 * proposals at version 11 or above follow the apply-discount-and-rebate-to setting (1 for the
	 * cash price, anything else for the financed price), and older proposals use setPriceDetails.
	 */
	private void setPriceData(JSONArray array_equipment) {

		// List Price
		TableLayout tbl_price = (TableLayout) findViewById(R.id.tbll_price_container_proposal_invoice_esm);
		tbl_price.removeAllViews();
		getDataEquipmentDetails(tbl_price, 0);
		if (ESMUtils.isPriceOverridedInOption(this, OptionID)) {
			setOverridedPriceData(tbl_price);
		} else if(ESMUtils.IsVersion11OrAbove(this, getProposalID())){
			// rebate and discount applied on cash or finance price
			int selectedDisp = ESMUtils.getApplyDiscRebateTo(this, getProposalID());
			if (selectedDisp == 1) { // Cash Price
				setPriceDetailsIfTaxRebateAppliedCash(tbl_price);
			} else {
				setPriceDetailsIfTaxRebateAppliedFinance(tbl_price);
			}
		}else {
			setPriceDetails(tbl_price);
		}
		// The cost breakdown applies only to version 11+ proposals that apply deductions to the
		// cash price and have tax or a nonzero rebate and discount total.
		// setPriceDetailsIfTaxRebateAppliedCash left the deductions and tax undrawn, and this
		// block lists them after whatever rows it did draw.
		if (!ESMUtils.isPriceOverridedInOption(this, OptionID) && ESMUtils.IsVersion11OrAbove(this, getProposalID()) && ESMUtils.getApplyDiscRebateTo(this, getProposalID()) == 1) {
            // rebate and discount applied on cash price: show the cost breakdown
				float Totalrebate = getRebateDiscountTotal();
			if(IsApplyTaxESM == 1 || Totalrebate > 0){
				TextViewDrawer txt = new TextViewDrawer(this);
		    	txt.setTextColor(Color.parseColor("#363636"));
		    	txt.setText("Cost Breakdown");
		    	txt.setTextSize(14);
		    	txt.setPadding(6, 6, 6, 6);
		    	tbl_price.addView(txt, tbl_price.getChildCount());
		    	
				addLine(tbl_price, tbl_price.getChildCount());
				// Sub Total here is the price before deductions, as stored by
				// setPriceDetailsIfTaxRebateAppliedCash.
				createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + subTotal), "");
				
				// price after discounts
				if(Totalrebate > 0){
					// The rebate and discount rows are queried again, this time drawn, and percent
					// discounts use subTotal as their base in this call. Example: subTotal 10000,
					// a rebate of 500 and a 10% discount (1000) give a new subTotal of 8500, which
					// is shown again only when tax applies.
					float rebate = getDataRebate(tbl_price, true);
					float discount = getDataDiscount(tbl_price, true);
					subTotal = subTotal - (discount+rebate);
					if(IsApplyTaxESM == 1){
						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + subTotal), "");
					}
				}
				
				// The tax row shows the taxAmount that the cash method computed on the reduced
				// price. doubleFormater pads it, so 510.0 shows as "$510.00".
				if(IsApplyTaxESM == 1){
					String Taxes = "Sales Tax";
					if(!SalesTaxDesc.isEmpty()){
						 Taxes = "Sales Tax - "+SalesTaxDesc;
					}
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), Taxes, "$"+taxAmount, "");
				}
				addLine(tbl_price, tbl_price.getChildCount());
				// The cash price is subTotal plus tax, for example 8500 + 510 = 9010, rounded to
				// whole dollars when rounding is on.
				float priceWithTax = subTotal + taxAmount;
				float cashPriceShown = IsRoundESMFinalPrice == 1 ? Math.round(priceWithTax) : priceWithTax;
				createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPriceShown), "");
				addLine(tbl_price, tbl_price.getChildCount());
			}
		}

	}
	
	/**
	 * Inserts a one-pixel black divider at the given index.
	 */
	private void addLine(TableLayout tbl, int index){
		View v= new View(this);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		v.setBackgroundColor(Color.parseColor("#000000"));
		tbl.addView(v, index);
		
		
	}

	/**
	 * Sums calculateListPrice over the option's equipment, one cursor row per equipment because of
	 * GROUP BY PropEqID.
	 */
	private void getDataEquipmentDetails(TableLayout tbl_price, float quoteIncreasePercentage) {
		float listPrice = 0;
		// EquipMaterialAmount is the equipment Cost plus cost × quantity of materials that are
		// neither declined nor IsCostOrPrice 1. It also adds the same sum over the option's
		// add-ons that are not non-declined materials and have a nonzero MaterialID.
		// NonMarkupMaterialPrice is the same two sums over IsCostOrPrice 1 items only;
		// calculateListPrice adds it after the margin. The CASE ... IS NULL guards turn empty sums
		// into 0.
		try {
			// Arguments bind in order: the master subquery's proposal, the first add-on subquery
			// (option, proposal, option), the second add-on subquery (option, proposal, option),
			// then the outer proposal and option.
			Cursor cursor_price = getDB()
					.rawQuery("SELECT options.InstGroupBaseRatePerHour as hourlyRate,  "
							+ " options.ESMSalesTaxRate  as ESMSalesTaxRate,"
							+ " options.WarrantyReserveRate as WarrantyReserveRate, options.ListPriceMarkupPer  as ListPriceMarkupPer,"
							+ " (Select ApplyMarginToInstalCost from esm_proposal_master WHERE ProposalID=?) as ApplyMarginToInstalCost, "
							+ "(equipment.NoOfPeopleNeeded * equipment.NoOfHrsNeeded) AS total_crew_hours,"
							+ " equipment.EqInstallerType as EqInstallerType, equipment.SubLaborCost as SubLaborCost, equipment.GrossMarginPer as GrossMarginPer,"
							+ " equipment.IsRepairTaskIncluded as IsRepairTaskIncluded,"
							+ " options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor,"
							+ " options.FinanceType,"
							+ " equipment.RepairTaskQty, "
							+ "(equipment.Cost + CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL "
							+ "THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END "
							// add-ons that are not already part of the option's materials
							+ " +  (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 "
							+ "ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END "
							+ " FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials "
							+ " WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) )"
							+ " AS EquipMaterialAmount, "
							// non markup materials price
							+ " (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL "
							+ "THEN 0 ELSE  SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END  "
							+ " +(SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END "
							+ " FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials "
							+ " WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) )"
							+ " AS NonMarkupMaterialPrice"
							+ " FROM esm_proposal_options AS options JOIN esm_proposal_equipment as equipment ON options.OptionID=equipment.ProposalOptionID "
							+ "LEFT JOIN esm_proposal_materials AS material ON material.PropEqID = equipment.PropEqID WHERE options.ProposalID = ?"
							+ " AND options.OptionID = ?" + " GROUP BY equipment.PropEqID",
							new String[] { getProposalID(), getOptionID(), getProposalID(), getOptionID(), getOptionID(), getProposalID(), getOptionID() ,getProposalID(), getOptionID() });
			while (cursor_price.moveToNext()) {
				listPrice = listPrice +  calculateListPrice(cursor_price);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// For versions above 9.04, the total is rounded through ESMUtils.formatPriceRound. Both
		// list_price and sales_price start from the result.
		if (ESMUtils.getProposalVerNo(this, getProposalID()) > 9.04f) {
			listPrice = ESMUtils.formatPriceRound(listPrice + "");
		}
		this.list_price = listPrice;
		this.sales_price = listPrice;
	}

	/**
	 * Calculates the list price of one equipment row.
	 * 
	 * @param cursor_price cursor positioned on the equipment row
	 * @return listPrice
	 */
	private float calculateListPrice(Cursor cursor_price) {

		// Also stores the option's financing cost, factor and type. With several equipment rows,
		// the last row's values remain.
		financing_cost = cursor_price.getFloat(cursor_price.getColumnIndex("FinancingCost"));
		finance_factor = cursor_price.getFloat(cursor_price.getColumnIndex("FinancingFactor"));
		financeType = cursor_price.getInt(cursor_price.getColumnIndex("FinanceType"));

		int ApplyMarginToInstalCost = cursor_price.getInt(cursor_price.getColumnIndex("ApplyMarginToInstalCost"));
		float listPrice = 0;
		float EquipMaterialAmount = cursor_price.getFloat(cursor_price.getColumnIndex("EquipMaterialAmount"));
		float total_crew_hours = cursor_price.getFloat(cursor_price.getColumnIndex("total_crew_hours"));
		float hourlyRate = cursor_price.getFloat(cursor_price.getColumnIndex("hourlyRate"));

		int EqInstallerType = cursor_price.getInt(cursor_price.getColumnIndex("EqInstallerType"));
		float SubLaborCost = cursor_price.getFloat(cursor_price.getColumnIndex("SubLaborCost"));

		// installer type 0: labor cost is crew hours times the hourly rate
		if (EqInstallerType == 0) {
			// Installer type 0 replaces SubLaborCost with crew hours × hourly rate; for example, 2
			// people × 8 hours at 50 gives 800. Other installer types keep SubLaborCost as stored.
			SubLaborCost = hourlyRate * total_crew_hours;
		}

		float ESMSalesTaxRate = cursor_price.getFloat(cursor_price.getColumnIndex("ESMSalesTaxRate"));
		float WarrantyReserveRate = cursor_price.getFloat(cursor_price.getColumnIndex("WarrantyReserveRate"));
		float ListPriceMarkupPercent = cursor_price.getFloat(cursor_price.getColumnIndex("ListPriceMarkupPer"));
		float GrossMarginPer = cursor_price.getFloat(cursor_price.getColumnIndex("GrossMarginPer"));
		float NonMarkupMaterialPrice = cursor_price.getFloat(cursor_price.getColumnIndex("NonMarkupMaterialPrice"));

		// Repair Tasks
		int IsRepairTaskIncluded = cursor_price.getInt(cursor_price.getColumnIndex("IsRepairTaskIncluded"));
		float RepairQty = cursor_price.getFloat(cursor_price.getColumnIndex("RepairTaskQty"));
		// Repair tasks are priced as amount × quantity, for example 150 × 3 = 450, with no tax,
		// margin, warranty reserve or markup.
		if (IsRepairTaskIncluded == 1) {
			listPrice = (EquipMaterialAmount * RepairQty);
		} else {

			// EquipTax = EquipMaterialAmount * (SalesTaxRate.TaxRate /100)
			float EquipTax = (EquipMaterialAmount * ESMSalesTaxRate / 100);
			// Worked example with margin on install cost. Amount 5000 with 8% tax adds 400, and
			// labor is 1000, so the base is 6400. A 20% margin gives 6400 / 0.8 = 8000, and
			// non-markup materials of 200 give 8200. A 2% warranty reserve gives 8200 / 0.98 ≈
			// 8367.35, and a 10% markup gives ÷ 0.9 ≈ 9297.05.
			float sumOfEquip_laborAMts = 0;

			if (ApplyMarginToInstalCost == 1) {
				// Apply Margin to Install Cost is checked ON
				// GM_BASE = (EquipMaterialAmount + EquipTax + SubLaborCost)

				sumOfEquip_laborAMts = (EquipMaterialAmount + EquipTax + SubLaborCost);

			} else {
				// Apply Margin to Install Cost is checked OFF
				// GM_BASE = (EquipMaterialAmount + EquipTax)

				sumOfEquip_laborAMts = EquipMaterialAmount + EquipTax;
			}
			// GM_BASE / (1 - GrossMarginPer / 100) + NonMarkupMaterialPrice
			float Intermediate_1 = sumOfEquip_laborAMts / (1 - (GrossMarginPer / 100)) + NonMarkupMaterialPrice;
			// With margin off, the same figures give a base of 5400. Then 5400 / 0.8 + 200 = 6950,
			// and the labor of 1000 is added after the margin, giving 7950 before warranty reserve
			// and markup.
			if (ApplyMarginToInstalCost == 0) {
				// labor cost is added without margin
				Intermediate_1 = Intermediate_1 + SubLaborCost;
			}
			float Intermediate_2 = Intermediate_1 / (1 - (WarrantyReserveRate / 100));
			// A rate of 100 in any of the three divisors divides by zero, which in float
			// arithmetic gives Infinity rather than an exception.
			listPrice = Intermediate_2 / (1 - (ListPriceMarkupPercent / 100));
		}
	
		return listPrice;
	}

    /**
     * Price table for proposals before version 11 that have no overridden price. It fills
     * financedPrice, cashPrice, sales_price and costOfFinancing. Headline rows are inserted at
     * index 0 so they land above the rebate and discount rows that getDataRebate and
     * getDataDiscount append.
     */
    private void setPriceDetails(TableLayout tbl_price) {
        try {

            // totalRebate is the raw sum of rebate and discount amounts, declined rows and percent
            // values included. It only decides whether a deductions layout is used; the deducted
            // amounts come from getDataRebate and getDataDiscount.
            float totalRebate = getRebateDiscountTotal();


            if (is_finance_applicable == 1) {//financed
                // Financing grosses the price up: a fixed cost is added, and a percent cost
                // divides by (1 - percent/100). Example: 9000 at 10% gives 10000, and taking 10%
                // of 10000 back as the cash discount returns 9000.
                if (ESMUtils.IsVersionNumberNew(this, getProposalID())) {
                    if (financeType == 1) {//amount
                        list_price += financing_cost;
                    } else {//percentage
                        list_price = list_price / (1f - financing_cost / 100f);
                    }

                    list_price = ESMUtils.formatPriceRound("" + list_price);

                    // Percent discounts in getDataDiscount are taken of list_price as it stands
                    // here, after the gross-up.
                    float rebateAmount = getDataRebate(tbl_price, true);
                    float discountAmount = getDataDiscount(tbl_price, true);
                    // Display flag rules: 1 shows the financed, cash discount and cash rows; 2
                    // shows only the financed row; 0 shows only the cash row.
                    int financeCashApplyFlag = ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID());

                    if (totalRebate == 0) {//no rebate

                        if (IsRoundESMFinalPrice == 1)
                            list_price = Math.round(list_price);

                        if (financeCashApplyFlag == 1 || financeCashApplyFlag == 2)
                            createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");

                        sales_price = financedPrice = list_price;

                        // A fixed cost of 500 on 9500 gives a cash price of 9000. A percent cost
                        // of 10 on 10000 gives 1000 and a cash price of 9000.
                        float financingCost = financeType == 1 ? financing_cost : sales_price * (financing_cost / 100f);
                        costOfFinancing = ESMUtils.formatPriceRound("" + financingCost);

                        if (IsRoundESMFinalPrice == 1)
                            costOfFinancing = Math.round(costOfFinancing);

                        cashPrice = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing));

                        if (IsRoundESMFinalPrice == 1)
                            cashPrice = Math.round(cashPrice);

                        if (financeCashApplyFlag == 1) {
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing), "");
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                        } else if (financeCashApplyFlag == 0) {
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                        }
                    } else {//already used rebate
                        // With deductions, the financed price is the list minus rebates and
                        // discounts.
                        float finalPriceAfterRebateAndDiscount = list_price - (rebateAmount + discountAmount);

                        float fCost = 0;
                        if (financeCashApplyFlag != 0) {
                            financedPrice = finalPriceAfterRebateAndDiscount;
                            sales_price = finalPriceAfterRebateAndDiscount;
                            // From IsVersionNumberIs_906_Above on, a percent financing cost is
                            // taken of the price after deductions; before it, of the list minus
                            // rebates only. Example: list 10000, rebate 500, discount 500 at 10%
                            // gives 900 versus 950.
                            if (ESMUtils.IsVersionNumberIs_906_Above(this, getProposalID())) {
                                if (financeType == 1) {
                                    fCost = financing_cost;
                                } else {
                                    fCost = (financing_cost / 100f) * finalPriceAfterRebateAndDiscount;
                                }
                            } else {
                                if (financeType == 1) {
                                    fCost = financing_cost;
                                } else {
                                    fCost = (financing_cost / 100f) * (list_price - rebateAmount);
                                }
                            }
                            costOfFinancing = ESMUtils.formatPriceRound("" + fCost);
                            cashPrice = ESMUtils.formatPriceRound("" + (finalPriceAfterRebateAndDiscount - costOfFinancing));
                            createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                        } else {
                            // With display flag 0, the List Price row shows the list minus the
                            // financing cost, and the cash price is that minus the deductions.
                            // Example: 10000 with a financing cost of 1000 and 500 of deductions
                            // shows List Price 9000 and cash 8500. financedPrice still holds the
                            // list minus the deductions.
                            financedPrice = finalPriceAfterRebateAndDiscount;
                            sales_price = finalPriceAfterRebateAndDiscount;

                            float fCost1 = 0;
                            float fCost2 = 0;

                            if (ESMUtils.IsVersionNumberIs_906_Above(this, getProposalID())) {
                                if (financeType == 1) {
                                    fCost1 = financing_cost;
                                } else {
                                    fCost1 = (financing_cost / 100f) * finalPriceAfterRebateAndDiscount;
                                }

                            } else {
                                if (financeType == 1) {
                                    fCost1 = financing_cost;
                                } else {
                                    fCost1 = (financing_cost / 100f) * list_price;
                                }
                            }
                            fCost2 = ESMUtils.formatPriceRound("" + fCost1);

                            if (IsRoundESMFinalPrice == 1) {
                                costOfFinancing = Math.round(fCost2);
                                fCost2 = costOfFinancing;
                            } else {
                                costOfFinancing = fCost2;
                            }

                            float result = list_price - fCost2;
                            result = ESMUtils.formatPriceRound("" + result);

                            if (IsRoundESMFinalPrice == 1) {
                                result = Math.round(result);
                            }
                            createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + result), "");
                            cashPrice = result - (rebateAmount + discountAmount);
                        }

                        // The financed and cash rows go after the deduction rows, as the display
                        // flag allows.
                        if (financeCashApplyFlag == 1 || financeCashApplyFlag == 2) {
                            if (IsRoundESMFinalPrice == 1)
                                finalPriceAfterRebateAndDiscount = Math.round(finalPriceAfterRebateAndDiscount);
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + finalPriceAfterRebateAndDiscount), "");
                        }

                        if (financeCashApplyFlag == 1) {
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing), "");
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                        } else if (financeCashApplyFlag == 0) {
                            createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                        }
                    }
                } else {//older proposal versions always show financed and cash rows
                    // Older versions draw the financed, cash discount and cash rows regardless of
                    // the display flag.
                    if (financeType == 1) {//amount
                        list_price += financing_cost;
                    } else {//percentage
                        list_price = list_price / (1f - financing_cost / 100f);
                    }

                    list_price = ESMUtils.formatPriceRound("" + list_price);

                    float rebateAmount = getDataRebate(tbl_price, true);
                    float discountAmount = getDataDiscount(tbl_price, true);

                    if (totalRebate == 0) {//no rebate

                        if (IsRoundESMFinalPrice == 1)
                            list_price = Math.round(list_price);

                        createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");

                        sales_price = financedPrice = list_price;

                        float cashDiscount = ESMUtils.formatPriceRound("" + (financeType == 1 ? financing_cost : sales_price * (financing_cost / 100f)));
                        float finalCashPrice = ESMUtils.formatPriceRound("" + (list_price - cashDiscount));

                        if (IsRoundESMFinalPrice == 1) {
                            cashDiscount = Math.round(cashDiscount);
                            finalCashPrice = Math.round(finalCashPrice);
                        }

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + cashDiscount), "");
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + finalCashPrice), "");
                        cashPrice = finalCashPrice;
                    } else {//already used rebate
                        // With deductions, the List Price row leads, then the deductions, then the
                        // financed price. The cash discount is taken of the reduced financed
                        // price: 10000 minus 1000 is 9000, and 10% of that is 900, leaving cash
                        // 8100.
                        createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

                        float finalPriceAfterRebateAndDiscount = list_price - (rebateAmount + discountAmount);

                        if (IsRoundESMFinalPrice == 1)
                            finalPriceAfterRebateAndDiscount = Math.round(finalPriceAfterRebateAndDiscount);

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + finalPriceAfterRebateAndDiscount), "");

                        sales_price = financedPrice = finalPriceAfterRebateAndDiscount;

                        float cashDiscount = ESMUtils.formatPriceRound("" + (financeType == 1 ? financing_cost : (financing_cost / 100f) * finalPriceAfterRebateAndDiscount));
                        float finalCashPrice = ESMUtils.formatPriceRound("" + (finalPriceAfterRebateAndDiscount - cashDiscount));

                        if (IsRoundESMFinalPrice == 1) {
                            cashDiscount = Math.round(cashDiscount);
                            finalCashPrice = Math.round(finalCashPrice);
                        }

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + cashDiscount), "");
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + finalCashPrice), "");
                        cashPrice = finalCashPrice;
                    }
                }
            } else {//cash /unfinanced

                // Without financing, the cash price is the list, or the list minus deductions. For
                // example, 9000 with a rebate of 500 and a 10% discount (900) gives 7600.
                float rebateAmount = getDataRebate(tbl_price, true);
                float discountAmount = getDataDiscount(tbl_price, true);

                if (totalRebate == 0) {//no rebate/discount applied
                    if (IsRoundESMFinalPrice == 1)
                        list_price = Math.round(list_price);

                    createTableRowPrice(tbl_price, 0, "Cash Price", ESMUtils.formatPrice("" + list_price), "");
                    cashPrice = list_price;
                } else {//already used rebate
                    createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

                    cashPrice = list_price - (rebateAmount + discountAmount);

                    if (IsRoundESMFinalPrice == 1)
                        cashPrice = Math.round(cashPrice);

                    createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                }
            }

            // Updates the monthly-payment figure from the fields set above.
            setTvEmiValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Version 11+ price table when deductions apply to the financed price. Tax is added before the
     * financing cost is worked out, so the cash discount is taken of the taxed price.
     */
    private void setPriceDetailsIfTaxRebateAppliedFinance(TableLayout tbl_price) {

        try {

            float totalRebate = getRebateDiscountTotal();

            int financeCashApplyFlag = ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID());


            // The financed layout needs both a finance-applicable proposal and a display flag
            // other than 0; otherwise the else branch builds a cash-only table.
            if (is_finance_applicable == 1 && financeCashApplyFlag != 0) {

                if (financeType == 1) {
                    list_price += financing_cost;
                } else {
                    list_price = list_price / (1f - financing_cost / 100f);
                }

                list_price = ESMUtils.formatPriceRound("" + list_price);

                float rebateAmount = getDataRebate(tbl_price, true);
                float discountAmount = getDataDiscount(tbl_price, true);

                int estimated_sales_tax_pid = 0;

                if (totalRebate == 0) {//no rebate

                    // With tax, the List Price row comes first. Tax from getProposalSalesTax is
                    // then taken of that price when its SalesTaxPID is above 0, and list_price
                    // grows by the tax. Example: 10000 at 6% gives 600 and a financed price of
                    // 10600.
                    if (IsApplyTaxESM == 1) {

                        createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

                        subTotal = list_price;


                        try {
                            Bundle bundle1 = ESMUtils.getProposalSalesTax(this, getProposalID());
                            estimated_sales_tax_pid = bundle1.getInt("SalesTaxPID");
                            TaxRate = bundle1.getFloat("SalesTaxRate");
                            SalesTaxDesc = bundle1.getString("SalesTaxDesc");

                            // A SalesTaxPID of 0 leaves taxAmount as it was, which is 0 on the
                            // first load.
                            if (estimated_sales_tax_pid > 0) {
                                taxAmount = subTotal * (TaxRate / 100);
                            }

                            taxAmount = ESMUtils.formatPriceRound("" + taxAmount);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String SalesTax = "Sales Tax";
                        if (!SalesTaxDesc.isEmpty()) {
                            SalesTax = SalesTax + " - " + SalesTaxDesc;
                        }

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), SalesTax, "$" + taxAmount, "");

                        list_price = list_price + taxAmount;
                    }

                    if (financeCashApplyFlag == 1 || financeCashApplyFlag == 2) {

                        if (IsRoundESMFinalPrice == 1)
                            list_price = Math.round(list_price);

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + list_price), "");
                    }

                    sales_price = financedPrice = list_price;

                    // The cash discount is taken of the taxed price: 10% of 10600 is 1060, leaving
                    // cash 9540.
                    float financingCost = financeType == 1 ? financing_cost : sales_price * (financing_cost / 100f);
                    costOfFinancing = ESMUtils.formatPriceRound("" + financingCost);

                    if (IsRoundESMFinalPrice == 1)
                        costOfFinancing = Math.round(costOfFinancing);

                    cashPrice = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing));

                    if (IsRoundESMFinalPrice == 1)
                        cashPrice = Math.round(cashPrice);

                    if (financeCashApplyFlag == 1) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing), "");
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                    } else if (financeCashApplyFlag == 0) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                    }

                } else {//already used rebate

                    // With deductions, tax is on the reduced price. Example: list 10000 minus 1000
                    // gives subTotal 9000, 6% tax is 540, and the financed price is 9540. A 10%
                    // financing cost is then 954, leaving cash 8586. The List Price row is
                    // inserted at the top afterwards, above the deductions.
                    float finalPriceAfterRebateAndDiscount = 0f;

                    finalPriceAfterRebateAndDiscount = list_price - (rebateAmount + discountAmount);

                    //subTotal
                    subTotal = finalPriceAfterRebateAndDiscount;

                    if (IsApplyTaxESM == 1) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + finalPriceAfterRebateAndDiscount), "");


                        try {
                            Bundle bundle1 = ESMUtils.getProposalSalesTax(this, getProposalID());
                            estimated_sales_tax_pid = bundle1.getInt("SalesTaxPID");
                            TaxRate = bundle1.getFloat("SalesTaxRate");
                            SalesTaxDesc = bundle1.getString("SalesTaxDesc");

                            if (estimated_sales_tax_pid > 0) {
                                taxAmount = finalPriceAfterRebateAndDiscount * (TaxRate / 100);
                            }

                            taxAmount = ESMUtils.formatPriceRound("" + taxAmount);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String SalesTax = "Sales Tax";
                        if (!SalesTaxDesc.isEmpty()) {
                            SalesTax = SalesTax + " - " + SalesTaxDesc;
                        }

                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), SalesTax, "$" + taxAmount, "");


                        finalPriceAfterRebateAndDiscount = finalPriceAfterRebateAndDiscount + taxAmount;
                    }

                    if (IsRoundESMFinalPrice == 1)
                        finalPriceAfterRebateAndDiscount = Math.round(finalPriceAfterRebateAndDiscount);


                    sales_price = financedPrice = finalPriceAfterRebateAndDiscount;

                    float fCost2 = 0;

                    float fCost = financeType == 1 ? financing_cost : (financing_cost / 100f) * finalPriceAfterRebateAndDiscount;
                    fCost2 = ESMUtils.formatPriceRound("" + fCost);

                    if (IsRoundESMFinalPrice == 1) {
                        costOfFinancing = Math.round(fCost2);
                        fCost2 = costOfFinancing;
                    } else {
                        costOfFinancing = fCost2;
                    }

                    cashPrice = ESMUtils.formatPriceRound("" + (finalPriceAfterRebateAndDiscount - costOfFinancing));
                    if (IsRoundESMFinalPrice == 1) {
                        cashPrice = Math.round(cashPrice);
                    }

                    createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

                    if (financeCashApplyFlag == 1 || financeCashApplyFlag == 2) {
                        if (IsRoundESMFinalPrice == 1) {
                            finalPriceAfterRebateAndDiscount = Math.round(finalPriceAfterRebateAndDiscount);
                        }
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + finalPriceAfterRebateAndDiscount), "");
                    }


                    if (financeCashApplyFlag == 1) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing), "");
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                    } else if (financeCashApplyFlag == 0) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                    }

                }
            } else {//unfinanced or no cash discount display

                // Cash-only table. Deductions reduce the list, the result is rounded to cents and
                // becomes subTotal, tax is added on it, and the cash price row comes last.
                // Example: 9000 minus 500 is 8500, tax at 6% is 510, and the cash price is 9010.
                float rebateAmount = getDataRebate(tbl_price, true);
                float discountAmount = getDataDiscount(tbl_price, true);

                float fiNetPrice = rebateAmount + discountAmount;

                if (fiNetPrice == 0) {//no rebate/discount applied
                    cashPrice = list_price;
                } else {//already used rebate
                    createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

                    cashPrice = list_price - fiNetPrice;
                }

                cashPrice = ESMUtils.formatPriceRound("" + cashPrice);
                subTotal = cashPrice;

                // With tax and no deductions, the List Price row heads the table; with deductions,
                // a Sub Total row follows them.
                if (IsApplyTaxESM == 1) {
                    if (fiNetPrice == 0) {
                        createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                    } else {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + cashPrice), "");
                    }


                    try {
                        Bundle bundle1 = ESMUtils.getProposalSalesTax(this, getProposalID());
                        int estimated_sales_tax_pid = bundle1.getInt("SalesTaxPID");
                        TaxRate = bundle1.getFloat("SalesTaxRate");
                        SalesTaxDesc = bundle1.getString("SalesTaxDesc");

                        if (estimated_sales_tax_pid > 0) {
                            taxAmount = cashPrice * (TaxRate / 100);
                        }

                        taxAmount = ESMUtils.formatPriceRound("" + taxAmount);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String str = "Sales Tax";
                    if (!SalesTaxDesc.isEmpty()) {
                        str = str + " - " + SalesTaxDesc;
                    }

                    createTableRowPrice(tbl_price, tbl_price.getChildCount(), str, "$" + taxAmount, "");

                    cashPrice = cashPrice + taxAmount;
                }

                if (IsRoundESMFinalPrice == 1)
                    cashPrice = Math.round(cashPrice);


                createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
            }

            setTvEmiValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Version 11+ price table when deductions apply to the cash price. Deductions and tax are
     * applied to list_price first without being drawn, and financing is grossed up on the result,
     * so the cash price equals the reduced, taxed price. setPriceData then adds the cost breakdown
     * rows.
     */
    private void setPriceDetailsIfTaxRebateAppliedCash(TableLayout tbl_price) {
        float rebateAmount = 0, discountAmount = 0;

        float totalRebate = getRebateDiscountTotal();

        if (IsApplyTaxESM == 1 || totalRebate > 0) {
            // isDisplay false keeps these rows out of the table. Percent discounts take list_price
            // as their base, and it still holds the full list at this point.
            rebateAmount = getDataRebate(tbl_price, false);
            discountAmount = getDataDiscount(tbl_price, false);

            //subTotal
            subTotal = list_price;
            // Example: list 9000 with a rebate of 500 gives subTotal 9000 and list_price 8500. Tax
            // at 6% is 510, giving 9010.
            list_price = subTotal - (rebateAmount + discountAmount);


            try {
                Bundle bundle = ESMUtils.getProposalSalesTax(this, getProposalID());
                int estimated_sales_tax_pid = bundle.getInt("SalesTaxPID");
                TaxRate = bundle.getFloat("SalesTaxRate");
                SalesTaxDesc = bundle.getString("SalesTaxDesc");

                // Tax is computed only when SalesTaxPID is above 0 and tax applies; with tax off
                // it is 0.
                if (estimated_sales_tax_pid > 0 && IsApplyTaxESM == 1) {
                    taxAmount = list_price * (TaxRate / 100);
                } else if (IsApplyTaxESM == 0) {
                    taxAmount = 0;
                }

                taxAmount = ESMUtils.formatPriceRound("" + taxAmount);

                list_price = list_price + taxAmount;

                if (IsRoundESMFinalPrice == 1) {
                    list_price = Math.round(list_price);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        try {
            //financed
            if (is_finance_applicable == 1) {

                // The gross-up is on the taxed price: 9010 at 10% gives about 10011.11 financed, a
                // financing cost of about 1001.11, and cash 9010.
                if (financeType == 1) {
                    list_price += financing_cost;
                } else {
                    list_price = list_price / (1f - financing_cost / 100f);
                }
                list_price = ESMUtils.formatPriceRound("" + list_price);

                int financeCashApplyFlag = ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID());

                if (IsRoundESMFinalPrice == 1)
                    list_price = Math.round(list_price);


                if (financeCashApplyFlag == 1 || financeCashApplyFlag == 2)
                    createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");

                sales_price = financedPrice = list_price;

                float financingCost = financeType == 1 ? financing_cost : (sales_price * (financing_cost / 100f));
                costOfFinancing = ESMUtils.formatPriceRound("" + financingCost);

                if (IsRoundESMFinalPrice == 1)
                    costOfFinancing = Math.round(costOfFinancing);

                cashPrice = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing));

                if (IsRoundESMFinalPrice == 1)
                    cashPrice = Math.round(cashPrice);

                if (financeCashApplyFlag == 1) {
                    createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing), "");
                    createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                } else if (financeCashApplyFlag == 0) {
                    // With display flag 0, the cash row is drawn here only when there is no tax
                    // and no deduction; otherwise the breakdown from setPriceData ends with the
                    // Cash Price row.
                    if (IsApplyTaxESM == 0 && totalRebate == 0) {
                        createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
                    }
                }

            } else {//cash /unfinanced

                if (IsRoundESMFinalPrice == 1)
                    list_price = Math.round(list_price);

                // The same rule applies without financing: the cash row is drawn here only for the
                // plain case, and the breakdown covers the rest.
                if (IsApplyTaxESM == 0 && totalRebate == 0) {
                    createTableRowPrice(tbl_price, 0, "Cash Price", ESMUtils.formatPrice("" + list_price), "");
                }
                cashPrice = list_price;
            }

            setTvEmiValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
	
	/**
	 * Price table when the option's price was overridden. financedPrice and sales_price come from
	 * the stored ListPrice and cashPrice from CashPrice, and the cash discount row shows
	 * CashDiscount. The financed row goes to the top when there are no rebates or discounts, and
	 * after the existing rows otherwise.
	 */
	private void setOverridedPriceData(TableLayout tbl_price)
	{	
		

		Cursor cur = getDB().rawQuery("SELECT ListPrice,CashDiscount,CashPrice FROM esm_proposal_options WHERE OptionID =?", new String[]{OptionID});
		if(cur.moveToFirst())
		{
			 float listprice = cur.getFloat(cur.getColumnIndex("ListPrice"));
			 float cashdiscount = cur.getFloat(cur.getColumnIndex("CashDiscount"));

			 float cashPrice = cur.getFloat(cur.getColumnIndex("CashPrice"));
			 
			 int isDisplayCashDiscInProp =ESMUtils.checkIsDisplayCashDiscInProposal(ESMViewProposalNew.this, getProposalID());
			 float rebateMainTotal = getRebateDiscountTotal();
			 
			 if(is_finance_applicable == 1)
			 {
				 if(financeType == 1 )
				 {
					 list_price += financing_cost;
				 } 
				 else 
				 {
					 list_price = list_price/(1-(financing_cost/100));
				 }
				 
				 list_price = ESMUtils.formatPriceRound(""+list_price);
				 
				 financedPrice = listprice;
				 sales_price = listprice;
				 this.cashPrice = cashPrice;
				 if(isDisplayCashDiscInProp == 1 || isDisplayCashDiscInProp == 2)
				 {
					 if(rebateMainTotal == 0)
					 {
						 createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice(""+listprice),"");
					 }
					 else
					 {
						 createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice(""+listprice),"");
					 }
				 }
				 if(isDisplayCashDiscInProp == 1)
				 {

					 createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-"+ESMUtils.formatPrice(""+cashdiscount),"");
					 createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice(""+cashPrice),"");
				 }
				 else if(isDisplayCashDiscInProp == 0) 
				 {
					 createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice(""+cashPrice),"");
				 }
			 }
			 else
			 {
				 // Unfinanced proposals show only the stored cash price.
				 createTableRowPrice(tbl_price, 0, "Cash Price", ESMUtils.formatPrice(""+cashPrice),"");
				 this.cashPrice = cashPrice;
			 }
			 
			 setTvEmiValue();
		}
		cur.close();
		
	}
	
	/**
	 * Sums the option's RebateDiscAmount values and its DiscAmount values in one query, each sum 0
	 * when empty. Declined rows and percent discounts count at face value; for example, a rebate
	 * of 300 and a 10% discount give 310.
	 */
	private float getRebateDiscountTotal()
	{
		float rebDisTot = 0f;
		try
		{
			Cursor cur = getDB().rawQuery(" SELECT (select CASE WHEN sum(rebate.RebateDiscAmount) IS NULL THEN 0 ELSE sum(rebate.RebateDiscAmount) END  AS REBATESUM from esm_proposal_option_rebate AS rebate WHERE rebate.ProposalOptionID = ? AND rebate.ProposalID=?) + (select CASE WHEN sum(discount.DiscAmount) IS NULL THEN 0 ELSE sum(discount.DiscAmount) END AS DISCOUNTSUM from esm_proposal_option_discount AS discount WHERE discount.OptionID=?) AS SUM", new String[]{getOptionID(),getProposalID(),getOptionID()});
			while(cur.moveToNext())
			{
				rebDisTot = cur.getFloat(0);
			}
			cur.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return rebDisTot;
	}
	
	/**
	 * Returns the sum of the option's non-declined rebates. When isDisplay is true, it also
	 * appends one row per rebate; declined ones are marked "[Declined]" and left out of the sum.
	 * Without the jobj_ keys from getDataProposalMaster, it returns 0 and draws nothing.
	 */
	private float getDataRebate(TableLayout tbl_price,boolean isDisplay)
	{
		float rebate = 0f;
		try
		{
			if(jobj_.has("RebateModelID") && jobj_.has("RebatePerflevel"))
			{
				Cursor cur = getDB().rawQuery("SELECT RebateName, CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount,IsDeclined FROM esm_proposal_option_rebate WHERE ProposalOptionID=?", new String[]{getOptionID()});
				while(cur.moveToNext())
				{
					float temp = cur.getFloat(cur.getColumnIndex("RebateDiscAmount"));
					if(cur.getInt(cur.getColumnIndex("IsDeclined")) == 0)
					{
						rebate += temp;
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("RebateName")),"-"+ESMUtils.formatPrice(""+temp),"");
						
					}
					else
					{
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("RebateName")),"-"+ESMUtils.formatPrice(""+temp),"[Declined]");
					}
				}
				cur.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return rebate;
	}
	
	/**
	 * Inserts a label and value row at rowAt. The label gets the proposal's custom names for "Cash
	 * Price", "Financed Price" and "Cash Discount" when they are set, replaced anywhere in the
	 * text, plus a trailing colon. The value goes through doubleFormater, and the declined marker
	 * hides when blank.
	 */
	private void createTableRowPrice(TableLayout tbl_l,int rowAt,String tv1,String tv2,String declined)
	{
		TableRow row = (TableRow)getInflater().inflate(com.britevio.p3phoneapp.R.layout.table_row_esm_invoice, null);
		
		TextViewDrawer tvLabel = (TextViewDrawer)row.getChildAt(0);
		
		LinearLayout llRight = (LinearLayout)row.getChildAt(1);
		TextViewDrawer tvText = (TextViewDrawer) llRight.getChildAt(0);
		
		TextViewDrawer tvDecline = (TextViewDrawer) llRight.getChildAt(1);
		
		// Custom labels are fetched from ESMUtils again for every row drawn.
		Bundle bundle = ESMUtils.getProposalCustomLabels(ESMViewProposalNew.this,getProposalID());
		String cashPriceLabel = bundle.getString("CashPriceCustomLabel");
		String cashPriceText = (cashPriceLabel == null || cashPriceLabel.equals("")) ? "Cash Price" : cashPriceLabel;
		
		String financePriceLabel = bundle.getString("FinancePriceCustomLabel");
		String financePriceText = (financePriceLabel == null || financePriceLabel.equals("")) ? "Financed Price" : financePriceLabel;
		
		String cashdiscountLabel = bundle.getString("CashDiscountCustomLabel");
		String cashdiscountText = (cashdiscountLabel == null || cashdiscountLabel.equals("")) ? "Cash Discount" : cashdiscountLabel;
		
		String label = tv1.replace("Cash Price", cashPriceText).replace("Financed Price", financePriceText).replace("Cash Discount", cashdiscountText);
		
		tvLabel.setText(label+":");
		
		tv2 = doubleFormater(tv2);
		
		tvText.setText(tv2+" ");
		
		tvDecline.setText(declined);
		if(declined.trim().length() == 0)
		{
			tvDecline.setVisibility(View.GONE);
		}
		
		tbl_l.addView(row,rowAt);
	}
	
	// Pads the price to two decimals or cuts extra decimals off.
	private String doubleFormater(String price)
	{
		// The part from the dot on includes the dot. "$12.5" gives ".5" and becomes "$12.50", and
		// "$12." becomes "$12.00". "$12.345" is cut to two digits after the dot, giving "$12.34",
		// which truncates rather than rounds.
		if(price.contains("."))
		{
			int sub = price.indexOf(".");
			String s1 = price.substring(sub, price.length());
			System.out.println("sub   "+s1);
			if(s1.length() == 0 )
			{
				price = price+".00";
			}
			else if(s1.length() == 1)
			{
				price = price+"00";
			}
			else if(s1.length() == 2)
			{
				price = price+"0";
			}
			else if(s1.length() > 2)
			{
				sub = sub+3;
				price = price.substring(0, sub);
				
			}
			System.out.println("final     "+price);
			
			
		}
		else
		{
			// Without a dot, an empty string becomes "0.00" and anything else gets ".00" appended,
			// so "$7" gives "$7.00".
			if(price.length() == 0)
			{
				price = "0.00";
			}
			else
			{
				price = price+".00";
			}
			System.out.println("addes    "+price);
		}
		
		return price;
	}
	
	/**
	 * Returns the sum of the option's non-declined discounts, drawing a row for each when
	 * isDisplay is true. A "fixed" DiscType uses DiscAmount as dollars; any other type treats it
	 * as a percent. Any failure returns the sum reached so far.
	 */
	private float getDataDiscount(TableLayout tbl_price,boolean isDisplay)
	{
		float discount = 0f;
		try 
		{
			Cursor cur = getDB().rawQuery("SELECT DiscType, DiscDesc, CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount,IsDeclined FROM esm_proposal_option_discount WHERE OptionID =?", new String[]{getOptionID()});
			while(cur.moveToNext())
			{
				float temp = 0f;
				if(cur.getString(cur.getColumnIndex("DiscType")).equalsIgnoreCase("fixed"))
				{
					temp = cur.getFloat(cur.getColumnIndex("DiscAmount"));
					
					if(cur.getInt(cur.getColumnIndex("IsDeclined")) == 0)
					{
						discount += temp;
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("DiscDesc")),"-"+ESMUtils.formatPrice(""+temp),"");
					}
					else
					{
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("DiscDesc")),"-"+ESMUtils.formatPrice(""+temp),"[Declined]");
					}
				}
				else
				{
					float temp_percent = cur.getFloat(cur.getColumnIndex("DiscAmount"));
					Logger(temp_percent+"---"+sales_price);
					
					// The percent base is subTotal only in the version 11+ cash breakdown call,
					// where display is on and deductions apply to cash. Every other call uses
					// list_price as it stands when called; for example, 10 on 9000 gives 900.
					temp = (ESMUtils.IsVersion11OrAbove(ESMViewProposalNew.this, getProposalID()) && isDisplay && ESMUtils.getApplyDiscRebateTo(ESMViewProposalNew.this, getProposalID()) == 1) ? subTotal : list_price;
					
					temp = temp_percent/100*(temp);
					Logger(temp+"---"+sales_price);

					// Declined discounts are shown with their amount and "[Declined]" but are not
					// summed.
					if(cur.getInt(cur.getColumnIndex("IsDeclined")) == 0)
					{
						
						discount += (temp);
						
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("DiscDesc")),"-"+ESMUtils.formatPrice(""+temp),"");
					}
					else
					{
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("DiscDesc")),"-"+ESMUtils.formatPrice(""+temp),"[Declined]");
						temp = 0f;
					}
				}
			}
			cur.close();
		} 
		catch (Exception e) 
		{
		}
		
		return discount;
	}
	
    
   
    
    
    /**
     * Tapping the signature reopens the signature dialog only when the dealer allows changing the
     * acceptance status (setting 1). After it closes, the signature and accepted state are re-read
     * and the invoice button rule is re-applied. Otherwise a warning says the status cannot
     * change.
     */
    private void invokeSignature()
    {
    	ivSASignature.setOnClickListener(new View.OnClickListener() 
    	{	
			@Override
			public void onClick(View v) 
			{
				
				Logger(amountOwed+"-----"+proposal_amount);
				
				if(ESMUtils.getIsAllowChngPropAccptStatus(ESMViewProposalNew.this) == 1)
				{
					SignatureProposalInvoice sign = new SignatureProposalInvoice(ESMViewProposalNew.this, 0, getProposalID(), getSignatureName(),terms_and_condition,false,"",getOptionID());
					sign.show();
				
					sign.setOnDismissListener(new DialogInterface.OnDismissListener() 
					{	
						@Override
						public void onDismiss(DialogInterface dialog) 
						{
							setIvSignature();
							setEsmOnlyChanges();
						}
					});
				}
				else
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(ESMViewProposalNew.this);
					alert.setTitle("Warning");
					alert.setMessage("You can't change the proposal status once proposal is accepted.");
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							
						}
					});
					alert.show();
				}

			}
		});
    	
    	
    }
   

   
    
	    
    /**
     * Records the visit in esm_recently_viewed_proposal, creating the table if needed. The
     * proposal's old row is deleted before inserting, so each proposal keeps a single row with the
     * latest view time, customer, amount and equipment type name. A missing master row makes the
     * cursor read throw, and the catch skips the insert.
     */
    private void addToRecentlyViewed(String proposalId,String optionId)
	   {
		   try 
		   {
			   SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
				
				// The option join takes the option flagged IsSelected, which is not necessarily
				// the one on screen, while the stored OptionID is the current one.
				Cursor rs = db.rawQuery("SELECT master.CustomerName,master.ProposalAmount, options.SysOrEquipmentTypeName AS EquipmentTypeName FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options As options ON options.ProposalID=master.ProposalID AND options.IsSelected='1'  WHERE master.ProposalID=?", new String[]{getProposalID()});
				rs.moveToFirst();
				
				String query = "CREATE TABLE IF NOT EXISTS esm_recently_viewed_proposal(ProposalID TEXT, OptionID TEXT, ViewedDate DATETIME, ProposalAmount TEXT, EquipmentName TEXT, CustomerName TEXT)";
				
				db.execSQL(query);
				
				 ContentValues cv=new ContentValues();
				 cv.put("ProposalID",proposalId);
				 cv.put("OptionID",optionId);
				 cv.put("ViewedDate", InvoiceUtls.getCurrentDateTime());
				 cv.put("CustomerName", rs.getString(0));
				 
				 cv.put("ProposalAmount", rs.getFloat(1));
				 cv.put("EquipmentName",rs.getString(2));
				 
				 db.delete("esm_recently_viewed_proposal", "ProposalID=?", new String[]{proposalId});
				 
				 long insStatus=db.insert("esm_recently_viewed_proposal", null, cv);
				
				 Logger("esm_recently_viewed_proposal    "+insStatus);
				
					
				 rs.close();
					db.close();
					
		   } 
		   catch (Exception e) 
		   {
			e.printStackTrace();
			
		} 

		   
	   }


	/**
	 * Receives the sync result from SyncESMProposal and posts all view work through runOnUiThread.
	 * Type 9 with status 7 reloads the screen. Type 9 or type 0 with status 3 shows a failure
	 * toast, and other combinations do nothing.
	 */
	@Override
	public void callback(final int type,final int status, final String message) {
		
		Log.w("status", type+"----"+status);
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(type == 9 && status == 7)
				{
					Toast.makeText(ESMViewProposalNew.this, "Proposal synchronized successfully", Toast.LENGTH_LONG).show();
					
					// The reload repeats onCreate's steps. initUI resets the cached IDs and
					// rebinds listeners, dealer data and flags come before the master row and
					// pricing, and payment history comes last, so amountOwed uses the new prices.
					invokeSignature();
					
					initUI();
					
					
					getDelearData();
				
					addWhatsNextNew();
					
					getDataProposalMaster();
					
				
					setIvSignature();
					
					setTitleProposal();
					
					setEquipmentSummaryData();
					
					setEquipmentDetailData();
					
					getPriceDetails();
					
					addToRecentlyViewed(getProposalID(), getOptionID());
					
					setEsmOnlyChanges();
					
					try
					{
						ESMUtils.updateCurrentStepFinal(ESMViewProposalNew.this, getProposalID());
					}
					catch (Exception e) {
					}
					
					addPaymentHistoryRow();
				}
				else if(type == 9 && status == 3)
				{
					Toast.makeText(ESMViewProposalNew.this, "Proposal synchronizaton failed", Toast.LENGTH_LONG).show();
				}
				else if(type == 0 && status == 3)
				{
					Toast.makeText(ESMViewProposalNew.this, "Proposal synchronizaton failed" + "\n Connection to server failed", Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}
	
	
	/**
	 * Grants read and write access to the URI to every app that resolves the intent with
	 * MATCH_DEFAULT_ONLY, so whichever viewer opens can read the FileProvider content URI.
	 */
	public void grandReadUriPermission(Intent intent,Uri uri)
	{
		List<ResolveInfo> resInfoList=getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    for (ResolveInfo resolveInfo : resInfoList) {
	        String packageName = resolveInfo.activityInfo.packageName;
	        getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	    }
	}
	

	private boolean checkIsDisplayCashDiscInProposal()
	{
		SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		
		Cursor cur = db.rawQuery("SELECT IsDisplayCashDiscInProposal FROM dealer",null);
		boolean isZero = cur.getCount()>0 && cur.moveToFirst() && cur.getInt(0)==0;
		boolean isDisplay = isZero ? false : true;
		cur.close();
		db.close();
		return isDisplay;
	}
	
	
	/**
	 * Creates the invoice for an accepted proposal when the dealer creates invoices on acceptance.
	 * Separately, it adds the option's system equipment to the customer when that dealer setting
	 * is 1. selectedPrice is 1 for cash, 2 for finance, and 0 when no choice was made.
	 */
	public void create_p3_invoice(int selectedPrice) //1-> Cash , 2-> Finance  
	{
		if (Dealer.getInstance(this).getCreateInvOnPropAccept() == 1) {

			// InvoiceUtls.createESMInvoice creates the invoice row; the rest of this block fills
			// in its amount, note and tax fields.
			String invoiceID = InvoiceUtls.createESMInvoice(this, 0, "NEXT", CUSTOMER_ID, PROPOSAL_ID);

			ContentValues cv = new ContentValues();

			int checkIsDisplayCashDiscInProposal = ESMUtils.checkIsDisplayCashDiscInProposal(ESMViewProposalNew.this, getProposalID());
			float amount = 0f;

			Bundle bundle = ESMUtils.getProposalCustomLabels(ESMViewProposalNew.this, getProposalID());
			String cashPriceLabel = bundle.getString("CashPriceCustomLabel");
			cashPriceLabel = (cashPriceLabel == null || cashPriceLabel.equals("")) ? "Cash Price" : cashPriceLabel;

			String financePriceLabel = bundle.getString("FinancePriceCustomLabel");
			financePriceLabel = (financePriceLabel == null || financePriceLabel.equals("")) ? "Financed Price" : financePriceLabel;

			String equpementTitle;
			if (!InvoiceUtls.checkIfEquipmentExistInOption(ESMViewProposalNew.this, getOptionID()))
				equpementTitle = "Repair:\n";
			else
				equpementTitle = "Equipment:\n";

			// The note texts embed prices by float concatenation, for example "Cash Price
			// $9010.0", followed by equipmentDetails and whatsIncludedDetails, so both lists have
			// to be built already.
			String cashOnlyNote = cashPriceLabel + " $" + cashPrice + "\n\n" +
					equpementTitle + equipmentDetails +
					"\nWhat's Included:" + whatsIncludedDetails;
			String finance_cashDiscNote = financePriceLabel + " $" + financedPrice + "\n\n" +
					cashPriceLabel + " $" + cashPrice + "\n\n" +
					equpementTitle + equipmentDetails +
					"\nWhat's Included:" + whatsIncludedDetails;
			String finance_onlyNote = financePriceLabel + " $" + financedPrice + "\n\n" +
					equpementTitle + equipmentDetails +
					"\nWhat's Included:" + whatsIncludedDetails;



			// The amount is picked in order, and later checks overwrite earlier ones. Flag 0 bills
			// cash. Flag 1 bills cash only for selectedPrice 1, and the financed price for 2 or 0.
			// Flag 2 bills the financed price. A proposal that is not finance-applicable bills
			// cash regardless. With any other flag on a finance-applicable proposal, no amount or
			// note is written.
			if (checkIsDisplayCashDiscInProposal == 0)
			{
				amount = cashPrice ;

				cv.put("Amount", amount);
				cv.put("TechnicianNote", cashOnlyNote);
			}

			if(checkIsDisplayCashDiscInProposal == 1)
			{

				//add only cash price if cash selected.
				//or add only finance price if finance selected.
				if(selectedPrice == 1)
				{
					amount = cashPrice;

					cv.put("Amount", amount);
					cv.put("TechnicianNote", cashOnlyNote);
				}
				else
				{
					amount = financedPrice;
					cv.put("Amount", amount);
					cv.put("TechnicianNote", finance_cashDiscNote);
				}

			}

			if (checkIsDisplayCashDiscInProposal == 2)
			{
				amount = financedPrice;
				cv.put("Amount", amount);
				cv.put("TechnicianNote", finance_onlyNote);

			}

			if(is_finance_applicable == 0)
			{
				amount = cashPrice ;
				cv.put("Amount", amount);
				cv.put("TechnicianNote", cashOnlyNote);

			}

			cv.put("ESMProposalID", getProposalID());
			// The same taxAmount fills all three invoice tax fields, and PriceRoundOff copies the
			// rounding switch.
			cv.put("SalesTaxPrice", taxAmount);
			cv.put("SalesTaxRegularPrice", taxAmount);
			cv.put("SalesTaxPreferredPrice", taxAmount);
			cv.put("PriceRoundOff", IsRoundESMFinalPrice);

			getDB().update("hvac_inv_invoice_master", cv, "InvoiceID = ?", new String[]{invoiceID});


			// Invoice lines are built from both prices, the subtotal, the financing cost and the
			// tax flag, so the price methods must have run first.
			InvoiceUtls.insertESMInvoiceRepairTask(this, getProposalID(), ESMUtils.getProposalNumberFromOption(this,OptionID), invoiceID, cashPrice, financedPrice, CUSTOMER_ID, SERVICE_LOCATION_ID,checkIsDisplayCashDiscInProposal,is_finance_applicable,getOptionID(),1,subTotal,costOfFinancing,IsApplyTaxESM,selectedPrice);
			// The master records the price type chosen on acceptance and the billed amount, which
			// becomes its ProposalAmount.
			getDB().execSQL("UPDATE esm_proposal_master SET PriceSelectOnAccept=? ,ProposalAmount=? WHERE ProposalID=?",new String[]{""+selectedPrice,""+amount,getProposalID()});
		}


		// Runs whether or not an invoice was made. Errors here are only logged.
		if(Dealer.getInstance(ESMViewProposalNew.this).getESMPropAddEuipToCust() == 1){

			try {
				InvoiceUtls.createSysEquipment(this, getProposalID(),getOptionID(),CUSTOMER_ID, SERVICE_LOCATION_ID,1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * True when any payment row exists for the proposal.
	 */
	public boolean isPaymentDone() 
	{
		Cursor cursor = getDB().rawQuery("SELECT * FROM esm_proposal_payment WHERE ProposalID =?", new String[]{getProposalID()});

		boolean isDue = cursor.getCount() > 0 ? true : false;

		cursor.close();
		return isDue;
	}
	
	/**
	 * Returns the newest invoice linked to the proposal by CreatedDate, or an empty string when
	 * there is none.
	 */
	public String getInvoiceID() 
	{
		String invoiceID = "";

		Cursor cursor = getDB().rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ESMProposalID =? ORDER BY CreatedDate DESC", new String[]{getProposalID()});

		if(cursor.moveToFirst()) 
		{
			invoiceID = cursor.getString(cursor.getColumnIndex("InvoiceID"));
		}
		cursor.close();
		return invoiceID;
	}


	/**
	 * Status 1 with "cash", "finance" or "neither" (case ignored) creates the invoice with
	 * selectedPrice 1, 2 or 0. Other statuses and strings do nothing.
	 */
	@Override
	public void simpleCallBack(Integer statusCode, String statusString, Object obj) {
		if(statusCode == 1) {
			if(statusString.equalsIgnoreCase("finance")) {
				create_p3_invoice(2);
			}else if(statusString.equalsIgnoreCase("cash")){
				create_p3_invoice(1);
			}else if (statusString.equalsIgnoreCase("neither")){
				create_p3_invoice(0);
			}
		}
	}


}

/*
 * Lists the templates stored in the local "hvac" SQLite database, filtered by name, and copies the
 * chosen one into the current proposal as new options with their equipment, materials and rebates.
 * The constructor fills the list. The search button re-queries it. The adapter reports the picked
 * row through ShareClicked into selectedTempID. Next checks that pick and either saves at once or
 * first routes through customer and system dialogs, which call back into simpleCallBack with a
 * system ID. saveData runs the copy on an IO thread and reports back to the owner's callback on
 * the main thread. The shared state is selectedTempID and the isTemplateLatestPrice flag, both
 * read during the copy.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.adapter.ESMTemplateAdapter;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts in three roles at once: click handler for its own buttons, selection listener for the
 * template adapter, and callback target for the customer and system dialogs it opens.
 */
public class SelectTemplateDialog extends Dialog implements View.OnClickListener, ESMTemplateAdapter.OnShareClickedListener, SimpleCallback<Integer, String, Object> {

    /**
     * Context used to open the database, build the adapter and show the progress dialog and
     * toasts.
     */
    Context context1;
    private EditText EditTextSearchTemplate;
    ListView lvsearchResults;
    ArrayList<JSONObject> templateList;
    ESMTemplateAdapter esmTemplateAdapter;
    /**
     * ProposalID of the template row last picked in the adapter; while it is empty, Next only
     * shows a toast.
     */
    String selectedTempID = "";
    Activity activity;
    /**
     * Owner's callback: it receives (1, "Template", null) after a successful copy and (1,
     * "RefreshCustomer", null) when the customer dialog is dismissed.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;

    /**
     * Read once in the constructor; when it is 1, template equipment is checked for availability
     * and costs are taken from current master data instead of the template's stored values.
     */
    int isTemplateLatestPrice = 0;//0 means no, 1 means yes

    /**
     * setContentView must run before the findViewById calls below, or they find no views.
     */
    public SelectTemplateDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.add_template_dialog);
        context1 = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;

        isTemplateLatestPrice = Dealer.getInstance(activity).getIsTemplateLatestPrice();


        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);

        lvsearchResults = findViewById(R.id.lvsearchResults);
        EditTextSearchTemplate = findViewById(R.id.EditTextSearchTemplate);
        findViewById(R.id.btnSearch).setOnClickListener(this);

        // An empty filter builds the pattern '%%', so the dialog opens with every template whose
        // name is not null.
        setAdapter("");

        EditTextSearchTemplate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing does not filter by itself; only the search button does. Clearing the
                // field brings the full list back without a button press.
                if (s.length() == 0) {
                    setAdapter("");
                }
            }
        });
    }


    /**
     * Re-queries and replaces the adapter on each call. selectedTempID is not reset here, so a
     * pick made before a new search is still used by Next.
     */
    private void setAdapter(String s) {
        templateList = getTemplateSearchData(s);

        // With no matches, the list is hidden and the empty-message view is shown instead.
        if (templateList.size() > 0) {
            esmTemplateAdapter = new ESMTemplateAdapter(context1, templateList);
            esmTemplateAdapter.setOnShareClickedListener(this);
            lvsearchResults.setAdapter(esmTemplateAdapter);
            lvsearchResults.setVisibility(View.VISIBLE);
            findViewById(R.id.tvEmptyMessage).setVisibility(View.GONE);
        } else {
            lvsearchResults.setVisibility(View.GONE);
            findViewById(R.id.tvEmptyMessage).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSearch:
                setAdapter(EditTextSearchTemplate.getText().toString());
                break;
            case R.id.buttonBack:
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            // Next first requires a pick, then, with latest pricing on, that the template's
            // equipment is still available. A template with a repair needs a system (and so a
            // customer) before saving; any other template saves straight away.
            case R.id.buttonNext:

                //first check a template is selected, then whether it has a repair

                if (!selectedTempID.isEmpty()) {
                    //before creating the option, check if the equipment listed in template is still available in latest price or not

                    if(isTemplateLatestPrice==1){
                        boolean isValidTemplate = ESMUtils.checkIfEquipmentAvailableInTemplate(context1, selectedTempID);
                        if(!isValidTemplate){
                            Toast.makeText(activity,"Equipment selected as part of template is no longer available",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }


                    // The proposal ID passed to the customer check comes from
                    // ESMUtils.getProposalID, not from the selected template.
                    if (ESMUtils.checkIfRepairInTemplate(activity, selectedTempID)) {

                        boolean isCustomerInProposalAvailable = ESMUtils.isCustomerInProposal(activity, ESMUtils.getProposalID(activity));

                        if (isCustomerInProposalAvailable) {
                            // The system dialog calls back with type "SYSTEM", and simpleCallBack
                            // then saves with that system ID.
                            new EsmSelectSystemDialog(this.activity, this).show();
                        } else {
                            // This dialog is passed as the callback. Any callback from the
                            // customer dialog with a type other than "SYSTEM" opens the system
                            // dialog next, and dismissing the customer dialog asks the owner to
                            // refresh its customer data.
                            SelectCustomerDialog selectCustomerDialog = new SelectCustomerDialog(activity, activity, this);
                            selectCustomerDialog.show();
                            selectCustomerDialog.setOnDismissListener(dialog -> {
                                simpleCallback.simpleCallBack(1, "RefreshCustomer", null);
                            });
                        }
                    } else {
                        // An empty systemID is passed, so the repair-discount step during the copy
                        // has no system to look up.
                        saveData("");
                    }
                } else {
                    Toast.makeText(activity, "Please Select Template", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * The adapter passes the "ID" value of the clicked row, which is the template's ProposalID put
     * there by getTemplateSearchData.
     */
    @Override
    public void ShareClicked(String id) {
        selectedTempID = id;
    }


    /**
     * Doubling each single quote keeps the typed text inside the SQL string literal; for example,
     * O'Neil becomes O''Neil before it is placed in the LIKE pattern.
     */
    private ArrayList<JSONObject> getTemplateSearchData(String strSearchData) {

        if (strSearchData != null) {
            strSearchData = strSearchData.replace("'", "''");
        }

        SQLiteDatabase db = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // Only rows flagged as new-way templates (IsPropOrTemp = 1) are returned, matched anywhere
        // in the name and sorted by name without regard to case.
        String sqlRecentStatement = "select ProposalID, TemplateName from esm_proposal_master WHERE IsNewWayProposal = 1 AND IsPropOrTemp = 1 AND TemplateName LIKE '%" + strSearchData + "%' order by TemplateName COLLATE NOCASE";

        Cursor cursorTemplate = db.rawQuery(sqlRecentStatement, null);
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();

        while (cursorTemplate.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Each row becomes a JSON object with "ID" and "DisplayName"; a JSONException only
                // logs, and the partly filled object is still added.
                jsonObject.put("ID", cursorTemplate.getString(cursorTemplate.getColumnIndex("ProposalID")));
                jsonObject.put("DisplayName", cursorTemplate.getString(cursorTemplate.getColumnIndex("TemplateName")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(jsonObject);
        }
        // Both the cursor and the database handle are closed before the list is returned, so
        // callers get plain objects with no open resources.
        cursorTemplate.close();
        db.close();

        return list;
    }


    /**
     * save the  template to the current proposal
     *
     * @param systemID system whose service agreement discount is applied to repair equipment; empty if none
     */
    private void saveData(String systemID) {

        // The progress dialog is made non-cancelable so the user cannot leave while rows are being
        // written on the background thread.
        ProgressDialog pDialog = new ProgressDialog(context1);
        pDialog.setMessage("Saving Data. Please Wait..");
        pDialog.show();
        pDialog.setCancelable(false);

        Observable.create(new Observable.OnSubscribe<Float>() {
            // Any exception from the copy goes to onError, so partial inserts already made stay in
            // the database.
            @Override
            public void call(Subscriber<? super Float> subscriber) {

                try {
                    float returnVal = createProposalFromTemplate(selectedTempID, systemID);
                    subscriber.onNext(returnVal);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    // The progress dialog is dismissed here as well as in the subscriber's error
                    // handler.
                    pDialog.dismiss();

                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Float>() {
                    // A result of 0 means the option limit was hit and nothing was written: an
                    // alert is shown and this dialog stays open for another pick. A result of 1
                    // shows a toast, notifies the owner and closes the dialog.
                    @Override
                    public void call(Float value) {
                        pDialog.dismiss();

                        if (value == 0) {
                            Util.showAlert(activity, "",
                                    "Maximum number of options allowed per proposal is 7");
                        } else if (value == 1) {
                            ESMUtils.Toaster(context1, "Option Created Successfully");
                            simpleCallback.simpleCallBack(1, "Template", null);
                            dismiss();
                        } else {
                            simpleCallback.simpleCallBack(1, "Template", null);
                            dismiss();
                        }
                    }
                }, new Action1<Throwable>() {
                    // On failure the error is only logged after the progress dialog closes; this
                    // dialog stays open and the owner is not notified.
                    @Override
                    public void call(Throwable throwable) {
                        pDialog.dismiss();
                        Log.e("SelectTemplateDialog", "Saving template failed", throwable);
                    }
                });
    }


    /**
     * Creates the proposal master only if it does not exist yet and copies the template's master settings into it.
     * Adds the options of the selected template to the proposal, with their equipment, materials and rebates.
     *
     * @param templateID Template Selected
     * @param systemID   system whose service agreement discount is applied to repair equipment; empty if none
     * @return 0 if the proposal would exceed 7 options, otherwise 1
     */
    private float createProposalFromTemplate(String templateID, String systemID) {

        // The proposal being filled is the "ProposalID" kept in the "ESM" shared preferences; an
        // empty value means no proposal exists yet.
        SQLiteDatabase db = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String proposalID = context1.getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", "");

        // The limit is checked only for an existing proposal. For example, 3 template options plus
        // 5 existing give 8, which is over 7, so 0 is returned before any write; 3 plus 4 gives 7
        // and is allowed. The template count includes options that may later be skipped as
        // unavailable.
        if (!proposalID.isEmpty()) {

            int templateOptionCount = ESMUtils.getOptionCount(activity, templateID);
            int existingProposalOptionCount = ESMUtils.getOptionCount(activity, proposalID);

            if (templateOptionCount + existingProposalOptionCount > 7)
                return 0;
        }


        if (proposalID.isEmpty()) {
            // With no proposal yet, a new master is created, and its ID becomes the target for
            // every row written below.
            proposalID = ESMUtils.createProposalMaster(activity, 0);
        }


        // The template's master settings are copied onto the target proposal master, which is also
        // marked unsynced (SynchStatus 0) and new-way.
        Cursor proposalCursor = db.rawQuery("select * from esm_proposal_master where ProposalID='" + templateID + "'", null);

        while (proposalCursor.moveToNext()) {
            ContentValues mContentValues = new ContentValues();

            mContentValues.put("IsSysOrEquipment", proposalCursor.getString(proposalCursor.getColumnIndex("IsSysOrEquipment")));
            mContentValues.put("SysOrEquipmentTypeID", proposalCursor.getString(proposalCursor.getColumnIndex("SysOrEquipmentTypeID")));
            mContentValues.put("BrandID", proposalCursor.getString(proposalCursor.getColumnIndex("BrandID")));
            mContentValues.put("CapacityType", proposalCursor.getString(proposalCursor.getColumnIndex("CapacityType")));
            mContentValues.put("CapacityHigh", proposalCursor.getString(proposalCursor.getColumnIndex("CapacityHigh")));
            mContentValues.put("CapacityLow", proposalCursor.getString(proposalCursor.getColumnIndex("CapacityLow")));
            mContentValues.put("IsGasAvailable", proposalCursor.getString(proposalCursor.getColumnIndex("IsGasAvailable")));
            mContentValues.put("AirflowID1", proposalCursor.getString(proposalCursor.getColumnIndex("AirflowID1")));
            mContentValues.put("AirflowID2", proposalCursor.getString(proposalCursor.getColumnIndex("AirflowID2")));
            mContentValues.put("AirflowID3", proposalCursor.getString(proposalCursor.getColumnIndex("AirflowID3")));
            mContentValues.put("NoOfOptions", proposalCursor.getString(proposalCursor.getColumnIndex("NoOfOptions")));
            mContentValues.put("IsDimensionsAcceptable", proposalCursor.getString(proposalCursor.getColumnIndex("IsDimensionsAcceptable")));
            mContentValues.put("NoOfPeopleNeeded", proposalCursor.getString(proposalCursor.getColumnIndex("NoOfPeopleNeeded")));
            mContentValues.put("NoOfHrsNeeded", proposalCursor.getString(proposalCursor.getColumnIndex("NoOfHrsNeeded")));
            mContentValues.put("FuelSource", proposalCursor.getString(proposalCursor.getColumnIndex("FuelSource")));
            mContentValues.put("TankType", proposalCursor.getString(proposalCursor.getColumnIndex("TankType")));
            mContentValues.put("IsApplyTaxESM", proposalCursor.getString(proposalCursor.getColumnIndex("IsApplyTaxESM")));

            mContentValues.put("SynchStatus", 0);
            mContentValues.put("IsNewWayProposal", 1);

            db.update("esm_proposal_master", mContentValues, "ProposalID='" + proposalID + "'", null);
        }
        proposalCursor.close();

        // Each template option is inserted as a new option of the target proposal, followed by its
        // equipment, that equipment's rebates and materials.
        Cursor cursorProposalOption = db.rawQuery("select * from esm_proposal_options where ProposalID='" + templateID + "'", null);

        while (cursorProposalOption.moveToNext()) {

            String currentProposalOptionID = cursorProposalOption.getString(cursorProposalOption.getColumnIndex("OptionID"));

            //check if all the equipment selected in templates available in latest price
            if (isTemplateLatestPrice == 1) {
                // With latest pricing on, an option whose equipment is not available is skipped
                // whole, with no option row, letter, equipment or materials.
                if (!ESMUtils.checkIfEquipmentAvailableInNewWay(context1, currentProposalOptionID)) {
                    continue;
                }
            }


            ContentValues mContentValues = new ContentValues();
            // Each copy gets a fresh UUID, so the template's own option rows stay untouched and
            // can be reused.
            String templateOptID = UUID.randomUUID().toString();
            Log.i("cursorProposalOption", "cursorProposalOption: " + cursorProposalOption.getCount());
            mContentValues.put("OptionID", templateOptID);
            mContentValues.put("DealerID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("DealerID")));
            mContentValues.put("TechnicianID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TechnicianID")));
            mContentValues.put("ProposalID", proposalID);
            mContentValues.put("Package", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Package")));
            mContentValues.put("BrandID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("BrandID")));
            mContentValues.put("BrandName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("BrandName")));
            mContentValues.put("IsSysOrEquipment", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsSysOrEquipment")));
            mContentValues.put("SysOrEquipmentTypeID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentTypeID")));
            mContentValues.put("SysOrEquipmentTypeName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentTypeName")));
            mContentValues.put("IsGasAvailFurnace", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsGasAvailFurnace")));
            mContentValues.put("GrossMarginPer", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("GrossMarginPer")));
            mContentValues.put("NoHrsInstnCrew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("NoHrsInstnCrew")));
            mContentValues.put("NoOfCrew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("NoOfCrew")));
            mContentValues.put("IsAirflowAvailable", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsAirflowAvailable")));
            mContentValues.put("AirflowID1", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID1")));
            mContentValues.put("AirflowID2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID2")));
            mContentValues.put("AirflowID3", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID3")));
            mContentValues.put("AirflowName1", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName1")));
            mContentValues.put("AirflowName2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName2")));
            mContentValues.put("AirflowName3", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName3")));
            mContentValues.put("CapacityType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityType")));
            mContentValues.put("CapacityHigh", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityHigh")));
            mContentValues.put("CapacityLow", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityLow")));
            mContentValues.put("ModelID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelID")));
            mContentValues.put("ModelNameNew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelNameNew")));
            mContentValues.put("ProposalCapacityHigh", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalCapacityHigh")));
            mContentValues.put("EER", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("EER")));
            mContentValues.put("SEER", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEER")));
            mContentValues.put("CoolingCapacity", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CoolingCapacity")));
            mContentValues.put("SysOrEquipmentID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentID")));
            mContentValues.put("SysOrEquipmentName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentName")));
            mContentValues.put("ModelNumber", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelNumber")));
            mContentValues.put("CompEquipmentTypes", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CompEquipmentTypes")));
            mContentValues.put("CompSysVariantID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CompSysVariantID")));
            mContentValues.put("AHRINo", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AHRINo")));
            mContentValues.put("Features", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Features")));
            mContentValues.put("Benefits", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Benefits")));
            mContentValues.put("Warranty", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Warranty")));
            mContentValues.put("Accreditations", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Accreditations")));
            mContentValues.put("Brochures", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Brochures")));
            // Cost is read as a float, while the other columns are copied as strings.
            mContentValues.put("EquipOrCompSysCost", cursorProposalOption.getFloat(cursorProposalOption.getColumnIndex("EquipOrCompSysCost")));
            mContentValues.put("SEEROrAFU", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEEROrAFU")));
            mContentValues.put("Dimensions", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Dimensions")));
            mContentValues.put("StarRate", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("StarRate")));
            mContentValues.put("ProposalPicture", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalPicture")));
            mContentValues.put("ProposalDesc", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalDesc")));
            mContentValues.put("ProposalTitle", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalTitle")));
            // Created and edited dates are set to now rather than copied from the template.
            mContentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            mContentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            mContentValues.put("FuelSource", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FuelSource")));
            mContentValues.put("TankType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TankType")));
            mContentValues.put("TankSize", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TankSize")));

            mContentValues.put("IsPriceOverrided", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsPriceOverrided")));
            mContentValues.put("ListPrice", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ListPrice")));
            mContentValues.put("CashDiscount", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CashDiscount")));
            mContentValues.put("CashPrice", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CashPrice")));
            mContentValues.put("IsPackageRenamed", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsPackageRenamed")));
            mContentValues.put("SynchStatus", 0);

            // The option letter follows the stored OptionCounter: an empty counter gives 'A', and
            // a counter of "B" gives 'C'. It is appended to the proposal number, so number N with
            // counter "A" yields "NB".
            char proposalLetter = 'A';

            if (ESMUtils.getOptionCounter(activity, ESMUtils.getProposalID(activity)).isEmpty()) {
                proposalLetter = 'A';
            } else {
                proposalLetter = ESMUtils.getOptionCounter(activity, ESMUtils.getProposalID(activity)).charAt(0);
                proposalLetter = (char) ((int) proposalLetter + 1);
            }

            String proposalNo = ESMUtils.getProposalNumber(activity, ESMUtils.getProposalID(activity));
            proposalNo = proposalNo + proposalLetter;
            mContentValues.put("ProposalNumber", proposalNo);

            // These four rates come from the current Dealer settings, not from the template
            // option.
            mContentValues.put("InstGroupBaseRatePerHour", Dealer.getInstance(activity).getInstGroupBaseRatePerHour());
            mContentValues.put("ESMSalesTaxRate", Dealer.getInstance(activity).getESMSalesTaxRate());
            mContentValues.put("WarrantyReserveRate", Dealer.getInstance(activity).getWarrantyReserveRate());
            mContentValues.put("ListPriceMarkupPer", Dealer.getInstance(activity).getListPriceMarkupPer());

            //Financing
            mContentValues.put("FinanceCompID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceCompID")));
            mContentValues.put("FinanceCompName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceCompName")));
            mContentValues.put("FinanceProgID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceProgID")));
            mContentValues.put("FinanceProgName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceProgName")));
            mContentValues.put("FinanceOptionID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceOptionID")));
            mContentValues.put("FinanceOptionName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceOptionName")));
            mContentValues.put("FinanceTerm", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceTerm")));
            mContentValues.put("FinanceProductCode", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceProductCode")));
            mContentValues.put("FinanceInterestRate", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceInterestRate")));
            mContentValues.put("FinanceMthlyPaymtCalc", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceMthlyPaymtCalc")));
            mContentValues.put("FinanceDealerCost", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceDealerCost")));
            mContentValues.put("FinanceType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceType")));


            // The option row is inserted before the counter update and the helper calls below,
            // which all use its new ID.
            db.insert("esm_proposal_options", null, mContentValues);

            //store the last used option letter on the proposal master
            ContentValues optionContentValues = new ContentValues();
            // The counter must be stored before the next loop pass, because that pass derives its
            // letter from this value; without it, every copied option would get the same letter.
            optionContentValues.put("OptionCounter", "" + proposalLetter);
            db.update("esm_proposal_master", optionContentValues, "ProposalID=?", new String[]{proposalID});

            // These run once per inserted option, with the target proposal ID and the new option
            // ID.
            ESMUtils.setStarRating(activity, proposalID);
            ESMUtils.insertMarginPeopleNeeded(activity, templateOptID);
            ESMUtils.setAcceptExpirydate(activity, db, templateOptID, "");


            // Equipment is read from the template option through a second database handle from
            // Utls.getDbObject; the option ID is bound as a parameter, and the template ID is
            // placed in the string.
            String strSelect = "SELECT * FROM esm_proposal_equipment where ProposalID='" + templateID + "' AND ProposalOptionID=?;";
            SQLiteDatabase dbTem = Utls.getDbObject(activity);

            Cursor equipmentCursor = dbTem.rawQuery(strSelect, new String[]{currentProposalOptionID});
            //Equipments
            while (equipmentCursor.moveToNext()) {

                // With latest pricing on, the current master price is fetched for each piece; a
                // result of -1 skips that equipment, together with its rebates and materials.
                float fltPrice = 0;
                if (isTemplateLatestPrice == 1) {
                    fltPrice = ESMUtils.getEquipmentPriceMasterData(context1, equipmentCursor.getString(equipmentCursor.getColumnIndex("EquipmentID")), equipmentCursor.getInt(equipmentCursor.getColumnIndex("IsRepairTaskIncluded")), equipmentCursor.getInt(equipmentCursor.getColumnIndex("IsSysOrEquipment")));
                }

                //check if equipment still available with price
                if(isTemplateLatestPrice ==1 && fltPrice ==-1){
                    continue;
                }

                String newEquiId = UUID.randomUUID().toString();
                String oldEquiId = equipmentCursor.getString(equipmentCursor.getColumnIndex("PropEqID"));


                ContentValues equiContentValues = new ContentValues();
                // Every column is copied except the keys, link, date and sync columns listed
                // below, which are set fresh after the loop; null values are stored as empty
                // strings.
                for (int i = 0; i < equipmentCursor.getColumnCount(); i++) {

                    String cloumn_value = equipmentCursor.getString(i);
                    String column_name = equipmentCursor.getColumnName(i);
                    if (cloumn_value == null)
                        cloumn_value = "";

                    if (!column_name.equalsIgnoreCase("PropPID") &&
                            !column_name.equalsIgnoreCase("ProposalID") &&
                            !column_name.equalsIgnoreCase("PropEqPID") &&
                            !column_name.equalsIgnoreCase("PropEqID") &&
                            !column_name.equalsIgnoreCase("EditedDateForSync") &&
                            !column_name.equalsIgnoreCase("CreatedDate") &&
                            !column_name.equalsIgnoreCase("EditedDate") &&
                            !column_name.equalsIgnoreCase("SynchStatus") &&
                            !column_name.equalsIgnoreCase("ProposalOptionID") &&
                            !column_name.equalsIgnoreCase("PropOptionPID")
                    ) {
                        equiContentValues.put(column_name, cloumn_value);
                    }
                }

                // The latest master price replaces the template's stored Cost.
                if (isTemplateLatestPrice == 1) {
                    equiContentValues.put("Cost", fltPrice);
                }

                //now check whether any discount has to be applied in case of repairs
                if (equipmentCursor.getInt(equipmentCursor.getColumnIndex("IsRepairTaskIncluded"))==1) {
                    String systemSelectID = InvoiceUtls.getServiceAgreementIdIfExist(context1,systemID);
                    if (!systemSelectID.isEmpty()) {
                        float serviceDisc = InvoiceUtls.getDiscountPerc(systemSelectID,context1);
                        float dealerDisc = Float.valueOf(Dealer.getInstance(context1).getDiscountRate());
                        if (serviceDisc != dealerDisc) {
                            int useCalculatedPrice = ESMUtils.getDealerSpecific_UseCalculatedPrice(context1, equipmentCursor.getString(equipmentCursor.getColumnIndex("EquipmentID")));
                            if(useCalculatedPrice==1 || Dealer.getInstance(context1).getApplySADiscOnUseSysPriceNo()==1){
                                //now apply service agrement discount
                                float amt = ESMUtils.getEquipmentPriceMasterData(context1, equipmentCursor.getString(equipmentCursor.getColumnIndex("EquipmentID")), equipmentCursor.getInt(equipmentCursor.getColumnIndex("IsRepairTaskIncluded")), equipmentCursor.getInt(equipmentCursor.getColumnIndex("IsSysOrEquipment")));

                                // A -1 price leaves the earlier Cost and no system fields in
                                // place.
                                if(amt != -1){
                                    float fltSAprice = amt - ((serviceDisc * amt) / 100f);
                                    equiContentValues.put("Cost", fltSAprice);
                                    equiContentValues.put("SystemID", systemID);
                                    equiContentValues.put("SystemName", InvoiceUtls.getSystemName(context1, systemID));
                                }
                            }
                        }
                    }
                }





                // New keys link the copied equipment to the new option and the target proposal,
                // replacing the columns left out of the generic copy.
                equiContentValues.put("PropEqID", newEquiId);
                equiContentValues.put("ProposalOptionID", templateOptID);
                equiContentValues.put("ProposalID", proposalID);
                equiContentValues.put("SynchStatus", 0);
                equiContentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                equiContentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                Utls.getDbObject(activity).insert("esm_proposal_equipment", null, equiContentValues);


                //rebates
                ESMUtils.insertRebateTemplate(activity, proposalID, templateOptID, newEquiId, equipmentCursor.getString(equipmentCursor.getColumnIndex("BrandID")), equipmentCursor.getString(equipmentCursor.getColumnIndex("EquipmentID")), equipmentCursor.getString(equipmentCursor.getColumnIndex("SeriesID")), equipmentCursor.getDouble(equipmentCursor.getColumnIndex("SEEROrAFU")), equipmentCursor.getString(equipmentCursor.getColumnIndex("EquipmentTypeID")), equipmentCursor.getString(equipmentCursor.getColumnIndex("EquipmentTypeName")), equipmentCursor.getString(equipmentCursor.getColumnIndex("IsSysOrEquipment")));

                // Materials are found by the template equipment's old PropEqID. With latest
                // pricing, a LEFT JOIN on material, group, equipment type and system flag pulls
                // the master cost and cost-or-price flag; a material with no master match gets
                // null for both.
                Cursor materialsCursor;
                if (isTemplateLatestPrice == 1)
                    //with latest price, cost and cost-or-price flag come from the material master
                    materialsCursor = db.rawQuery("select tbl1.*,tbl2.IsCostOrPrice as IsCostOrPriceMaster,tbl2.UnitCost as CostMaster  from esm_proposal_materials as tbl1 LEFT JOIN esm_material as tbl2 ON ( tbl1.MaterialID = tbl2.MatID AND tbl1.MaterialGroupID = tbl2.MatCatID AND tbl1.EquipmentTypeID = tbl2.EqTypeID AND tbl1.IsSysOrEquipment = tbl2.IsSysOrEquipment )  where tbl1.ProposalID='" + templateID + "' and tbl1.PropEqID='" + oldEquiId + "'", null);
                else
                    materialsCursor = db.rawQuery("select * from esm_proposal_materials where ProposalID='" + templateID + "' and PropEqID='" + oldEquiId + "'", null);

                //equipment materials
                while (materialsCursor.moveToNext()) {

                    ContentValues materialContentValues = new ContentValues();

                    // Each material gets a new ID and is attached to the new equipment, option and
                    // proposal.
                    materialContentValues.put("PropMatID", UUID.randomUUID().toString());
                    materialContentValues.put("DealerID", materialsCursor.getString(materialsCursor.getColumnIndex("DealerID")));
                    materialContentValues.put("TechnicianID", materialsCursor.getString(materialsCursor.getColumnIndex("TechnicianID")));
                    materialContentValues.put("ProposalID", proposalID);
                    materialContentValues.put("ProposalOptionID", templateOptID);
                    materialContentValues.put("PropEqID", newEquiId);
                    materialContentValues.put("EquipmentTypeID", materialsCursor.getString(materialsCursor.getColumnIndex("EquipmentTypeID")));
                    materialContentValues.put("EqupmentTypeName", materialsCursor.getString(materialsCursor.getColumnIndex("EqupmentTypeName")));
                    materialContentValues.put("MaterialGroupID", materialsCursor.getString(materialsCursor.getColumnIndex("MaterialGroupID")));
                    materialContentValues.put("MaterialGroupName", materialsCursor.getString(materialsCursor.getColumnIndex("MaterialGroupName")));
                    materialContentValues.put("MaterialID", materialsCursor.getString(materialsCursor.getColumnIndex("MaterialID")));
                    materialContentValues.put("OrderNo", materialsCursor.getString(materialsCursor.getColumnIndex("OrderNo")));
                    materialContentValues.put("IsSysOrEquipment", materialsCursor.getString(materialsCursor.getColumnIndex("IsSysOrEquipment")));
                    materialContentValues.put("MaterialName", materialsCursor.getString(materialsCursor.getColumnIndex("MaterialName")));
                    materialContentValues.put("Description", materialsCursor.getString(materialsCursor.getColumnIndex("Description")));
                    materialContentValues.put("IsAddedNew", materialsCursor.getString(materialsCursor.getColumnIndex("IsAddedNew")));
                    materialContentValues.put("IsDeclined", materialsCursor.getString(materialsCursor.getColumnIndex("IsDeclined")));
                    materialContentValues.put("Quantity", materialsCursor.getString(materialsCursor.getColumnIndex("Quantity")));

                    if (isTemplateLatestPrice == 1) {
                        materialContentValues.put("IsCostOrPrice", materialsCursor.getString(materialsCursor.getColumnIndex("IsCostOrPriceMaster")));
                        materialContentValues.put("Cost", materialsCursor.getString(materialsCursor.getColumnIndex("CostMaster")));
                    } else {
                        materialContentValues.put("IsCostOrPrice", materialsCursor.getString(materialsCursor.getColumnIndex("IsCostOrPrice")));
                        materialContentValues.put("Cost", materialsCursor.getString(materialsCursor.getColumnIndex("Cost")));
                    }


                    materialContentValues.put("SynchStatus", 0);
                    materialContentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    materialContentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());

                    db.insert("esm_proposal_materials", null, materialContentValues);
                }
                // Each materials cursor is closed inside the equipment loop, so only one is open
                // at a time.
                materialsCursor.close();
            }
            equipmentCursor.close();
        }
        cursorProposalOption.close();

        // The handle opened at the start is closed here, and 1 is returned even when every option
        // was skipped or the template had none.
        db.close();
        return 1;
    }

    /**
     * "SYSTEM" comes from the system dialog with the chosen system ID as the message and starts
     * the save; any other type opens the system dialog so a system can be picked before saving.
     */
    @Override
    public void simpleCallBack(Integer status, String type, Object message) {
        if (type.equals("SYSTEM"))
            saveData(message.toString());
        else {
            new EsmSelectSystemDialog(context1, this).show();
        }
    }
}

/*
 * Shows a searchable list of saved matchup templates and copies the chosen one into the current
 * proposal as new options. The constructor fills the ListView from esm_proposal_master through
 * setAdapter, and ESMTemplateAdapter reports the tapped row back through ShareClicked, which
 * stores its ID. Pressing Next checks the template and, when it includes repair work, chains
 * SelectCustomerDialog and EsmSelectSystemDialog, whose replies arrive in simpleCallBack before
 * saveData runs. saveData copies options, equipment and materials on an IO thread via
 * createoptionFromMatchup and informs the caller through simpleCallback once the copy returns 1.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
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
 * Acts as its own click listener, adapter selection listener and dialog callback, so the follow-up
 * dialogs it opens report back into this instance and keep using its selectedMatchupID.
 */
public class AddFromMatchupDialog extends Dialog implements View.OnClickListener, ESMTemplateAdapter.OnShareClickedListener, SimpleCallback<Integer, String, Object> {
    /**
     * Caller's callback. It receives request code Matchup after a successful copy and
     * RefreshCustomer whenever the customer dialog closes, and it is passed on to
     * CreateOptionDialog when Back is pressed.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    ESMTemplateAdapter esmTemplateAdapter;
    /**
     * Context used for the hvac database, the shared preferences and the adapter, while activity
     * is passed to ESMUtils, Dealer and the toasts.
     */
    Context context1;
    Activity activity;
    ListView lvsearchResults;
    /**
     * ID of the template row last chosen. Empty means nothing is chosen, which Next rejects. It is
     * not cleared when a search reloads the list.
     */
    String selectedMatchupID = "";
    ArrayList<JSONObject> matchUpList;
    /**
     * Read once from the Dealer singleton in the constructor. When it is 1, the copy re-prices
     * equipment and materials from master data and drops equipment that no longer has a price.
     */
    int isTemplateLatestPrice = 0;
    private EditText EditTextSearchTemplate;

    public AddFromMatchupDialog(final Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback) {
        super(context);
        // The no-title feature has to be requested before setContentView, because the window
        // refuses feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_matchup_dialog);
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
        // The initial load uses an empty filter, which the LIKE '%%' pattern turns into every
        // template with a non-null name.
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
                // Typing does not filter by itself; only btnSearch runs a search. Clearing the box
                // restores the full list right away.
                if (s.length() == 0) {
                    setAdapter("");
                }
            }
        });

    }

    /**
     * Runs a fresh query for the given text and installs a new adapter for the results. An empty
     * result hides the ListView and shows tvEmptyMessage instead, leaving the old adapter attached
     * but out of sight.
     */
    private void setAdapter(String trim) {
        matchUpList = getMatchupDataSearch(trim);
        if (matchUpList.size() > 0) {
            esmTemplateAdapter = new ESMTemplateAdapter(context1, matchUpList);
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
            case R.id.iv_close:
                AddFromMatchupDialog.this.dismiss();
                break;
            // Next proceeds only when a template is chosen. In latest-price mode it first refuses
            // templates whose equipment is no longer available. Repair templates then need a
            // customer and a system before saving, while other templates save at once with an
            // empty system ID.
            case R.id.buttonNext:
                if (!selectedMatchupID.isEmpty()) {
                    if (isTemplateLatestPrice == 1 && !ESMUtils.checkIfEquipmentAvailableInTemplate(context1, selectedMatchupID)) {
                        Toast.makeText(activity, "Equipment selected as part of matchup is no longer available", Toast.LENGTH_SHORT).show();
                    } else {
                        if (ESMUtils.checkIfRepairInTemplate(activity, selectedMatchupID)) {
                            // With no customer on the proposal, the customer dialog opens first.
                            // Its dismiss listener asks the caller to refresh the customer however
                            // the dialog is closed.
                            if (!ESMUtils.isCustomerInProposal(activity, ESMUtils.getProposalID(activity))) {
                                SelectCustomerDialog selectCustomerDialog = new SelectCustomerDialog(activity, activity, this);
                                selectCustomerDialog.show();
                                selectCustomerDialog.setOnDismissListener((d -> {
                                    simpleCallback.simpleCallBack(1, "RefreshCustomer", null);
                                }));
                            } else {
                                // The customer is already present, so the flow goes straight to
                                // choosing a system. The choice comes back in simpleCallBack with
                                // request code SYSTEM.
                                new EsmSelectSystemDialog(activity, this).show();
                            }
                        } else {
                            saveData("");
                        }
                    }
                } else {
                    Toast.makeText(activity, "Please Select Matchup", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.buttonBack:
                // Back reopens the option-choice dialog with the same callback before closing this
                // one, so the caller keeps getting results from that dialog.
                CreateOptionDialog createOptionDialog = new CreateOptionDialog(context1, this.activity, this.simpleCallback, true, "");
                createOptionDialog.show();
                AddFromMatchupDialog.this.dismiss();
                break;
            case R.id.btnSearch:
                // The search runs on the raw text, and getMatchupDataSearch doubles any single
                // quote before it builds the query.
                setAdapter(EditTextSearchTemplate.getText().toString());
                break;
        }
    }

    @Override
    public void ShareClicked(String matchupid) {
        selectedMatchupID = matchupid;
    }

    /**
     * Returns every template row (IsPropOrTemp 2) as a JSON object with ID and DisplayName,
     * ordered by name without regard to case. It builds the same shape as the search variant
     * below, but without the name filter.
     */
    private ArrayList<JSONObject> getMatchupData() {
        SQLiteDatabase database1 = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor1 = database1.rawQuery("select ProposalID, TemplateName from esm_proposal_master where IsPropOrTemp = 2 order by TemplateName COLLATE NOCASE", null);
        ArrayList<JSONObject> equipmentList = new ArrayList<>();
        while (cursor1.moveToNext()) {
            // A JSONException leaves this item partly filled, but the item is still added to the
            // list.
            JSONObject listItem = new JSONObject();
            try {
                listItem.put("ID", cursor1.getString(cursor1.getColumnIndex("ProposalID")));
                listItem.put("DisplayName", cursor1.getString(cursor1.getColumnIndex("TemplateName")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            equipmentList.add(listItem);
        }
        cursor1.close();
        database1.close();
        return equipmentList;
    }

    /**
     * Runs the same query as getMatchupData with a LIKE filter on TemplateName. For example, the
     * input O'Neil becomes O''Neil, so the quote stays inside the SQL string literal and the
     * pattern reads '%O''Neil%'. SQLite LIKE ignores ASCII case, so heat also finds Heat Pump.
     */
    private ArrayList<JSONObject> getMatchupDataSearch(String trim) {
        String search = trim;
        if (trim != null)
            search = trim.replace("'", "''");
        // Each lookup opens the hvac database and closes it after reading, so no handle stays open
        // between searches.
        SQLiteDatabase database1 = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor1 = database1.rawQuery("select ProposalID, TemplateName from esm_proposal_master where IsPropOrTemp = 2 AND TemplateName LIKE '%" + search + "%' " +
                " order by TemplateName COLLATE NOCASE", null);
        ArrayList<JSONObject> equipmentList = new ArrayList<>();
        while (cursor1.moveToNext()) {
            JSONObject listItem = new JSONObject();
            try {
                listItem.put("ID", cursor1.getString(cursor1.getColumnIndex("ProposalID")));
                listItem.put("DisplayName", cursor1.getString(cursor1.getColumnIndex("TemplateName")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            equipmentList.add(listItem);
        }
        cursor1.close();
        database1.close();
        return equipmentList;
    }

    /**
     * Shows a modal progress dialog, runs createoptionFromMatchup on an IO thread and handles the
     * outcome on the main thread. systemID is empty for templates without repair work.
     */
    private void saveData(String systemID) {
        ProgressDialog pDialog = new ProgressDialog(context1);
        pDialog.setMessage("Saving Data. Please Wait..");
        pDialog.show();
        // The dialog is not cancelable, so the user cannot leave it while rows are being written.
        pDialog.setCancelable(false);
        Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                try {
                    // Emits the copy result once. Any exception thrown by the copy is handed to
                    // the error handler below instead of escaping on the worker thread.
                    subscriber.onNext(createoptionFromMatchup(selectedMatchupID, systemID));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    pDialog.dismiss();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Float>() {
                    @Override
                    public void call(Float result) {
                        pDialog.dismiss();
                        // Only a result of 1 counts as success. On success the caller is told to
                        // refresh with request code Matchup and this dialog closes. Any other
                        // value only hides the progress dialog.
                        if (result == 1) {
                            ESMUtils.Toaster(context1, "Option Created Successfully");
                            simpleCallback.simpleCallBack(1, "Matchup", null);
                            AddFromMatchupDialog.this.dismiss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the progress dialog is hidden and the error is logged. The
                        // list dialog stays open and no message is shown to the user.
                        pDialog.dismiss();
                        Log.e("AddFromMatchupDialog", "createoptionFromMatchup failed", throwable);
                    }
                });
    }

    /**
     * Copies each option of the template into the current proposal, then each equipment row of
     * that option and each material of that equipment. Every copied row gets a fresh UUID, the
     * target proposal's ID, current dates and SynchStatus 0. Returns 1 when it completes; failures
     * surface as exceptions to saveData, which runs it on an IO thread.
     */
    private float createoptionFromMatchup(String optMatchupId, String systemID) {
        SQLiteDatabase database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String proposalId;
        SharedPreferences sharedPreferences = context1.getSharedPreferences("ESM", Context.MODE_PRIVATE);
        // The target proposal comes from the ESM preferences. When none is stored, a new proposal
        // master is created and its ID is used.
        proposalId = sharedPreferences.getString("ProposalID", "");
        if (proposalId.isEmpty()) {
            proposalId = ESMUtils.createProposalMaster(activity, 0);
        }
        // Each option row of the template proposal yields one new option, so a template with three
        // options adds three options here.
        Cursor cursorProposalOption = database.rawQuery("select * from esm_proposal_options where " +
                "ProposalID='" + optMatchupId + "'", null);
        while (cursorProposalOption.moveToNext()) {
            ContentValues cv6 = new ContentValues();
            // New key for the copy. The template's own OptionID is read separately below to find
            // its equipment.
            String OptionId = UUID.randomUUID().toString();
            Log.i("cursorProposalOption", "cursorProposalOption: " + cursorProposalOption.getCount());
            cv6.put("OptionID", OptionId);
            cv6.put("DealerID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("DealerID")));
            cv6.put("TechnicianID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TechnicianID")));
            cv6.put("ProposalID", proposalId);
            cv6.put("Package", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Package")));
            cv6.put("BrandID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("BrandID")));
            cv6.put("BrandName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("BrandName")));
            cv6.put("IsSysOrEquipment", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsSysOrEquipment")));
            cv6.put("SysOrEquipmentTypeID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentTypeID")));
            cv6.put("SysOrEquipmentTypeName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentTypeName")));
            cv6.put("IsGasAvailFurnace", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsGasAvailFurnace")));
            cv6.put("GrossMarginPer", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("GrossMarginPer")));
            cv6.put("NoHrsInstnCrew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("NoHrsInstnCrew")));
            cv6.put("NoOfCrew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("NoOfCrew")));
            cv6.put("IsAirflowAvailable", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsAirflowAvailable")));
            cv6.put("AirflowID1", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID1")));
            cv6.put("AirflowID2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID2")));
            cv6.put("AirflowID3", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID3")));
            cv6.put("AirflowName1", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName1")));
            cv6.put("AirflowName2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName2")));
            cv6.put("AirflowName3", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName3")));
            cv6.put("CapacityType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityType")));
            cv6.put("CapacityHigh", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityHigh")));
            cv6.put("CapacityLow", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityLow")));
            cv6.put("ModelID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelID")));
            cv6.put("ModelNameNew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelNameNew")));
            cv6.put("ProposalCapacityHigh", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalCapacityHigh")));
            cv6.put("EER", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("EER")));
            cv6.put("SEER", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEER")));
            cv6.put("CoolingCapacity", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CoolingCapacity")));
            cv6.put("SysOrEquipmentID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentID")));
            cv6.put("SysOrEquipmentName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentName")));
            cv6.put("ModelNumber", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelNumber")));
            cv6.put("CompEquipmentTypes", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CompEquipmentTypes")));
            cv6.put("CompSysVariantID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CompSysVariantID")));
            cv6.put("AHRINo", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AHRINo")));
            cv6.put("Features", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Features")));
            cv6.put("Benefits", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Benefits")));
            cv6.put("Warranty", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Warranty")));
            cv6.put("Accreditations", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Accreditations")));
            cv6.put("Brochures", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Brochures")));
            // Cost is read as a float, while the other columns are copied as strings.
            cv6.put("EquipOrCompSysCost", cursorProposalOption.getFloat(cursorProposalOption.getColumnIndex("EquipOrCompSysCost")));
            cv6.put("SEEROrAFU", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEEROrAFU")));
            cv6.put("Dimensions", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Dimensions")));
            cv6.put("StarRate", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("StarRate")));
            cv6.put("ProposalPicture", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalPicture")));
            cv6.put("ProposalDesc", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalDesc")));
            cv6.put("ProposalTitle", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalTitle")));
            cv6.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            cv6.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cv6.put("FuelSource", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FuelSource")));
            cv6.put("TankType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TankType")));
            cv6.put("TankSize", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TankSize")));
            cv6.put("IsPriceOverrided", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsPriceOverrided")));
            cv6.put("ListPrice", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ListPrice")));
            cv6.put("CashDiscount", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CashDiscount")));
            cv6.put("CashPrice", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CashPrice")));
            cv6.put("IsPackageRenamed", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsPackageRenamed")));
            // SynchStatus is reset to 0 for the copy. The same is done for every equipment and
            // material row below.
            cv6.put("SynchStatus", 0);

            String optionIdTemplate = cursorProposalOption.getString(cursorProposalOption.getColumnIndex("OptionID"));
            Log.i("check", "optionIdTemplate: " + optionIdTemplate);
            char counter1;
            // The option letter follows the proposal's current counter. With no counter yet it is
            // 'A' (char 65); with counter 'B' it becomes 'C'. Only the first character of the
            // stored counter is used.
            if (ESMUtils.getOptionCounter(activity, ESMUtils.getProposalID(activity)).isEmpty()) {
                counter1 = 65;
            } else {
                char ch = ESMUtils.getOptionCounter(activity, ESMUtils.getProposalID(activity)).charAt(0);
                counter1 = (char) (ch + 1);
            }
            // ProposalNumber combines the proposal's number from ESMUtils with that letter.
            cv6.put("ProposalNumber", (ESMUtils.getProposalNumber(activity, ESMUtils.getProposalID(activity))) + counter1);
            // These rates come from the current Dealer settings, not from the template row, so the
            // copy picks up the dealer's present rates.
            cv6.put("InstGroupBaseRatePerHour", Dealer.getInstance(activity).getInstGroupBaseRatePerHour());
            cv6.put("ESMSalesTaxRate", Dealer.getInstance(activity).getESMSalesTaxRate());
            cv6.put("WarrantyReserveRate", Dealer.getInstance(activity).getWarrantyReserveRate());
            cv6.put("ListPriceMarkupPer", Dealer.getInstance(activity).getListPriceMarkupPer());
            cv6.put("FinanceCompID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceCompID")));
            cv6.put("FinanceCompName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceCompName")));
            cv6.put("FinanceProgID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceProgID")));
            cv6.put("FinanceProgName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceProgName")));
            cv6.put("FinanceOptionID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceOptionID")));
            cv6.put("FinanceOptionName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceOptionName")));
            cv6.put("FinanceTerm", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceTerm")));
            cv6.put("FinanceProductCode", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceProductCode")));
            cv6.put("FinanceInterestRate", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceInterestRate")));
            cv6.put("FinanceMthlyPaymtCalc", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceMthlyPaymtCalc")));
            cv6.put("FinanceDealerCost", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceDealerCost")));
            cv6.put("FinanceType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FinanceType")));

            // The option is inserted before the counter update and the helper calls below, which
            // work from the new OptionId or from the proposal ID.
            database.insert("esm_proposal_options", null, cv6);
            ContentValues cvm = new ContentValues();
            // Stores the letter just used as OptionCounter on the target master row, so the
            // counter moves one letter forward for each copied option.
            cvm.put("OptionCounter", counter1 + "");
            database.update("esm_proposal_master", cvm, "ProposalID=?", new String[]{proposalId});
            ESMUtils.setStarRating(activity, proposalId);
            ESMUtils.insertMarginPeopleNeeded(activity, OptionId);
            ESMUtils.setPackageName(activity, proposalId);
            ESMUtils.setAcceptExpirydate(activity, database, OptionId, "");
            // Equipment is looked up by the template proposal and the template option ID. The
            // matchup ID is placed in the SQL text, while the option ID is bound as a parameter.
            // This read goes through Utls.getDbObject rather than the local database handle.
            String QUERY2 = "SELECT * FROM esm_proposal_equipment where ProposalID='" + optMatchupId + "' AND ProposalOptionID=?;";
            Cursor rs = Utls.getDbObject(activity).rawQuery(QUERY2, new String[]{optionIdTemplate});
            while (rs.moveToNext()) {
                float latestPrice = 0f;
                if (isTemplateLatestPrice == 1)
                    latestPrice = ESMUtils.getEquipmentPriceMasterData(context1, rs.getString(rs.getColumnIndex("EquipmentID")), rs.getInt(rs.getColumnIndex("IsRepairTaskIncluded")), rs.getInt(rs.getColumnIndex("IsSysOrEquipment")));
                // In latest-price mode, a price of -1 from master data means the equipment is
                // skipped, and with it its materials and rebates.
                if (isTemplateLatestPrice == 1 && latestPrice == -1) {
                    // Skip this equipment
                } else {
                    // New key for the copied equipment. cursEqID keeps the template's key so that
                    // its materials can be found.
                    String PropEqID = UUID.randomUUID().toString();
                    String cursEqID = rs.getString(rs.getColumnIndex("PropEqID"));
                    ContentValues cv = new ContentValues();
                    int cols = rs.getColumnCount();
                    // Copies every column generically and turns nulls into empty strings. Keys,
                    // parent IDs, dates and sync status are excluded here because they are set
                    // explicitly after this loop.
                    for (int i = 0; i < cols; i++) {
                        String s1 = rs.getString(i);
                        String colName = rs.getColumnName(i);
                        if (s1 == null)
                            s1 = "";
                        if (!colName.equalsIgnoreCase("PropPID") && !colName.equalsIgnoreCase("ProposalID") && !colName.equalsIgnoreCase("PropEqPID") && !colName.equalsIgnoreCase("PropEqID") &&
                                !colName.equalsIgnoreCase("EditedDateForSync") && !colName.equalsIgnoreCase("CreatedDate") && !colName.equalsIgnoreCase("EditedDate") &&
                                !colName.equalsIgnoreCase("SynchStatus") && !colName.equalsIgnoreCase("ProposalOptionID") && !colName.equalsIgnoreCase("PropOptionPID")) {
                            cv.put(colName, s1);
                        }
                    }

                    // Latest-price mode overwrites the copied cost with the master price read
                    // above.
                    if (isTemplateLatestPrice == 1)
                        cv.put("Cost", latestPrice);
                    // Repair equipment with a service agreement on the chosen system gets a
                    // discounted price. This happens when the agreement's percentage differs from
                    // the dealer's default discount rate and either the equipment's
                    // calculated-price flag or the dealer's setting is 1. Example: a master price
                    // of 200 and Perc 10 give 200 - 200 * 10 / 100 = 180 as Cost. A master price
                    // of -1 leaves the cost unchanged. SystemID and SystemName are written only in
                    // this branch.
                    if (rs.getInt(rs.getColumnIndex("IsRepairTaskIncluded")) == 1) {
                        String saID = InvoiceUtls.getServiceAgreementIdIfExist(context1, systemID);
                        if (!saID.isEmpty()) {
                            float Perc = InvoiceUtls.getDiscountPerc(saID, context1);
                            if (Perc != Float.valueOf(Dealer.getInstance(context1).getDiscountRate())) {
                                if (ESMUtils.getDealerSpecific_UseCalculatedPrice(context1, rs.getString(rs.getColumnIndex("EquipmentID"))) == 1 || Dealer.getInstance(context1).getApplySADiscOnUseSysPriceNo() == 1) {
                                    latestPrice = ESMUtils.getEquipmentPriceMasterData(context1, rs.getString(rs.getColumnIndex("EquipmentID")), rs.getInt(rs.getColumnIndex("IsRepairTaskIncluded")), rs.getInt(rs.getColumnIndex("IsSysOrEquipment")));
                                    if (latestPrice != -1) {
                                        latestPrice = (latestPrice - (latestPrice * Perc / 100));
                                        cv.put("Cost", latestPrice);
                                        cv.put("SystemID", systemID);
                                        cv.put("SystemName", InvoiceUtls.getSystemName(context1, systemID));
                                    }
                                }
                            }
                        }
                    }
                    // Identity columns are filled last, so none of them is taken from the template
                    // row.
                    cv.put("PropEqID", PropEqID);
                    cv.put("ProposalOptionID", OptionId);
                    cv.put("ProposalID", proposalId);
                    cv.put("SynchStatus", 0);
                    cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(activity).insert("esm_proposal_equipment", null, cv);
                    // Rebates are copied for each equipment row, using the new option and
                    // equipment IDs together with brand, series, efficiency and type values from
                    // the template row.
                    ESMUtils.insertRebateTemplate(activity, proposalId, OptionId, PropEqID, rs.getString(rs.getColumnIndex("BrandID")), rs.getString(rs.getColumnIndex("EquipmentID")), rs.getString(rs.getColumnIndex("SeriesID")), rs.getDouble(rs.getColumnIndex("SEEROrAFU")), rs.getString(rs.getColumnIndex("EquipmentTypeID")), rs.getString(rs.getColumnIndex("EquipmentTypeName")), rs.getString(rs.getColumnIndex("IsSysOrEquipment")));
                    Cursor cursorMaterial;
                    // In latest-price mode, materials are joined to esm_material on material,
                    // group, equipment type and IsSysOrEquipment to pick up the master cost and
                    // the cost-or-price flag. Because it is a LEFT JOIN, a material with no master
                    // row is still copied, with null in those two fields.
                    if (isTemplateLatestPrice == 1) {
                        cursorMaterial = database.rawQuery("select tbl1.*,tbl2.IsCostOrPrice as IsCostOrPriceMaster,tbl2.UnitCost as CostMaster  from esm_proposal_materials as tbl1 " +
                                "LEFT JOIN esm_material as tbl2 ON ( tbl1.MaterialID = tbl2.MatID AND tbl1.MaterialGroupID = tbl2.MatCatID AND tbl1.EquipmentTypeID = tbl2.EqTypeID AND tbl1.IsSysOrEquipment = tbl2.IsSysOrEquipment ) " +
                                " where tbl1.ProposalID='" + optMatchupId + "' and tbl1.PropEqID='" + cursEqID + "'", null);
                    } else {
                        cursorMaterial = database.rawQuery("select * from esm_proposal_materials where " +
                                "ProposalID='" + optMatchupId + "' and PropEqID='" + cursEqID + "'", null);
                    }
                    // Each template material becomes a new row under the copied equipment, with a
                    // fresh PropMatID and the new proposal, option and equipment IDs.
                    while (cursorMaterial.moveToNext()) {
                        ContentValues cvm1 = new ContentValues();
                        cvm1.put("PropMatID", UUID.randomUUID().toString());
                        cvm1.put("DealerID", cursorMaterial.getString(cursorMaterial.getColumnIndex("DealerID")));
                        cvm1.put("TechnicianID", cursorMaterial.getString(cursorMaterial.getColumnIndex("TechnicianID")));
                        cvm1.put("ProposalID", proposalId);
                        cvm1.put("ProposalOptionID", OptionId);
                        cvm1.put("PropEqID", PropEqID);
                        cvm1.put("EquipmentTypeID", cursorMaterial.getString(cursorMaterial.getColumnIndex("EquipmentTypeID")));
                        cvm1.put("EqupmentTypeName", cursorMaterial.getString(cursorMaterial.getColumnIndex("EqupmentTypeName")));
                        cvm1.put("MaterialGroupID", cursorMaterial.getString(cursorMaterial.getColumnIndex("MaterialGroupID")));
                        cvm1.put("MaterialGroupName", cursorMaterial.getString(cursorMaterial.getColumnIndex("MaterialGroupName")));
                        cvm1.put("MaterialID", cursorMaterial.getString(cursorMaterial.getColumnIndex("MaterialID")));
                        cvm1.put("OrderNo", cursorMaterial.getString(cursorMaterial.getColumnIndex("OrderNo")));
                        cvm1.put("IsSysOrEquipment", cursorMaterial.getString(cursorMaterial.getColumnIndex("IsSysOrEquipment")));
                        cvm1.put("MaterialName", cursorMaterial.getString(cursorMaterial.getColumnIndex("MaterialName")));
                        cvm1.put("Description", cursorMaterial.getString(cursorMaterial.getColumnIndex("Description")));
                        cvm1.put("IsAddedNew", cursorMaterial.getString(cursorMaterial.getColumnIndex("IsAddedNew")));
                        cvm1.put("IsDeclined", cursorMaterial.getString(cursorMaterial.getColumnIndex("IsDeclined")));
                        cvm1.put("Quantity", cursorMaterial.getString(cursorMaterial.getColumnIndex("Quantity")));
                        if (isTemplateLatestPrice == 1) {
                            cvm1.put("IsCostOrPrice", cursorMaterial.getString(cursorMaterial.getColumnIndex("IsCostOrPriceMaster")));
                            cvm1.put("Cost", cursorMaterial.getString(cursorMaterial.getColumnIndex("CostMaster")));
                        } else {
                            cvm1.put("IsCostOrPrice", cursorMaterial.getString(cursorMaterial.getColumnIndex("IsCostOrPrice")));
                            cvm1.put("Cost", cursorMaterial.getString(cursorMaterial.getColumnIndex("Cost")));
                        }
                        cvm1.put("SynchStatus", 0);
                        cvm1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                        cvm1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                        database.insert("esm_proposal_materials", null, cvm1);
                    }
                    cursorMaterial.close();
                }
            }
            // The equipment cursor is closed once per option. The option cursor and the database
            // are closed only after all options are copied.
            rs.close();
        }
        cursorProposalOption.close();
        database.close();
        // Success value checked by saveData.
        return 1f;
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        if (requestCode.equals("SYSTEM")) {
            saveData(response.toString());
        } else {
            new EsmSelectSystemDialog(context1, this).show();
        }
    }
}

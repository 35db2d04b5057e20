/*
 * Runs the second step of a custom proposal. It shows a row of option cards read from the local
 * "hvac" SQLite database, and under the chosen option a row of that option's equipment cards.
 * Tapping an option shows a notes-and-survey pager, and tapping equipment shows its details with a
 * material-category tab pager. Options can be created, renamed, cloned with their add-ons and
 * equipment, or deleted; equipment can be browsed, searched, cloned or deleted, and deletes write
 * rows to hvac_delete_tbl_log. The selection lives in the optionID field and the "CustomOptionID"
 * preference, and presentOptions must rebuild the option row before any selection or equipment
 * load.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.adapter.ESMCustomProposalEquipmentViewPagerAdapter;
import com.britevio.view.adapter.ESMCustomProposalOptionViewPagerAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FragmentActivity because both pagers take their adapters from getSupportFragmentManager.
 * Implements OnClickListener so that one onClick switch serves the fixed buttons, the notes and
 * survey tabs, and the tab-strip scroll arrows.
 */
public class CreateCompleteSystemCustomProposalStep2 extends FragmentActivity implements View.OnClickListener {

    /**
     * optionTextView is reassigned each time createOptionDlg builds a dialog.
     * showLocationHelpToolTip reads its measured width and is only invoked from inside that
     * dialog, after the assignment.
     */
    TextView titletv, optionTextView;
    LinearLayout previous;
    TextView tvCusPropoNotes, tvCusPropoSurvey;
    ImageView imgCusPropoNotes, imgCusPropoSurvey;
    LinearLayout llCusPropoNotes, llCusPropoSurvey;
    RelativeLayout addEquipmentLayout, addOptionLayout;
    int width = 0;
    RelativeLayout optionsLayout, equipmentLayout;
    ViewPager optionViewPager;
    ViewPager equipmentViewPager;
    LinearLayout optionListContainer, equipmentListContainer, eqp_header_layout_ll;
    ImageView btnOptionEdit, btnOptionDelete, btnEquipDelete, btnEquipEdit;
    /**
     * Filled from ESMUtils.getProposalID in onCreate before presentOptions runs. The option
     * queries, the clone dropdowns and setStarRating all bind this value.
     */
    String proposalID = "";
    /**
     * optionID is the option currently selected on screen. optionName and proposalName cache the
     * Package and ProposalTitle last loaded by setOptionDetailUI, so the edit dialog can prefill
     * them.
     */
    String optionID = "", optionName = "", proposalName = "";
    TextView tvBrandName, tvSeriesName, tvCapacity, tvEquipmentModel, tvCapacityHeader;
    ImageView ivBrandImage, ivSeriesImage;
    ArrayList<JSONObject> optionsArray, equipmentArray;
    /**
     * Request codes for startActivityForResult. onActivityResult reloads the option cards for the
     * option code. For the search and browse codes it reloads equipment and opens the row whose
     * PropEqID equals the returned "TempEqId" extra.
     */
    public static final int ACTIVITY_REQUEST_CODE_EQUIPMENTSEARCH = 1000;
    public static final int ACTIVITY_REQUEST_CODE_EQUIPMENTBROWSE = 1001;
    public static final int ACTIVITY_REQUEST_CODE_EQUIPMENT = 123;
    public static final int ACTIVITY_REQUEST_CODE_OPTION = 1234;
    /**
     * Bound to the equipment pager in setEquipmentDetailUI. The prev and next arrow buttons get
     * their click listener in the same call, so the strip is set before those clicks can reach
     * onClick.
     */
    PagerSlidingTabStrip tabsStrip;
    /**
     * Built anew by setLocationHelpToolTip and then displayed by showLocationHelpToolTip; both
     * call sites in createOptionDlg run them in that order.
     */
    PopupWindow popupWindowLocHelp;
    /**
     * Made visible in onCreate when ESMUtils reports a customer on this proposal, which is the
     * only place it is shown. Clicking it opens the compare screen.
     */
    Button backtoCompare;
    //hard code to save stars depend on options cnt
    String[] arrStar1to3 = {"5", "4", "3"};
    /**
     * setStarRating picks the array whose length matches the option count and gives the i-th
     * option in cursor order the i-th entry. For example, four options get 5, 4.5, 3.5 and 3. Two
     * options use the three-entry array and get 5 and 4.
     */
    String[] arrStar4 = {"5", "4.5", "3.5", "3"};
    String[] arrStar5 = {"5", "4.5", "4", "3.5", "3"};
    String[] arrStar6 = {"5", "4.75", "4.25", "3.75", "3.25", "3"};
    String[] arrStar7 = {"5", "4.75", "4.25", "4", "3.75", "3.5", "3"};

    /**
     * Wires the views, reads the proposal and lists its options. When opened from the customer
     * screen or the compare screen, it restores a selected option; any other launch leaves no
     * option selected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ESMUtils.setAnimation(getIntent(), this);
        setContentView(R.layout.activity_create_complete_system_custom_proposal_step2);

        // initUI must run first: registerUI attaches listeners to the views that initUI looks up,
        // and would hit null references otherwise.
        initUI();
        registerUI();
        // Read before presentOptions, which binds proposalID in its query.
        proposalID = ESMUtils.getProposalID(this);
        if (ESMUtils.isCustomerInProposal(CreateCompleteSystemCustomProposalStep2.this, proposalID)) {
            backtoCompare.setVisibility(View.VISIBLE);
        }

        // Tags later Crashlytics crash reports with the current proposal and dealer, so a report
        // can be traced back to them.
        FirebaseCrashlytics.getInstance().setCustomKey("ProposalID", proposalID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(CreateCompleteSystemCustomProposalStep2.this).getID());

        // The option row is built first because selectOptionAtPos searches its children by tag,
        // and presentEquipments does nothing while the row is empty.
        presentOptions();

        // From the customer screen the option comes from the value stored by ESMUtils, and an
        // empty value selects nothing. From the compare screen the ID arrives in the "optionID"
        // extra.
        if (getIntent().getBooleanExtra("isFromCustomer", false)) {
            if (!ESMUtils.getOptionID(CreateCompleteSystemCustomProposalStep2.this, proposalID).isEmpty()) {
                optionID = ESMUtils.getOptionID(CreateCompleteSystemCustomProposalStep2.this, proposalID);
                // Marks the card, fills the option pane and saves the preference that later
                // equipment results use. It then loads the equipment row, so the pane shows option
                // details until an equipment card is tapped.
                selectOptionAtPos(optionID);
                setOptionDetailUI(optionID);
                setOptionPreference(optionID);

                checkOptionArraySize();
                presentEquipments(optionID, null);
            }
        } else if (getIntent().getBooleanExtra("isFromCompareProposal", false)) {
            optionID = getIntent().getStringExtra("optionID");
            selectOptionAtPos(optionID);
            setOptionDetailUI(optionID);
            setOptionPreference(optionID);
            checkOptionArraySize();
            presentEquipments(optionID, null);
        }
    }

    /**
     * Only listeners whose targets never change are set here. The equipment edit and delete
     * buttons and the tab scroll arrows are bound in setEquipmentDetailUI because they depend on
     * the equipment shown.
     */
    private void registerUI() {
        previous.setOnClickListener(this);
        addOptionLayout.setOnClickListener(this);
        addEquipmentLayout.setOnClickListener(this);
        llCusPropoNotes.setOnClickListener(this);
        llCusPropoSurvey.setOnClickListener(this);
        btnOptionEdit.setOnClickListener(this);
        btnOptionDelete.setOnClickListener(this);
        backtoCompare.setOnClickListener(this);
    }

    /**
     * Looks up the fixed views and sets the title and menu. The equipment container and equipment
     * pager are not looked up here; presentEquipments and setEquipmentDetailUI find them when
     * first needed.
     */
    private void initUI() {
        optionsArray = new ArrayList<>();
        equipmentArray = new ArrayList<>();
        eqp_header_layout_ll = (LinearLayout) findViewById(R.id.eqp_header_layout_ll);

        titletv = (TextView) findViewById(R.id.title);
        titletv.setText("Create Proposal");
        backtoCompare = findViewById(R.id.backtoCompare);

        setMenu();

        tvCusPropoNotes = findViewById(R.id.tvCusPropoNotes);
        tvCusPropoSurvey = findViewById(R.id.tvCusPropoSurvey);

        imgCusPropoNotes = findViewById(R.id.imgCusPropoNotes);
        imgCusPropoSurvey = findViewById(R.id.imgCusPropoSurvey);

        ivBrandImage = findViewById(R.id.ivBrandImage);
        ivSeriesImage = findViewById(R.id.ivSeriesImage);

        llCusPropoNotes = findViewById(R.id.llCusPropoNotes);
        llCusPropoSurvey = findViewById(R.id.llCusPropoSurvey);

        previous = (LinearLayout) findViewById(R.id.previous_ll);
        addOptionLayout = (RelativeLayout) findViewById(R.id.add_option_Rl);
        addEquipmentLayout = (RelativeLayout) findViewById(R.id.add_eqp_rl);
        btnOptionEdit = (ImageView) findViewById(R.id.btnOptionEdit);
        btnOptionDelete = (ImageView) findViewById(R.id.btnOptionDelete);

        btnEquipDelete = findViewById(R.id.equipment_delete_button);
        btnEquipEdit = findViewById(R.id.equipment_edit_button);

        optionsLayout = (RelativeLayout) findViewById(R.id.option_layout);
        equipmentLayout = (RelativeLayout) findViewById(R.id.equipment_layout);
        optionViewPager = (ViewPager) findViewById(R.id.option_view_pager);

        optionListContainer = (LinearLayout) findViewById(R.id.child_option_hsv);

        tvBrandName = findViewById(R.id.tvBrandName);
        tvSeriesName = findViewById(R.id.tvSeriesName);
        tvCapacity = findViewById(R.id.tvCapacity);
        tvEquipmentModel = findViewById(R.id.tvEquipmentModel);
        tvCapacityHeader = findViewById(R.id.tvCapacityHeader);

    }

    /**
     * Decides from the option cards in the container, not from the database, so callers run it
     * after presentOptions. With no cards it hides the equipment header and the option pane. With
     * cards it only shows the header.
     */
    private void checkOptionArraySize() {
        if (optionListContainer.getChildCount() > 0) {
            eqp_header_layout_ll.setVisibility(View.VISIBLE);
        } else {
            eqp_header_layout_ll.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches clicks by view ID for the views registered in registerUI and
     * setEquipmentDetailUI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_eqp_rl:
                addEquipmentDialog();
                break;
            case R.id.add_option_Rl:
                addOptionsDialog();
                break;
            case R.id.llCusPropoNotes:
                // The notes tab is restyled only when its marker is hidden, which means survey was
                // highlighted. Switching to page 0 afterwards also fires the pager listener, which
                // makes the same check.
                if (imgCusPropoNotes.getVisibility() == View.INVISIBLE) {
                    imgCusPropoNotes.setVisibility(View.VISIBLE);
                    llCusPropoNotes.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tvCusPropoNotes.setTextColor(getResources().getColor(R.color.diagnostic_primary_color));
                    imgCusPropoSurvey.setVisibility(View.INVISIBLE);
                    llCusPropoSurvey.setBackgroundColor(getResources().getColor(R.color.diagnostic_secondary_color));
                    tvCusPropoSurvey.setTextColor(Color.parseColor("#FFFFFF"));
                }
                optionViewPager.setCurrentItem(0);

                break;
            case R.id.llCusPropoSurvey:
                // Survey styling is left to the page-change listener added in setOptionDetailUI.
                optionViewPager.setCurrentItem(1);
                break;
            // The arrows scroll the tab strip itself, not the pager: prev scrolls to the start,
            // and next scrolls by the strip's own width toward the end.
            case R.id.pager_tab_prev:
                tabsStrip.scrollTo(0, 0);
                break;
            case R.id.pager_tab_next:
                tabsStrip.scrollTo(tabsStrip.getWidth(), 0);
                break;
            case R.id.btnOptionEdit:
                // Edit mode reuses the create dialog, prefilled from optionName and proposalName.
                createOptionDlg(true);

                break;
            case R.id.btnOptionDelete:
                // Deletes whichever option is in the optionID field, after a confirmation dialog.
                deleteOption(optionID);
                break;

            case R.id.backtoCompare:
                // Starts the compare screen on top of this one; this activity is not finished.
                Intent compare = new Intent(CreateCompleteSystemCustomProposalStep2.this, CreateProposalStep12.class);
                startActivity(compare);
                break;

        }
    }

    /**
     * An option result rebuilds the option cards. Search and browse results reload the equipment
     * of the option saved in preferences, not the optionID field, and open the row matching
     * "TempEqId". Any exception here, such as one caused by a null result Intent, is swallowed and
     * the list stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_REQUEST_CODE_OPTION & resultCode == Activity.RESULT_OK) {
            presentOptions();
        } else {
            try {
                // Search and browse are handled alike; both read the "TempEqId" extra to pick
                // which card to open.
                if (requestCode == ACTIVITY_REQUEST_CODE_EQUIPMENTSEARCH && resultCode == Activity.RESULT_OK) {
                    presentEquipments(getSelectedOptionID(), data.getStringExtra("TempEqId"));
                } else if (requestCode == ACTIVITY_REQUEST_CODE_EQUIPMENTBROWSE && resultCode == Activity.RESULT_OK) {
                    presentEquipments(getSelectedOptionID(), data.getStringExtra("TempEqId"));

                }
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Chooser for the three ways to add equipment; each button closes the chooser after starting
     * its route. Browse and search come back through onActivityResult, and clone opens
     * cloneExistingEquipDialog.
     */
    public void addEquipmentDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_upload_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.esm_add_equipment_dialog);

        TextView close = (TextView) dialog.findViewById(R.id.btnClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btnBrowseEquip = (TextView) dialog.findViewById(R.id.btnBrowseEquip);
        TextView btnSearchEquip = (TextView) dialog.findViewById(R.id.btnSearchEquip);
        TextView btnCloneEquip = (TextView) dialog.findViewById(R.id.btnCloneEquip);
        btnBrowseEquip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dialog1 = new Intent(CreateCompleteSystemCustomProposalStep2.this, BrowseEquipmentDialog.class);
                startActivityForResult(dialog1, ACTIVITY_REQUEST_CODE_EQUIPMENTBROWSE);
                dialog.dismiss();
            }
        });

        btnSearchEquip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dialog1 = new Intent(CreateCompleteSystemCustomProposalStep2.this, SearchEquipmentDialogue.class);
                startActivityForResult(dialog1, ACTIVITY_REQUEST_CODE_EQUIPMENTSEARCH);
                dialog.dismiss();

            }
        });

        btnCloneEquip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cloneExistingEquipDialog();
                dialog.dismiss();
            }
        });
        // Called after setCancelable(false), so a tap outside the dialog still closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Two dependent dropdowns pick a source option and then one of its equipment rows. Each choice
     * is kept as its JSON object in the TextView's tag. Save copies that equipment into the option
     * stored in preferences, using a background task.
     */
    public void cloneExistingEquipDialog() {
        final Dialog cloneDialog = new Dialog(this);
        cloneDialog.getWindow().setBackgroundDrawableResource(R.drawable.border_upload_dialog);
        cloneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cloneDialog.setCancelable(false);
        cloneDialog.setContentView(R.layout.esm_clone_existing_equip_dialog);
        final Window dialogwindow = cloneDialog.getWindow();
        WindowManager.LayoutParams lp = dialogwindow.getAttributes();
        int width = lp.width;
        int height = lp.height;
        TextView close = (TextView) cloneDialog.findViewById(R.id.btnClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to the add-equipment chooser rather than to the main screen.
                addEquipmentDialog();
                cloneDialog.dismiss();
            }
        });
        final TextView tvSelectOptionClone = (TextView) cloneDialog.findViewById(R.id.tvSelectOptionClone);
        final TextView tvSelectEquipmentClone = (TextView) cloneDialog.findViewById(R.id.tvSelectEquipmentClone);
        tvSelectOptionClone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "EquipOpt" makes showPopupEqp clear the equipment field whenever a new
                // option is picked, so equipment from a different option cannot stay selected.
                showPopupEqp(CreateCompleteSystemCustomProposalStep2.this, tvSelectOptionClone, getOptions(), width, height, dialogwindow, "EquipOpt", tvSelectEquipmentClone);
            }
        });

        tvSelectEquipmentClone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The equipment list depends on the chosen option's ID, so it refuses to open
                // until the option tag is set.
                JSONObject selectedItem = new JSONObject();
                selectedItem = (JSONObject) tvSelectOptionClone.getTag();
                try {
                    if (selectedItem == null) {
                        Toast.makeText(CreateCompleteSystemCustomProposalStep2.this, "Please Select Options First", Toast.LENGTH_SHORT).show();
                    } else
                        showPopupEqp(CreateCompleteSystemCustomProposalStep2.this, tvSelectEquipmentClone, getOptEquipment(selectedItem.getString("OptionID")), width, height, dialogwindow, "EquipOptEq", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView btnSave = (TextView) cloneDialog.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The equipment dropdown will not open without an option, and choosing an option
                // clears the equipment. The only incomplete states are therefore "both missing"
                // and "equipment missing".
                if (tvSelectOptionClone.getTag() == null || tvSelectEquipmentClone.getTag() == null) {
                    if (tvSelectOptionClone.getTag() == null && tvSelectEquipmentClone.getTag() == null) {
                        Toast.makeText(CreateCompleteSystemCustomProposalStep2.this, "Please Select Option and Equipment", Toast.LENGTH_SHORT).show();
                    } else if (tvSelectEquipmentClone.getTag() == null) {
                        Toast.makeText(CreateCompleteSystemCustomProposalStep2.this, "Please Select Equipment", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    JSONObject objOld = new JSONObject();
                    JSONObject objNew = new JSONObject();
                    objOld = (JSONObject) tvSelectOptionClone.getTag();
                    objNew = (JSONObject) tvSelectEquipmentClone.getTag();
                    try {
                        // Argument order is source option, source PropEqID, target option;
                        // SaveData passes them to saveData by position. The dialog closes even if
                        // reading the tags throws, and then no copy starts.
                        new SaveData(savedataListener).execute(new String[]{objOld.getString("OptionID"), objNew.getString("PropEqID"), getSelectedOptionID()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cloneDialog.dismiss();
                }
            }
        });
        cloneDialog.setCanceledOnTouchOutside(true);
        cloneDialog.show();
    }

    /**
     * Runs on the SaveOptionData background thread. It copies the option row under a new UUID,
     * gives it the next proposal number and advances the master counter. It then copies the
     * option's add-ons and each of its equipment rows with their child rows, and returns the new
     * OptionID.
     */
    public String saveCloneOption(String OptionID) {
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String insertQuery = "";
        String newId = UUID.randomUUID().toString();
        // INSERT ... SELECT copies the listed columns straight from the source row, while
        // OptionID, SynchStatus (0) and both dates are replaced. ProposalNumber is not in the
        // column list and is set by the update below.
        insertQuery = "insert into esm_proposal_options(OptionID,ProposalID,DealerID,TechnicianID,Package,BrandID,BrandName,ModelID,ModelName,Features,Benefits,Warranty,Accreditations,Brochures,SEEROrAFU,IsAirflowAvailable,CapacityType,CapacityLow,Dimensions,EquipOrCompSysCost,ProposalPicture,ProposalDesc,StarRate,FinanceCompID,FinanceCompName,FinanceProgID,FinanceProgName,FinanceTerm,FinanceProductCode,FinanceInterestRate,FinanceMthlyPaymtCalc,FinanceDealerCost,ProposalTitle,SynchStatus,CreatedDate,EditedDate,IsSysOrEquipment,SysOrEquipmentTypeID,SysOrEquipmentTypeName,IsGasAvailFurnace,GrossMarginPer,NoHrsInstnCrew,NoOfCrew,AirflowID1,AirflowID2,AirflowID3,AirflowName1,AirflowName2,AirflowName3,SysOrEquipmentID,SysOrEquipmentName,CompEquipmentTypes,ModelNumber,AHRINo,ModelNameNew,ProposalCapacityHigh,CoolingCapacity,SEER,EER,IsSpecific,CompSysVariantID,OptionLastStep,ProposalNotes,InstGroupBaseRatePerHour,ESMSalesTaxRate,WarrantyReserveRate,ListPriceMarkupPer)select " + "'" + newId + "' as OptionID" + ", ProposalID,DealerID,TechnicianID,Package,BrandID,BrandName,ModelID,ModelName,Features,Benefits,Warranty,Accreditations,Brochures,SEEROrAFU,IsAirflowAvailable,CapacityType,CapacityLow,Dimensions,EquipOrCompSysCost,ProposalPicture,ProposalDesc,StarRate,FinanceCompID,FinanceCompName,FinanceProgID,FinanceProgName,FinanceTerm,FinanceProductCode,FinanceInterestRate,FinanceMthlyPaymtCalc,FinanceDealerCost,ProposalTitle,0,'" + InvoiceUtls.getCurrentDateTime() + "','" + InvoiceUtls.getCurrentDateTime() + "',IsSysOrEquipment,SysOrEquipmentTypeID,SysOrEquipmentTypeName,IsGasAvailFurnace,GrossMarginPer,NoHrsInstnCrew,NoOfCrew,AirflowID1,AirflowID2,AirflowID3,AirflowName1,AirflowName2,AirflowName3,SysOrEquipmentID,SysOrEquipmentName,CompEquipmentTypes,ModelNumber,AHRINo,ModelNameNew,ProposalCapacityHigh,CoolingCapacity,SEER,EER,IsSpecific,CompSysVariantID,OptionLastStep,ProposalNotes,InstGroupBaseRatePerHour,ESMSalesTaxRate,WarrantyReserveRate,ListPriceMarkupPer from esm_proposal_options where OptionID = '" + OptionID + "'";
        db.execSQL(insertQuery);

        // The counter's first character is advanced by one code point. For example, a stored "B"
        // becomes 'C', the new option's number is the proposal number followed by C, and "C" is
        // written back to the master row.
        char lastInsertedCharacter = ESMUtils.getOptionCounter(CreateCompleteSystemCustomProposalStep2.this, ESMUtils.getProposalID(CreateCompleteSystemCustomProposalStep2.this)).charAt(0);
        lastInsertedCharacter = (char) ((int) lastInsertedCharacter + 1);

        String optionName = ESMUtils.getProposalNumber(CreateCompleteSystemCustomProposalStep2.this, ESMUtils.getProposalID(CreateCompleteSystemCustomProposalStep2.this)) + lastInsertedCharacter;

        ContentValues forOptionProposal = new ContentValues();
        forOptionProposal.put("ProposalNumber", optionName);
        String whereClause = "OptionID=?";
        db.update("esm_proposal_options", forOptionProposal, whereClause, new String[]{newId});

        ContentValues forProposalMaster = new ContentValues();
        forProposalMaster.put("OptionCounter", "" + lastInsertedCharacter);
        String whereClauseM = "ProposalID=?";
        db.update("esm_proposal_master", forProposalMaster, whereClauseM, new String[]{ESMUtils.getProposalID(CreateCompleteSystemCustomProposalStep2.this)});

        ESMUtils.setAcceptExpirydate(CreateCompleteSystemCustomProposalStep2.this, db, newId, "");
        // clone add-ons data as well, each row with its own PropAddOnID
        Cursor addOnCur = db.rawQuery("SELECT rowid FROM esm_proposal_add_ons where OptionID = ?", new String[]{OptionID});
        // Copying by rowid makes each insert take exactly one source row. Unlike the option row,
        // the add-ons keep their original CreatedDate and EditedDate; only SynchStatus is reset to
        // 0, and OptionID points at the copy.
        while (addOnCur.moveToNext()) {
            String addOnsQuery = "";
            addOnsQuery = "insert into esm_proposal_add_ons(PropAddOnID,DealerID,TechnicianID,AddOnsID,QuestionName,CategoryID,MaterialID,MaterialID,MaterialName,QuestionAnswer,PropPID,ProposalID,Qty,Cost,IsDeclined,CreatedDate,EditedDate,SynchStatus,OptionID)select " + "'" + UUID.randomUUID().toString() + "' as PropAddOnID,DealerID,TechnicianID,AddOnsID,QuestionName,CategoryID,MaterialID,MaterialID,MaterialName,QuestionAnswer,PropPID,ProposalID,Qty,Cost,IsDeclined,CreatedDate,EditedDate,0," + "'" + newId + "' as OptionID from esm_proposal_add_ons where rowid = ?";
            db.execSQL(addOnsQuery, new Object[]{addOnCur.getLong(0)});
        }
        addOnCur.close();

        // Each equipment row of the source option is copied under newId, together with its
        // attribute relations, materials, visits and rebates.
        String getEquipmentCount = "SELECT PropEqID FROM esm_proposal_equipment where ProposalOptionID='" + OptionID + "'";
        Cursor cur = db.rawQuery(getEquipmentCount, null);
        while (cur.moveToNext()) {
            saveCloneEquip(OptionID, cur.getString(cur.getColumnIndex("PropEqID")), newId, false);
        }
        cur.close();
        return newId;

    }

    /**
     * Copies one equipment row, chosen by source option and PropEqID, into selectedOptionID under
     * a new PropEqID. It then copies the row's attribute relations, materials, material visits and
     * rebates so they point at the copy. If no source row matches, nothing is written.
     */
    private void saveCloneEquip(String OptionID, String PropEqID, String selectedOptionID, boolean isFromEquipmentClone) {
        String projectQuery = "SELECT * FROM esm_proposal_equipment where ProposalOptionID='" + OptionID + "' AND PropEqID='" + PropEqID + "';";
        Cursor cursor = Utls.getDbObject(this).rawQuery(projectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String cValue = cursor.getString(i);
                String colName = cursor.getColumnName(i);
                // Null columns are stored as empty strings and every value is put as a string, so
                // the copy carries no SQL NULL in a copied column.
                if (cValue == null) cValue = "";
                // Key, sync and date columns are left out. PropEqID, ProposalOptionID, SynchStatus
                // and both dates are set below; the other excluded columns are not written at all.
                if (!colName.equalsIgnoreCase("PropEqPID") && !colName.equalsIgnoreCase("PropEqID") && !colName.equalsIgnoreCase("EditedDateForSync") && !colName.equalsIgnoreCase("CreatedDate") && !colName.equalsIgnoreCase("EditedDate") && !colName.equalsIgnoreCase("SynchStatus") && !colName.equalsIgnoreCase("ProposalOptionID") && !colName.equalsIgnoreCase("PropOptionPID")) {
                    contentValues.put(colName, cValue);
                }
            }
            String PropEqID_ = UUID.randomUUID().toString();
            contentValues.put("PropEqID", PropEqID_);
            contentValues.put("ProposalOptionID", selectedOptionID);
            contentValues.put("SynchStatus", 0);
            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());

            Utls.getDbObject(this).insert("esm_proposal_equipment", null, contentValues);

            //Start Attribute Relation Clone
            String strQuery = "SELECT * FROM esm_proposal_equip_attribute_relation where PropEqID='" + PropEqID + "';";
            // Attribute relations are matched by PropEqID alone and copied except for ID. Each
            // copy gets a fresh RelUUID and points at the new PropEqID.
            Cursor cursor1 = Utls.getDbObject(this).rawQuery(strQuery, null);
            if (cursor1 != null && cursor1.getCount() > 0) {
                while (cursor1.moveToNext()) {
                    ContentValues contentValues1 = new ContentValues();
                    int columnCount1 = cursor1.getColumnCount();
                    for (int i = 0; i < columnCount1; i++) {
                        String cValue = cursor1.getString(i);
                        String colName = cursor1.getColumnName(i);
                        if (cValue == null) cValue = "";
                        if (!colName.equalsIgnoreCase("ID"))
                            contentValues1.put(colName, cValue);
                    }
                    contentValues1.put("RelUUID", UUID.randomUUID().toString());
                    contentValues1.put("PropEqID", PropEqID_);
                    contentValues1.put("SynchStatus", 0);
                    contentValues1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    contentValues1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(this).insert("esm_proposal_equip_attribute_relation", null, contentValues1);
                }
            }
            cursor1.close();
            // Attribute Relation Clone ends Here

            //Start Materials clone
            String projMaterialQuery = "SELECT * FROM esm_proposal_materials where PropEqID='" + PropEqID + "' AND ProposalOptionID='" + OptionID + "';";
            // Materials are matched on both source equipment and source option. PropMatPID is
            // dropped, and each copy gets a new PropMatID.
            Cursor cur = Utls.getDbObject(this).rawQuery(projMaterialQuery, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    int colCount = cur.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        String columnValue = cur.getString(i);
                        String columnName = cur.getColumnName(i);
                        if (columnValue == null) columnValue = "";
                        if (!columnName.equalsIgnoreCase("PropEqPID") && !columnName.equalsIgnoreCase("PropEqID") && !columnName.equalsIgnoreCase("EditedDateForSync") && !columnName.equalsIgnoreCase("CreatedDate") && !columnName.equalsIgnoreCase("EditedDate") && !columnName.equalsIgnoreCase("SynchStatus") && !columnName.equalsIgnoreCase("ProposalOptionID") && !columnName.equalsIgnoreCase("PropOptionPID") && !columnName.equalsIgnoreCase("PropMatPID") && !columnName.equalsIgnoreCase("PropMatID")) {
                            cv.put(columnName, columnValue);
                        }
                    }
                    String PropMatID_ = UUID.randomUUID().toString();
                    cv.put("PropEqID", PropEqID_);
                    cv.put("PropMatID", PropMatID_);
                    cv.put("ProposalOptionID", selectedOptionID);
                    cv.put("SynchStatus", 0);
                    cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(this).insert("esm_proposal_materials", null, cv);
                }
            }
            cur.close();

            // Visit rows swap only PropEqID and OptionID; every other column, including dates and
            // the sync flag, is copied unchanged.
            String strVisitQuery = "Select * from esm_proposal_materials_visits where OptionID='" + OptionID + "' AND PropEqID='" + PropEqID + "'";
            Cursor curVisit = Utls.getDbObject(this).rawQuery(strVisitQuery, null);
            if (curVisit != null && curVisit.getCount() > 0) {
                while (curVisit.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    int colCount = curVisit.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        String columnValue = curVisit.getString(i);
                        String columnName = curVisit.getColumnName(i);
                        if (columnValue == null) columnValue = "";
                        if (!columnName.equalsIgnoreCase("PropEqID") && !columnName.equalsIgnoreCase("OptionID")) {
                            cv.put(columnName, columnValue);
                        }
                    }
                    cv.put("PropEqID", PropEqID_);
                    cv.put("OptionID", selectedOptionID);
                    Utls.getDbObject(this).insert("esm_proposal_materials_visits", null, cv);
                }
            }
            curVisit.close();

            // Rebate copies get a new PropRebateID, the new equipment and option, SynchStatus 0
            // and fresh dates.
            String strRebateQuery = "Select * from esm_proposal_option_rebate where ProposalOptionID='" + OptionID + "' AND PropEqID='" + PropEqID + "'";
            Cursor curRebate = Utls.getDbObject(this).rawQuery(strRebateQuery, null);
            if (curRebate != null && curRebate.getCount() > 0) {
                while (curRebate.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    int colCount = curRebate.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        String columnValue = curRebate.getString(i);
                        String columnName = curRebate.getColumnName(i);
                        if (columnValue == null) columnValue = "";
                        if (!columnName.equalsIgnoreCase("PropRebateID") && !columnName.equalsIgnoreCase("PropEqID") && !columnName.equalsIgnoreCase("PropEqPID") && !columnName.equalsIgnoreCase("ProposalOptionID") && !columnName.equalsIgnoreCase("PropOptionPID") && !columnName.equalsIgnoreCase("CreatedDate") && !columnName.equalsIgnoreCase("EditedDate") && !columnName.equalsIgnoreCase("SynchStatus")) {
                            cv.put(columnName, columnValue);
                        }
                    }
                    cv.put("PropRebateID", UUID.randomUUID().toString());
                    cv.put("PropEqID", PropEqID_);
                    cv.put("ProposalOptionID", selectedOptionID);
                    cv.put("SynchStatus", 0);
                    cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(this).insert("esm_proposal_option_rebate", null, cv);
                }
            }
            curRebate.close();

        }
        cursor.close();
    }

    /**
     * Short toast helper used by the two clone callbacks.
     */
    private void Toaster(String data) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the option dropdown items for the current proposal. DisplayName joins Package and
     * ProposalTitle, so "Basic" and "Gold Plan" give "Basic - Gold Plan". OptionID is the key the
     * clone saves read back. Each put has its own try, so a failure drops only that key.
     */
    private ArrayList<JSONObject> getOptions() {
        ArrayList<JSONObject> jsonArrData = new ArrayList<>();
        String mainJSON = "Select OptionID,Package,ProposalTitle from esm_proposal_options where ProposalID=?;";
        Cursor curData = ESMUtils.getDB(this).rawQuery(mainJSON, new String[]{proposalID});
        while (curData.moveToNext()) {
            JSONObject optionsObj = new JSONObject();
            try {
                optionsObj.put("DisplayName", curData.getString(curData.getColumnIndex("Package")) + " - " + curData.getString(curData.getColumnIndex("ProposalTitle")));
            } catch (JSONException e) {
            }

            try {
                optionsObj.put("Package", curData.getString(curData.getColumnIndex("Package")));
            } catch (JSONException e) {
            }

            try {
                optionsObj.put("ProposalTitle", curData.getString(curData.getColumnIndex("ProposalTitle")));
            } catch (JSONException e) {
            }

            try {
                optionsObj.put("OptionID", curData.getString(curData.getColumnIndex("OptionID")));
            } catch (JSONException e) {
            }

            jsonArrData.add(optionsObj);
        }
        curData.close();
        return jsonArrData;
    }

    /**
     * Same shape for one option's equipment. DisplayName is brand, type and capacity type joined
     * by " - ", and PropEqID identifies the row to copy.
     */
    private ArrayList<JSONObject> getOptEquipment(String OptionID) {
        ArrayList<JSONObject> jsonArrData = new ArrayList<>();
        String mainJSON = "Select PropEqID,BrandName,EquipmentTypeName,CapacityType from esm_proposal_equipment where ProposalOptionID=?;";
        Cursor curData = ESMUtils.getDB(this).rawQuery(mainJSON, new String[]{OptionID});
        while (curData.moveToNext()) {
            JSONObject equipObj = new JSONObject();
            try {
                equipObj.put("DisplayName", curData.getString(curData.getColumnIndex("BrandName")) + " - " + curData.getString(curData.getColumnIndex("EquipmentTypeName")) + " - " + curData.getString(curData.getColumnIndex("CapacityType")));
            } catch (JSONException e) {
            }

            try {
                equipObj.put("BrandName", curData.getString(curData.getColumnIndex("BrandName")));
            } catch (JSONException e) {
            }

            try {
                equipObj.put("EquipmentTypeName", curData.getString(curData.getColumnIndex("EquipmentTypeName")));
            } catch (JSONException e) {
            }

            try {
                equipObj.put("CapacityType", curData.getString(curData.getColumnIndex("CapacityType")));
            } catch (JSONException e) {
            }

            try {
                equipObj.put("PropEqID", curData.getString(curData.getColumnIndex("PropEqID")));
            } catch (JSONException e) {
            }

            jsonArrData.add(equipObj);
        }
        curData.close();
        return jsonArrData;
    }

    /**
     * Caps options at seven. With seven cards already shown, the alert appears and no chooser
     * opens; with six, the chooser opens and a seventh may be added. The seven-entry star array in
     * setStarRating is the largest one.
     */
    public void addOptionsDialog() {
        if (optionListContainer != null) {
            if (optionListContainer.getChildCount() > 6) {

                AlertDialog alertDialog = new AlertDialog.Builder(CreateCompleteSystemCustomProposalStep2.this).create();
                alertDialog.setMessage("Max. of 7 Options Allowed!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();

                return;
            }
        }
        final Dialog optionsDialog = new Dialog(this);
        optionsDialog.getWindow().setBackgroundDrawableResource(R.drawable.border_upload_dialog);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setCancelable(false);
        optionsDialog.setContentView(R.layout.esm_add_options_dialog);

        TextView close = (TextView) optionsDialog.findViewById(R.id.btnClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
            }
        });
        TextView btnCreateOption = (TextView) optionsDialog.findViewById(R.id.btnCreateOption);
        TextView btnCloneOption = (TextView) optionsDialog.findViewById(R.id.btnCloneOption);
        btnCreateOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createOptionDlg(false);
                optionsDialog.dismiss();
            }
        });

        btnCloneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cloneOptionDlg();
                optionsDialog.dismiss();
            }
        });

        optionsDialog.setCanceledOnTouchOutside(true);
        optionsDialog.show();
    }

    /**
     * One dialog serves create and edit. Create inserts a new option under a fresh UUID, selects
     * it and moves the proposal's current step to 2. Edit updates the option in optionID and
     * refreshes its card and pane.
     */
    private void createOptionDlg(final Boolean isEdit) {
        //Option Dialog
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_upload_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.esm_create_new_options_dialog);
        final EditText etOptionName = (EditText) dialog.findViewById(R.id.etOptionName);
        // Capitalizes the first letter of each sentence typed.
        etOptionName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        final EditText etProposalName = (EditText) dialog.findViewById(R.id.etProposalName);
        etProposalName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        TextView close = (TextView) dialog.findViewById(R.id.btnClose);
        final TextView tvDialogHeader = (TextView) dialog.findViewById(R.id.tvDialogHeader);

        optionTextView = (TextView) dialog.findViewById(R.id.tvSelectEqipu);
        optionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true selects the option-name tooltip text and false the proposal-name text; the
                // popup is rebuilt before each show.
                setLocationHelpToolTip(true);
                showLocationHelpToolTip(view, 0, 25);
            }
        });

        TextView TextView = (TextView) dialog.findViewById(R.id.tvsearchModel);
        TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocationHelpToolTip(false);
                showLocationHelpToolTip(view, 0, 100);
            }
        });

        // Edit mode prefills from the names cached by the last setOptionDetailUI call.
        if (isEdit) {
            tvDialogHeader.setText("Edit Option");
            etOptionName.setText(optionName);
            etProposalName.setText(proposalName);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In create mode, closing goes back to the add-option chooser; in edit mode it
                // just closes.
                if (!isEdit) {
                    addOptionsDialog();
                }
                dialog.dismiss();
            }
        });

        TextView btnSave = (TextView) dialog.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strOption = etOptionName.getText().toString();
                String strProposal = etProposalName.getText().toString();
                // Both fields are required. Each combination of blanks gets its own message, and
                // the dialog stays open.
                if (strOption.isEmpty() && strProposal.isEmpty()) {
                    Toast.makeText(CreateCompleteSystemCustomProposalStep2.this, "Enter Option Name and Proposal Name", Toast.LENGTH_SHORT).show();
                } else if (strOption.isEmpty()) {
                    Toast.makeText(CreateCompleteSystemCustomProposalStep2.this, "Enter Option Name", Toast.LENGTH_SHORT).show();
                } else if (strProposal.isEmpty()) {
                    Toast.makeText(CreateCompleteSystemCustomProposalStep2.this, "Enter Proposal Name", Toast.LENGTH_SHORT).show();
                } else {
                    if(!isEdit){
                        String newId = UUID.randomUUID().toString();
                        ESMUtils.insertOrUpdateOptionData(CreateCompleteSystemCustomProposalStep2.this, isEdit, strOption, strProposal, newId);
                        // The refresh order matters. presentOptions rebuilds the cards before
                        // selectOptionAtPos looks them up by tag, and the preference is saved so
                        // later equipment results land on this option.
                        optionID= newId;
                        presentOptions();
                        checkOptionArraySize();
                        selectOptionAtPos(newId);
                        setOptionPreference(newId);
                        presentEquipments(newId, null);
                        setOptionDetailUI(newId);
                        ESMUtils.updateCurrentStep(CreateCompleteSystemCustomProposalStep2.this, 2, ESMUtils.getProposalID(CreateCompleteSystemCustomProposalStep2.this));
                    }else{
                        // Edit keeps the same ID. The cards are rebuilt so the new names show,
                        // then the selection marker is restored because rebuilding drops it.
                        ESMUtils.insertOrUpdateOptionData(CreateCompleteSystemCustomProposalStep2.this, isEdit, strOption, strProposal, optionID);
                        presentOptions();
                        setOptionDetailUI(optionID);
                        selectOptionAtPos(optionID);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Hides the soft keyboard when the dialog goes away, whichever button closed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //Hide the keyboard
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
            }
        });
    }

    /**
     * Lists each option of the proposal, including the selected one, and clones the chosen option
     * on a background task. The two empty strings are not read, since SaveOptionData uses only its
     * first parameter.
     */
    private void cloneOptionDlg() {   //Option Dialog
        final Dialog cloneDialog = new Dialog(this);
        cloneDialog.getWindow().setBackgroundDrawableResource(R.drawable.border_upload_dialog);
        cloneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cloneDialog.setCancelable(false);
        cloneDialog.setContentView(R.layout.esm_clone_existing_option_dialog);
        final Window dialogwindow = cloneDialog.getWindow();
        WindowManager.LayoutParams lp = dialogwindow.getAttributes();
        int width = lp.width;
        int height = lp.height;
        TextView close = (TextView) cloneDialog.findViewById(R.id.btnClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes back to the add-option chooser.
                addOptionsDialog();
                cloneDialog.dismiss();
            }
        });

        final TextView tvSelectCloneOptionsDialog = (TextView) cloneDialog.findViewById(R.id.tvSelectCloneOptionsDialog);
        tvSelectCloneOptionsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupEqp(CreateCompleteSystemCustomProposalStep2.this, tvSelectCloneOptionsDialog, getOptions(), width, height, dialogwindow, "Option", null);
            }
        });

        TextView btnSave = (TextView) cloneDialog.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvSelectCloneOptionsDialog.getTag() == null || tvSelectCloneOptionsDialog.getTag() == null) {
                    Toast.makeText(CreateCompleteSystemCustomProposalStep2.this, "Select Option", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject equipmentObj = new JSONObject();
                    equipmentObj = (JSONObject) tvSelectCloneOptionsDialog.getTag();
                    try {
                        new SaveOptionData(saveOptiondataListener).execute(new String[]{equipmentObj.getString("OptionID"), "", ""});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Dismissed even if reading the OptionID throws, in which case no clone
                    // starts.
                    cloneDialog.dismiss();
                }
            }
        });
        cloneDialog.setCanceledOnTouchOutside(true);
        cloneDialog.show();
    }

    private ArrayList<JSONObject> getEquipArray() {
        ArrayList<JSONObject> equipArray = new ArrayList<>();
        SQLiteDatabase dbObj = ESMUtils.getDB(this);
        String strQuery = "Select ID, EqTypenName as TypeName, IsGasAvailable, IsAirflowAvailable, CapacityType,DfltGrossMarginPer,DfltNoHrsInstnCrew,DfltNoOfCrew from esm_equipment_type where IsActive=1 order by EqTypenName Collate NOCASE";
        Cursor cursor = dbObj.rawQuery(strQuery, null);
        while (cursor.moveToNext()) {
            String nd = cursor.getString(cursor.getColumnIndex("ID"));
            String nm = cursor.getString(cursor.getColumnIndex("TypeName"));
            String gs = cursor.getString(cursor.getColumnIndex("IsGasAvailable"));
            String air = cursor.getString(cursor.getColumnIndex("IsAirflowAvailable"));
            String cap = cursor.getString(cursor.getColumnIndex("CapacityType"));

            String gmp = cursor.getString(cursor.getColumnIndex("DfltGrossMarginPer"));
            String hic = cursor.getString(cursor.getColumnIndex("DfltNoHrsInstnCrew"));
            String noc = cursor.getString(cursor.getColumnIndex("DfltNoOfCrew"));
            try {
                JSONObject equipment = new JSONObject();
                equipment.put("DisplayName", nm);
                equipment.put("CapacityType", cap);

                equipment.put("DfltGrossMarginPer", gmp);
                equipment.put("DfltNoHrsInstnCrew", hic);
                equipment.put("DfltNoOfCrew", noc);
                equipArray.add(equipment);
            } catch (JSONException e) {
                continue;
            }
        }
        cursor.close();
        dbObj.close();
        return equipArray;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows a dropdown under tv listing arrItems by DisplayName. A pick writes the text and stores
     * the whole JSON object as the tag, which the save handlers read back. Type "EquipOpt" also
     * clears retitle. An empty list shows no popup, only a toast for "EquipOptEq" and "Option".
     */
    private void showPopupEqp(final Context context, final TextView tv, ArrayList<JSONObject> arrItems, final int width, final int heigth, final Window dialogwindow, final String Type, final TextView retitle) {
        if (arrItems.size() > 0) {
            tv.setFocusable(true);
            // The popup takes the anchor's current width, so the anchor must already be laid out.
            int w = tv.getWidth();
            // The up arrow marks the open state; the dismiss listener puts the down arrow back.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

            final PopupWindow popup = new PopupWindow(context);
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layout.setElevation(10);

            }
            ListView lv = (ListView) layout
                    .findViewById(R.id.list);

            // The adapter holds the items, and the click handler reads back the object at the
            // tapped position.
            final DropDownAdapter adapter = new DropDownAdapter(CreateCompleteSystemCustomProposalStep2.this, arrItems);
            lv.setAdapter(adapter);
            AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    JSONObject data = adapter.getItem(pos);
                    try {
                        // A missing DisplayName throws and is only logged, leaving the field's
                        // text and tag unchanged.
                        tv.setText(data.get("DisplayName").toString());
                        tv.setTag(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Picking a new option invalidates any equipment chosen for the previous
                    // option.
                    if (Type.equalsIgnoreCase("EquipOpt")) {
                        retitle.setText("");
                        retitle.setTag(null);
                    }
                    popup.dismiss();
                }
            };
            lv.setOnItemClickListener(clickListener);
            popup.setContentView(layout);
            // Set content width andheight
            popup.setWidth(w);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Closes the popup window when touch outside of it - when looses
            // focus
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(tv);


            // Attached after showing, which still catches this popup's later dismissal.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        } else {
            if (Type.equalsIgnoreCase("EquipOptEq")) {
                Toast.makeText(context, "No Equipments Found", Toast.LENGTH_SHORT).show();
            } else if (Type.equalsIgnoreCase("Option")) {
                Toast.makeText(context, "No Options Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setMenu() {
        TabUtls tb = new TabUtls(this);

        tb.setGradient(0XFF7F7F7F, 0XFF3F3F3F);
        tb.setTabs(R.id.welcome_tab8);
        tb.setDrawer1(false);

    }

    /**
     * Rebuilds the option cards from the database, one per option of proposalID, each tagged with
     * its OptionID. Rebuilding drops any selection marker, so callers reselect afterwards. Tapping
     * a card selects it, shows its details, saves the preference and loads its equipment.
     */
    private void presentOptions() {
        if (optionListContainer.getChildCount() > 0)
            optionListContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String strQuery = "Select OptionID,Package,ProposalTitle from esm_proposal_options where ProposalID=?";
        Cursor cursor = db.rawQuery(strQuery, new String[]{proposalID});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    View view = inflater.inflate(R.layout.item_esm_option_list, null);
                    TextViewDrawer options_nameTV = (TextViewDrawer) view.findViewById(R.id.option_name_tv_row);
                    TextViewDrawer options_detailTV = (TextViewDrawer) view.findViewById(R.id.option_detail_tv_row);
                    RelativeLayout sys_itemRL = (RelativeLayout) view.findViewById(R.id.sys_item_root_rl);
                    ImageView ivOptionSelectedDownArrow = (ImageView) view.findViewById(R.id.ivOptionSelectedDownArrow);
                    options_nameTV.setText(cursor.getString(cursor.getColumnIndex("Package")));
                    options_detailTV.setText(cursor.getString(cursor.getColumnIndex("ProposalTitle")));
                    // The tag is the option's identity for the click handler and for
                    // selectOptionAtPos(String).
                    view.setTag(cursor.getString(cursor.getColumnIndex("OptionID")));
                    view.setBackground(getResources().getDrawable(R.drawable.esm_custom_options_equip_border));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Set first because the equipment pane and the tab colouring opened
                            // later read this field.
                            optionID = view.getTag().toString();
                            checkOptionArraySize();
                            setOptionDetailUI(optionID);
                            selectOptionAtPos(optionListContainer, view);
                            setOptionPreference(optionID);
                            presentEquipments(optionID, null);
                        }
                    });
                    optionListContainer.addView(view);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
    }

    /**
     * Stored with commit, which writes synchronously, so getSelectedOptionID sees the value at
     * once. Result handlers and the clone callback use this stored value as their target option.
     */
    private void setOptionPreference(String OptionID) {
        SharedPreferences settings = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("CustomOptionID", OptionID);
        editor.commit();
    }

    /**
     * Returns "" when no option was ever stored.
     */
    private String getSelectedOptionID() {
        SharedPreferences settings = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        return settings.getString("CustomOptionID", "");
    }

    /**
     * Hides each card's marker and shows the one on view. Unlike the String overload, it leaves
     * optionID alone.
     */
    private void selectOptionAtPos(LinearLayout containerLayout, View view) {
        for (int i = 0; i < containerLayout.getChildCount(); i++) {
            ImageView ivOptionSelectedDownArrow = (ImageView) containerLayout.getChildAt(i).findViewById(R.id.ivOptionSelectedDownArrow);
            ivOptionSelectedDownArrow.setVisibility(View.GONE);
        }
        ImageView selectedivOptionSelectedDownArrow = (ImageView) view.findViewById(R.id.ivOptionSelectedDownArrow);
        selectedivOptionSelectedDownArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the card whose tag equals OptionID, shows its marker and sets optionID; the other
     * markers are hidden. With no match, every marker is hidden and optionID keeps its old value.
     */
    public void selectOptionAtPos(String OptionID) {
        for (int i = 0; i < optionListContainer.getChildCount(); i++) {
            View view = optionListContainer.getChildAt(i);
            if (view.getTag().equals(OptionID)) {
                ImageView ivOptionSelectedDownArrow = (ImageView) view.findViewById(R.id.ivOptionSelectedDownArrow);
                ivOptionSelectedDownArrow.setVisibility(View.VISIBLE);
                optionID = OptionID;

            } else {
                ImageView ivOptionSelectedDownArrow = (ImageView) view.findViewById(R.id.ivOptionSelectedDownArrow);
                ivOptionSelectedDownArrow.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Rebuilds the equipment cards for proposalOptionID, but only when option cards exist. When
     * EqID equals a row's PropEqID, that row is clicked as it is built, which opens its details. A
     * null or empty EqID opens nothing.
     */
    public void presentEquipments(final String proposalOptionID, String EqID) {
        Log.e("ESM OptionID Eq", proposalOptionID);
        if (optionListContainer.getChildCount() > 0) {
            // Looked up here on use, since initUI does not fetch the equipment container.
            equipmentListContainer = (LinearLayout) findViewById(R.id.child_eqp_hsv);

            if (equipmentListContainer.getChildCount() > 0) {
                equipmentListContainer.removeAllViews();
            }
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
            String strQuery = "Select PropEqID,EquipmentTypeName,EquipmentTypeID,EquipmentPicture from esm_proposal_equipment where ProposalOptionID=?";
            Cursor cursor = db.rawQuery(strQuery, new String[]{proposalOptionID});
            // With no equipment rows, the container is left empty.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    View view = inflater.inflate(R.layout.item_esm_equipment_list, null);
                    ImageView circularImageView = (ImageView) view.findViewById(R.id.circularImageView1);
                    final ImageView ivOptionSelectedDownArrow = (ImageView) view.findViewById(R.id.ivOptionSelectedDownArrow);
                    final TextViewDrawer equipmentNameTV = (TextViewDrawer) view.findViewById(R.id.tvItemEquipmentName);
                    RelativeLayout sys_item_root_rl = (RelativeLayout) view.findViewById(R.id.sys_item_root_rl);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER;
                    view.setLayoutParams(lp);
                    equipmentNameTV.setText(cursor.getString(cursor.getColumnIndex("EquipmentTypeName")));
                    String imageName = cursor.getString(cursor.getColumnIndex("EquipmentPicture"));
                    final String finalPropEqID = cursor.getString(cursor.getColumnIndex("PropEqID"));
                    final String finalEqTypeID = cursor.getString(cursor.getColumnIndex("EquipmentTypeID"));

                    // Images live under the equipment directory by file name. A missing file,
                    // including a null name that becomes the text "null", falls back to the
                    // placeholder.
                    File imgFile = new File(Utls.getEsmEquipmentPath(this) + imageName);
                    if (imgFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        circularImageView.setImageBitmap(myBitmap);
                    } else {
                        circularImageView.setImageResource(R.drawable.img_placeholder_eqimage);
                    }
                    view.setBackground(getResources().getDrawable(R.drawable.esm_custom_options_equip_border));
                    // Tapping shows the equipment pane for this row, resets every card's look,
                    // then marks this one. The text colour is set after selectEquipAtPos so it is
                    // not reset to white.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setEquipmentDetailUI(finalPropEqID, finalEqTypeID, proposalOptionID);
                            selectEquipAtPos(equipmentListContainer, view);
                            ivOptionSelectedDownArrow.setVisibility(View.VISIBLE);
                            equipmentNameTV.setTextColor(getResources().getColor(R.color.diagnostic_secondary_color));
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            lp.gravity = Gravity.CENTER;
                            view.setLayoutParams(lp);
                        }
                    });

                    if (EqID != null) {
                        if (!EqID.equals("")) {
                            if (EqID.equalsIgnoreCase(finalPropEqID)) {
                                // The click runs before addView, so selectEquipAtPos resets only
                                // the cards already added; cards added later start with the
                                // default border anyway.
                                view.performClick();
                            }
                        }
                    }

                    equipmentListContainer.addView(view);
                }
            }
            cursor.close();
            db.close();

        }
    }


    /**
     * Gives each card the default border and white text, then gives v the selected border. The
     * caller sets the selected card's text colour afterwards.
     */
    private void selectEquipAtPos(LinearLayout containerLayout, View v) {
        for (int i = 0; i < containerLayout.getChildCount(); i++) {
            containerLayout.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.esm_custom_options_equip_border));
            TextView equipmentNameTV = (TextView) containerLayout.getChildAt(i).findViewById(R.id.tvItemEquipmentName);
            equipmentNameTV.setTextColor(Color.parseColor("#FFFFFF"));
        }
        v.setBackground(getResources().getDrawable(R.drawable.esm_custom_equipment_selected_border));
    }

    public void setPrevious(View view) {
    }

    /**
     * Moves on only when the proposal has at least one option and each option has at least one
     * equipment row. It reads the proposal ID from the "ESM" preferences rather than from
     * proposalID. On success it records step 2, writes star ratings and opens step 10 flagged as a
     * custom proposal.
     */
    public void setNext(View view) {
        SharedPreferences settings = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        String propID = settings.getString("ProposalID", null);
        String projectQuery = "SELECT * FROM esm_proposal_options where  ProposalID='" + propID + "';";
        Cursor cursor = Utls.getDbObject(this).rawQuery(projectQuery, null);

        // Having no options at all gets its own message before the per-option check.
        if (cursor.getCount() == 0) {
            Toast.makeText(this, "Add Atleast One Option and One Equipment", Toast.LENGTH_SHORT).show();
        } else {
            boolean isChecked = true;
            // The loop checks every option even after a miss; any option without equipment blocks
            // the step.
            while (cursor.moveToNext()) {
                String opIDEq = cursor.getString(cursor.getColumnIndex("OptionID"));

                String projectQueryEq = "SELECT * FROM esm_proposal_equipment where  ProposalOptionID='" + opIDEq + "';";
                Cursor curEq = Utls.getDbObject(this).rawQuery(projectQueryEq, null);

                if (curEq.getCount() == 0) {
                    isChecked = false;
                }
                curEq.close();
            }

            if (isChecked) {
                // Step 2 is recorded and the star ratings are written before step 10 is launched.
                ESMUtils.updateCurrentStep(this, 2, propID);
                setStarRating();


                Intent intent = new Intent(this, CreateProposalStep10.class);
                intent.putExtra("IsFromCustomProposal", true);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Add Atleast One Equipment under an Option", Toast.LENGTH_SHORT).show();
            }
        }
        cursor.close();
    }

    /**
     * Switches the right pane to option details, which means notes and survey pages, and loads the
     * option's names. When the pane is already visible, the pager gets a new adapter for this
     * option and stays on its page. Otherwise a new adapter and page listener are attached. The
     * last block syncs the tab styling with the current page.
     */
    private void setOptionDetailUI(String optionID) {
        boolean isFragmentsAdded = false;
        if (optionsLayout.getVisibility() == View.VISIBLE) {
            int page = optionViewPager.getCurrentItem();
            optionViewPager.setAdapter(new ESMCustomProposalOptionViewPagerAdapter(getSupportFragmentManager(), optionID, this));
            optionViewPager.setCurrentItem(page, false);
            isFragmentsAdded = true;
        }

        if (optionsLayout.getVisibility() == View.GONE || equipmentLayout.getVisibility() == View.VISIBLE) {
            optionsLayout.setVisibility(View.VISIBLE);
            equipmentLayout.setVisibility(View.GONE);
        }

        TextView optionNameTV = (TextView) findViewById(R.id.option_name);
        TextView proposalNameTV = (TextView) findViewById(R.id.proposal_name);

        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String strQuery = "Select Package,ProposalTitle from esm_proposal_options where OptionID=?";
        Cursor cursor = db.rawQuery(strQuery, new String[]{optionID});

        // If no row matches optionID, the names from the previous call stay and are shown again.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                optionName = cursor.getString(cursor.getColumnIndex("Package"));
                proposalName = cursor.getString(cursor.getColumnIndex("ProposalTitle"));
            }
        }
        cursor.close();

        optionNameTV.setText(optionName);
        proposalNameTV.setText(proposalName);

        if (!isFragmentsAdded) {
            ESMCustomProposalOptionViewPagerAdapter optionViewPagerAdapter = new ESMCustomProposalOptionViewPagerAdapter(getSupportFragmentManager(),
                    optionID, CreateCompleteSystemCustomProposalStep2.this);
            optionViewPager.setAdapter(optionViewPagerAdapter);

            optionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Page 0 is notes and page 1 is survey, matching the tab clicks in onClick.
                    // Restyling happens only when the target tab's marker is hidden.
                    if (i == 0) {
                        if (imgCusPropoNotes.getVisibility() == View.INVISIBLE) {
                            imgCusPropoNotes.setVisibility(View.VISIBLE);
                            llCusPropoNotes.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            tvCusPropoNotes.setTextColor(getResources().getColor(R.color.diagnostic_primary_color));
                            imgCusPropoSurvey.setVisibility(View.INVISIBLE);
                            llCusPropoSurvey.setBackgroundColor(getResources().getColor(R.color.diagnostic_secondary_color));
                            tvCusPropoSurvey.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    } else if (i == 1) {
                        if (imgCusPropoSurvey.getVisibility() == View.INVISIBLE) {
                            imgCusPropoSurvey.setVisibility(View.VISIBLE);
                            llCusPropoSurvey.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            tvCusPropoSurvey.setTextColor(getResources().getColor(R.color.diagnostic_primary_color));
                            imgCusPropoNotes.setVisibility(View.INVISIBLE);
                            llCusPropoNotes.setBackgroundColor(getResources().getColor(R.color.diagnostic_secondary_color));
                            tvCusPropoNotes.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }

        if (optionViewPager.getCurrentItem() == 0) {
            if (imgCusPropoNotes.getVisibility() == View.INVISIBLE) {
                imgCusPropoNotes.setVisibility(View.VISIBLE);
                llCusPropoNotes.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvCusPropoNotes.setTextColor(getResources().getColor(R.color.diagnostic_primary_color));
                imgCusPropoSurvey.setVisibility(View.INVISIBLE);
                llCusPropoSurvey.setBackgroundColor(getResources().getColor(R.color.diagnostic_secondary_color));
                tvCusPropoSurvey.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else if (optionViewPager.getCurrentItem() == 1) {
            if (imgCusPropoSurvey.getVisibility() == View.INVISIBLE) {
                imgCusPropoSurvey.setVisibility(View.VISIBLE);
                llCusPropoSurvey.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvCusPropoSurvey.setTextColor(getResources().getColor(R.color.diagnostic_primary_color));
                imgCusPropoNotes.setVisibility(View.INVISIBLE);
                llCusPropoNotes.setBackgroundColor(getResources().getColor(R.color.diagnostic_secondary_color));
                tvCusPropoNotes.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    /**
     * Shows the equipment pane for PropEqID. It refreshes or creates the equipment pager, rebinds
     * the edit and delete buttons to this equipment, and fills brand, series, capacity and model
     * from the database. It then binds the category tab strip.
     */
    private void setEquipmentDetailUI(final String PropEqID, final String equiTypeID, final String proposalOptionID) {
        boolean isFragmentsAdded = false;
        if (equipmentLayout.getVisibility() == View.VISIBLE) {
            // The adapter gets the optionID field, not proposalOptionID, plus the width from
            // getLayoutWidth.
            final ESMCustomProposalEquipmentViewPagerAdapter equipmentViewPagerAdapter = new ESMCustomProposalEquipmentViewPagerAdapter(getSupportFragmentManager(),
                    CreateCompleteSystemCustomProposalStep2.this, PropEqID, equiTypeID, optionID, getLayoutWidth());

            equipmentViewPager.setAdapter(equipmentViewPagerAdapter);
            equipmentViewPager.getAdapter().notifyDataSetChanged();
            isFragmentsAdded = true;
        }

        // Whichever pane was showing, the equipment pane ends up visible and the option pane
        // hidden.
        if (equipmentLayout.getVisibility() == View.GONE || optionsLayout.getVisibility() == View.VISIBLE) {
            equipmentLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
        }
        // setOnClickListener keeps a single listener, so each call replaces the previous
        // equipment's handlers.
        btnEquipDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteEquip(PropEqID, proposalOptionID);
            }
        });

        btnEquipEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit reuses the browse screen with IsEdit and the PropEqID, and its result comes
                // back under the browse request code.
                Intent dialog1 = new Intent(CreateCompleteSystemCustomProposalStep2.this, BrowseEquipmentDialog.class).putExtra("IsEdit", true).putExtra("PropEqID", PropEqID);
                startActivityForResult(dialog1, ACTIVITY_REQUEST_CODE_EQUIPMENTBROWSE);
            }
        });

        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        // Sub-selects pull the brand thumbnail by BrandID, the series thumbnail by matching model
        // name to SeriesName, and tonnage and input rating from the equipment data row.
        String strQuery = "Select BrandID,TankSize,(Select ThumbImage from esm_brand where ID=BrandID) as BrandImage," +
                "(Select ThumbImage from esm_model where ModelName=SeriesName) as SeriesImage" +
                ",BrandName,SeriesName,CapacityType,ModelNumber,(Select Tonnage from esm_equipment_data where ID=EquipmentID) as Tonnage" +
                ",(Select InputRating from esm_equipment_data where ID=EquipmentID) as InputRating from esm_proposal_equipment where PropEqID=?";

        final Cursor curEquipTypeList = db.rawQuery(strQuery, new String[]{PropEqID});
        if (curEquipTypeList.getCount() > 0 && curEquipTypeList.moveToNext()) {
            String strCapacityType = curEquipTypeList.getString(curEquipTypeList.getColumnIndex("CapacityType"));

            tvBrandName.setText(curEquipTypeList.getString(curEquipTypeList.getColumnIndex("BrandName")));
            String ModelName = curEquipTypeList.getString(curEquipTypeList.getColumnIndex("SeriesName"));
            tvSeriesName.setText(ModelName);
            try {
                // CapacityType picks the label, compared case-insensitively: Tonnage 3 shows "3
                // Tons", Input Rating 80 shows "80 MBTUH", and tank size 50 shows "50gal". Any
                // other type blanks both fields. A null type throws and is caught, leaving the
                // previous text.
                if (strCapacityType.equalsIgnoreCase("Tonnage")) {
                    tvCapacityHeader.setText("Capacity");
                    tvCapacity.setText(curEquipTypeList.getString(curEquipTypeList.getColumnIndex("Tonnage")) + " Tons");
                } else if (strCapacityType.equalsIgnoreCase("Input Rating")) {
                    tvCapacityHeader.setText("Capacity");
                    tvCapacity.setText(curEquipTypeList.getString(curEquipTypeList.getColumnIndex("InputRating")) + " MBTUH");
                } else if (strCapacityType.equalsIgnoreCase("tank size")) {
                    tvCapacityHeader.setText("Size");
                    tvCapacity.setText(curEquipTypeList.getString(curEquipTypeList.getColumnIndex("TankSize")) + "gal");
                } else {
                    tvCapacityHeader.setText("");
                    tvCapacity.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvEquipmentModel.setText(curEquipTypeList.getString(curEquipTypeList.getColumnIndex("ModelNumber")));
            String imageName = curEquipTypeList.getString(curEquipTypeList.getColumnIndex("BrandImage"));
            String seriesImage = curEquipTypeList.getString(curEquipTypeList.getColumnIndex("SeriesImage"));

            // Brand and series images fall back to the placeholder when their file is missing.
            File imgFile = new File(Utls.getEsmEquipmentPath(this) + imageName);
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ivBrandImage.setImageBitmap(myBitmap);
            } else {
                ivBrandImage.setImageResource(R.drawable.img_placeholder_eqimage);
            }

            File imgsFile = new File(Utls.getEsmEquipmentPath(this) + seriesImage);
            if (imgsFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgsFile.getAbsolutePath());
                ivSeriesImage.setImageBitmap(myBitmap);
            } else {
                ivSeriesImage.setImageResource(R.drawable.img_placeholder_eqimage);
            }
        }
        curEquipTypeList.close();


        if (!isFragmentsAdded) {
            // The equipment pager is looked up only on this path.
            equipmentViewPager = (ViewPager) findViewById(R.id.equipment_view_pager);

            final ESMCustomProposalEquipmentViewPagerAdapter equipmentViewPagerAdapter = new ESMCustomProposalEquipmentViewPagerAdapter(getSupportFragmentManager(),
            CreateCompleteSystemCustomProposalStep2.this, PropEqID, equiTypeID, optionID, getLayoutWidth());
            equipmentViewPager.setAdapter(equipmentViewPagerAdapter);
        }


        //tab start
        tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The strip is rebound on every call. Its first child holds one view per tab, which
        // setMaterialTabColour colours by index.
        tabsStrip.setViewPager(equipmentViewPager);
        final LinearLayout view = (LinearLayout) tabsStrip.getChildAt(0);
        // Colours start from page 0, then follow each page change through the listener below.
        setMaterialTabColour(0, view, PropEqID);
        ImageButton previous = (ImageButton) findViewById(R.id.pager_tab_prev);
        previous.setOnClickListener(this);

        ImageButton next = (ImageButton) findViewById(R.id.pager_tab_next);
        next.setOnClickListener(this);

        tabsStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setMaterialTabColour(position, view, PropEqID);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * After confirmation, deletes the equipment row and its rebates, materials and visits by
     * PropEqID. It logs one hvac_delete_tbl_log row per table, each with a fresh ID and a shared
     * timestamp. It then returns to the option pane and reloads the equipment row. Failures are
     * only logged, with no toast.
     */
    private void deleteEquip(final String propEqID, final String proposalOptionID) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage("Do you wish to delete this Equipment from Option?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            SQLiteDatabase db = CreateCompleteSystemCustomProposalStep2.this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                            db.delete("esm_proposal_equipment", " PropEqID=?", new String[]{propEqID});
                            db.delete("esm_proposal_option_rebate", " PropEqID=?", new String[]{propEqID});
                            db.delete("esm_proposal_materials", " PropEqID=?", new String[]{propEqID});
                            db.delete("esm_proposal_materials_visits", " PropEqID=?", new String[]{propEqID});

                            String deletedID = UUID.randomUUID().toString();
                            String udatedDt = InvoiceUtls.getCurrentDateTime();

                            // Each log row names its table and key column, so the deleted children
                            // can be matched by the same PropEqID.
                            String insertDel = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + deletedID + "','esm_proposal_equipment','PropEqID',?,'" + udatedDt + "')";
                            db.execSQL(insertDel, new Object[]{propEqID});

                            insertDel = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + UUID.randomUUID().toString() + "','esm_proposal_option_rebate','PropEqID',?,'" + udatedDt + "')";
                            db.execSQL(insertDel, new Object[]{propEqID});

                            insertDel = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + UUID.randomUUID().toString() + "','esm_proposal_materials','PropEqID',?,'" + udatedDt + "')";
                            db.execSQL(insertDel, new Object[]{propEqID});

                            insertDel = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + UUID.randomUUID().toString() + "','esm_proposal_materials_visits','PropEqID',?,'" + udatedDt + "')";
                            db.execSQL(insertDel, new Object[]{propEqID});


                            db.close();
                            // The option pane is shown first because the displayed equipment is
                            // gone. The card is then reselected, and the equipment row is rebuilt
                            // without the deleted card.
                            setOptionDetailUI(proposalOptionID);
                            selectOptionAtPos(proposalOptionID);
                            presentEquipments(proposalOptionID, null);
                            Toast.makeText(CreateCompleteSystemCustomProposalStep2.this, "Equipment Deleted Successfully", Toast.LENGTH_SHORT).show();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        b.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.show();
    }

    /**
     * After confirmation, removes the option and the rows keyed to it in add-ons, discounts,
     * equipment, rebates, materials and visits, and logs four of those tables to
     * hvac_delete_tbl_log under the option ID. It then rebuilds the cards and selects the option
     * ESMUtils reports as last, if any. With none left, checkOptionArraySize hides the option
     * pane.
     */
    public void deleteOption(final String OptionID) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage("Do you wish to delete this  Option?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            SQLiteDatabase db = CreateCompleteSystemCustomProposalStep2.this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                            db.delete("esm_proposal_options", " OptionID=?", new String[]{OptionID});
                            db.delete("esm_proposal_add_ons", " OptionID=?", new String[]{OptionID});
                            db.delete("esm_proposal_option_discount", " OptionID=?", new String[]{OptionID});
                            db.delete("esm_proposal_equipment", " ProposalOptionID=?", new String[]{OptionID});
                            db.delete("esm_proposal_option_rebate", " ProposalOptionID=?", new String[]{OptionID});
                            db.delete("esm_proposal_materials", " ProposalOptionID=?", new String[]{OptionID});
                            db.delete("esm_proposal_materials_visits", " OptionID=?", new String[]{OptionID});

                            String deletedID = UUID.randomUUID().toString();
                            String udatedDt = InvoiceUtls.getCurrentDateTime();

                            String insertDel = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + deletedID + "','esm_proposal_equipment','ProposalOptionID',?,'" + udatedDt + "')";
                            db.execSQL(insertDel, new Object[]{OptionID});

                            insertDel = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + UUID.randomUUID().toString() + "','esm_proposal_option_rebate','ProposalOptionID',?,'" + udatedDt + "')";
                            db.execSQL(insertDel, new Object[]{OptionID});

                            insertDel = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + UUID.randomUUID().toString() + "','esm_proposal_materials','ProposalOptionID',?,'" + udatedDt + "')";
                            db.execSQL(insertDel, new Object[]{OptionID});

                            insertDel = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + UUID.randomUUID().toString() + "','esm_proposal_materials_visits','OptionID',?,'" + udatedDt + "')";
                            db.execSQL(insertDel, new Object[]{OptionID});


                            db.close();
                            // Cards are rebuilt before a new selection is chosen, since
                            // selectOptionAtPos searches the rebuilt row.
                            presentOptions();
                            checkOptionArraySize();
                            // An empty ID means no option remains, and the panes then stay as
                            // checkOptionArraySize left them.
                            String id = ESMUtils.getOptionIDLast(CreateCompleteSystemCustomProposalStep2.this, proposalID);
                            if (!id.isEmpty()) {
                                selectOptionAtPos(id);
                                setOptionPreference(id);
                                presentEquipments(id, null);
                                setOptionDetailUI(id);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        b.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.show();
    }

    public ArrayList<String> getCategory() {
        ArrayList<String> categoryArray = new ArrayList<>();
        // The list maps tab index to category: "-1" and "-2" first, then the category IDs by
        // OrderNo, then "-3". For example, categories 7 and 9 give [-1, -2, 7, 9, -3], so category
        // 9 is tab 3.
        categoryArray.add("-1");
        categoryArray.add("-2");
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String strQuery = "select ID, CategoryName,OrderNo from esm_material_category order by OrderNo";
        Cursor cursor = db.rawQuery(strQuery, null);

        while (cursor.moveToNext()) {
            String strID = cursor.getString(cursor.getColumnIndex("ID"));
            categoryArray.add(strID);
        }
        cursor.close();
        categoryArray.add("-3");
        return categoryArray;
    }

    /**
     * Colours tabs in three passes. The first getCategory().size() tabs get the disabled
     * background and white text. Tabs whose category has a visit row for this option and equipment
     * get the unselected background. The tab at position gets a white background and the
     * unselected colour as text. The strip needs at least that many TextView tabs.
     */
    public void setMaterialTabColour(int position, LinearLayout view, String PropEqID) {
        ArrayList<String> arrCategory = getCategory();
        for (int i = 0; i < arrCategory.size(); i++) {
            view.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_desabled_line_bg));
            TextView txt = (TextView) view.getChildAt(i);
            txt.setTextColor(Color.WHITE);
        }

        // Highlight tabs of categories that have visits
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String strQuery = "Select CategoryID from esm_proposal_materials_visits where OptionID=? AND PropEqID=?";
        // Uses the optionID field, so it colours for the option currently selected.
        Cursor cursor = db.rawQuery(strQuery, new String[]{optionID, PropEqID});
        while (cursor.moveToNext()) {
            String catID = cursor.getString(cursor.getColumnIndex("CategoryID"));
            for (int i = 0; i < arrCategory.size(); i++) {
                if (arrCategory.get(i).equals(catID)) {
                    view.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    TextView txt = (TextView) view.getChildAt(i);
                    txt.setTextColor(Color.WHITE);
                }
            }
        }
        cursor.close();

        // Runs last so the selected tab's look wins over the visit highlight.
        TextView txt = (TextView) view.getChildAt(position);
        txt.setTextColor(getResources().getColor(R.color.tab_unselected));
        view.getChildAt(position).setBackgroundColor(Color.WHITE);

    }

    /**
     * Clones one equipment row off the UI thread. The progress dialog shows first, saveData runs
     * in the background, and on the UI thread the dialog is dismissed and the listener is called
     * with the new PropEqID.
     */
    class SaveData extends AsyncTask<String, String, String> {
        SaveDataListener dataListener;
        ProgressDialog pDialog;

        public SaveData(SaveDataListener dataListener) {
            this.dataListener = dataListener;
            pDialog = new ProgressDialog(CreateCompleteSystemCustomProposalStep2.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until the copy finishes.
            pDialog.setCancelable(false);
            pDialog.setMessage("Loading...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Parameters are positional: source option, source PropEqID, target option.
            return saveData(params[0], params[1], params[2]);

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            dataListener.saveData(aVoid);
        }
    }

    interface SaveDataListener {
        public void saveData(String data);
    }

    /**
     * Reloads the equipment of the option in the preferences and passes the new PropEqID, so that
     * card opens right away.
     */
    SaveDataListener savedataListener = new SaveDataListener() {
        @Override
        public void saveData(String data) {
            Toaster("Equipment Cloned Successfully");
            presentEquipments(getSelectedOptionID(), data);
        }
    };

    /**
     * Clones a whole option off the UI thread and hands the new OptionID to the listener on the UI
     * thread.
     */
    class SaveOptionData extends AsyncTask<String, String, String> {
        SaveOptionDataListener dataListener;
        ProgressDialog pDialog;

        public SaveOptionData(SaveOptionDataListener dataListener) {
            this.dataListener = dataListener;
            pDialog = new ProgressDialog(CreateCompleteSystemCustomProposalStep2.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setCancelable(false);
            pDialog.setMessage("Loading...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first parameter, the source OptionID, is read.
            return saveCloneOption(params[0]);

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            dataListener.saveOptionData(aVoid);
        }
    }

    interface SaveOptionDataListener {
        public void saveOptionData(String data);
    }

    SaveOptionDataListener saveOptiondataListener = new SaveOptionDataListener() {
        @Override
        public void saveOptionData(String data) {
            Toaster("Option Cloned Successfully");
            presentOptions();//re-populate
            // Selection follows the rebuild because selectOptionAtPos only finds cards already in
            // the row. The preference is saved so later equipment additions go into the copy.
            selectOptionAtPos(data);
            setOptionPreference(data);
            presentEquipments(data, null);

            setOptionDetailUI(data);
        }
    };

    /**
     * Takes the screen width plus 2, minus 100, and halves it: a 1080-pixel display gives (1082 -
     * 100) / 2 = 491.
     */
    private int getLayoutWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels + 2;
        int itemWidth = (width - 100) / 2;
        return itemWidth;
    }

    /**
     * Writes StarRate for each option of proposalID by its position in the cursor, using the array
     * that matches the option count. The seven-option cap in addOptionsDialog keeps the count
     * within the arrays. With five options the rates are 5, 4.5, 4, 3.5 and 3.
     */
    public void setStarRating() {
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String query = "select OptionID from esm_proposal_options where ProposalID =?";
        Cursor cur = db.rawQuery(query, new String[]{proposalID});
        int cnt = cur.getCount();
        int iRate = 0;
        String strStar = "";
        // iRate is the row's position; it starts at 0 and advances after each update.
        while (cur.moveToNext()) {
            String id = cur.getString(cur.getColumnIndex("OptionID"));
            if (cnt <= 3) {
                strStar = arrStar1to3[iRate];
            } else if (cnt == 4) {
                strStar = arrStar4[iRate];
            } else if (cnt == 5) {
                strStar = arrStar5[iRate];
            } else if (cnt == 6) {
                strStar = arrStar6[iRate];
            } else if (cnt == 7) {
                strStar = arrStar7[iRate];
            }
            ContentValues cv = new ContentValues();
            cv.put("StarRate", strStar);
            db.update("esm_proposal_options", cv, "OptionID=?", new String[]{id});
            iRate = iRate + 1;
        }
        cur.close();
    }

    /**
     * Builds a fresh tooltip popup holding the option-name or proposal-name help text, sized to a
     * fixed dimension width and a wrapped height. It is outside-touchable and focusable, so a tap
     * elsewhere closes it. It is only built here; showLocationHelpToolTip displays it.
     */
    private void setLocationHelpToolTip(boolean fromOption) {

        popupWindowLocHelp = new PopupWindow(this);
        final LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.customer_details_popup, null);
        TextView tvCustHelpTooltip = customView.findViewById(R.id.tvCustHelpTooltip);
        String tooltip = (fromOption ? getResources().getString(R.string.option_name_tooltip) : getResources().getString(R.string.proposal_name_tooltip));
        tvCustHelpTooltip.setText(tooltip);
        customView.setBackground(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(customView);
        popupWindowLocHelp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);

        popupWindowLocHelp.setWidth(width);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


    }

    private void showLocationHelpToolTip(View v, int x, int y) {
        int[] location = new int[2];
        // Get the x, y location and store it in the location[] array
        // location[0] = x position, location[1] = y position.
        v.getLocationOnScreen(location);
        int p_width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);

        int negativeX = location[0] - popupWindowLocHelp.getWidth();
        int windowPadding = getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        int leftDiff = x + p_width - optionTextView.getMeasuredWidth() + windowPadding;
        int leftDifference = negativeX + leftDiff;

        int measuredHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
        if (measuredHeight == 0) {
            measuredHeight = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_height);
        }
        int negativeTopY = location[1] - measuredHeight;


        int topDifference = negativeTopY + y;
        if (topDifference <= 0)
            topDifference = 0;
        int yPos = location[1];
        // The popup is placed at x and y measured from the top-left of the window holding v.
        // createOptionDlg passes 0 and 25 for the option field, and 0 and 100 for the proposal
        // field.
        popupWindowLocHelp.showAtLocation(v, Gravity.TOP | Gravity.LEFT, x, y);

    }

    /**
     * Background body of SaveData: the same one-row equipment copy as saveCloneEquip. The new
     * PropEqID is made before the lookup and returned even when no source row matched; nothing is
     * then inserted, and the refresh finds no card to open.
     */
    private String saveData(String OptionID, String PropEqID, String selectedOptionID) {
        String projectQuery = "SELECT * FROM esm_proposal_equipment where ProposalOptionID='" + OptionID + "' AND PropEqID='" + PropEqID + "';";
        String PropEqID_ = UUID.randomUUID().toString();
        Cursor cursor = Utls.getDbObject(this).rawQuery(projectQuery, null);
        // One source row is copied, the first that matches both the option ID and the equipment
        // ID.
        if (cursor != null && cursor.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String cValue = cursor.getString(i);
                String colName = cursor.getColumnName(i);
                if (cValue == null) cValue = "";
                if (!colName.equalsIgnoreCase("PropEqPID") && !colName.equalsIgnoreCase("PropEqID") && !colName.equalsIgnoreCase("EditedDateForSync") && !colName.equalsIgnoreCase("CreatedDate") && !colName.equalsIgnoreCase("EditedDate") && !colName.equalsIgnoreCase("SynchStatus") && !colName.equalsIgnoreCase("ProposalOptionID") && !colName.equalsIgnoreCase("PropOptionPID")) {
                    contentValues.put(colName, cValue);
                }
            }
            // The copy takes the target option, a reset sync flag and fresh dates. Other columns
            // come from the source, with nulls stored as empty strings.
            contentValues.put("PropEqID", PropEqID_);
            contentValues.put("ProposalOptionID", selectedOptionID);
            contentValues.put("SynchStatus", 0);
            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());

            Utls.getDbObject(this).insert("esm_proposal_equipment", null, contentValues);

            //Start Attribute Relation Clone
            String strQuery = "SELECT * FROM esm_proposal_equip_attribute_relation where PropEqID='" + PropEqID + "';";
            // Attribute relations follow the source PropEqID only and are re-pointed at PropEqID_
            // with new RelUUID values.
            Cursor cursor1 = Utls.getDbObject(this).rawQuery(strQuery, null);
            if (cursor1 != null && cursor1.getCount() > 0) {
                while (cursor1.moveToNext()) {
                    ContentValues contentValues1 = new ContentValues();
                    int columnCount1 = cursor1.getColumnCount();
                    for (int i = 0; i < columnCount1; i++) {
                        String cValue = cursor1.getString(i);
                        String colName = cursor1.getColumnName(i);
                        if (cValue == null) cValue = "";
                        if (!colName.equalsIgnoreCase("ID"))
                            contentValues1.put(colName, cValue);
                    }
                    contentValues1.put("RelUUID", UUID.randomUUID().toString());
                    contentValues1.put("PropEqID", PropEqID_);
                    contentValues1.put("SynchStatus", 0);
                    contentValues1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    contentValues1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(this).insert("esm_proposal_equip_attribute_relation", null, contentValues1);
                }
            }
            cursor1.close();
            // Attribute Relation Clone ends Here

            //Start Materials clone
            String projMaterialQuery = "SELECT * FROM esm_proposal_materials where PropEqID='" + PropEqID + "' AND ProposalOptionID='" + OptionID + "';";
            // Material copies keep the source's other columns but get a new PropMatID, the new
            // equipment and the target option.
            Cursor cur = Utls.getDbObject(this).rawQuery(projMaterialQuery, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    int colCount = cur.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        String columnValue = cur.getString(i);
                        String columnName = cur.getColumnName(i);
                        if (columnValue == null) columnValue = "";
                        if (!columnName.equalsIgnoreCase("PropEqPID") && !columnName.equalsIgnoreCase("PropEqID") && !columnName.equalsIgnoreCase("EditedDateForSync") && !columnName.equalsIgnoreCase("CreatedDate") && !columnName.equalsIgnoreCase("EditedDate") && !columnName.equalsIgnoreCase("SynchStatus") && !columnName.equalsIgnoreCase("ProposalOptionID") && !columnName.equalsIgnoreCase("PropOptionPID") && !columnName.equalsIgnoreCase("PropMatPID") && !columnName.equalsIgnoreCase("PropMatID")) {
                            cv.put(columnName, columnValue);
                        }
                    }
                    String PropMatID_ = UUID.randomUUID().toString();
                    cv.put("PropEqID", PropEqID_);
                    cv.put("PropMatID", PropMatID_);
                    cv.put("ProposalOptionID", selectedOptionID);
                    cv.put("SynchStatus", 0);
                    cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(this).insert("esm_proposal_materials", null, cv);
                }
            }
            cur.close();

            // Visit rows change only their equipment and option, keeping every other column as it
            // was.
            String strVisitQuery = "Select * from esm_proposal_materials_visits where OptionID='" + OptionID + "' AND PropEqID='" + PropEqID + "'";
            Cursor curVisit = Utls.getDbObject(this).rawQuery(strVisitQuery, null);
            if (curVisit != null && curVisit.getCount() > 0) {
                while (curVisit.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    int colCount = curVisit.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        String columnValue = curVisit.getString(i);
                        String columnName = curVisit.getColumnName(i);
                        if (columnValue == null) columnValue = "";
                        if (!columnName.equalsIgnoreCase("PropEqID") && !columnName.equalsIgnoreCase("OptionID")) {
                            cv.put(columnName, columnValue);
                        }
                    }
                    cv.put("PropEqID", PropEqID_);
                    cv.put("OptionID", selectedOptionID);
                    Utls.getDbObject(this).insert("esm_proposal_materials_visits", null, cv);
                }
            }
            curVisit.close();

            // Rebate rows get a new PropRebateID, the new links, SynchStatus 0 and fresh dates.
            String strRebateQuery = "Select * from esm_proposal_option_rebate where ProposalOptionID='" + OptionID + "' AND PropEqID='" + PropEqID + "'";
            Cursor curRebate = Utls.getDbObject(this).rawQuery(strRebateQuery, null);
            if (curRebate != null && curRebate.getCount() > 0) {
                while (curRebate.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    int colCount = curRebate.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        String columnValue = curRebate.getString(i);
                        String columnName = curRebate.getColumnName(i);
                        if (columnValue == null) columnValue = "";
                        if (!columnName.equalsIgnoreCase("PropRebateID") && !columnName.equalsIgnoreCase("PropEqID") && !columnName.equalsIgnoreCase("PropEqPID") && !columnName.equalsIgnoreCase("ProposalOptionID") && !columnName.equalsIgnoreCase("PropOptionPID") && !columnName.equalsIgnoreCase("CreatedDate") && !columnName.equalsIgnoreCase("EditedDate") && !columnName.equalsIgnoreCase("SynchStatus")) {
                            cv.put(columnName, columnValue);
                        }
                    }
                    cv.put("PropRebateID", UUID.randomUUID().toString());
                    cv.put("PropEqID", PropEqID_);
                    cv.put("ProposalOptionID", selectedOptionID);
                    cv.put("SynchStatus", 0);
                    cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(this).insert("esm_proposal_option_rebate", null, cv);
                }
            }
            curRebate.close();

        }
        cursor.close();
        // The ID goes back to SaveData.onPostExecute, which hands it to savedataListener.
        return PropEqID_;
    }
}

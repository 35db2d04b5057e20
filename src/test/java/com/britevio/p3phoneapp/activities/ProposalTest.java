/*
 * Robolectric tests of the proposal screens. Data is seeded through Device.customer,
 * Device.priceBook, Rows.proposal, direct SQL, and the "ProposalID" key of the "ESM" shared
 * preferences, which is committed before a screen is built. Wizard helpers build on one another:
 * fromScratch, then airConditionerFromScratch, goodOptionOfAcmeCool, goodAcmeCoolForAnn and
 * finally fullPaymentByCard. Lookup helpers such as shown, tapIn and pageShowing find views by
 * their text and walk up the parents. Results are read with SQL on the esm_ tables, through
 * header(), and from DealerBackend's rows and requests.
 */
package com.britevio.p3phoneapp.activities;

import static com.britevio.p3phoneapp.activities.Screens.next;
import static com.britevio.p3phoneapp.activities.Screens.pick;
import static com.britevio.p3phoneapp.activities.Screens.tap;
import static com.britevio.p3phoneapp.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.diagnostics.Rows;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.BrowseEquipmentDialog;
import com.britevio.view.activity.CreateCompleteSystemCustomProposalStep2;
import com.britevio.view.activity.CreateProposalOptionDialog;
import com.britevio.view.activity.ESMCompareProposalNew;
import com.britevio.view.activity.ESMEditCustomProposal;
import com.britevio.view.activity.ESMCompareProposalNewWayActivity;
import com.britevio.view.activity.ESMHome;
import com.britevio.view.activity.ESMViewClosed;
import com.britevio.view.activity.ESM_ProcessingOnlinePayment;
import com.britevio.view.activity.InstallationCheckList;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.DealerBackend;

/** The tablet proposal: the create-proposal wizard from step 1 to the price tag, the invoice of an option and its e-mail (through the back end stand-in); its installation checklist. */
@RunWith(RobolectricTestRunner.class)
public class ProposalTest {

    @Test
    public void aProposalMadeStepByStepShowsItsPriceTagAndInvoiceAndIsEmailed() {
        Device.customer();
        Device.priceBook();
        // Takes step 1 through step 5 with the one option filled in.
        Activity step = goodOptionOfAcmeCool(airConditionerFromScratch());
        step = tap(step, "Next");
        step.findViewById(R.id.toggleCpDimension).performClick();
        step = tap(tap(tap(step, "Next"), "Next"), "Next"); // space, hours, what's included
        assertEquals(View.GONE, step.findViewById(R.id.btnSaveTemplate).getVisibility());
        step = tap(step, "Next"); // no template
        ((TextView) step.findViewById(R.id.edSearchCustomer)).setText("Ann");
        step.findViewById(R.id.btnLocalSearch).performClick();
        Screens.tapEntry(step.findViewById(R.id.lvCustomerSearch), "Ann Lee");
        step = tap(tap(step, "Next"), "Next"); // customer, survey
        // idleFor advances the paused main looper's clock by two seconds, so posts delayed up to
        // then run before the next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Activity priceTag = next(step);
        String shown = text(priceTag.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Good | 0A | Quiet two-stage cooling | Acme Cool 3 Ton |") && shown.contains("Cash Price: | $3,571.43 "));
        ViewGroup options = priceTag.findViewById(R.id.row_crt_prop_pricetag_email);
        // Tapping the first option row's selected view opens the option's invoice screen.
        options.getChildAt(0).findViewById(R.id.tvSelectedView).performClick();

        Activity invoice = next(priceTag);
        assertEquals("Equipment | Model | Air Conditioner | Acme Cool AC-36 *  | ", text(invoice.findViewById(R.id.tbll_equipment_proposal_invoice_esm)));
        shown = text(invoice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("PROPOSAL (GOOD)  | Acme Cool 3 Ton |") && shown.contains("Ann Lee | 1 Main St, Springfield, IL 62701 |")
                && shown.contains("Cash Price: | $3,571.43 "));
        // Proposal header joined to its options shows that the customer name, package and model
        // were all saved.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT m.CustomerName, o.Package, o.ModelNumber FROM esm_proposal_master m"
                + " JOIN esm_proposal_options o ON o.ProposalID = m.ProposalID", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Ann Lee / Good / AC-36", c.getString(0) + " / " + c.getString(1) + " / " + c.getString(2));
        }

        invoice.findViewById(R.id.btn_email_proposal_invoice_esm).performClick();
        Activity email = next(invoice);
        // The whole email screen's text: its buttons and one address list entry taken from the
        // customer.
        assertEquals("Add | Delete | Save | ann@example.com | Cancel | Send | ", text(email.getWindow().getDecorView()));
        email.findViewById(R.id.btProposalEmailSend).performClick();
        LoggedIn.until(email::isFinishing); // the proposal goes to the server, then the mail
        // DealerBackend must hold both the header and the option rows before the outbox check.
        assertTrue(DealerBackend.rows("esm_proposal_master").contains("Ann Lee") && DealerBackend.rows("esm_proposal_options").contains("AC-36"));
        assertTrue(DealerBackend.rows("server_outbox").contains("\"Kind\":\"old-way-proposal-email\",\"To\":\"ann@example.com\""));
    }

    @Test
    public void theFirstPaymentOfAProposalIsTakenInCash() {
        Device.customer();
        Device.priceBook();
        Activity priceTag = goodAcmeCoolForAnn();
        ((ViewGroup) priceTag.findViewById(R.id.row_crt_prop_pricetag_email)).getChildAt(0).findViewById(R.id.tvSelectedView).performClick();
        Activity invoice = next(priceTag);

        invoice.findViewById(R.id.btn_receive_full_payment_esm_proposal_invoice).performClick();
        Activity payment = next(invoice);
        // The payment screen opens on Full Payment for the same amount as the price tag's cash
        // price.
        assertTrue(text(payment.getWindow().getDecorView()).startsWith("Full Payment | $3,571.43 | "));
        payment.findViewById(R.id.rbPaymentCash).performClick();
        payment.findViewById(R.id.btnPaymentCollect).performClick();
        // SQLite's || joins method and amount in the query, so a single column is compared.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT PaymentMethod || ' / ' || DownPaymentAmount FROM esm_proposal_payment", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Cash / 3571.43", c.getString(0));
        }
    }

    @Test
    public void aProposalsCardBeingChargedWhenTheDeviceTurnsIsChargedOnce() {
        Device.customer("MerchantName", "Northwind", "MerchantSiteID", "S-1", "MerchantKey", "K-1");
        Device.priceBook();
        ActivityController<ESM_ProcessingOnlinePayment> processing = Robolectric.buildActivity(ESM_ProcessingOnlinePayment.class, fullPaymentByCard()).setup();
        RuntimeEnvironment.setQualifiers("+land");
        processing.configurationChange();
        LoggedIn.until(() -> processing.get().isFinishing()); // declined
        String requests = DealerBackend.requests();
        // Counts occurrences of the endpoint path as in the invoice payment test: pieces from a -1
        // split, minus one.
        assertEquals(requests, 1, requests.split("CreditIDTechEnhanced.asmx", -1).length - 1);
    }

    @Test
    public void aProposalsKeyedCardIsApprovedAndItsPaymentSaved() {
        Device.customer("MerchantName", "Northwind", "MerchantSiteID", "S-1", "MerchantKey", "K-1");
        Device.priceBook();
        DealerBackend.approvePayments(true);
        Activity processing = Robolectric.buildActivity(ESM_ProcessingOnlinePayment.class, fullPaymentByCard()).setup().get();
        TextView title = processing.findViewById(R.id.tvTitle);
        // Finishing on a decline also ends the wait, so the next assertion is what fails in that
        // case.
        LoggedIn.until(() -> processing.isFinishing() || title.getText().toString().equals("Payment Received"));
        assertEquals("Payment Received", title.getText().toString());
        try (Cursor c = LoggedIn.db().rawQuery("SELECT PaymentMethod || ' / ' || CreditCardName || ' / ' || CreditCardNo || ' / ' || DownPaymentAmount FROM esm_proposal_payment", null)) {
            assertTrue(c.moveToFirst());
            // The card number is stored masked except for its last four digits.
            assertEquals("Credit Card / Ann Lee / ************1111 / 3571.43", c.getString(0));
        }
    }

    @Test
    public void aCustomProposalTakesItsFirstOption() {
        Device.customer();
        Activity step = fromScratch("Custom Proposal");

        step = tap(step, "Next");
        step.findViewById(R.id.add_option_Rl).performClick();
        // Add Option opens a chooser dialog; Create Option then opens a second dialog, which
        // getLatestDialog returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCreateOption).performClick();
        Dialog option = ShadowDialog.getLatestDialog();
        ((TextView) option.findViewById(R.id.etOptionName)).setText("Better");
        ((TextView) option.findViewById(R.id.etProposalName)).setText("Heat pump upgrade");
        option.findViewById(R.id.btnSave).performClick();

        // Saving the option shows option_layout and copies both names into step 2's views.
        assertEquals(View.VISIBLE, step.findViewById(R.id.option_layout).getVisibility());
        assertEquals("Better", ((TextView) step.findViewById(R.id.option_name)).getText().toString());
        assertEquals("Heat pump upgrade", ((TextView) step.findViewById(R.id.proposal_name)).getText().toString());
    }

    @Test
    public void aMaterialTickedAndSavedLeavesTheProposalWhenUntickedAndSaved() {
        Device.customer();
        SQLiteDatabase db = LoggedIn.db();
        // A custom proposal at step 2 whose equipment row below has EquipmentTypeID 1, the type
        // the material is filed under.
        db.execSQL("INSERT INTO esm_proposal_master (ProposalID, DealerID, TechnicianID, IsCustomProposal, ProposalCurrentStep) VALUES ('P-1', 27, 101, 1, 2)");
        db.execSQL("INSERT INTO esm_proposal_options (OptionID, ProposalID, Package, ProposalTitle) VALUES ('O-1', 'P-1', 'Better', 'Heat pump upgrade')");
        db.execSQL("INSERT INTO esm_proposal_equipment (PropEqID, ProposalID, ProposalOptionID, EquipmentTypeID, EquipmentTypeName, CapacityType)"
                + " VALUES ('PE-1', 'P-1', 'O-1', 1, 'Air Conditioner', 'Tonnage')");
        db.execSQL("INSERT INTO esm_material_category (ID, CategoryName, IsActive, OrderNo) VALUES (1, 'Line set', 1, 1)");
        db.execSQL("INSERT INTO esm_material (EQTypeID, MatCatID, MatID, MaterialName, Qty, UnitCost, IsActive, isPreSelected, IsSysOrEquipment, IsCostOrPrice)"
                + " VALUES (1, 1, 1, 'Line set 25 ft', 1, 189, 1, 0, 1, 1)");
        // commit() writes synchronously, so the key is in place before the activity's onCreate
        // reads preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().putString("ProposalID", "P-1").commit();
        Activity step = Robolectric.buildActivity(CreateCompleteSystemCustomProposalStep2.class, new Intent().putExtra("isFromCustomer", true)).setup().get();
        ((ViewGroup) step.findViewById(R.id.child_eqp_hsv)).getChildAt(0).performClick(); // the option's Air Conditioner
        tapIn((ViewGroup) step.getWindow().getDecorView(), "Line set"); // the tab
        LoggedIn.idle();
        // The ViewPager may hold neighbouring pages too; shown() requires the material's text in
        // exactly one view, so one page matches.
        ViewGroup page = pageShowing(step.findViewById(R.id.equipment_view_pager), "Line set 25 ft");
        tapIn(page, "Line set 25 ft");
        tapIn(page, "Save");
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "esm_proposal_materials"));

        // A second tap on the same row unticks it, and the save must delete the materials row.
        tapIn(page, "Line set 25 ft");
        tapIn(page, "Save");
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "esm_proposal_materials"));
    }

    @Test
    public void theSurveyOfASecondOptionKeepsTheFirstOptionsAddOn() {
        Device.customer();
        LoggedIn.db().execSQL("INSERT INTO esm_add_ons (ID, QuestionName, IsActive, MaterialID, MatCatID) VALUES (1, 'Surge protector?', 1, 5, 2)");
        Activity step = tap(fromScratch("Custom Proposal"), "Next");
        // Each call adds an option and ticks the one add-on in that option's survey.
        surveyOfNewOption(step, "Better");
        surveyOfNewOption(step, "Best");

        // group_concat over a subquery ordered by Package gives "Best,Better" only if both options
        // keep an add-on row, the first's not replaced by the second's save.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT group_concat(o.Package) FROM (SELECT o.Package FROM esm_proposal_add_ons a"
                + " JOIN esm_proposal_options o ON o.OptionID = a.OptionID ORDER BY o.Package) o", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Best,Better", c.getString(0));
        }
    }

    @Test
    public void aMaterialTickedSavedAndUntickedLeavesTheEquipment() {
        Device.customer();
        SQLiteDatabase db = LoggedIn.db();
        for (int group = 1; group <= 6; group++) { // the sixth group's tab is the seventh after Margin and Hours
            db.execSQL("INSERT INTO esm_material_category (ID, CategoryName, IsActive, OrderNo) VALUES (?, ?, 1, ?)", new Object[]{group, "Group " + group, group});
        }
        db.execSQL("INSERT INTO esm_material (EQTypeID, MatCatID, MatID, MaterialName, Qty, UnitCost, IsActive, isPreSelected, IsSysOrEquipment, IsCostOrPrice)"
                + " VALUES (1, 6, 60, 'Surge guard', 1, 40, 1, 0, 1, 1)");
        Activity step = tap(fromScratch("Custom Proposal"), "Next");
        newOption(step, "Better");
        // INSERT ... SELECT gives every option row one equipment row; there is one option here, so
        // one row.
        db.execSQL("INSERT INTO esm_proposal_equipment (PropEqID, ProposalID, ProposalOptionID, EquipmentTypeID, EquipmentTypeName)"
                + " SELECT 'PE-1', ProposalID, OptionID, 1, 'Air Conditioner' FROM esm_proposal_options");
        ((ViewGroup) step.findViewById(R.id.child_option_hsv)).getChildAt(0).performClick();
        ((ViewGroup) step.findViewById(R.id.child_eqp_hsv)).getChildAt(0).performClick();
        ViewPager pager = step.findViewById(R.id.equipment_view_pager);
        pager.setCurrentItem(7);
        LoggedIn.idle();

        ViewGroup page = pageShowing(pager, "Surge guard");
        tapIn(page, "Surge guard");
        tapIn(page, "Save");
        // stringForQuery returns the count as text, so "1" and "0" are compared as strings.
        assertEquals("1", DatabaseUtils.stringForQuery(db, "SELECT count(*) FROM esm_proposal_materials WHERE MaterialID = 60", null));
        tapIn(page, "Surge guard");
        tapIn(page, "Save");
        assertEquals("0", DatabaseUtils.stringForQuery(db, "SELECT count(*) FROM esm_proposal_materials WHERE MaterialID = 60", null));
    }

    @Test
    public void step1PassedAgainKeepsTheCrewAndHours() {
        Device.customer();
        Device.priceBook();
        Activity step = airConditionerFromScratch();
        // Next, Previous, Next: step 1 is left, reached again, and passed with nothing changed.
        tap(tap(tap(step, "Next"), "Previous"), "Next"); // back to step 1, which shows the choices, and on unchanged

        // The values are stored as REAL, so SQLite prints the crew of 2 and the 8 hours as "2.0"
        // and "8.0".
        assertEquals("2.0 / 8.0", header("NoOfPeopleNeeded || ' / ' || NoOfHrsNeeded"));
    }

    @Test
    public void fractionalInstallHoursAreShownAndSaved() {
        Device.customer();
        Device.priceBook();
        // Every equipment type gets 7.5 crew hours, so a whole-number rounding would show on both
        // screen and header.
        LoggedIn.db().execSQL("UPDATE esm_equipment_type SET DfltNoHrsInstnCrew = 7.5");
        Activity step = goodOptionOfAcmeCool(airConditionerFromScratch());
        step = tap(tap(step, "Next"), "Next"); // space
        assertEquals("7.5", ((TextView) step.findViewById(R.id.edNumHoursNeeded)).getText().toString());
        tap(step, "Next");

        assertEquals("7.5", header("NoOfHrsNeeded"));
    }

    @Test
    public void aRebateOffTheCashPriceAddsNoTaxWhenTaxIsOff() {
        storedProposal().execSQL("UPDATE esm_proposal_master SET CreatedVersionNumber = 11, ApplyDiscRebateTo = 1, SalesTaxPID = 1, SalesTaxRate = 8");

        Activity priceTag = Robolectric.buildActivity(ESMCompareProposalNew.class).setup().get();
        String shown = text(priceTag.getWindow().getDecorView());
        // 1,650.00 less the 150.00 rebate gives a cash price of 1,500.00, with no tax added even
        // though SalesTaxRate is 8.
        assertTrue(shown, shown.contains("Sub Total: | $1,650.00  | Utility Rebate | -$150.00  | Cash Price: | $1,500.00 "));
    }

    @Test
    public void aCustomProposalWithNoOptionChosenYetOpens() {
        // No option is selected, and the screen must still open and show the header texts.
        storedProposal().execSQL("UPDATE esm_proposal_options SET IsSelected = 0");

        Activity proposal = Robolectric.buildActivity(ESMEditCustomProposal.class).setup().get();
        String shown = text(proposal.getWindow().getDecorView());
        assertTrue(shown, shown.contains("View Proposal | ") && shown.contains("Customer: Ann Lee | "));
    }

    @Test
    public void theClosedListsSearchShowsAnotherTechniciansProposalToOneWhoViewsAll() {
        storedProposal().execSQL("UPDATE esm_proposal_master SET ProposalStatus = 'Won'"); // Tech One's, not this technician's
        // The flag is set in the technician row, and the static field is then set to null so that
        // row is read again.
        LoggedIn.db().execSQL("UPDATE technician SET IsViewAllProposal = 1");
        Technician.mTechnician = null;

        Activity closed = Robolectric.buildActivity(ESMViewClosed.class).setup().get();
        ((TextView) closed.findViewById(R.id.edt_search_actionbar)).setText("Ann");
        closed.findViewById(R.id.btnSearch).performClick();
        LoggedIn.idle();
        String shown = text(closed.findViewById(R.id.lvEsmViewClosed));
        assertTrue(shown, shown.contains("P-1001"));
    }

    @Test
    public void aCloneOfASyncedOptionIsLeftForTheNextSync() {
        Device.customer();
        Activity step = tap(fromScratch("Custom Proposal"), "Next");
        newOption(step, "Better");
        LoggedIn.db().execSQL("UPDATE esm_proposal_options SET SynchStatus = 1"); // sent by a sync

        step.findViewById(R.id.add_option_Rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCloneOption).performClick();
        Dialog clone = ShadowDialog.getLatestDialog();
        clone.findViewById(R.id.tvSelectCloneOptionsDialog).performClick();
        // The clone source is picked from the popup list that the select field opened.
        Screens.tapEntry(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list), "Better");
        clone.findViewById(R.id.btnSave).performClick();
        // Cloning finishes on its own time, so the toast is the signal that the save has run.
        LoggedIn.until(() -> "Option Cloned Successfully".equals(ShadowToast.getTextOfLatestToast()));

        // Ordered by rowid: the synced original keeps 1 and the clone after it carries 0.
        assertEquals("1,0", DatabaseUtils.stringForQuery(LoggedIn.db(), "SELECT group_concat(SynchStatus) FROM (SELECT SynchStatus FROM esm_proposal_options ORDER BY rowid)", null));
    }

    @Test
    public void anAirflowPastTheThirdIsSaved() {
        Device.customer();
        Device.priceBook();
        SQLiteDatabase db = LoggedIn.db();
        db.execSQL("UPDATE esm_equipment_type SET IsAirflowAvailable = 1");
        db.execSQL("INSERT INTO esm_airflow_config (ID, AirflowName, IsActive) VALUES (4, 'Horizontal', 1)");
        // Airflow 4 exists only through the insert above, and every equipment data row now offers
        // it first.
        db.execSQL("UPDATE esm_equipment_data SET AirflowID1 = 4");
        Activity step = tap(airConditionerFromScratch(), "Next");
        pick(step, R.id.tv_SelectBrand, "Acme");
        step = tap(step, "Next");
        pick(step, R.id.tv_SelectTonnage, "3 Tons");
        step = tap(step, "Next"); // airflow
        pick(step, R.id.tv_SelectAirflow, "Horizontal");
        tap(step, "Next");

        // The header must store 4, the ID picked, and not a position among the listed airflows.
        assertEquals("4", header("AirflowID1"));
    }

    @Test
    public void equipmentBrowsedForACustomOptionIsAddedToIt() {
        Device.customer();
        Device.priceBook();
        Activity step = tap(fromScratch("Custom Proposal"), "Next");
        newOption(step, "Better");
        ((ViewGroup) step.findViewById(R.id.child_option_hsv)).getChildAt(0).performClick();
        step.findViewById(R.id.add_eqp_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBrowseEquip).performClick();
        // The browse intent is taken from the started list and run as its own activity, and the
        // dialog it shows is read with getLatestDialog.
        Intent browse = shadowOf(step).getNextStartedActivityForResult().intent;
        Activity browser = Robolectric.buildActivity(BrowseEquipmentDialog.class, browse).setup().get();
        Dialog equipment = ShadowDialog.getLatestDialog();
        pickIn(equipment, R.id.tvSelectEquip, "Air Conditioner");
        pickIn(equipment, R.id.tvSelectBrand, "Acme");
        pickIn(equipment, R.id.tvSelectSeries, "Acme Cool");
        pickIn(equipment, R.id.tvSelectModel, "AC-36");
        equipment.findViewById(R.id.buttonNext).performClick();
        LoggedIn.until(browser::isFinishing);
        // The browser's result code and intent are delivered to step 2 as Android would deliver
        // them when it finishes.
        shadowOf(step).receiveResult(browse, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());

        assertEquals("Air Conditioner | ", text(step.findViewById(R.id.child_eqp_hsv)));
    }

    @Test
    public void notesSavedOnAnOptionStayWithItWhileAnotherOptionIsOpenToo() {
        Device.customer();
        SQLiteDatabase db = LoggedIn.db();
        db.execSQL("INSERT INTO esm_proposal_master (ProposalID, DealerID, TechnicianID, IsCustomProposal, ProposalCurrentStep) VALUES ('P-1', 27, 101, 1, 2)");
        // Two options of one proposal, each then opened in its own step 2 instance; the second is
        // kept alive with setup() alone.
        db.execSQL("INSERT INTO esm_proposal_options (OptionID, ProposalID, Package, ProposalTitle) VALUES ('O-1', 'P-1', 'Better', 'Heat pump upgrade'), ('O-2', 'P-1', 'Best', 'Heat pump upgrade')");
        RuntimeEnvironment.getApplication().getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().putString("ProposalID", "P-1").commit();
        Activity better = Robolectric.buildActivity(CreateCompleteSystemCustomProposalStep2.class, new Intent().putExtra("isFromCompareProposal", true).putExtra("optionID", "O-1")).setup().get();
        Robolectric.buildActivity(CreateCompleteSystemCustomProposalStep2.class, new Intent().putExtra("isFromCompareProposal", true).putExtra("optionID", "O-2")).setup();

        ((TextView) better.findViewById(R.id.option_notes_editText)).setText("Pad to be levelled");
        better.findViewById(R.id.notes_save_button).performClick();

        // ifnull turns a NULL into 'null', and ordering by OptionID puts O-1's notes first and
        // O-2's untouched value second.
        assertEquals("Pad to be levelled / null", DatabaseUtils.stringForQuery(db,
                "SELECT group_concat(ifnull(ProposalNotes, 'null'), ' / ') FROM (SELECT ProposalNotes FROM esm_proposal_options ORDER BY OptionID)", null));
    }

    @Test
    public void anInstallationDateChangedOnTheCompareScreenIsLeftForTheNextSync() {
        storedProposal(); // synced
        Activity compare = compare();
        // The icon opens a popup whose desired installation date entry opens the dialog read
        // below.
        compare.findViewById(R.id.imageView14).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llDesiredInstDate).performClick();
        Dialog installation = ShadowDialog.getLatestDialog();
        installation.findViewById(R.id.etDesiredInstDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 5 is the sixth month, as the stored value shows.
        picker.updateDate(2024, 5, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoggedIn.idle();
        installation.findViewById(R.id.btnSubmit).performClick();

        // The date is saved at midnight and SynchStatus drops to 0, which marks the row for the
        // next sync.
        assertEquals("2024-06-03 00:00:00 / 0", header("DesiredInstDate || ' / ' || SynchStatus"));
    }

    /** The current proposal P-1001: a $1,650.00 option with a $150.00 rebate, tax off. */
    private static SQLiteDatabase storedProposal() {
        // Seeds the customer first, then the proposal rows through Rows.proposal, and commits the
        // preference so a later screen finds the proposal.
        Device.customer();
        Rows.proposal(LoggedIn.db());
        RuntimeEnvironment.getApplication().getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().putString("ProposalID", "P1").commit();
        // Returns the database so a caller can chain its own UPDATE on the stored proposal.
        return LoggedIn.db();
    }

    @Test
    public void aChecklistItemWithoutNotesIsTickedAndSaved() {
        Device.customer();
        LoggedIn.db().execSQL("INSERT INTO esm_post_checklist (ID, Name) VALUES (5, 'Level the condenser pad')");
        RuntimeEnvironment.getApplication().getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().putString("ProposalID", "P-1").commit();
        Activity checklist = Robolectric.buildActivity(InstallationCheckList.class).setup().get();

        ViewGroup row = (ViewGroup) ((ViewGroup) checklist.findViewById(R.id.ll_container_installation_checklist)).getChildAt(0);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick(); // its tick
        checklist.findViewById(R.id.ll_save_installation_checklist).performClick();

        // The tick must save a row under the preference's ProposalID and the checklist item's ID,
        // and copy the item's name into it.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT Name FROM esm_proposal_post_checklist WHERE ProposalID = 'P-1' AND ChecklistID = 5", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Level the condenser pad", c.getString(0));
        }
    }

    @Test
    public void theOptionsSurveyKeepsAnotherOptionsAnswer() {
        Device.customer();
        Device.priceBook();
        LoggedIn.db().execSQL("INSERT INTO esm_add_ons (ID, QuestionName, IsActive, MaterialID, MatCatID) VALUES (5, 'Surge protector', 1, 5, 2)");
        goodAcmeCoolForAnn();
        // A second add-on answer under another option ID of the same proposal, with the ProposalID
        // read from the header.
        LoggedIn.db().execSQL("INSERT INTO esm_proposal_add_ons (PropAddOnID, ProposalID, OptionID, AddOnsID, QuestionName) VALUES ('PA-1', ?, 'OTHER', 5, 'Surge protector')",
                new Object[]{header("ProposalID")});

        Dialog survey = fromOptionMenu(R.id.llSurvey);
        ViewGroup addOns = survey.findViewById(R.id.llAddonsContainer);
        assertEquals("Surge protector | ", text(addOns.getChildAt(0).findViewById(R.id.tvQuestion)));
        addOns.getChildAt(0).findViewById(R.id.btntoggleQuestion).performClick();
        survey.findViewById(R.id.btnNext).performClick();

        // OptionID = 'OTHER' yields 0 or 1, and ordering by it puts this option's row first.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT group_concat(OptionID = 'OTHER') FROM (SELECT OptionID FROM esm_proposal_add_ons ORDER BY OptionID = 'OTHER')", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("0,1", c.getString(0)); // this option's new answer, and the other option's kept
        }
    }

    @Test
    public void aRepairSearchLeftWithoutATaskAsksForOne() {
        Device.customer();
        Device.priceBook();
        goodAcmeCoolForAnn();

        // The option menu's Add Component dialog leads through the repair buttons to a system
        // picker; no repair task is ever chosen.
        fromOptionMenu(R.id.llAddComponent).findViewById(R.id.button8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFromRepair).performClick(); // a repair from the price book
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFromRepair).performClick(); // searched for
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        Dialog system = ShadowDialog.getLatestDialog();
        system.findViewById(R.id.tvSystem).performClick();
        Screens.tapEntry(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list), "Upstairs");
        system.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Please Select Repair Task", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCloneNeedsItsTitleAndGivesEachAddOnItsOwnKey() {
        Device.customer();
        Device.priceBook();
        goodAcmeCoolForAnn();
        // INSERT ... SELECT adds one row per option; there is one option, so each call adds one
        // row.
        String add = "INSERT INTO esm_proposal_add_ons (PropAddOnID, ProposalID, OptionID, AddOnsID, QuestionName) SELECT ?, ProposalID, OptionID, ?, ? FROM esm_proposal_options";
        LoggedIn.db().execSQL(add, new Object[]{"PA-1", 5, "Surge protector"});
        LoggedIn.db().execSQL(add, new Object[]{"PA-2", 6, "Smart thermostat"});

        compare().findViewById(R.id.btCreateNewOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button9).performClick();
        Dialog clone = ShadowDialog.getLatestDialog();
        clone.findViewById(R.id.tvSelectOption).performClick();
        Screens.tapEntry(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list), "Acme Cool");
        TextView title = clone.findViewById(R.id.etTitle);
        title.setText("");
        clone.findViewById(R.id.buttonNext).performClick();
        // With the title empty, Next leaves the clone dialog open.
        assertTrue(clone.isShowing()); // the title is asked for
        title.setText("Acme Cool copy");
        clone.findViewById(R.id.buttonNext).performClick();

        // Two add-ons on the one option plus two copied by the clone give 4 rows, and 4 distinct
        // PropAddOnIDs prove that each copy got a new key.
        assertEquals("4 / 4", header("(SELECT count(DISTINCT PropAddOnID) || ' / ' || count(*) FROM esm_proposal_add_ons)"));
    }

    /** ESMHome's Create New Proposal, then step 1 started from scratch with {@code option} picked. */
    private static Activity fromScratch(String option) {
        ESMHome home = Robolectric.buildActivity(ESMHome.class).setup().get();
        home.findViewById(R.id.btnCreateNewProposal).performClick();
        Activity step = next(home);
        // Start from scratch has to be chosen before the option dropdown is used.
        step.findViewById(R.id.rd_btn_start_from_scratch).performClick();
        pick(step, R.id.tv_SelectOption, option);
        return step;
    }

    /** Step 1 from scratch for an individual Air Conditioner. */
    private static Activity airConditionerFromScratch() {
        Activity step = fromScratch("Individual Equipment");
        pick(step, R.id.tv_SelectEquipment, "Air Conditioner");
        return step;
    }

    /** From step 1 on: brand Acme, 3 Tons, and step 5's one option, the Acme Cool AC-36 packaged as Good. */
    private static Activity goodOptionOfAcmeCool(Activity step) {
        step = tap(step, "Next");
        pick(step, R.id.tv_SelectBrand, "Acme");
        step = tap(step, "Next");
        pick(step, R.id.tv_SelectTonnage, "3 Tons");
        step = tap(tap(step, "Next"), "Next"); // no airflow for this type
        // One option is requested, so step 5 shows one set of option fields to fill.
        pick(step, R.id.tvNumOption, "1");
        // The series is chosen first, then the equipment model within it, each through
        // CreateProposalOptionDialog.
        choose(step, R.id.tvCpModel, "Acme Cool");
        choose(step, R.id.tvCpEquipment, "AC-36");
        ((TextView) step.findViewById(R.id.edCpPackage)).setText("Good");
        return step;
    }

    /** Adds option {@code name} on custom proposal step 2, then ticks the first add-on of its Customer Survey and saves it. */
    private static void surveyOfNewOption(Activity step, String name) {
        newOption(step, name);
        // llAddonsContainer is in step 2 itself, and its first child is the first add-on question.
        ViewGroup addOns = step.findViewById(R.id.llAddonsContainer);
        addOns.getChildAt(0).findViewById(R.id.btntoggleQuestion).performClick();
        step.findViewById(R.id.survey_save_button).performClick();
    }

    /** Adds option {@code name} on custom proposal step 2 through Add Option's Create Option dialog. */
    private static void newOption(Activity step, String name) {
        step.findViewById(R.id.add_option_Rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCreateOption).performClick();
        Dialog option = ShadowDialog.getLatestDialog();
        ((TextView) option.findViewById(R.id.etOptionName)).setText(name);
        ((TextView) option.findViewById(R.id.etProposalName)).setText("Heat pump upgrade");
        option.findViewById(R.id.btnSave).performClick();
        // Lets the main looper run what the save posted before the caller reads step 2.
        LoggedIn.idle();
    }

    /** The page of {@code pager} that shows {@code word}. */
    private static ViewGroup pageShowing(ViewGroup pager, String word) {
        View view = shown(pager, word);
        // shown() searched inside pager, so climbing the parents reaches a direct child of pager,
        // which is the page.
        while (view.getParent() != pager) {
            view = (View) view.getParent();
        }
        return (ViewGroup) view;
    }

    /** Taps the view in {@code page} that shows {@code word}, or the row holding it. */
    private static void tapIn(ViewGroup page, String word) {
        View view = shown(page, word);
        // Climbs from the matched text up to the first view with a click listener: the text itself
        // or the row holding it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The one view in {@code views} that shows {@code word}. */
    private static View shown(ViewGroup views, String word) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains word, ignoring case, so word
        // must be unique as a substring too.
        views.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(word, 1, found.size());
        return found.get(0);
    }

    /** Taps {@code field} of {@code dialog}, which must be shown, and picks {@code entry} from the list it drops down. */
    private static void pickIn(Dialog dialog, int field, String entry) {
        View view = dialog.findViewById(field);
        // isShown() also requires every ancestor to be visible; the message names the field by its
        // resource entry name.
        assertTrue(view.getResources().getResourceEntryName(field) + " is hidden", view.isShown());
        view.performClick();
        Screens.tapEntry(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list), entry);
    }

    /** The proposal of the Acme Cool packaged as Good, made step by step for Ann Lee: its price tag. */
    private static Activity goodAcmeCoolForAnn() {
        // After step 5 come space, hours, what's included and no template, then the customer
        // search, the customer and the survey, as in the first test.
        Activity step = tap(goodOptionOfAcmeCool(airConditionerFromScratch()), "Next");
        step = tap(tap(tap(tap(step, "Next"), "Next"), "Next"), "Next"); // space, hours, what's included, no template
        ((TextView) step.findViewById(R.id.edSearchCustomer)).setText("Ann");
        step.findViewById(R.id.btnLocalSearch).performClick();
        Screens.tapEntry(step.findViewById(R.id.lvCustomerSearch), "Ann Lee");
        step = tap(tap(step, "Next"), "Next"); // customer, survey
        // Advances the looper two seconds so delayed work runs before next() reads the price tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(step);
    }

    /** The full payment of the Good Acme Cool proposal for Ann Lee, by a card typed in and collected: the intent that starts its processing. */
    private static Intent fullPaymentByCard() {
        Activity priceTag = goodAcmeCoolForAnn();
        ((ViewGroup) priceTag.findViewById(R.id.row_crt_prop_pricetag_email)).getChildAt(0).findViewById(R.id.tvSelectedView).performClick();
        Activity invoice = next(priceTag);
        invoice.findViewById(R.id.btn_receive_full_payment_esm_proposal_invoice).performClick();
        Activity payment = next(invoice);
        payment.findViewById(R.id.rbPaymentCard).performClick();
        // The two arrays are parallel: each field at index i gets the card value at the same
        // index.
        int[] fields = {R.id.edCCName, R.id.edCCNumber, R.id.edCCExpMonth, R.id.edCCExpYear, R.id.edCCCvv};
        String[] card = {"Ann Lee", "4111111111111111", "12", "2030", "123"};
        for (int i = 0; i < fields.length; i++)
            ((TextView) payment.findViewById(fields[i])).setText(card[i]);
        payment.findViewById(R.id.btnPaymentCollect).performClick();
        // The intent is returned without being run, so the caller builds
        // ESM_ProcessingOnlinePayment from it.
        return shadowOf(payment).getNextStartedActivity();
    }

    /** The compare screen of the proposal, opened as ESMViewProposalNew's Compare does. */
    private static Activity compare() {
        Activity compare = Robolectric.buildActivity(ESMCompareProposalNewWayActivity.class).setup().get();
        // Idles once after setup so posted loading has run before callers read the screen.
        LoggedIn.idle();
        return compare;
    }

    /** Taps {@code entry} of the option's menu on the compare screen and gives the dialog it opens. */
    private static Dialog fromOptionMenu(int entry) {
        // Each call builds a new compare screen and opens the option's menu popup on it.
        compare().findViewById(R.id.iv_option_dot).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** {@code column} of the proposal's header row. */
    private static String header(String column) {
        // column is put straight into the SQL, so callers can pass expressions and subqueries;
        // only the first header row is read.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT " + column + " FROM esm_proposal_master", null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** Taps {@code field} of step 5's option, which opens CreateProposalOptionDialog, and picks {@code entry} there. */
    private static void choose(Activity step, int field, String entry) {
        step.findViewById(field).performClick();
        Intent intent = shadowOf(step).getNextStartedActivityForResult().intent;
        // The started intent must target CreateProposalOptionDialog before it is run.
        assertEquals(CreateProposalOptionDialog.class.getName(), intent.getComponent().getClassName());
        // Also takes the same start off the plain started-activities list, so a later read of the
        // next started activity does not return this dialog.
        shadowOf(step).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(CreateProposalOptionDialog.class, intent).setup().get();
        Screens.tapEntry((ListView) dialog.findViewById(R.id.lvItems), entry);
        // The dialog's result code and intent are handed back to step 5 as its activity result.
        shadowOf(step).receiveResult(intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }
}

/*
 * Builds the database rows that the diagnostics and proposal tests start from, and holds back Rx
 * io work so that a test decides when it runs. customer() must come first, because it installs the
 * io hook and logs in. report(), priceBook() and proposal() then add rows that point back to its
 * customer, location, system, equipment or checklist by their text IDs. Work the app schedules on
 * the io scheduler lands in one static queue, and settle() drains that queue one task at a time,
 * with main-thread idling between tasks.
 */
package com.britevio.phoneApp.diagnostics;

import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3phoneapp.LoggedIn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The rows of a customer with one service location, a system with its equipment, an equipment type with a checklist of
 * two components, the four diagnostic statuses, and Rx io work run on a worker thread when a test lets it
 * ({@link #settle()}), after the main thread has drawn, as on a device.
 */
public final class Rows {

    /**
     * Io work waiting for settle(). It is static, so every test in the same JVM shares it, and
     * only settle() empties it, running tasks in order of arrival.
     */
    private static final List<Runnable> IO = new ArrayList<>();

    private Rows() {
    }

    /** Logged in today with the customer "Ann Lee" at 1 Main St, her system "Upstairs" and its furnace. */
    public static SQLiteDatabase customer() {
        // Installed before logging in, so io work scheduled during login or the first screen is
        // queued too. Schedulers.from hands each scheduled action to IO::add instead of running
        // it.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(IO::add));
        SQLiteDatabase db = LoggedIn.today("IsAllowCustomerSynch", "0", "CusNamePriority1", "FirstLastName", "CusNamePriority2",
                "CompanyName", "CusNamePriority3", "CustomerName", "DefaultDiagnosticColumn", "0");
        db.execSQL("INSERT INTO hvac_customer (ID, CustomerID, FirstName, LastName, FullName, IsActive, IsDelete, DoNotService, DoNotEmail)"
                + " VALUES (11, 'C1', 'Ann', 'Lee', 'Ann Lee', 1, 0, 0, 3)");
        db.execSQL("INSERT INTO hvac_customer_location (ID, LocationID, CustomerID, LocationName, Street1, Street2, City, State, Zip,"
                + " IsPrimary, IsBilling, IsDelete, IsActive, SalesTaxCode) VALUES (21, 'L1', 'C1', 'Home', '1 Main St', '', 'Dallas', 'TX', '75001', 1, 0,"
                + " 0, 1, 'TX')");
        // no counts from the cloud, as a download leaves them
        db.execSQL("UPDATE hvac_customer_location SET CustomerImageCloudCount = -1, ContactInfoCloudCount = -1, OpenCallsCloudCount = -1,"
                + " PastCallsCloudCount = -1, DiagnosticCloudCount = -1, SACloudCount = -1, ProposalCloudCount = -1, InvoiceCloudCount = -1,"
                + " EquipmentSystemCloudCount = -1, EquipmentCloudCount = -1, SystemCloudCount = -1, NotesCloudCount = -1,"
                + " CustomerFilterSizeCloudCount = -1, TextLogReportCloudCount = -1");
        // There is no WHERE clause, so every technician row gets the initial 'TO', the prefix of
        // the report number used in report().
        db.execSQL("UPDATE technician SET TechInitial = 'TO', DiagRefCount = 6");
        // IDs 1 to 4. report() uses the same four names in its status headings, in the order Not
        // Checked, OK, Should Repair, Must Repair.
        db.execSQL("INSERT INTO hvac_diag_status (StatusID, StatusName) VALUES (1, 'OK'), (2, 'Should Repair'), (3, 'Must Repair'),"
                + " (4, 'Not Checked')");
        // Type 3 gets no checklist below, so only types 1 and 2 have components to check.
        db.execSQL("INSERT INTO hvac_diag_equipment_type (EQTypeID, EQTypeName) VALUES (1, 'Furnace'), (2, 'Heat Pump'), (3, 'Humidifier')");
        db.execSQL("INSERT INTO hvac_diag_checklist (ID, ChecklistName, EQTypeID, IsActive) VALUES (31, 'Furnace check', 1, 1),"
                + " (32, 'Heat pump check', 2, 1)");
        db.execSQL("INSERT INTO hvac_diag_component (CompID, RepairID, EQTypeID, ComponentName, DiagnosticType, ValueDescription)"
                + " VALUES (41, '', 1, 'Burner', 'Visual', ''), (42, '', 1, 'Gas pressure', 'Reading', 'in WC'),"
                + " (43, '', 2, 'Coil', 'Visual', '')");
        // ChecklistPID points at hvac_diag_checklist.ID and CompPID at CompID, so checklist 31
        // holds components 41 and 42, and checklist 32 holds 43.
        db.execSQL("INSERT INTO hvac_diag_checklist_comp_relation (ID, ChecklistPID, CompPID) VALUES (1, 31, 41), (2, 31, 42), (3, 32, 43)");
        // Tied to the customer and location by their text IDs C1 and L1, not by the integer row
        // IDs 11 and 21.
        db.execSQL("INSERT INTO hvac_diag_system (ID, SystemID, CustomerID, LocationID, SystemName, Status) VALUES (51, 'S1', 'C1', 'L1',"
                + " 'Upstairs', 1)");
        db.execSQL("INSERT INTO hvac_diag_equipment (ID, EquipmentID, CustomerID, SystemID, EQTypeID, Make, Model, SerialNumber,"
                + " Description, CreatedDate) VALUES (61, 'E1', 'C1', 'S1', 1, 'Acme', 'F90', 'SN1', '', '2024-01-02 10:00:00')");
        return db;
    }

    /**
     * Report TO0005 of today on the furnace with the checklist's two components: the burner OK, the gas pressure not checked
     * yet.
     */
    public static void report(SQLiteDatabase db) {
        // Formatted with Locale.US so the digits stay ASCII whatever the default locale is, and
        // taken from the current time so the report is one of today's.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The one timestamp is bound to both placeholders, CreatedDate and EditedDate.
        // ChecklistPID 31 and the IDs C1, S1, E1 and L1 only resolve once customer() has run.
        db.execSQL("INSERT INTO hvac_diag_report (ReportID, TechnicianID, TechnicianName, CustomerID, SystemID, SystemName, EquipmentID,"
                + " EquipmentName, StatusHead0, StatusHead1, StatusHead2, StatusHead3, CreatedDate, EditedDate, DiagnosticRefNo, LocationID,"
                + " SignaturImgName, ChecklistPID, ChecklistName, GeneralNotes, WebSynchFlag, DataStatus) VALUES ('R1', 1, 'Tech One', 'C1',"
                + " 'S1', 'Upstairs', 'E1', 'Furnace', 'Not Checked', 'OK', 'Should Repair', 'Must Repair', ?, ?, 'TO0005', 'L1', '', 31,"
                + " 'Furnace check', '', 1, 0)", new Object[]{now, now});
        // One line per component of checklist 31, copying its name, type and unit. The reading
        // line RE2 has an empty ValueDescriptionInput.
        db.execSQL("INSERT INTO hvac_diag_report_equipment (ID, ReportID, CustomerID, CompID, ComponentName, DiagnosticType,"
                + " ValueDescription, ValueDescriptionInput, StatusName, Notes, WebSynchFlag) VALUES ('RE1', 'R1', 'C1', 41, 'Burner',"
                + " 'Visual', '', '', 'OK', '', 1), ('RE2', 'R1', 'C1', 42, 'Gas pressure', 'Reading', 'in WC', '', 'Not Checked', '', 1)");
    }

    /**
     * The repair price book: the categories Heating, Cooling and Air Quality; Heating's repair "Igniter" with its task H-100
     * "Replace igniter" (preferred $150, regular $180, premium $210, 1.5 hours) and the task's part; the price headings.
     */
    public static void priceBook(SQLiteDatabase db) {
        db.execSQL("INSERT INTO repair_category (ID, Name, Background_Color, ListOrder, Active, Icon_File_Name, SyncStatus) VALUES"
                + " (1, 'Heating', '#FF0000', 1, 1, '', 1), (2, 'Cooling', '#0000FF', 2, 1, '', 1), (3, 'Air Quality', '#00FF00', 3, 1, '', 1)");
        db.execSQL("INSERT INTO repair (ID, Repair_Category_ID, Name, IsPreventable, Repair_Image, Active, DealerSpecific_IsDisplay)"
                + " VALUES (10, 1, 'Igniter', 1, '', 1, 1)");
        db.execSQL("INSERT INTO repair_task (ID, Task_ID, Name, Repair_ID, Active, Labor_Hours, Customer_Description,"
                + " Technical_Description, DealerSpecific_Preferred_Price, DealerSpecific_Regular_Price, DealerSpecific_Premium_Price,"
                + " DealerSpecific_IsDisplay, DealerSpecific_UseCalculatedPrice, IsFilterProgram, IsTaxable) VALUES (100, 'H-100',"
                + " 'Replace igniter', 10, 1, 1.5, 'New hot surface igniter', 'Swap HSI, check ohms', 150, 180, 210, 1, 0, 0, 1)");
        db.execSQL("INSERT INTO repair_task_heading (ID, Potential_Savings, Preferred_Customer, Regular_Price, Premium_Price,"
                + " Difficult_Access_Text, Disclaimer_Text, IsDisplayHrs, IsDisplayOT, SalesTaxDisclaimerText) VALUES (1, 'You Save',"
                + " 'VIP Price', 'Regular', 'After Hours', 'Difficult access costs more.', 'Prices may change.', 1, 1, 'Plus tax.')");
        db.execSQL("INSERT INTO repair_part (ID, PartName, Active, DealerSpecific_Regular_Price, MfgPartNo, WholesalePartNo) VALUES"
                + " (200, 'Igniter', 1, 42.5, 'MFG-1', 'WH-1')");
        // Joins by the task's integer ID 100, not its text Task_ID H-100, to part 200, with a
        // quantity of one.
        db.execSQL("INSERT INTO hvac_part_repairtask_relationship (Repair_Task_ID, Part_ID, PartQtyNew) VALUES (100, 200, 1)");
    }

    /**
     * Equipment proposal P-1001 for Ann Lee's home, its chosen option a furnace costing $1,000 with a 20% gross margin and two
     * people for two hours at $100 an hour, and a $150 utility rebate.
     */
    public static void proposal(SQLiteDatabase db) {
        // ProposalAmount 1500 equals the cash price that EsmTest expects after the rebate. The
        // rows below refer to this proposal by ProposalID P1, not PropPID 71. EsmTest raises
        // CreatedVersionNumber 10.0 to 11 to reach the Cost Breakdown layout.
        db.execSQL("INSERT INTO esm_proposal_master (PropPID, ProposalID, IsCustomProposal, IsNewWayProposal, ProposalNumber, CustomerID,"
                + " CustomerName, CusPhoneNo, CusEmailAddress, ServiceLocationID, ServiceAddress1, ServiceCity, ServiceState, ServiceZip, ProposalDate, ProposalStatus,"
                + " ProposalAmount, TechnicianID, TechnicianName, ProposalCurrentStep, CreatedVersionNumber, IsFinanceApplicable,"
                + " IsDisplayCashDiscInProposal, IsApplyTaxESM, IsRoundESMFinalPrice, ApplyMarginToInstalCost, SynchStatus, DataStatus,"
                + " CreatedDate) VALUES (71, 'P1', 0, 1, 'P-1001', 'C1', 'Ann Lee', '555-010-0199', 'ann@example.com', 'L1', '1 Main St', 'Dallas', 'TX', '75001',"
                + " '2024-05-01 09:00:00', 'Open', 1500, 1, 'Tech One', 5, 10.0, 0, 1, 0, 0, 0, 1, 0, '2024-05-01 09:00:00')");
        // IsSelected 1 makes this the chosen option. Its hourly rate of 100 applies to the people
        // and hours of the equipment below.
        db.execSQL("INSERT INTO esm_proposal_options (OptionID, ProposalID, ProposalNumber, ProposalTitle, IsSelected, IsSysOrEquipment,"
                + " SysOrEquipmentTypeName, InstGroupBaseRatePerHour, ESMSalesTaxRate, WarrantyReserveRate, ListPriceMarkupPer,"
                + " IsPriceOverrided, EditedDate) VALUES ('O1', 'P1', 'P-1001', '96% Furnace', 1, 1, 'Furnace', 100, 0, 0, 0, 0,"
                + " '2024-05-01 09:00:00')");
        // A cost of 1000 at a 20% margin gives 1000 / 0.8 = 1250. Two people for two hours at 100
        // adds 400, so the list price is 1650.
        db.execSQL("INSERT INTO esm_proposal_equipment (PropEqID, ProposalID, ProposalOptionID, EquipmentTypeName, SeriesName, ModelNumber,"
                + " Cost, NoOfPeopleNeeded, NoOfHrsNeeded, GrossMarginPer, EqInstallerType, IsRepairTaskIncluded, IsSysOrEquipment,"
                + " IsSpecific, EquipmentDesc, Features, Warranty, EquipmentPicture) VALUES ('Q1', 'P1', 'O1', 'Furnace', 'Comfort 96', 'F96',"
                + " 1000, 2, 2, 20, 0, 0, 1, 0, 'High efficiency', 'Quiet', '10 years', '')");
        // IsDeclined 0, so the 150 counts against option O1, bringing 1650 down to 1500.
        db.execSQL("INSERT INTO esm_proposal_option_rebate (PropRebateID, ProposalID, ProposalOptionID, RebateName, RebateDiscAmount,"
                + " IsDeclined) VALUES ('RB1', 'P1', 'O1', 'Utility Rebate', 150, 0)");
    }

    /** Runs the io work queued so far on a worker thread, and what it hands back to the main thread, until neither has more. */
    public static void settle() {
        // Capped at 100 rounds. If the work keeps queueing more work past that, the method returns
        // with the rest still queued and does not fail.
        for (int i = 0; i < 100; i++) {
            // Idling first lets the main thread run results posted by the last task, and any io
            // that work schedules, before the queue is checked.
            LoggedIn.idle();
            if (IO.isEmpty()) {
                return;
            }
            Thread worker = new Thread(IO.remove(0));
            worker.start();
            try {
                // Joined before the next round, so io tasks never overlap and anything a task
                // posts to the main thread is waiting for the next idle.
                worker.join();
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure rather than leaving the task half done.
                throw new AssertionError(e);
            }
        }
    }
}

/*
 * Seeds the local database for the invoice tests and drives the app to the screens those tests
 * start from. The seeding methods build on each other: customer, then invoice, then agreements,
 * then agreementEnding. Each one puts its own dealer column pairs in front of the caller's before
 * passing them down, so LoggedIn.today receives customer's pairs first and the test's pairs last.
 * coupon, signed and office write extra rows through LoggedIn.db, so one of the seeding methods
 * must run first. The navigation helpers tap views found by id or by position, read popups and
 * dialogs through Robolectric shadows, and call LoggedIn.idle or LoggedIn.until before looking up
 * what a tap opened.
 */
package com.britevio.phoneApp.invoice;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.LoginFirstSyncTest;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/**
 * The rows the invoice tests share: a synced dealer, customer C1 (Ann Lee) with its service location L1 and billing
 * address B1, a sales tax of 8.25 %; and the way a user reaches the invoice list: Customers, the customer, its one
 * location, the Invoice tile.
 */
final class InvoiceRows {

    /**
     * Ids of the seeded customer and its primary location, bound into the inserts below. Tests
     * that write SQL by hand use the same literal values.
     */
    static final String CUSTOMER = "C1", LOCATION = "L1";

    /**
     * Holds static helpers only; it is never instantiated.
     */
    private InvoiceRows() {
    }

    /** Logged in today with the customer, its addresses and the sales tax; {@code dealerColumns} as LoggedIn.today. */
    static SQLiteDatabase customer(String... dealerColumns) {
        // The 16 fixed entries are eight name/value pairs and are copied first; the caller's
        // entries follow. For example, invoice() passes 10 entries, so this array has 26.
        String[] columns = new String[dealerColumns.length + 16];
        System.arraycopy(new String[]{"CusNamePriority1", "FirstLastName", "CusNamePriority2", "CompanyName",
                "CusNamePriority3", "CustomerName", "AllowTechToPastInvoice", "1", "IsPONumber", "1", "PONumberLabel", "PO #",
                "AddressFormat", "USA", "Phone", "2145550000"}, 0, columns, 0, 16);
        System.arraycopy(dealerColumns, 0, columns, 16, dealerColumns.length);
        SQLiteDatabase db = LoggedIn.today(columns);
        // TechInitial and InvoiceRefCount set the next invoice number: TO plus 1000 + 1 gives the
        // TO1001 that the list test expects.
        db.execSQL("UPDATE technician SET TechInitial = 'TO', InvoiceRefCount = '1000', ProposalStarting = '0', DiagRefCount = 0");
        db.execSQL("INSERT INTO hvac_customer (ID, CustomerID, FirstName, LastName, DoNotEmail, DoNotService, IsDelete, IsActive, PhoneCell, EmailPersonal, WebSynchFlag)"
                + " VALUES (11, ?, 'Ann', 'Lee', 3, 0, 0, 1, '2145550100', 'ann@lee.example', 1)", new Object[]{CUSTOMER});
        // One template serves both locations. Its parameters are ID, LocationID, CustomerID,
        // LocationName, Street1, IsPrimary and IsBilling. Every location gets tax code TX1 and the
        // same city, state and zip.
        String location = "INSERT INTO hvac_customer_location (ID, LocationID, CustomerID, LocationName, Street1, City, State, Zip,"
                + " IsActive, IsPrimary, IsBilling, SalesTaxCode, WebSynchFlag, DataStatus, InvoiceCloudCount, CustomerImageCloudCount,"
                + " ContactInfoCloudCount, OpenCallsCloudCount, PastCallsCloudCount, DiagnosticCloudCount, SACloudCount, ProposalCloudCount,"
                + " EquipmentSystemCloudCount, EquipmentCloudCount, SystemCloudCount, NotesCloudCount, CustomerFilterSizeCloudCount,"
                + " TextLogReportCloudCount) VALUES (?, ?, ?, ?, ?, 'Dallas', 'TX', '75001', 1, ?, ?, 'TX1', 1, 1,"
                + " -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1)";
        // Home is the primary, non-billing location L1, while B1 is billing only. That split is
        // why a new invoice takes its billing address from B1 and its service address from L1.
        db.execSQL(location, new Object[]{21, LOCATION, CUSTOMER, "Home", "1 Main St", 1, 0});
        db.execSQL(location, new Object[]{22, "B1", CUSTOMER, "Billing", "9 Bill Rd", 0, 1});
        // TX1 at 8.25 % is the rate every seeded total is worked out with, unless the service
        // location moves to Office's TX2.
        db.execSQL("INSERT INTO hvac_sales_tax_master (ID, TaxCode, TaxDescription, TaxRate, TaxStatus, IsDefault)"
                + " VALUES (1, 'TX1', 'Texas', 8.25, 1, '1')");
        return db;
    }

    /**
     * The customer with a price book (repair Cooling: AC-100 capacitor, taxable, $100 regular / $90 member; AC-200 coil
     * cleaning, not taxable, $180 / $150), the location's system S1 and invoice TO0999 (I1, not authorized, 8.25 % tax on
     * repairs and fees): the capacitor, the coil cleaning and the bundle "Tune-up kit" (BU1) of a filter ($40, taxable)
     * and a drain flush ($60, taxable). Its totals: $380 with $16.50 tax.
     */
    static SQLiteDatabase invoice(String... dealerColumns) {
        // Five pairs that switch sales tax on and display it, placed before the caller's entries.
        // customer() then puts its own eight pairs in front of all of them.
        String[] columns = new String[dealerColumns.length + 10];
        System.arraycopy(new String[]{"IsSalesTax", "1", "IsDisplaySalesTax", "1", "SalesTaxApplicableFor", "BOTH",
                "InvDisplayTaxCol", "1", "DealerPayMethods", "1111"}, 0, columns, 0, 10);
        System.arraycopy(dealerColumns, 0, columns, 10, dealerColumns.length);
        SQLiteDatabase db = customer(columns);
        db.execSQL("INSERT INTO repair_task_heading (ID, Preferred_Customer, Regular_Price) VALUES (1, 'Member', 'Regular')");
        db.execSQL("INSERT INTO repair (ID, Name, Active, DealerSpecific_IsDisplay) VALUES (5, 'Cooling', 1, 1)");
        // The parameters are ID, Task_ID, Name, Customer_Description, the preferred, regular and
        // premium prices, and IsTaxable. All tasks sit under repair 5, Cooling, with one labor
        // hour.
        String task = "INSERT INTO repair_task (ID, Task_ID, Name, Repair_ID, Active, DealerSpecific_IsDisplay, Customer_Description,"
                + " DealerSpecific_Preferred_Price, DealerSpecific_Regular_Price, DealerSpecific_Premium_Price, IsTaxable, Labor_Hours)"
                + " VALUES (?, ?, ?, 5, 1, 1, ?, ?, ?, ?, ?, 1)";
        // The capacitor costs $90 member and $100 regular and is taxable. The coil cleaning costs
        // $150 and $180 and is untaxed. A search for AC-100 finds row 501.
        db.execSQL(task, new Object[]{501, "AC-100", "Capacitor", "Replace capacitor", 90, 100, 120, 1});
        db.execSQL(task, new Object[]{502, "AC-200", "Coil cleaning", "Clean the coil", 150, 180, 200, 0});
        // System S1 on location L1 is the one that the add-to-cart and agreement screens offer.
        // The Office location added by office() has no system.
        db.execSQL("INSERT INTO hvac_diag_system (ID, SystemID, CustomerID, LocationID, SystemName, Status, WebSynchFlag)"
                + " VALUES (31, 'S1', ?, ?, 'Upstairs AC', 1, 1)", new Object[]{CUSTOMER, LOCATION});
        // The billing columns copy B1, the service columns copy L1, and the tax columns match TX1.
        // This is the open invoice that Create Invoice offers in the list test.
        db.execSQL("INSERT INTO hvac_inv_invoice_master (ID, InvoiceID, InvoiceNo, TechnicianID, TechnicianName, CustomerID,"
                + " CustomerName, LocationID, Street1, City, State, Zip, ServiceLocationID, ServiceAddrStreet1, ServiceAddrCity,"
                + " ServiceAddrState, ServiceAddrZip, InvoiceStatus, CreatedDate, EditedDate, SalesTaxID, SalesTaxCode,"
                + " SalesTaxPercentage, SalesTaxApplicableFor, BillingTerms, DiagnosticFee, PrefDiagFee, RegDiagFee, Amount,"
                + " WebSynchFlag, DataStatus, IsComplete) VALUES (41, 'I1', 'TO0999', 1, 'Tech One', ?, 'Ann Lee',"
                + " 'B1', '9 Bill Rd', 'Dallas', 'TX', '75001', ?, '1 Main St', 'Dallas', 'TX', '75001', 'Not Authorized',"
                + " datetime('now', 'localtime'), datetime('now', 'localtime'), 1, 'TX1', 8.25, 'BOTH', 'Due on Receipt', 0, 0, 0,"
                + " 0, 1, 0, 0)", new Object[]{CUSTOMER, LOCATION});
        // The bundle row that the last two cart lines below point to.
        db.execSQL("INSERT INTO hvac_inv_bundle (BundleID, InvoiceID, BundleName, Description, Comments, WebSynchFlag)"
                + " VALUES ('BU1', 'I1', 'Tune-up kit', '', '', 1)");
        // Two loose items with bundle "0" and the two lines of bundle BU1. Regular prices sum to
        // 100 + 180 + 40 + 60 = 380, and the taxable ones to 100 + 40 + 60 = 200. At 8.25 % that
        // is 16.50 tax, so the invoice total is $396.50.
        cart(db, "CA1", "0", 501, "AC-100", "Replace capacitor", 100, 90, 1, 1);
        cart(db, "CA2", "0", 502, "AC-200", "Clean the coil", 180, 150, 0, 2);
        cart(db, "CA3", "BU1", 503, "AC-300", "Filter", 40, 35, 1, 3);
        cart(db, "CA4", "BU1", 504, "AC-400", "Drain flush", 60, 50, 1, 3);
        return db;
    }

    /**
     * The invoice with the dealer's agreement plans: Comfort Club (7, the older kind, version 8: $199 a year, 15 %
     * off) and Premier Plan (9, version 9: $240 a year or $20 a month for one to ten systems, 20 % off), each with
     * Spring (April 1) and Fall (October 1) tune-ups.
     */
    static SQLiteDatabase agreements(String... dealerColumns) {
        // One pair, DiscountRate 10, placed ahead of the caller's entries.
        String[] columns = new String[dealerColumns.length + 2];
        System.arraycopy(new String[]{"DiscountRate", "10"}, 0, columns, 0, 2);
        System.arraycopy(dealerColumns, 0, columns, 2, dealerColumns.length);
        SQLiteDatabase db = invoice(columns);
        // The parameters are ServiceAgreementID, Price, Description, DiscPerc and VersionNum. Both
        // plans cover 1 to 10 systems, run one year, have two tune-ups and are untaxed.
        String plan = "INSERT INTO hvac_inv_service_agreement (ServiceAgreementID, RangeStart, RangeEnd, Years, Price, Description,"
                + " NoOfTuneUp, DateType, Status, DiscPerc, VersionNum, SAType, PricingTierBasedOn, IsTaxable, IsAutoRenew,"
                + " IsDisplayDiscPerc) VALUES (?, 1, 10, 1, ?, ?, 2, 'Fixed', 1, ?, ?, 'Annual', 'customer', 0, 0, 1)";
        // Comfort Club is version 8.0 and Premier Plan is 9.0. The older agreement screen test
        // picks Comfort Club at $199.
        db.execSQL(plan, new Object[]{7, 199, "Comfort Club", 15, 8.0});
        db.execSQL(plan, new Object[]{9, 240, "Premier Plan", 20, 9.0});
        // Only plan 9 gets a pricing range row, with $240 annual and $20 monthly. agreementEnding
        // links to that row by its ID, 91.
        db.execSQL("INSERT INTO hvac_inv_service_agreement_range (ID, ServAgrPID, RangeStart, RangeEnd, AnnualPrice, MonthlyPrice)"
                + " VALUES (91, 9, 1, 10, 240, 20)");
        // Tune-up date IDs are plan × 10 + 1 and plan × 10 + 2, which gives 71, 72, 91 and 92, so
        // the two plans never share an ID.
        for (int plan_ : new int[]{7, 9}) {
            db.execSQL("INSERT INTO hvac_inv_service_agreement_tuneup_dates (ID, TuneUpDate, ServiceAgreementID, TuneUpLabel)"
                    + " VALUES (?, '2020-04-01', ?, 'Spring')", new Object[]{plan_ * 10 + 1, plan_});
            db.execSQL("INSERT INTO hvac_inv_service_agreement_tuneup_dates (ID, TuneUpDate, ServiceAgreementID, TuneUpLabel)"
                    + " VALUES (?, '2020-10-01', ?, 'Fall')", new Object[]{plan_ * 10 + 2, plan_});
        }
        return db;
    }

    /** The agreements and, on system S1, a year of Premier Plan (CSA1, billed $240 a year) that ends in ten days. */
    static SQLiteDatabase agreementEnding(String... dealerColumns) {
        SQLiteDatabase db = agreements(dealerColumns);
        // The period runs from 355 days ago to 10 days ahead, 365 days in all, counted from the
        // time of seeding; CreatedDate matches the start. ServAgrMasterPID 9 and SARangePID 91 tie
        // the row to Premier Plan and its range row.
        db.execSQL("INSERT INTO hvac_inv_customer_service_agreement (ID, ServiceAgreementID, CustomerID, SystemID, InvoiceID, Years,"
                + " PeriodFrom, PeriodTo, Amount, Description, ServAgrMasterPID, CreatedDate, DiscPerc, SARangePID, SAType, SATypePrice,"
                + " IsAutoRenew, LocationID, WebSynchFlag) VALUES (51, 'CSA1', ?, 'S1', 'I0', 1, datetime('now', '-355 days'),"
                + " datetime('now', '+10 days'), 240, 'Premier Plan', 9, datetime('now', '-355 days'), 20, 91, 'Annual', 240, 0, ?, 1)",
                new Object[]{CUSTOMER, LOCATION});
        return db;
    }

    /** The dealer's coupon SPRING10: 10 % off every line of an invoice (not the tax), until the end of the year. */
    static void coupon() {
        // The coupon is valid from one month before to one month after the current date. It
        // applies to every item type ('all') at 10, with CouponAmountType Percentage.
        LoggedIn.db().execSQL("INSERT INTO hvac_coupon (ID, CouponCode, CouponDescription, StartDate, EndDate, ApplicableFor, CouponAmount,"
                + " ApplicableForSA, ApplicableForDF, ApplicableForST, RepairID, RepairTaskID, CartTotal, CouponAmountType, RedeemType,"
                + " CouponStatus, IsCodeCaseSensitive) VALUES (61, 'SPRING10', 'Spring tune-up', date('now', '-1 month'),"
                + " date('now', '+1 month'), 'all', 10, 0, 0, 0, 0, 0, 0, 'Percentage', 'SINGLE', 1, 0)");
    }

    /** Invoice I1 with its Work Authorize and Work Completed signatures, as the customer signed them. */
    static void signed() {
        // Only the two signature columns of I1 are set, so invoice() must have seeded I1 first.
        LoggedIn.db().execSQL("UPDATE hvac_inv_invoice_master SET AuthenticationSignature = 'wa.png', SatisfactorySignature = 'wc.png'"
                + " WHERE InvoiceID = 'I1'");
    }

    /** A second service location of the customer, Office at 5 Work Ave, taxed 6.25 % (TX2). */
    static void office() {
        // The Office row has no system, which the add-to-cart test relies on to get the Please
        // Select System alert. TX2 is inserted without IsDefault.
        SQLiteDatabase db = LoggedIn.db();
        db.execSQL("INSERT INTO hvac_customer_location (ID, LocationID, CustomerID, LocationName, Street1, City, State, Zip, IsActive,"
                + " IsPrimary, IsBilling, SalesTaxCode, WebSynchFlag) VALUES (23, 'L2', ?, 'Office', '5 Work Ave', 'Plano', 'TX', '75023',"
                + " 1, 0, 0, 'TX2', 1)", new Object[]{CUSTOMER});
        db.execSQL("INSERT INTO hvac_sales_tax_master (ID, TaxCode, TaxDescription, TaxRate, TaxStatus) VALUES (2, 'TX2', 'Plano', 6.25, 1)");
    }

    /** One line of invoice I1 on system S1, at its regular price, quantity 1. */
    static void cart(SQLiteDatabase db, String cartId, String bundleId, int taskIdFk, String taskId, String description,
            double regular, double preferred, int taxable, int order) {
        // ItemType is 'Item' when bundleId is "0" and 'Bundle' otherwise. Price takes the regular
        // price. Every line has quantity 1, is not declined and sits on system S1 under repair 5.
        // CartListOrder comes from order, and the two bundle lines share the value 3.
        db.execSQL("INSERT INTO hvac_inv_invoice_cart (ID, CartID, InvoiceID, BundleID, ItemType, TaskID, TaskIDFK, RepairID,"
                + " RepairName, Description, SystemID, SystemName, RegularPrice, PreferredPrice, Price, Quantity, IsTaxable,"
                + " IsDeclined, DeclinedText, Comments, ServAgrMasterPID, CartListOrder, CreatedDate, WebSynchFlag)"
                + " VALUES (0, ?, 'I1', ?, ?, ?, ?, 5, 'Cooling', ?, 'S1', 'Upstairs AC', ?, ?, ?, 1, ?, 0, '', '', '0', ?,"
                + " datetime('now', 'localtime'), 1)", new Object[]{cartId, bundleId, "0".equals(bundleId) ? "Item" : "Bundle",
                taskId, taskIdFk, description, regular, preferred, regular, taxable, order});
    }

    /** The main screen, then Customers, the customer (its one location is chosen) and the Invoice tile. */
    static PhoneAppMainActivity openInvoiceList() {
        // Starts the logged-in main activity and switches its bottom navigation to Customers.
        PhoneAppMainActivity main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_customer);
        LoggedIn.idle();
        ((ViewGroup) LoggedIn.shown(main).requireView().findViewById(R.id.llCustomer)).getChildAt(0).performClick();
        LoggedIn.idle();
        ViewGroup tiles = LoggedIn.shown(main).requireView().findViewById(R.id.menuHolder);
        // The menu tiles appear only after a while, so this waits until a second row of tiles
        // exists before indexing into it.
        LoggedIn.until(() -> tiles.getChildCount() > 1);
        // two tiles a row: Customer Details, Notes / Equipment/System, Invoice
        ((ViewGroup) tiles.getChildAt(1)).getChildAt(1).performClick();
        LoggedIn.idle();
        // The invoice list loads behind a progress bar. Waiting for the bar to leave VISIBLE lets
        // editInvoice and child find rows.
        View loading = LoggedIn.shown(main).requireView().findViewById(R.id.progressBar);
        LoggedIn.until(() -> loading.getVisibility() != View.VISIBLE);
        return main;
    }

    /**
     * A phone that has only synced: Marcus Hale's login and first sync through the back end stand-in, Download Customers,
     * then Evelyn Carter's invoice list and its Sync (the server's invoices and the location's system).
     */
    static PhoneAppMainActivity syncedInvoiceList() {
        // Builds on the login and first-sync scenario of LoginFirstSyncTest rather than on the
        // local seeding above.
        PhoneAppMainActivity main = LoginFirstSyncTest.evelynCarterAfterFirstSync();
        LoginFirstSyncTest.tap(main, "Invoice");
        LoggedIn.shown(main).requireView().findViewById(R.id.ivOptions).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick(); // Sync
        // Entry 1 of the list's options popup is Sync. The wait ends once the sync dialog's detail
        // text reads Completed.
        LoggedIn.until(() -> "Completed".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sync_detail)).getText().toString()));
        return main;
    }

    /** From the invoice: Add System Repair, the task {@code taskId} its search finds, Add to Cart: the add-to-cart screen. */
    static InvoiceAddToCartFragment addToCart(PhoneAppMainActivity main, InvoiceViewFragment invoice, String taskId) {
        // The second invoice option opens a popup that contains Add System Repair. In the popup of
        // the first search result, Add to Cart sits at position 0.
        invoice.binding.imageViewInvOption2.performClick();
        popup(R.id.llAddSysRepair);
        InvoiceAddSystemRepairFragment repairs = (InvoiceAddSystemRepairFragment) LoggedIn.shown(main);
        repairs.binding.etSearch.setText(taskId);
        repairs.binding.btnSearchCloud.performClick();
        repairs.binding.llRepairTaskList.getChildAt(0).findViewById(R.id.llOption).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        LoggedIn.idle();
        return (InvoiceAddToCartFragment) LoggedIn.shown(main);
    }

    /** Row {@code i} of a list on screen, once the list has drawn it. */
    static View child(ViewGroup list, int i) {
        // Waits through LoggedIn.until until the list has more than i children, because rows
        // appear only after the list lays them out.
        LoggedIn.until(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    /** From the invoice list: the row's options, Edit, Yes: the invoice in its edit view. */
    static InvoiceViewFragment editInvoice(PhoneAppMainActivity main, int row) {
        // Opens the options of the given row, where entry 0 is Edit. Edit asks for confirmation,
        // and the confirmation is answered with BUTTON_POSITIVE before idle.
        child(LoggedIn.shown(main).requireView().findViewById(R.id.rvInvoiceList), row).findViewById(R.id.ivOptions).performClick();
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        options.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoggedIn.idle();
        return (InvoiceViewFragment) LoggedIn.shown(main);
    }

    /** Picks row {@code position} of the drop-down list open now. */
    static void pick(int position) {
        // The popup's list must carry the id R.id.list. performItemClick is given a row view built
        // from the adapter for that position, and the position also serves as the row id.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        LoggedIn.idle();
    }

    /** Taps entry {@code id} of the popup open now. */
    static void popup(int id) {
        // The entry is found by id in the latest popup window, so it works whatever the entries'
        // order. The idle afterwards lets the tap's screen or dialog appear before the caller
        // looks it up.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        LoggedIn.idle();
    }
}

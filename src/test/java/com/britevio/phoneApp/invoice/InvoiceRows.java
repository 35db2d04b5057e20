package com.britevio.phoneApp.invoice;

import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The rows the invoice tests share: a synced dealer, customer C1 (Ann Lee) with its service location L1 and billing
 * address B1, a sales tax of 8.25 %; and the way a user reaches the invoice list: Customers, the customer, its one
 * location, the Invoice tile.
 */
final class InvoiceRows {

    static final String CUSTOMER = "C1", LOCATION = "L1";

    private InvoiceRows() {
    }

    /** Logged in today with the customer, its addresses and the sales tax; {@code dealerColumns} as LoggedIn.today. */
    static SQLiteDatabase customer(String... dealerColumns) {
        String[] columns = new String[dealerColumns.length + 12];
        System.arraycopy(new String[]{"CusNamePriority1", "FirstLastName", "CusNamePriority2", "CompanyName",
                "CusNamePriority3", "CustomerName", "AllowTechToPastInvoice", "1", "IsPONumber", "1", "PONumberLabel", "PO #"}, 0, columns, 0, 12);
        System.arraycopy(dealerColumns, 0, columns, 12, dealerColumns.length);
        SQLiteDatabase db = LoggedIn.today(columns);
        db.execSQL("UPDATE technician SET TechInitial = 'TO', InvoiceRefCount = '1000', ProposalStarting = '0', DiagRefCount = 0");
        db.execSQL("INSERT INTO hvac_customer (ID, CustomerID, FirstName, LastName, DoNotEmail, DoNotService, IsDelete, IsActive, PhoneCell, EmailPersonal, WebSynchFlag)"
                + " VALUES (11, ?, 'Ann', 'Lee', 3, 0, 0, 1, '2145550100', 'ann@lee.example', 1)", new Object[]{CUSTOMER});
        String location = "INSERT INTO hvac_customer_location (ID, LocationID, CustomerID, LocationName, Street1, City, State, Zip,"
                + " IsActive, IsPrimary, IsBilling, SalesTaxCode, WebSynchFlag, DataStatus, InvoiceCloudCount, CustomerImageCloudCount,"
                + " ContactInfoCloudCount, OpenCallsCloudCount, PastCallsCloudCount, DiagnosticCloudCount, SACloudCount, ProposalCloudCount,"
                + " EquipmentSystemCloudCount, EquipmentCloudCount, SystemCloudCount, NotesCloudCount, CustomerFilterSizeCloudCount,"
                + " TextLogReportCloudCount) VALUES (?, ?, ?, ?, ?, 'Dallas', 'TX', '75001', 1, ?, ?, 'TX1', 1, 1,"
                + " -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1)";
        db.execSQL(location, new Object[]{21, LOCATION, CUSTOMER, "Home", "1 Main St", 1, 0});
        db.execSQL(location, new Object[]{22, "B1", CUSTOMER, "Billing", "9 Bill Rd", 0, 1});
        db.execSQL("INSERT INTO hvac_sales_tax_master (ID, TaxCode, TaxDescription, TaxRate, TaxStatus, IsDefault)"
                + " VALUES (1, 'TX1', 'Texas', 8.25, 1, '1')");
        return db;
    }

    /** The main screen, then Customers, the customer (its one location is chosen) and the Invoice tile. */
    static PhoneAppMainActivity openInvoiceList() {
        PhoneAppMainActivity main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_customer);
        LoggedIn.idle();
        ((ViewGroup) LoggedIn.shown(main).requireView().findViewById(R.id.llCustomer)).getChildAt(0).performClick();
        LoggedIn.idle();
        ViewGroup tiles = LoggedIn.shown(main).requireView().findViewById(R.id.menuHolder);
        // two tiles a row: Customer Details, Notes / Equipment/System, Invoice
        ((ViewGroup) tiles.getChildAt(1)).getChildAt(1).performClick();
        LoggedIn.idle();
        return main;
    }
}

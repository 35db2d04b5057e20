package com.britevio.p3phoneapp.activities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LoggedIn;

import org.robolectric.RuntimeEnvironment;


/**
 * The rows a technician's device holds after a login today and a sync, for the Activity screens: the dealer's
 * customer-name order, a customer with its service location (primary) and billing address, a system with an equipment (all synced),
 * billing terms and a sales tax; the customer is the current one, as the customer screens leave it. The device is logged in
 * as the back end stand-in's dealer (27) and technician (101), and the stand-in runs afresh: the screens reach it.
 */
final class Device {

    /**
     * IDs shared by all the seeded rows and by the tests' own queries; the rows refer to each
     * other through them.
     */
    static final String CUSTOMER = "C-1";
    static final String LOCATION = "L-1";
    static final String SYSTEM = "S-1";
    static final String EQUIPMENT = "E-1";

    private Device() {
    }

    /**
     * dealerColumns is a flat list of setting name, value pairs, added after the defaults below. A
     * setting given in both lists is passed on twice.
     */
    static SQLiteDatabase customer(String... dealerColumns) {
        // Names and values alternate: for example, CusNamePriority1 is set to CustomerName and
        // DiscountRate to 10.
        String[] order = {"CusNamePriority1", "CustomerName", "CusNamePriority2", "FirstLastName", "CusNamePriority3", "CompanyName",
                "IsAllowCustomerSynch", "0", "CanTechSendReview", "0", "IsReviewSystemUsed", "0", "DiscountRate", "10", "PONumberLabel", "PO #", "DiagnosticFeeLabel", "Diagnostic Fee",
                "Service_Agreement_Name", "Comfort Club", "IsDisplayLatestApptOnly", "0"};
        String[] columns = new String[dealerColumns.length + order.length];
        System.arraycopy(order, 0, columns, 0, order.length);
        System.arraycopy(dealerColumns, 0, columns, order.length, dealerColumns.length);
        SQLiteDatabase db = LoggedIn.today(columns);
        LoggedIn.onStandIn();
        // BillingTermID 1 matches the term inserted below, and TechnicianID 101 and DealerID 27
        // match the login. WebSynchFlag 1 is set on every seeded row.
        db.execSQL("INSERT INTO hvac_customer (ID, CustomerID, FirstName, LastName, FullName, CompanyName, EmailPersonal, EmailWork, PhoneCell, PhoneHome, PhoneWork, PhoneOther,"
                + " PrimaryPhoneType, SecondaryPhoneType, AlternativePhoneType, OtherPhoneType, PrimaryPhoneLabel, SecondaryPhoneLabel, AlternativePhoneLabel, OtherPhoneLabel,"
                + " BillingTermID, IsActive, IsDelete, DoNotService, CustomerTypeID, TechnicianID, DealerID, WebSynchFlag, TemplateType)"
                + " VALUES (1, ?, 'Ann', 'Lee', 'Ann Lee', '', 'ann@example.com', '', '5550100', '', '', '', 'Cell', '', '', '', '', '', '', '', 1, 1, 0, 0, 1, 101, 27, 1, 'Double')",
                new Object[]{CUSTOMER});
        // One statement serves both addresses; the last two parameters are IsPrimary and
        // IsBilling. SalesTaxCode 'IL' matches the tax row inserted below.
        String location = "INSERT INTO hvac_customer_location (ID, LocationID, CustomerID, LocationName, Street1, Street2, City, State, Zip, IsActive, IsPrimary, IsBilling,"
                + " SalesTaxCode, IsDelete, WebSynchFlag) VALUES (?, ?, ?, ?, '1 Main St', '', 'Springfield', 'IL', '62701', 1, ?, ?, 'IL', 0, 1)";
        db.execSQL(location, new Object[]{1, LOCATION, CUSTOMER, "Home", 1, 0});
        // The second address is billing only, so L-1 stays the only primary service location.
        db.execSQL(location, new Object[]{2, "L-B", CUSTOMER, "Billing", 0, 1});
        // The system sits on L-1, and the equipment below sits on that system.
        db.execSQL("INSERT INTO hvac_diag_system (ID, SystemID, CustomerID, LocationID, SystemName, Status, DataStatus, WebSynchFlag) VALUES (1, ?, ?, ?, 'Upstairs', 1, 0, 1)",
                new Object[]{SYSTEM, CUSTOMER, LOCATION});
        db.execSQL("INSERT INTO hvac_diag_equipment (ID, EquipmentID, CustomerID, SystemID, EQTypeID, Make, Model, SerialNumber, EquipmentName, Status, DataStatus, WebSynchFlag)"
                + " VALUES (1, ?, ?, ?, 1, 'Acme', 'AC-100', 'SN1', 'Air Conditioner', 1, 0, 1)", new Object[]{EQUIPMENT, CUSTOMER, SYSTEM});
        db.execSQL("INSERT INTO hvac_inv_billing_terms (BillingTermID, BillingTermName, IsActive) VALUES (1, 'Due on Receipt', 1)");
        db.execSQL("INSERT INTO hvac_sales_tax_master (ID, TaxCode, TaxDescription, TaxRate, TaxStatus, IsDefault) VALUES (1, 'IL', 'Illinois', 0, 1, '1')");
        // commit writes synchronously, so the screens built next already read this customer and
        // location as current.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit()
                .putString("CustomerID", CUSTOMER).putString("LocationID", LOCATION).commit();
        return db;
    }

    /** An invoice the app creates for the current customer (the current invoice now) with one repair at {@code price}. */
    static String invoice(float price) {
        Context context = RuntimeEnvironment.getApplication();
        // Needs customer() first, for the current customer and the open database.
        String invoiceID = InvoiceUtls.createInvoice(context, 0, "NEXT", 0);
        // Makes the new invoice the current one, as the screens would.
        context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit().putString("InvoiceID", invoiceID).commit();
        // All four price columns are set to price, with quantity 1, not declined and IsTaxable 0.
        // The repair is tied to system S-1.
        LoggedIn.db().execSQL("INSERT INTO hvac_inv_invoice_cart (CartID, InvoiceID, ItemType, TaskID, TaskIDFK, RepairName, Description, SystemID, SystemName,"
                + " PreferredPrice, RegularPrice, PremiumPrice, Price, Quantity, IsDeclined, IsTaxable, CartListOrder, CreatedDate)"
                + " VALUES ('CART-1', ?, 'Repair', 'T-1', 1, 'Replace capacitor', 'Replace capacitor', ?, 'Upstairs', ?, ?, ?, ?, 1, 0, 0, 1, ?)",
                new Object[]{invoiceID, SYSTEM, price, price, price, price, InvoiceUtls.getCurrentDateTime()});
        return invoiceID;
    }

    /**
     * A service call at 10:00 today for the current customer (schedule {@code scheduleID}, its own primary), with the
     * dealer's schedule statuses: In Route and Arrived, and the post statuses Completed and Cancelled.
     */
    static void call(int scheduleID, int inRoute, int arrived) {
        SQLiteDatabase db = LoggedIn.db();
        String today = today();
        // inRoute and arrived become the InRoute and IsArrived flags, which decide what the status
        // button offers: 0, 0 gives "In-Route?" and 1, 1 gives "Done?". The schedule is its own
        // primary.
        db.execSQL("INSERT INTO hvac_inv_schedule (ScheduleID, PrimaryScheduleID, CustomerID, LocationID, Problem, ProblemDescription, ScheduleDate, StartTime, EndTime, Duration,"
                + " TechnicianID, InRoute, IsArrived, IsComplete, IsCancelled, IsRescheduled, IsGeneralAppt, IsRecurAppt, IsDispCal, WebSynchFlag, DataStatus, DataStatusCustomer, TuneUpRefIDs, ServAgrRefIDs)"
                + " VALUES (?, ?, ?, ?, 'No cooling', 'Upstairs unit blows warm air', ?, '10:00', '11:00', '01:00', 101, ?, ?, 0, 0, 0, 0, 0, 1, 1, 2, 2, '', '')",
                new Object[]{scheduleID, scheduleID, CUSTOMER, LOCATION, today + " 10:00:00", inRoute, arrived});
        // Each row is StatusID, the schedule column the status sets, the category (1 for schedule
        // statuses, 2 for post statuses), the shown name and its date column.
        String[][] statuses = {{"1", "InRoute", "1", "In Route", "RouteDate"}, {"2", "IsArrived", "1", "Arrived", "ArrivedDate"},
                {"3", "IsComplete", "2", "Completed", "CompletedDate"}, {"4", "IsCancelled", "2", "Cancelled", "CancelledDate"}};
        for (String[] status : statuses) {
            // Each String[] row is bound as the five parameters in order. A second call in one
            // test would insert these rows again.
            db.execSQL("INSERT INTO hvac_inv_schedule_status (StatusID, ScheduleStatus, StatusCategoryID, CustomStatusName, ScheduleStatusDate, AccessPermission, IsCustomStatus, IsDelete)"
                    + " VALUES (?, ?, ?, ?, ?, 1, 0, 0)", status);
        }
    }

    /** The dealer's equipment price book (ESM): an air conditioner type from one brand, in one model and size. */
    static void priceBook() {
        SQLiteDatabase db = LoggedIn.db();
        // The rows link by ID: type 1, brand 1 and model 1, and equipment data 100, which names
        // model '1'. The relation row ties brand 1, equipment 100 and model 1 together.
        db.execSQL("INSERT INTO esm_equipment_type (ID, EqTypenName, IsActive, DfltGrossMarginPer, DfltNoHrsInstnCrew, DfltNoOfCrew, IsGasAvailable, CapacityType, IsAirflowAvailable)"
                + " VALUES (1, 'Air Conditioner', 1, 30, 8, 2, 0, 'tonnage', 0)");
        db.execSQL("INSERT INTO esm_brand (ID, BrandName, IsActive, ImageName, ThumbImage, PriceBookPDF) VALUES (1, 'Acme', 1, '', '', '')");
        db.execSQL("INSERT INTO esm_model (ID, EQTypeID, BrandID, ModelName, CustomerDesc, TechnicalDesc, Features, Benefits, Warranty, Refrigerant, Brochures, ImageName, ThumbImage,"
                + " IsActive, IsDeleted, ModelNo, Accreditations) VALUES (1, 1, 1, 'Acme Cool', 'Quiet two-stage cooling', '16 SEER', 'Two-stage compressor', 'Lower bills',"
                + " '10 years parts', 'R-410A', '', '', '', 1, 0, 'AC-36', '')");
        db.execSQL("INSERT INTO esm_equipment_data (ID, EquipmentTypeID, MfgName, ModelNo, AHRICertRefNo, CapacityHigh, CapacityLow, EERHigh, SEERHigh, Dimension, Cost, ProposalTitle,"
                + " IsActive, ProposalCapacityHigh, GrossMarginPer, TankSize, FuelSource, TankType, ModelID)"
                + " VALUES (100, 1, 'Acme', 'AC-36', '1001', 36000, 0, 13, 16, '30 x 30 x 34', 2500, 'Acme Cool 3 Ton', 1, 36000, 30, 0, '', '', '1')");
        db.execSQL("INSERT INTO esm_brand_equipment_relation (ID, BrandID, EquipmentID, ModelID) VALUES (1, 1, 100, 1)");
    }

    /** The dealer's service agreement: Comfort Club, yearly, two tune-ups, priced by the customer's number of agreements. */
    static void agreements() {
        SQLiteDatabase db = LoggedIn.db();
        // Agreement 7: 150 a year, a 10% discount and two tune-ups. The range row 71 prices
        // customers with 1 to 100 agreements at 150 a year or 15 a month for dealer 27.
        db.execSQL("INSERT INTO hvac_inv_service_agreement (ServiceAgreementID, Years, Price, Description, NoOfTuneUp, Status, DiscPerc, IsDefault, IsAutoRenew,"
                + " SAType, PricingTierBasedOn, MonthlyTuneUpFreq, IsTaxable, IsDisplayDiscPerc, VersionNum) VALUES (7, 1, 150, 'Comfort Club', 2, 1, 10, 1, 0, 'Annual', 'customer', 0, 0, 1, 9)");
        db.execSQL("INSERT INTO hvac_inv_service_agreement_range (ID, ServAgrPID, DealerID, RangeStart, RangeEnd, AnnualPrice, MonthlyPrice) VALUES (71, 7, 27, 1, 100, 150, 15)");
    }

    /** The customer's Comfort Club agreement on the system (synced), from a year ago to a fortnight from now; gives that end day (yyyy-MM-dd). */
    static String customerAgreement() {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The end is taken first, 14 days ahead at the current time of day. Stepping that back one
        // year gives a start exactly a year before the end.
        day.add(java.util.Calendar.DATE, 14);
        String to = format.format(day.getTime());
        day.add(java.util.Calendar.YEAR, -1);
        String from = format.format(day.getTime());
        // Refers to master 7 and range 71, which agreements() inserts, and to the system and
        // location from customer().
        LoggedIn.db().execSQL("INSERT INTO hvac_inv_customer_service_agreement (ServiceAgreementID, CustomerID, SystemID, InvoiceID, Years, PeriodFrom, PeriodTo, Amount,"
                + " Description, ServAgrMasterPID, CreatedDate, EditedDate, isRenewed, DiscPerc, SARangePID, RangeStart, RangeEnd, SAType, SATypePrice, IsAutoRenew, ID, WebSynchFlag, LocationID)"
                + " VALUES ('CSA-1', ?, ?, 'INV-0', 1, ?, ?, 150, 'Comfort Club', 7, ?, ?, 0, 10, 71, 1, 100, 'Annual', 150, 0, 31, 1, ?)",
                new Object[]{CUSTOMER, SYSTEM, from, to, from, from, LOCATION});
        // The first ten characters of the yyyy-MM-dd HH:mm:ss text are the date.
        return to.substring(0, 10);
    }

    /** Today as yyyy-MM-dd. */
    static String today() {
        // Uses the default time zone. The US locale keeps ASCII digits, so the text matches the
        // database's date strings.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }
}

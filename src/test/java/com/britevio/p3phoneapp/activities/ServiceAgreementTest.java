/*
 * Drives the service-agreement wizard and the cart's agreement dialog under Robolectric, with
 * Device helpers seeding a customer, an invoice and the agreement plans. The two wizard tests
 * start the first step with the same extras the cart passes, move through the screens with next,
 * tap and pick, then read the agreement line written to the invoice cart and compare it as one
 * string. The dialog test turns off IsNewSAActivated, adds a second location with a system, and
 * checks the location a newly added system is saved under.
 */
package com.britevio.p3phoneapp.activities;

import static com.britevio.p3phoneapp.activities.Screens.next;
import static com.britevio.p3phoneapp.activities.Screens.pick;
import static com.britevio.p3phoneapp.activities.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.view.dialog.CreateRenewSAStep0;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tablet invoice's service agreement steps: a new agreement for the customer's system, and the renewal of one that ends;
 * and the cart's agreement dialog, when the dealer has not turned those steps on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAgreementTest {

    @Test
    public void aNewAgreementForTheSystemGoesOnTheInvoice() {
        Device.customer();
        // The returned invoice ID goes into the starting intent and into the final query.
        String invoiceID = Device.invoice(120);
        Device.agreements();
        Activity step = Robolectric.buildActivity(CreateRenewSAStep0.class, fromInvoice(invoiceID)).setup().get();
        step.findViewById(R.id.btnCreate).performClick();

        step = next(step);
        step.findViewById(R.id.tvStartDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the posted main-looper work lets the chosen date settle before the system
        // dropdown is used.
        LoggedIn.idle(); // today
        pick(step, R.id.selectSystemsDropDown, "All Systems");
        step = tap(step, "Next");
        Screens.tapEntry(step.findViewById(R.id.lvSA), "Comfort Club");
        step = tap(step, "Next");
        pick(step, R.id.billCycleDropDown, "Annual");
        // The first of the two Next taps leaves the billing step and the second leaves the tune-up
        // step without choosing any tune-up.
        step = tap(tap(step, "Next"), "Next"); // tune-ups
        String summary = Screens.text(step.getWindow().getDecorView());
        assertTrue(summary, summary.contains("All Systems (Upstairs) |") && summary.contains("| Comfort Club |") && summary.contains("| $ 150.0 |"));
        // nextBtn on the summary screen saves the agreement and finishes the wizard.
        step.findViewById(R.id.nextBtn).performClick();

        assertTrue(step.isFinishing());
        assertEquals("Comfort Club for Upstairs at 150.0 from " + Device.today() + ", range 71", agreementOnInvoice(invoiceID));
    }

    @Test
    public void anAgreementThatEndsIsRenewedOnTheInvoice() {
        Device.customer();
        String invoiceID = Device.invoice(120);
        Device.agreements();
        // The returned end date of the existing agreement is the start day the renewed line is
        // expected to carry.
        String ends = Device.customerAgreement();
        Activity step = Robolectric.buildActivity(CreateRenewSAStep0.class, fromInvoice(invoiceID)).setup().get();
        // The renew path is given neither a start date nor a system here, unlike the create path
        // above.
        step.findViewById(R.id.btnRenew).performClick();

        step = next(step);
        Screens.tapEntry(step.findViewById(R.id.lvSA), "Comfort Club");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list redraws the row as picked
        step = tap(step, "Next");
        pick(step, R.id.billCycleDropDown, "Annual");
        step = tap(tap(step, "Next"), "Next"); // tune-ups
        step.findViewById(R.id.nextBtn).performClick();

        assertTrue(step.isFinishing());
        // Unlike the new agreement, the renewed line starts from the old agreement's end date, not
        // from today.
        assertEquals("Comfort Club for Upstairs at 150.0 from " + ends + ", range 71", agreementOnInvoice(invoiceID));
    }

    @Test
    public void aSystemAddedInTheAgreementDialogGoesToTheLocationChecked() {
        SQLiteDatabase db = Device.customer("IsNewSAActivated", "0");
        // The second location, L-2 "Cabin", is neither primary nor billing, so ticking it in the
        // dialog is what makes it the target.
        db.execSQL("INSERT INTO hvac_customer_location (ID, LocationID, CustomerID, LocationName, Street1, City, State, Zip, IsActive, IsPrimary, IsBilling, IsDelete)"
                + " VALUES (3, 'L-2', ?, 'Cabin', '9 Lake Rd', 'Springfield', 'IL', '62701', 1, 0, 0, 0)", new Object[]{Device.CUSTOMER});
        // The system Attic sits at L-2, so that location's system list has a row to tick.
        db.execSQL("INSERT INTO hvac_diag_system (ID, SystemID, CustomerID, LocationID, SystemName, Status) VALUES (2, 'S-2', ?, 'L-2', 'Attic', 1)", new Object[]{Device.CUSTOMER});
        Device.invoice(120);
        Device.agreements();
        ViewCart cart = Robolectric.buildActivity(ViewCart.class).setup().get();
        cart.findViewById(R.id.ivCreateNewServiceAgreement).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        Screens.tapEntry(agreement.findViewById(R.id.lvLocationList), "Cabin");
        Screens.tapEntry(agreement.findViewById(R.id.lvSystemList), "Attic");

        // This opens a second dialog, so getLatestDialog now returns the system dialog, not the
        // agreement dialog.
        agreement.findViewById(R.id.imgCreateNewSys).performClick();
        Dialog system = ShadowDialog.getLatestDialog();
        ((EditText) system.findViewById(R.id.etSystemName)).setText("Garage");
        system.findViewById(R.id.btnDone).performClick();

        // The new system must carry the ticked location L-2, not Device.LOCATION used for the
        // customer.
        try (Cursor c = db.rawQuery("SELECT LocationID FROM hvac_diag_system WHERE SystemName = 'Garage'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("L-2", c.getString(0));
        }
    }

    /** The intent ViewCart builds for its Create New Service Agreement. */
    private static Intent fromInvoice(String invoiceID) {
        // The extras match the cart's intent: Back false and FromInvoice true, plus the customer's
        // location and the invoice ID.
        return new Intent(RuntimeEnvironment.getApplication(), CreateRenewSAStep0.class).putExtra("Back", false)
                .putExtra("LocationID", Device.LOCATION).putExtra("InvoiceID", invoiceID).putExtra("FromInvoice", true);
    }

    /** The agreement line of the invoice: what, for which system, at what price, from which day, in which price range. */
    private static String agreementOnInvoice(String invoiceID) {
        // date() cuts PeriodFrom to its day so it compares with Device.today() and with the
        // renewed end date; the ItemType filter keeps only agreement lines, and moveToFirst
        // asserts that at least one exists.
        try (Cursor c = LoggedIn.db().rawQuery("SELECT Description, SystemName, Price, date(PeriodFrom), SARangePID FROM hvac_inv_invoice_cart"
                + " WHERE InvoiceID = ? AND ItemType = 'Service Agreement'", new String[]{invoiceID})) {
            assertTrue(c.moveToFirst());
            // Reading the price with getFloat renders 150 as "150.0", which the expected strings
            // use.
            return c.getString(0) + " for " + c.getString(1) + " at " + c.getFloat(2) + " from " + c.getString(3) + ", range " + c.getInt(4);
        }
    }
}

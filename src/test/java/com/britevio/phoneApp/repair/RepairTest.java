/*
 * Robolectric tests of the repair price book: each test seeds a customer and a price book into the
 * app's SQLite database through Rows, drives the screens with the Taps helpers, and checks toasts,
 * screen titles, database rows or list items. The helper repair() logs in, opens the Repair tab
 * and walks down to the first repair of the first category. addToCart() builds on it and opens Add
 * to Cart for the first task, choosing a customer from the search on the way. Each test runs on a
 * fresh activity, and tearDown restores RxJava's hooks afterwards.
 */
package com.britevio.phoneApp.repair;

import static com.britevio.phoneApp.diagnostics.Taps.menu;
import static com.britevio.phoneApp.diagnostics.Taps.pick;
import static com.britevio.phoneApp.diagnostics.Taps.popupEntry;
import static com.britevio.phoneApp.diagnostics.Taps.tap;
import static com.britevio.phoneApp.diagnostics.Taps.text;
import static com.britevio.phoneApp.diagnostics.Taps.view;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.phoneApp.diagnostics.Rows;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;

/** The repair price book: a task added to a customer's cart, and the parts of a task. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    @After
    public void tearDown() {
        // Puts every RxJava 1 plugin hook back to its default, so a hook changed during one test
        // cannot affect the next.
        RxJavaHooks.reset();
    }

    @Test
    public void taskOfThePriceBookIsAddedToANewInvoiceOfTheCustomerChosen() {
        SQLiteDatabase db = Rows.customer();
        Rows.priceBook(db);
        PhoneAppMainActivity main = addToCart();

        // Both a service location and a system must be picked before saving, or the save does not
        // reach the cart.
        pick(main, R.id.textViewServiceLoc, "Home, 1 Main St, Dallas, TX, 75001");
        pick(main, R.id.textViewSelectSystem, "Upstairs");
        tap(main, R.id.btnSave);

        assertEquals("Repair Added Successfully", ShadowToast.getTextOfLatestToast());
        // The join ties each cart row to its invoice master, so one query checks both the customer
        // of the new invoice and the task, system, quantity and price of the line.
        try (Cursor c = db.rawQuery("SELECT m.CustomerID, c.TaskID, c.SystemName, c.Quantity, c.Price FROM hvac_inv_invoice_cart c"
                + " JOIN hvac_inv_invoice_master m ON m.InvoiceID = c.InvoiceID", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // getFloat values are concatenated as Java float text, so a quantity of 1 appears as
            // "1.0" and a price of 180 as "180.0".
            assertEquals("C1|H-100|Upstairs|1.0|180.0", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|"
                    + c.getFloat(3) + "|" + c.getFloat(4));
        }
    }

    @Test
    public void zeroQuantityAddsNothingAndLeavesNoInvoice() {
        SQLiteDatabase db = Rows.customer();
        Rows.priceBook(db);
        PhoneAppMainActivity main = addToCart();
        pick(main, R.id.textViewServiceLoc, "Home, 1 Main St, Dallas, TX, 75001");
        pick(main, R.id.textViewSelectSystem, "Upstairs");
        ((TextView) view(main, R.id.etQuantity)).setText("0");
        tap(main, R.id.btnSave);

        assertEquals("Quantity Cannot be Zero", ShadowToast.getTextOfLatestToast());
        // The title still reading "Add to Cart" shows that the form stayed open after the refusal.
        assertEquals("Add to Cart", text(main, R.id.tvTitle));
        try (Cursor c = db.rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master", null)) {
            // No invoice master row at all: the zero quantity is refused before any invoice is
            // created.
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void quantityOfJustAPointIsRefusedAsZero() {
        SQLiteDatabase db = Rows.customer();
        Rows.priceBook(db);
        PhoneAppMainActivity main = addToCart();
        pick(main, R.id.textViewServiceLoc, "Home, 1 Main St, Dallas, TX, 75001");
        pick(main, R.id.textViewSelectSystem, "Upstairs");
        ((TextView) view(main, R.id.etQuantity)).setText(".");
        tap(main, R.id.btnSave);

        assertEquals("Quantity Cannot be Zero", ShadowToast.getTextOfLatestToast());
        assertEquals("Add to Cart", text(main, R.id.tvTitle));
    }

    @Test
    public void partDetailsOfATaskListItsPartNumbersAndPrice() {
        SQLiteDatabase db = Rows.customer();
        // Switches on the manufacturer and wholesale part number flags for every dealer row, so
        // the part list shows both numbers.
        db.execSQL("UPDATE dealer SET DisplayMfgPartNo = 1, DisplayWholesalePartNo = 1");
        Rows.priceBook(db);
        PhoneAppMainActivity main = repair();
        // The Technician View lists the repair's tasks, which the rest of the test reads.
        menu(main, "Technician View");
        RecyclerView tasks = (RecyclerView) view(main, R.id.rvRepairTask);
        assertEquals("Swap HSI, check ohms", ((TextView) tasks.getChildAt(0).findViewById(R.id.tvRepairTask)).getText().toString());
        tap(tasks.getChildAt(0));
        popupEntry("Part Details");

        RecyclerView parts = (RecyclerView) view(main, R.id.rvPartDetails);
        assertEquals(1, parts.getChildCount());
        assertEquals("MFG-1 WH-1 $42.50", ((TextView) parts.getChildAt(0).findViewById(R.id.tvManfPartNo)).getText() + " "
                + ((TextView) parts.getChildAt(0).findViewById(R.id.tvWhSalePartNo)).getText() + " "
                + ((TextView) parts.getChildAt(0).findViewById(R.id.tvPrice)).getText());
    }


    /** The repair Igniter of the Heating category, from the Repair tab. */
    static PhoneAppMainActivity repair() {
        PhoneAppMainActivity main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_repair);
        // Lets pending work finish before the category list is read.
        Rows.settle();
        RecyclerView categories = (RecyclerView) view(main, R.id.rvRepairList);
        assertEquals(3, categories.getChildCount());
        // The first tap opens a category; the same RecyclerView then lists that category's
        // repairs, so the next line looks it up again before tapping its first item.
        tap(categories.getChildAt(0).findViewById(R.id.view));
        tap(((RecyclerView) view(main, R.id.rvRepairList)).getChildAt(0).findViewById(R.id.view));
        return main;
    }

    /** Add to Cart of task H-100 with no customer open: the customer Ann Lee chosen on the way. */
    static PhoneAppMainActivity addToCart() {
        PhoneAppMainActivity main = repair();
        RecyclerView tasks = (RecyclerView) view(main, R.id.rvRepairTask);
        tap(tasks.getChildAt(0));
        popupEntry("Add to Cart");
        // Picks the first customer the search lists.
        tap(((RecyclerView) view(main, R.id.rvSearchResults)).getChildAt(0));
        // Confirms the chosen customer, which leaves the Add to Cart form open for the caller.
        tap(main, R.id.btnSubmit);
        return main;
    }
}

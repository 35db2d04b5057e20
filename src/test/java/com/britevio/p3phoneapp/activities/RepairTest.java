/*
 * Drives the tablet repair list and the repair-or-replace scorecard under Robolectric, then checks
 * what the user would see, either as the next screen's flattened text or as the latest alert
 * dialog's message. Two tests start from capacitor(), which seeds a customer, an open invoice, one
 * category, repair, task and price heading, then clicks through the list. cartIcon walks the view
 * tree to find that task's row. The synced test instead fills the database by logging in and
 * syncing against the stub dealer backend, so its expected task and prices come from that
 * backend's data rather than from inserts here.
 */
package com.britevio.p3phoneapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;

import com.britevio.p3phoneapp.LoginFirstSyncTest;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.RepairCustomerView;
import com.britevio.p3phoneapp.RepairList;
import com.britevio.p3phoneapp.Scorecard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.DealerBackend;

/**
 * The tablet repair list: a repair picked in its category opens the customer's view of it with its task and prices; the
 * repair-or-replace score card.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    @Test
    public void aRepairPickedInItsCategoryShowsItsTaskAndPrices() {
        // Asserting the started activity's class first keeps the text check below from reading a
        // different screen.
        Activity repair = capacitor();
        assertEquals(RepairCustomerView.class, repair.getClass());
        // The flattened screen text is also passed as the assertion message, so a failure prints
        // the whole screen.
        String shown = Screens.text(repair.getWindow().getDecorView());
        // No cart click happens before this check, so the count of 1 item comes from the state
        // capacitor() sets up; the row pairs the seeded task ID and Customer_Description with the
        // seeded preferred and regular prices 100 and 120, shown as $100 and $120.
        assertTrue(shown, shown.startsWith("Back | Technician View | Cart | Shopping Cart: 1 Items | Capacitor | ")
                && shown.contains("| Savings | Preferred | Regular | T-1 | Replace the run capacitor | $50 | $100 | $120 | "));
    }

    @Test
    public void aQuantityOfJustAPointIsAskedForAgain() {
        Activity repair = capacitor();
        // cartIcon returns null when no T-1 row is found, and the click would then throw, so this
        // step needs the task row to be drawn with its icon as the last cell.
        cartIcon(repair.getWindow().getDecorView()).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etQuantity)).setText(".");
        add.findViewById(R.id.bttnAddToCart).performClick();

        // getLatestAlertDialog returns the newest alert, so this reads the message raised by the
        // add-to-cart click.
        assertEquals("Please provide Quantity", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The repair Capacitor (task T-1) of the category Cooling, picked in the repair list, with a customer's invoice open. */
    private static Activity capacitor() {
        SQLiteDatabase db = Device.customer("IsCalcFlatRateSavings", "0");
        Device.invoice(120);
        // The category ID 1 is the view ID the list's click below finds the category row by.
        db.execSQL("INSERT INTO repair_category (ID, Name, Background_Color, ListOrder, Active, SyncStatus) VALUES (1, 'Cooling', '#FF336699', 1, 1, 1)");
        db.execSQL("INSERT INTO repair (ID, Repair_Category_ID, Name, IsPreventable, Repair_Image, Active, DealerSpecific_IsDisplay) VALUES (10, 1, 'Capacitor', 0, 'repair/capacitor.jpg', 1, 1)");
        // Task T-1 points to repair 10 through Repair_ID, and repair 10 points to category 1,
        // which links the three seeded rows into one chain.
        db.execSQL("INSERT INTO repair_task (ID, Task_ID, Name, Repair_ID, Active, DealerSpecific_IsDisplay, Labor_Hours, Customer_Description,"
                + " DealerSpecific_Preferred_Price, DealerSpecific_Regular_Price, DealerSpecific_Premium_Price) VALUES (100, 'T-1', 'Replace capacitor', 10, 1, 1, 1, 'Replace the run capacitor', 100, 120, 150)");
        // This heading row supplies the column titles Savings, Preferred and Regular that the
        // first test expects in the shown text.
        db.execSQL("INSERT INTO repair_task_heading (ID, Potential_Savings, Preferred_Customer, Regular_Price, Premium_Price, IsDisplayOT) VALUES (1, 'Savings', 'Preferred', 'Regular', 'Premium', 0)");
        // setup() takes the activity through create, start and resume, so the list is built from
        // the seeded rows before any click.
        RepairList list = Robolectric.buildActivity(RepairList.class).setup().get();

        // Clicking the category fills right_table with its repairs; child 0 is the only seeded
        // repair, Capacitor.
        list.findViewById(1).performClick(); // the category row
        ((ViewGroup) list.findViewById(R.id.right_table)).getChildAt(0).performClick();
        return Screens.next(list);
    }

    /** The add-to-cart icon that ends the row of task T-1. */
    private static View cartIcon(View view) {
        // Matching on text that starts with "T-1 | " finds the task row wherever the table sits in
        // the hierarchy.
        if (view instanceof TableRow && Screens.text(view).startsWith("T-1 | "))
            return ((TableRow) view).getChildAt(((TableRow) view).getChildCount() - 1);
        // Depth-first search in child order; the loop condition skips views that are not groups,
        // and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View icon = cartIcon(((ViewGroup) view).getChildAt(i));
            if (icon != null)
                return icon;
        }
        return null;
    }

    @Test
    public void aSyncedRepairOpensInTheCustomerView() {
        // The backend is reset after it starts, so data left by earlier tests does not reach this
        // sync.
        DealerBackend.ensureStarted();
        DealerBackend.reset();
        LoginFirstSyncTest.newInstall();
        // Login and first sync fill the database from the backend in place of the inserts the
        // other tests make.
        LoginFirstSyncTest.loginAndFirstSync("marcus.hale@northwind-hvac.example", "Furnace#58");
        RepairList list = Robolectric.buildActivity(RepairList.class).setup().get();

        list.findViewById(1).performClick(); // Cooling
        ((ViewGroup) list.findViewById(R.id.right_table)).getChildAt(0).performClick();

        Activity repair = Screens.next(list);
        assertEquals(RepairCustomerView.class, repair.getClass());
        String shown = Screens.text(repair.getWindow().getDecorView());
        // Here the cart shows 0 items, and the task ID, description and four prices are the ones
        // the stub backend serves.
        assertTrue(shown, shown.startsWith("Back | Technician View | Cart | Shopping Cart: 0 Items | Capacitor | ")
                && shown.contains("| CAP-01 | Replace the failed run capacitor so the compressor and fan start reliably. | $37 | $208 | $245 | $335 | "));
    }

    @Test
    public void anAnswerLeftBySwitchingSystemIsNoScoreCardToMail() {
        SQLiteDatabase db = Device.customer();
        db.execSQL("UPDATE hvac_customer SET DoNotEmail = 1");
        // Both systems share question 31, so the answer list can be opened under either one.
        db.execSQL("INSERT INTO hvac_rvsr_system (SystemID, SystemName, RepairPoints, QuestionablePonts, ReplacePoints, IsActive) VALUES (1, 'Furnace', 0, 10, 20, 1), (2, 'Heat Pump', 0, 10, 20, 1)");
        db.execSQL("INSERT INTO hvac_rvsr_questions (QuestionID, QuestionName, IsActive) VALUES (31, 'Age', 1)");
        db.execSQL("INSERT INTO hvac_rvsr_question_system_relationship (SystemID, QuestionID) VALUES (1, 31), (2, 31)");
        db.execSQL("INSERT INTO hvac_rvsr_answer (QuestionID, AnswerName, Points, IsActive) VALUES (31, 'Over 15 years', 12, 1)");
        Scorecard card = Robolectric.buildActivity(Scorecard.class).setup().get();

        // View ID 31 is the question row and view ID 2 below is the second system.
        card.findViewById(31).performClick(); // the question of the first system
        Dialog answers = ShadowDialog.getLatestDialog();
        Screens.tapEntry((ListView) answers.findViewById(R.id.listView1), "Over 15 years");
        answers.findViewById(R.id.btnDone).performClick();
        // The answer is chosen but the system is switched before it is saved, so no report exists
        // when email is asked for.
        card.findViewById(2).performClick(); // the second system, unsaved answer left
        card.findViewById(R.id.email_to_customer).performClick();

        assertEquals("Please create a report in order to send Email", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

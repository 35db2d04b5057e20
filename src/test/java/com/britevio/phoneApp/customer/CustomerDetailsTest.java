/*
 * Robolectric tests that drive the customer screens through their own views. Each test first seeds
 * settings or rows through the Customers and LoggedIn helpers, then opens the customer list and
 * the details screen. From there it works the options popups and forms, or a tile's screen, by
 * tapping. It then checks the details location header, a tile or a form field, or the rows the
 * DealerBackend stub received after a Sync. Customers.tap returns the fragment shown after the
 * tap, so one test step hands the next screen to the following step.
 */
package com.britevio.phoneApp.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentAddFilterSizeBinding;
import com.britevio.p3phoneapp.databinding.FragmentCustomerAddEditBinding;
import com.britevio.p3phoneapp.databinding.FragmentLocationAddEditBinding;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.customerDetails.CustomerDetailsFragment;
import com.britevio.phoneApp.filterSize.FilterSizeAddEditFragment;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.DealerBackend;

/** Customer details: its location header and tiles, and what the tiles' screens write. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsTest {

    @Test
    public void customerCreatedOnThePhoneShowsItsTiles() {
        // The arguments alternate key and value, giving three settings at once before the customer
        // list opens.
        LoggedIn.today("IsAllowCustomerSynch", "0", "AddressFormat", "USA", "CusNamePriority1", "FirstLastName");
        PhoneAppMainActivity main = Customers.list();
        Customers.tap(main.findViewById(R.id.ivOptions));
        Customers.popup("Create Customer");
        FragmentCustomerAddEditBinding form = DataBindingUtil.getBinding(LoggedIn.shown(main).requireView());
        form.layout1.etFirstName.setText("Bo");
        form.layout1.etLastName.setText("Ng");
        form.layout3.etStreetAddress1.setText("5 Elm St");
        form.layout3.etCity.setText("Austin");
        form.layout3.etState.setText("TX");
        form.layout3.etZip.setText("73301");
        // With this box checked, no separate billing address is typed; only the primary location's
        // name is filled in after it.
        form.layout3.cbSameAsBilling.setChecked(true);
        form.layout3.etPrimaryLocationName.setText("Home");
        Customers.tap(form.btnSubmit);

        // Submitting the create form is expected to end on a details screen with tiles, and the
        // Service Agreements tile must be among them.
        Fragment details = Customers.details();
        assertNotNull(Customers.tile(details, "Service Agreements"));
    }

    @Test
    public void customerOfADealerWithoutANameOrderOpensInDetails() {
        // All three name-priority keys are passed as null, which is the case this test covers; the
        // details screen must still open and show its header.
        Customers.downloaded("CusNamePriority1", null, "CusNamePriority2", null, "CusNamePriority3", null);
        Customers.list();
        Fragment details = Customers.details();

        // The expected text includes the trailing space after the primary-location suffix, so the
        // match is exact and any change to the header format breaks it.
        assertEquals("1 Main St, Dallas, TX 75001 (Primary Location) ", ((TextView) details.requireView().findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void addedLocationOpensInDetails() {
        Customers.downloaded();
        PhoneAppMainActivity main = Customers.list();
        Fragment details = Customers.details();
        Customers.tap(details.requireView().findViewById(R.id.ivOptions));
        Customers.popup("Add Location");
        FragmentLocationAddEditBinding form = DataBindingUtil.getBinding(LoggedIn.shown(main).requireView());
        form.layout1.etLocationName.setText("Cabin");
        form.layout1.etStreet1.setText("7 Lake Rd");
        form.layout1.etCity.setText("Tyler");
        form.layout1.etState.setText("TX");
        form.layout1.etZip.setText("75701");
        // The fragment returned by the submit tap is the screen shown next, so the class check
        // confirms the form went back to the details screen.
        details = Customers.tap(form.btnSubmit);

        assertEquals(CustomerDetailsFragment.class, details.getClass());
        // A newly added location shows no primary-location suffix, unlike the downloaded one.
        assertEquals("7 Lake Rd, Tyler, TX 75701", ((TextView) details.requireView().findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void secondStreetTypedIntoAnEditedLocationIsSaved() {
        Customers.downloaded();
        PhoneAppMainActivity main = Customers.list();
        Fragment details = Customers.details();
        Customers.tap(details.requireView().findViewById(R.id.ivOptions));
        Customers.popup("Edit Location");
        FragmentLocationAddEditBinding form = DataBindingUtil.getBinding(LoggedIn.shown(main).requireView());
        // Only the second street is typed, and every other field keeps what the form loaded; the
        // header must then show it between the first street and the city.
        form.layout1.etStreet2.setText("Apt 2");
        details = Customers.tap(form.btnSubmit);

        assertEquals("1 Main St, Apt 2, Dallas, TX 75001 (Primary Location) ", ((TextView) details.requireView().findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void locationAddedForACanadianDealerKeepsThePickedProvince() {
        Customers.downloaded("AddressFormat", "CANADA");
        PhoneAppMainActivity main = Customers.list();
        Fragment details = Customers.details();
        Customers.tap(details.requireView().findViewById(R.id.ivOptions));
        Customers.popup("Add Location");
        FragmentLocationAddEditBinding form = DataBindingUtil.getBinding(LoggedIn.shown(main).requireView());
        form.layout1.etLocationName.setText("Cottage");
        form.layout1.etStreet1.setText("7 Lake Rd");
        form.layout1.etCity.setText("Ottawa");
        Customers.tap(form.layout1.tvsLocationState);
        // Alberta ... Nunavut, Ontario
        ((ListView) Customers.popupView(R.id.list)).performItemClick(null, 8, 8);
        form.layout1.etZip.setText("K1A 0B1");
        details = Customers.tap(form.btnSubmit);

        assertEquals(CustomerDetailsFragment.class, details.getClass());
        // The province is picked from a list but shows in the header as its two-letter code.
        assertEquals("7 Lake Rd, Ottawa, ON K1A 0B1", ((TextView) details.requireView().findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void newNoteCountsOnTheNotesTile() {
        Customers.downloaded();
        PhoneAppMainActivity main = Customers.list();
        Fragment notes = Customers.tap(Customers.tile(Customers.details(), "Notes"));
        Customers.tap(notes.requireView().findViewById(R.id.ivOptions));
        Customers.popup("Add Notes");
        View editor = LoggedIn.shown(main).requireView();
        ((TextView) editor.findViewById(R.id.etNotes)).setText("Filter changed");
        Customers.tap(editor.findViewById(R.id.btnSubmit));
        Fragment details = Customers.tap(LoggedIn.shown(main).requireView().findViewById(R.id.ivBack));

        // The tile must read exactly "1" after going back with ivBack, so the test expects this
        // customer to have no other notes and the tile to refresh when the screen returns.
        assertEquals("1", ((TextView) Customers.tile(details, "Notes").findViewById(R.id.tvCount)).getText().toString());
    }

    @Test
    public void systemAddedFromTheFilterFormIsChosenThere() {
        Customers.downloaded();
        PhoneAppMainActivity main = Customers.list();
        Fragment filters = Customers.tap(Customers.tile(Customers.details(), "Filter Size"));
        Customers.tap(filters.requireView().findViewById(R.id.ivOptions));
        Customers.popup("Add Filter");
        FragmentAddFilterSizeBinding form = DataBindingUtil.getBinding(LoggedIn.shown(main).requireView());
        // The plus icon opens the add-system screen, and its view is kept so the name can be typed
        // and submitted.
        View addSystem = Customers.tap(form.ivSystemAdd).requireView();
        ((TextView) addSystem.findViewById(R.id.etSystemName)).setText("Attic Unit");
        Fragment back = Customers.tap(addSystem.findViewById(R.id.btnSubmit));

        // Submitting the new system must return to the filter form rather than to the filter list,
        // with the new system already selected there.
        assertEquals(FilterSizeAddEditFragment.class, back.getClass());
        form = DataBindingUtil.getBinding(back.requireView());
        assertEquals("Attic Unit", form.tvSystem.getText().toString());
    }

    @Test
    public void notesSyncSendsThePhonesNoteToTheServer() {
        // The note row is written straight into the database from Customers.onServer before the
        // list opens, so only the Notes Sync can carry it to the stub.
        Customers.onServer().execSQL("INSERT INTO hvac_customer_notes (ID, NotesID, CustomerID, LocationID, NotesDate, NotesDetails, WebSynchFlag)"
                + " VALUES (0, 'N1', 'C1', 'L1', '2025-10-01 09:00:00', 'Coil cleaned', 0)");
        Customers.list();
        Fragment notes = Customers.tap(Customers.tile(Customers.details(), "Notes"));
        Customers.tap(notes.requireView().findViewById(R.id.ivOptions));
        Customers.popup("Sync");

        // LoggedIn.until keeps checking until the sync status text reads Completed, and only then
        // are the stub's rows read.
        LoggedIn.until(() -> Customers.syncDetail().equals("Completed"));
        assertTrue(DealerBackend.rows("hvac_customer_notes").contains("Coil cleaned"));
    }

    @Test
    public void filterSyncSendsThePhonesFilterSizeToTheServer() {
        SQLiteDatabase db = Customers.onServer();
        db.execSQL("INSERT INTO hvac_diag_system (ID, SystemID, CustomerID, LocationID, SystemName, WebSynchFlag) VALUES (0, 'S1', 'C1', 'L1', 'Attic Unit', 0)");
        // The filter row's SysID points at the system row S1, which is inserted first.
        db.execSQL("INSERT INTO hvac_customer_filter_size (CusFSPID, CusFSID, CustomerID, LocationID, SysID, Qty, WebSynchFlag) VALUES (0, 'F1', 'C1', 'L1', 'S1', 3, 0)");
        Customers.list();
        Fragment filters = Customers.tap(Customers.tile(Customers.details(), "Filter Size"));
        Customers.tap(filters.requireView().findViewById(R.id.ivOptions));
        Customers.popup("Sync");

        LoggedIn.until(() -> Customers.syncDetail().equals("Completed"));
        // The stub's rows come back as JSON text, so the check looks for the quoted key and value
        // pair.
        assertTrue(DealerBackend.rows("hvac_customer_filter_size").contains("\"CusFSID\":\"F1\""));
    }
}

package com.britevio.phoneApp.customer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The customer list's server steps end with a word to the user, also when the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListSyncTest {

    @Test
    public void syncAllWithNothingToSendCompletes() {
        Customers.downloaded();
        PhoneAppMainActivity main = Customers.list();
        Customers.tap(main.findViewById(R.id.ivOptions));
        Customers.popup("Sync All");

        assertEquals("Completed", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sync_detail)).getText().toString());
    }

    @Test
    public void rowSyncOfAnUnsentNoteOffersRetryWhenTheServerIsAway() {
        Customers.downloaded().execSQL("INSERT INTO hvac_customer_notes (NotesID, CustomerID, LocationID, NotesDetails, WebSynchFlag)"
                + " VALUES ('N1', 'C1', 'L1', 'Filter changed', 0)");
        PhoneAppMainActivity main = Customers.list();
        View row = ((CustomerListFragment) LoggedIn.shown(main)).llCustomer.getChildAt(0);
        Customers.tap(row.findViewById(R.id.ivOption));
        Customers.tap(Customers.popupView(R.id.llSync));

        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry).getVisibility());
    }

    @Test
    public void downloadCustomersTellsWhenTheServerIsAway() {
        Customers.downloaded("IsAllowCustomerSynch", "1");
        PhoneAppMainActivity main = Customers.list();
        Customers.tap(main.findViewById(R.id.ivOptions));
        Customers.popup("Download Customers");

        assertEquals("Unable to sync data. Please try again.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_final_msg)).getText().toString());
    }
}

package com.britevio.phoneApp.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.DealerBackend;

/** The Service Agreements tile of customer details lists the agreements on the location's systems. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAgreementListTest {

    private static Fragment open(SQLiteDatabase db) {
        db.execSQL("INSERT INTO hvac_diag_system (ID, SystemID, CustomerID, LocationID, SystemName, WebSynchFlag, DataStatus) VALUES (31, 'S1', 'C1', 'L1', 'Furnace', 1, 1)");
        String agreement = "INSERT INTO hvac_inv_customer_service_agreement (ID, ServiceAgreementID, CustomerID, SystemID, Description, PeriodFrom,"
                + " PeriodTo, WebSynchFlag, DataStatus) VALUES (?, ?, 'C1', 'S1', ?, ?, ?, 0, 1)";
        db.execSQL(agreement, new Object[]{41, "A1", "Gold Plan", "2020-01-01 00:00:00", "2099-12-31 00:00:00"});
        db.execSQL(agreement, new Object[]{42, "A0", "Basic Plan", "2018-01-01 00:00:00", "2019-12-31 00:00:00"});
        Customers.list();
        return Customers.tap(Customers.tile(Customers.details(), "Service Agreements"));
    }

    @Test
    public void serviceAgreementsTileListsTheLocationsAgreements() {
        RecyclerView rows = open(Customers.downloaded()).requireView().findViewById(R.id.rvServiceAgreementList);

        assertEquals(2, rows.getChildCount());
        View gold = rows.getChildAt(0);
        assertEquals("Furnace", ((TextView) gold.findViewById(R.id.tvSystemName)).getText().toString());
        assertEquals("Gold Plan", ((TextView) gold.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals("From Jan 01, 2020", ((TextView) gold.findViewById(R.id.tvPeriodFrom)).getText().toString());
        assertEquals("Active", ((TextView) gold.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("Inactive", ((TextView) rows.getChildAt(1).findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void rowSyncSendsTheAgreementToTheServer() {
        RecyclerView rows = open(Customers.onServer()).requireView().findViewById(R.id.rvServiceAgreementList);
        Customers.tap(rows.getChildAt(0).findViewById(R.id.ivOption));
        Customers.popup("Sync");

        Customers.until(() -> Customers.syncDetail().equals("Completed"));
        assertTrue(DealerBackend.rows("hvac_inv_customer_service_agreement").contains("Gold Plan"));
    }
}

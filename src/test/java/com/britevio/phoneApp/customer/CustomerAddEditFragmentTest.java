package com.britevio.phoneApp.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.p3phoneapp.databinding.FragmentCustomerAddEditBinding;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Create Customer in the customer list's options: the new customer and its service location show in the list. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddEditFragmentTest {

    @Test
    public void createdCustomerShowsInTheListWithItsServiceAddress() {
        // logged in today after a finished first sync, as HomeTest sets it up
        Context context = RuntimeEnvironment.getApplication();
        new TestAdapter(context).createDatabase().open();
        SQLiteDatabase db = TestAdapter.getDB(context);
        Calendar c = Calendar.getInstance();
        String today = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE) + "/" + c.get(Calendar.YEAR);
        db.execSQL("UPDATE config SET LastLoginDate = ?, DownloadStatus = 1", new Object[]{today});
        db.execSQL("INSERT INTO hvac_app_version (VersionNumber, InstalledStatus) VALUES (?, 1)", new Object[]{"16.2"});
        db.execSQL("INSERT INTO technician (ID, Name) VALUES (1, ?)", new Object[]{"Tech One"});
        // a synced dealer row: price labels, customer download setting and the name order of the lists
        db.execSQL("INSERT INTO dealer (ID, Name, CashPriceCustomLabel, FinancePriceCustomLabel, CashDiscountCustomLabel, IsAllowCustomerSynch, " +
                "CusNamePriority1, CusNamePriority2, CusNamePriority3) VALUES (1, ?, '', '', '', '0', 'FirstLastName', 'CompanyName', 'CustomerName')", new Object[]{"Dealer One"});
        // the singletons are read again from the new rows, as after a dealer download
        Dealer.mDealer = null;
        Technician.mTechnician = null;

        PhoneAppMainActivity main = Robolectric.buildActivity(PhoneAppMainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_customer);
        shadowOf(Looper.getMainLooper()).idle();
        CustomerListFragment list = (CustomerListFragment) shown(main);
        list.requireView().findViewById(R.id.ivOptions).performClick();
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Create Customer", ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FragmentCustomerAddEditBinding form = ((CustomerAddEditFragment) shown(main)).binding;
        form.layout1.etFirstName.setText("Ann");
        form.layout1.etLastName.setText("Lee");
        form.layout3.etStreetAddress1.setText("1 Main St");
        form.layout3.etCity.setText("Dallas");
        form.layout3.etState.setText("TX");
        form.layout3.etZip.setText("75001");
        form.layout3.cbSameAsBilling.setChecked(true);
        form.layout3.etPrimaryLocationName.setText("Home");
        form.btnSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        list = (CustomerListFragment) shown(main);
        assertEquals(1, list.llCustomer.getChildCount());
        String row = ((TextView) list.llCustomer.getChildAt(0).findViewById(R.id.tvCustName)).getText().toString();
        assertEquals("Ann Lee - 1 Main St", row);
    }

    private static Fragment shown(PhoneAppMainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}

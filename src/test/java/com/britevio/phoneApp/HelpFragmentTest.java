package com.britevio.phoneApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Help tile of the home screen shows the dealer's account manager. */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    @Test
    public void helpTileShowsTheDealersAccountManager() {
        // logged in today after a finished first sync, as HomeTest sets it up
        Context context = RuntimeEnvironment.getApplication();
        new TestAdapter(context).createDatabase().open();
        SQLiteDatabase db = TestAdapter.getDB(context);
        Calendar c = Calendar.getInstance();
        String today = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE) + "/" + c.get(Calendar.YEAR);
        db.execSQL("UPDATE config SET LastLoginDate = ?, DownloadStatus = 1", new Object[]{today});
        db.execSQL("INSERT INTO hvac_app_version (VersionNumber, InstalledStatus) VALUES (?, 1)", new Object[]{"16.2"});
        db.execSQL("INSERT INTO technician (ID, Name) VALUES (1, ?)", new Object[]{"Tech One"});
        db.execSQL("INSERT INTO dealer (ID, Name, CashPriceCustomLabel, FinancePriceCustomLabel, CashDiscountCustomLabel, " +
                "AccountManagerID, AccountManagerName, AccountManagerPhoneExtension, AccountManagerScheduleLink) VALUES (1, ?, '', '', '', '7', ?, '12', '')",
                new Object[]{"Dealer One", "Pat Manager"});
        // the singletons are read again from the new rows, as after a dealer download
        Dealer.mDealer = null;
        Technician.mTechnician = null;

        PhoneAppMainActivity main = Robolectric.buildActivity(PhoneAppMainActivity.class).setup().get();
        // seven tiles two to a row: Help is alone in the fourth row
        LinearLayout menu = shown(main).requireView().findViewById(R.id.menuHolder);
        ((LinearLayout) menu.getChildAt(3)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        HelpFragment help = (HelpFragment) shown(main);
        assertEquals("Help", ((TextView) help.requireView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Pat Manager", help.binding.accName.getText().toString());
        assertEquals("555-010-0100 x12", help.binding.accPhone.getText().toString());
        assertEquals(View.GONE, help.binding.accMeeting.getVisibility());
    }

    private static Fragment shown(PhoneAppMainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}

package com.britevio.p3phoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.home.HomeFragment;
import com.britevio.ppp.activity.LoginActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: the home screen on a new install, the main screen once the technician logged in today. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void newInstallShowsLoginContactUsAndPrivacyPolicy() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        assertFalse(home.isFinishing());
        assertEquals("Login", ((TextView) home.findViewById(R.id.bttn_login)).getText().toString());
        assertEquals("Contact us", ((TextView) home.findViewById(R.id.bttn_contactus)).getText().toString());
        assertEquals("Privacy policy", ((TextView) home.findViewById(R.id.tvPrivacyPolicy)).getText().toString());
        home.findViewById(R.id.bttn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginTodayWithFirstSyncDoneOpensMainScreenOnHomeMenu() {
        // the state a login today after a finished first sync leaves behind
        Context context = RuntimeEnvironment.getApplication();
        new TestAdapter(context).createDatabase().open();
        SQLiteDatabase db = TestAdapter.getDB(context);
        Calendar c = Calendar.getInstance();
        String today = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE) + "/" + c.get(Calendar.YEAR);
        db.execSQL("UPDATE config SET LastLoginDate = ?, DownloadStatus = 1", new Object[]{today});
        db.execSQL("INSERT INTO hvac_app_version (VersionNumber, InstalledStatus) VALUES (?, 1)", new Object[]{"16.2"});
        db.execSQL("INSERT INTO technician (ID, Name) VALUES (1, ?)", new Object[]{"Tech One"});
        db.execSQL("INSERT INTO dealer (ID, Name, CashPriceCustomLabel, FinancePriceCustomLabel, CashDiscountCustomLabel) VALUES (1, ?, '', '', '')", new Object[]{"Dealer One"});

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PhoneAppMainActivity.class.getName(), next.getComponent().getClassName());

        PhoneAppMainActivity main = Robolectric.buildActivity(PhoneAppMainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof HomeFragment);
        // seven tiles, two to a row
        assertEquals(4, ((LinearLayout) shown.requireView().findViewById(R.id.menuHolder)).getChildCount());
    }
}

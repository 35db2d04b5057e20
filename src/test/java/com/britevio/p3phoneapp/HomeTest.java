/*
 * Checks the launcher activity Home under Robolectric in two starting states. On an untouched
 * database Home stays open and shows its login, contact and privacy-policy texts, and a Login tap
 * starts LoginActivity. After LoggedIn.today has prepared the database, Home instead starts
 * PhoneAppMainActivity. homeMenuAfterStart takes the intent Home started, builds the main activity
 * from that same intent and returns the fragment its navigation host shows. LoggedIn.today must
 * run before Home is built, because Home picks its next screen during setup.
 */
package com.britevio.p3phoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.home.HomeFragment;
import com.britevio.ppp.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher: the home screen on a new install, the main screen once the technician logged in today. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void newInstallShowsLoginContactUsAndPrivacyPolicy() {
        // setup() runs create, start and resume, so anything Home starts on launch is already
        // recorded when the assertions read it.
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        // Without a login recorded for today, Home stays up instead of handing over to another
        // screen.
        assertFalse(home.isFinishing());
        assertEquals("Login", ((TextView) home.findViewById(R.id.bttn_login)).getText().toString());
        assertEquals("Contact us", ((TextView) home.findViewById(R.id.bttn_contactus)).getText().toString());
        assertEquals("Privacy policy", ((TextView) home.findViewById(R.id.tvPrivacyPolicy)).getText().toString());
        // The click runs synchronously under Robolectric, so the started intent is already queued
        // in Home's shadow when the next line reads it.
        home.findViewById(R.id.bttn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginTodayWithFirstSyncDoneOpensMainScreenOnHomeMenu() {
        // Writes the config, version, technician and dealer rows before Home starts; the returned
        // database is not needed here.
        LoggedIn.today();
        // The returned fragment is the HomeFragment whose menu rows are counted on the next line.
        Fragment shown = homeMenuAfterStart();
        // seven tiles, two to a row
        assertEquals(4, ((LinearLayout) shown.requireView().findViewById(R.id.menuHolder)).getChildCount());
    }

    @Test
    public void loginTodayOfADealerWithoutCustomPriceLabelsOpensMainScreenOnHomeMenu() {
        // the dealer set none of its cash price, finance price and cash discount labels
        LoggedIn.today().execSQL("UPDATE dealer SET CashPriceCustomLabel = NULL, FinancePriceCustomLabel = NULL, CashDiscountCustomLabel = NULL");
        // Passing here means the main screen and its home menu come up with the three label
        // columns null, not the empty strings today() writes.
        homeMenuAfterStart();
    }

    /** The start: Home opens the main screen, which stays and shows the home menu. */
    private static Fragment homeMenuAfterStart() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Home's intent is handed to the main activity unchanged, so any extras Home puts on it
        // reach PhoneAppMainActivity as in a real launch.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PhoneAppMainActivity.class.getName(), next.getComponent().getClassName());

        PhoneAppMainActivity main = Robolectric.buildActivity(PhoneAppMainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        // The navigation host sits in the container view; the fragment actually on screen is the
        // primary navigation fragment of its child manager, not the host.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof HomeFragment);
        return shown;
    }
}

/*
 * Checks the Help tile of the phone home screen. With account manager values in the logged-in
 * data, the tile opens HelpFragment showing that manager. Tapping its phone link where no app can
 * dial keeps Help on screen. Both tests start the main activity through LoggedIn, click the first
 * child of the menu's fourth row, and idle before reading the fragment that is shown.
 */
package com.britevio.phoneApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Help tile of the home screen shows the dealer's account manager. */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    @Test
    public void helpTileShowsTheDealersAccountManager() {
        // The empty schedule link is what the last assertion expects to leave the meeting row
        // GONE.
        LoggedIn.today("AccountManagerID", "7", "AccountManagerName", "Pat Manager", "AccountManagerPhoneExtension", "12",
                "AccountManagerScheduleLink", "");
        PhoneAppMainActivity main = LoggedIn.start();
        // seven tiles two to a row: Help is alone in the fourth row
        LinearLayout menu = LoggedIn.shown(main).requireView().findViewById(R.id.menuHolder);
        ((LinearLayout) menu.getChildAt(3)).getChildAt(0).performClick();
        LoggedIn.idle();

        HelpFragment help = (HelpFragment) LoggedIn.shown(main);
        assertEquals("Help", ((TextView) help.requireView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Pat Manager", help.binding.accName.getText().toString());
        // The extension 12 given above appears as " x12" after the number.
        assertEquals("555-010-0100 x12", help.binding.accPhone.getText().toString());
        assertEquals(View.GONE, help.binding.accMeeting.getVisibility());
    }

    @Test
    public void thePhoneLinkOnADeviceWithoutADialerLeavesHelpOpen() {
        LoggedIn.today("AccountManagerID", "0");
        PhoneAppMainActivity main = LoggedIn.start();
        LinearLayout menu = LoggedIn.shown(main).requireView().findViewById(R.id.menuHolder);
        ((LinearLayout) menu.getChildAt(3)).getChildAt(0).performClick();
        LoggedIn.idle();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the tap below goes down the path where dialling fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes the dial request

        ((HelpFragment) LoggedIn.shown(main)).binding.tvPhone.performClick();
        LoggedIn.idle();

        // HelpFragment is still the one shown, so the failed dial neither crashed the screen nor
        // navigated away.
        assertEquals(HelpFragment.class, LoggedIn.shown(main).getClass());
    }
}

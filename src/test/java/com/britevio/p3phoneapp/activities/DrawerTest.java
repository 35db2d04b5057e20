/*
 * Opens the Files screen with a seeded customer, opens the drawer with its button, then follows
 * the Repair list row. The drawer's visibility is checked at each step.
 */
package com.britevio.p3phoneapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.britevio.p3phoneapp.Files;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.RepairList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tablet screens' drawer (TabUtls): it opens over the screen with the technician and the menu, and a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void theDrawerOpensWithTheMenuAndARowOpensItsScreen() {
        Device.customer();
        Activity files = Robolectric.buildActivity(Files.class).setup().get();
        // The drawer stays hidden until its button is pressed.
        assertEquals(View.GONE, files.findViewById(R.id.footerScrollView).getVisibility());

        files.findViewById(R.id.btnDrawer).performClick();
        assertEquals(View.VISIBLE, files.findViewById(R.id.footerScrollView).getVisibility());
        String menu = Screens.text(files.findViewById(R.id.footerScrollView));
        // The menu text begins with the logged-in technician's row and includes the Repair list
        // row.
        assertTrue(menu, menu.startsWith("Tech One  | ") && menu.contains("Repair list | "));

        files.findViewById(R.id.trRepairList).performClick();
        assertEquals(RepairList.class, Screens.next(files).getClass());
        // Opening a row also closes the drawer behind the new screen.
        assertEquals(View.GONE, files.findViewById(R.id.footerScrollView).getVisibility());
    }
}

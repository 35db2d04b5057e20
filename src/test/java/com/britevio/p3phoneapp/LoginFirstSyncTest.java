package com.britevio.p3phoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.mainSync.PhoneAppMainSyncActivity;
import com.britevio.ppp.activity.LoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.DealerBackend;

/** Login on a new install and the first sync, through the dealer back end stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class LoginFirstSyncTest {

    @Before
    public void backEnd() {
        DealerBackend.ensureStarted();
        DealerBackend.reset();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
    }

    @Test
    public void loginAndFirstSyncReachTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.user_name)).setText("Marcus.Hale@northwind-hvac.example");
        ((TextView) login.findViewById(R.id.pwd)).setText("Furnace#58");
        login.findViewById(R.id.enter).performClick();
        Intent sync = await(() -> shadowOf(login).peekNextStartedActivity() != null, login);
        assertEquals(PhoneAppMainSyncActivity.class.getName(), sync.getComponent().getClassName());

        PhoneAppMainSyncActivity syncScreen = Robolectric.buildActivity(PhoneAppMainSyncActivity.class, sync).setup().get();
        syncScreen.findViewById(R.id.btnSync).performClick();
        Intent main = await(() -> shadowOf(syncScreen).peekNextStartedActivity() != null, syncScreen);
        assertEquals(PhoneAppMainActivity.class.getName(), main.getComponent().getClassName());
        System.out.println(DealerBackend.requests());
    }

    /** Runs the main thread until the condition holds (the app's background work and its replies), then the next started screen. */
    private static Intent await(BooleanSupplier done, Activity screen) {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            LoggedIn.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}

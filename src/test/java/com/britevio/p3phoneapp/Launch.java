package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.repair.category.RepairCategoryFragment;
import com.britevio.ppp.activity.LoginActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.DealerBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a device would: the launcher Home, in Robolectric, and the screen it opens
 * next if it opens one, with the dealer back end stand-in (stubs/server) running. Prints the texts on
 * each screen and saves a picture of it under target/launch/. Run with: mvn -q test -Dtest=Launch
 * <p>
 * With -Dlaunch.email=... -Dlaunch.password=... (a technician of stubs/server/dealer.json) it also taps
 * Login on a new install, types them into the login screen and runs the first sync: the login, the sync
 * screen, then the main screen and its Repair tab with the downloaded data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void startHome() throws Exception {
        DealerBackend.ensureStarted();
        String email = System.getProperty("launch.email", ""), password = System.getProperty("launch.password", "");
        Activity screen = Robolectric.buildActivity(Home.class).setup().get();
        show(screen);
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null && !email.isEmpty()) {
            screen.findViewById(R.id.bttn_login).performClick();
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next != null) {
            screen = start(next);
            show(screen);
        }
        if (!(screen instanceof LoginActivity) || email.isEmpty())
            return;
        ((TextView) screen.findViewById(R.id.user_name)).setText(email);
        ((TextView) screen.findViewById(R.id.pwd)).setText(password);
        screen.findViewById(R.id.enter).performClick();
        Activity login = screen;
        TextView message = screen.findViewById(R.id.mesage);
        LoginFirstSyncTest.await(() -> shadowOf(login).peekNextStartedActivity() != null || message.getText().length() > 0);
        show(screen);
        if (shadowOf(login).peekNextStartedActivity() == null)
            return;
        Activity sync = start(shadowOf(login).getNextStartedActivity());
        show(sync);
        sync.findViewById(R.id.btnSync).performClick();
        LoginFirstSyncTest.await(() -> shadowOf(sync).peekNextStartedActivity() != null);
        PhoneAppMainActivity main = (PhoneAppMainActivity) start(shadowOf(sync).getNextStartedActivity());
        LoggedIn.idle();
        show(main);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_repair);
        LoginFirstSyncTest.await(() -> LoggedIn.shown(main) instanceof RepairCategoryFragment
                && (((ViewGroup) main.findViewById(R.id.rvRepairList)).getChildCount() > 0 || main.findViewById(R.id.tvNoResults).isShown()));
        show(main, "Repair");
    }

    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void show(Activity screen) throws Exception {
        show(screen, "");
    }

    private static void show(Activity screen, String tab) throws Exception {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/launch/" + screen.getClass().getSimpleName() + tab + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getName() + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            boolean password = ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
            System.out.println("   " + (password ? "(password)" : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

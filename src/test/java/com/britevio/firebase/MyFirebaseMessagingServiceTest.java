package com.britevio.firebase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.phoneApp.Schedule.ScheduleRows;
import com.britevio.ppp.model.singleton.Dealer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.DealerBackend;

/**
 * The background sync: data pushes from the dealer's server, delivered as Google Play services delivers them, run
 * ScheduleSyncWorker; regained network runs the upload worker.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushesBringAppointmentsDownAndRegainedNetworkSendsAChangeUp() throws Exception {
        SQLiteDatabase db = ScheduleRows.standIn();
        // the dealer syncs appointments when the network comes back
        db.execSQL("UPDATE dealer SET AppAppmtSyncMethod = 1");
        Dealer.mDealer = null;
        LoggedIn.start();

        // the office booked a call: it comes down, and the server hears the push was handled
        push("ScheduleID", "30413");
        ScheduleRows.waitUntil(() -> count(db, "ScheduleID = 30413 AND WebSynchFlag = 1") == 1
                && DealerBackend.rows("server_background_sync").contains("\"BackgroundSyncLogID\":\"7\""));

        // a note written offline goes up once the network is back
        db.execSQL("UPDATE hvac_inv_schedule SET TechnicianNote = 'Gate code 4411', WebSynchFlag = 0 WHERE ScheduleID = 30413");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ScheduleRows.waitUntil(() -> count(db, "ScheduleID = 30413 AND WebSynchFlag = 1") == 1
                && DealerBackend.rows("hvac_inv_schedule").contains("Gate code 4411"));

        // the office deleted it
        push("DeletedScheduleID", "30413");
        ScheduleRows.waitUntil(() -> count(db, "ScheduleID = 30413") == 0);
    }

    /** A data push of {@code key} and background sync log 7 to the app's receiver; the messaging service bound as the system binds it. */
    private static void push(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(messagingEvent,
                new ComponentName(app, MyFirebaseMessagingService.class), service.onBind(messagingEvent));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "1234").putExtra("google.message_id", key + value).putExtra(key, value).putExtra("BackgroundSyncLogID", "7"));
    }

    private static int count(SQLiteDatabase db, String where) {
        Cursor rows = db.rawQuery("SELECT ScheduleID FROM hvac_inv_schedule WHERE " + where, null);
        int count = rows.getCount();
        rows.close();
        return count;
    }
}

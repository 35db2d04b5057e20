package com.britevio.firebase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.phoneApp.Schedule.ScheduleRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A data push from the dealer's server, delivered as Google Play services delivers it, runs its ScheduleSyncWorker. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushOfADeletedAppointmentRemovesIt() throws Exception {
        SQLiteDatabase db = ScheduleRows.loggedIn();
        ScheduleRows.customer(db, "C1", 11, "Ann", "Lee");
        ScheduleRows.appointment(db, 101, "C1", 1, 0, "No cooling");
        Application app = RuntimeEnvironment.getApplication();
        // the service the push is handed to, bound as the system binds it
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(messagingEvent,
                new ComponentName(app, MyFirebaseMessagingService.class), service.onBind(messagingEvent));

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "1234").putExtra("google.message_id", "m1")
                .putExtra("DeletedScheduleID", "101").putExtra("BackgroundSyncLogID", "7"));

        // the worker deletes the appointment (its status report finds no server)
        ScheduleRows.waitUntil(() -> {
            Cursor left = db.rawQuery("SELECT ScheduleID FROM hvac_inv_schedule", null);
            int count = left.getCount();
            left.close();
            return count == 0;
        });
    }
}

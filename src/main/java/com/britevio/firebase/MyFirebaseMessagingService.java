/*
 * Turns incoming push messages into background sync jobs and sends refreshed push tokens to the
 * server. onMessageReceived reads only the data payload. It checks for a ScheduleID, then a
 * DeletedScheduleID, then a ServiceAgreementID, and for the first one present it queues a one-time
 * WorkManager request. That request runs ScheduleSyncWorker with the ID and the
 * BackgroundSyncLogID as integer input. onNewToken runs when the messaging library issues a new
 * token; if the app's installed status is 1, it sends that token and the stored API token through
 * UpdateFirebaseToken.
 */
package com.britevio.firebase;

import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.britevio.control.workmanager.ScheduleSyncWorker;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Webservices.UpdateFirebaseToken;

import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // The keys are tested in this order and the branches exclude each other, so a payload
            // that carries both ScheduleID and DeletedScheduleID queues only the ScheduleID job.
            if(remoteMessage.getData().containsKey("ScheduleID") && remoteMessage.getData().get("ScheduleID") != null){

                // In each branch both values must be decimal integer strings. A missing
                // BackgroundSyncLogID makes requireNonNull throw NullPointerException, and a value
                // such as "12a" makes parseInt throw NumberFormatException; either exception
                // leaves the method before anything is queued.
                int scheduleId = Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("ScheduleID")));
                int backgroundSync_id = Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("BackgroundSyncLogID")));
                // The input key here is "ScheduleId" with a lower-case d, unlike the payload key,
                // so the worker must read that exact spelling. Each branch puts its ID under a
                // different key name.
                Data work_data = new Data.Builder()
                        .putInt("ScheduleId",scheduleId)
                        .putInt("BackgroundSyncLogID",backgroundSync_id)
                        .build();
                WorkRequest uploadWorkRequest =
                        new OneTimeWorkRequest.Builder(ScheduleSyncWorker.class)
                                .setInputData(work_data)
                                .build();
                // Every matching message enqueues a new, independent request, so the same IDs
                // arriving twice produce two jobs.
                WorkManager.getInstance(getApplicationContext()).enqueue(uploadWorkRequest);

            }else if(remoteMessage.getData().containsKey("DeletedScheduleID") && remoteMessage.getData().get("DeletedScheduleID") != null){
                int deletedScheduleId = Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("DeletedScheduleID")));
                int backgroundSync_id = Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("BackgroundSyncLogID")));
                Data work_data = new Data.Builder()
                        .putInt("DeletedScheduleID",deletedScheduleId)
                        .putInt("BackgroundSyncLogID",backgroundSync_id)
                        .build();
                WorkRequest uploadWorkRequest =
                        new OneTimeWorkRequest.Builder(ScheduleSyncWorker.class)
                                .setInputData(work_data)
                                .build();
                WorkManager.getInstance(getApplicationContext()).enqueue(uploadWorkRequest);

            }else if(remoteMessage.getData().containsKey("ServiceAgreementID") && remoteMessage.getData().get("ServiceAgreementID") != null){
                int serviceAgg_id = Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("ServiceAgreementID")));
                int backgroundSync_id = Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("BackgroundSyncLogID")));
                Data work_data = new Data.Builder()
                        .putInt("ServiceAgreementID",serviceAgg_id)
                        .putInt("BackgroundSyncLogID",backgroundSync_id)
                        .build();
                WorkRequest uploadWorkRequest =
                        new OneTimeWorkRequest.Builder(ScheduleSyncWorker.class)
                                .setInputData(work_data)
                                .build();
                WorkManager.getInstance(getApplicationContext()).enqueue(uploadWorkRequest);
            }

        }


    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");
        // The token is sent only when the installed status is exactly 1; for any other value this
        // method does nothing with the new token.
        if(Utls.getInstalledStatus(this.getApplicationContext()) == 1){
            SessionHandler mSession = new SessionHandler(this.getApplicationContext(),"appSettingsPreferences");
            // The update receives this stored "apiToken" string, read from the
            // "appSettingsPreferences" store, together with the new push token.
            String ApiToken = mSession.readString("apiToken");
            new UpdateFirebaseToken(this.getApplicationContext(),token,ApiToken).update();
        }
    }

}

/*
 * Starts background syncing when a connectivity broadcast finds a network. It chains three
 * one-time workers under the unique name "p3_background_sync": appointment upload, then
 * appointment sync, then customer sync, each starting only after the one before succeeds.
 * isWorkerScheduled checks that name first, and ExistingWorkPolicy.KEEP also leaves any unfinished
 * chain with the same name in place.
 */
package com.britevio.control.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.ListenableFuture;
import com.britevio.control.workmanager.AppointmentSyncWorker;
import com.britevio.control.workmanager.AppointmentUploadWorker;
import com.britevio.control.workmanager.CustomerSyncWorker;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so work may be queued before the
        // network is fully up.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if(isConnected){
            Log.e("okhttp","Network Connected");
            OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(AppointmentUploadWorker.class).build();
            OneTimeWorkRequest syncWorkRequest = new OneTimeWorkRequest.Builder(AppointmentSyncWorker.class).build();
            OneTimeWorkRequest customerWorkRequest = new OneTimeWorkRequest.Builder(CustomerSyncWorker.class).build();

            WorkManager workManager = WorkManager.getInstance(context);
            if(!isWorkerScheduled(workManager)) {
                workManager.beginUniqueWork("p3_background_sync",
                        ExistingWorkPolicy.KEEP,
                        uploadWorkRequest)
                        .then(syncWorkRequest)
                        .then(customerWorkRequest)
                        .enqueue();
            }
        }else{
            Log.e("okhttp","Network Disconnected");
        }
    }

    /**
     * Blocks on the future until WorkManager returns the states. Only the last entry counts: if it
     * is BLOCKED or SUCCEEDED, the result is false even when an earlier entry is RUNNING, and KEEP
     * then still keeps that chain. Any exception counts as not scheduled.
     */
    private boolean isWorkerScheduled(WorkManager workManager) {

        boolean running = false;

        ListenableFuture<List<WorkInfo>> statuses = workManager.getWorkInfosForUniqueWork("p3_background_sync");

        try {
            List<WorkInfo> workInfoStatusList = statuses.get();
            // The state of the last work item in the list decides the result
            for (WorkInfo workStatus: workInfoStatusList) {
                WorkInfo.State state = workStatus.getState();
                running = state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
        }
        Log.e("okhttp","IsWorkerActive: "+running);
        return running;
    }
}

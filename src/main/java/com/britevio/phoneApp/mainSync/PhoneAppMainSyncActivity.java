/*
 * Downloads the technician's data in a fixed order once the user taps the button while a network
 * is available, then leaves for the main screen. The button is hidden and a progress bar shown
 * before a plain background thread runs sync, so a second tap cannot start another run. Each
 * step's label is posted to the UI thread before that step starts.
 */
package com.britevio.phoneApp.mainSync;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.phoneApp.PhoneAppMainActivity;

/**
 * The phone's main sync; MainSyncActivity is the tablet's. Home (with isFirstSync), PhoneAppMainActivity
 * and HVACHome open it while the first download is not done (config DownloadStatus 0) and finish
 * themselves; the home menu's Download tile opens it through the nav graph's main_sync. Sync runs
 * the SynchUtls steps of MainSyncActivity's sync one after the other off the main thread, then, as
 * MainSyncActivity does, marks the download done and opens the main screen.
 */
public class PhoneAppMainSyncActivity extends AppCompatActivity {

    TextView tvSyncStatus, btnSync;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_app_main_sync);
        ((TextView) findViewById(R.id.tvTitle)).setText("Download");
        tvSyncStatus = findViewById(R.id.tvSyncStatus);
        progressBar = findViewById(R.id.progressBar);
        btnSync = findViewById(R.id.btnSync);

        Utls.checkTodayLogin(this);

        btnSync.setOnClickListener(v -> {
            // Without a network only the alert shows and the button stays, so the user can try
            // again.
            if (!Utls.hasNetwork(this)) {
                Utls.alertEmpty(this, "Please connect to the internet and try again.");
                return;
            }
            btnSync.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            new Thread(this::sync).start();
        });
    }

    private void sync() {
        SynchUtls utls = new SynchUtls(this, "MainSynch");
        showStatus("Downloading technician and company");
        utls.synchronizeTechnicianFromJSON(this);
        showStatus("Sending device information and logs");
        utls.checkAndSendDeviceInfo();
        utls.synchDeleteLog();
        utls.synchDeleteLog_ESM();
        utls.synchTechnicianAppLog();
        showStatus("Downloading equipment sales data");
        utls.syncESMData();
        showStatus("Downloading templates");
        utls.syncTemplate();
        showStatus("Downloading company settings");
        utls.synchBaseTablesData();
        showStatus("Downloading repair price book");
        utls.synchRepairPriceBook();
        SynchUtls.deleteCustomerData(this);
        showStatus("Downloading files");
        utls.downloadZIPFileData();

        // Both flags are set only after the last step returns; DownloadStatus 1 is what keeps the
        // screens that open this one from opening it again.
        Utls.getDbObject(this).execSQL("update config set installedStatus = 1, DownloadStatus = 1");
        // Starting the next screen and finishing this one go through runOnUiThread because sync
        // runs on the worker thread.
        runOnUiThread(() -> {
            startActivity(new Intent(this, PhoneAppMainActivity.class));
            finish();
        });
    }

    private void showStatus(String status) {
        // The worker may not touch views, so each label is posted; it can appear after the step it
        // names has begun.
        runOnUiThread(() -> tvSyncStatus.setText(status));
    }
}

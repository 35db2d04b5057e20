/*
 * Keeps the two version names passed in by its creator and builds its view in onCreate, so the
 * message reflects them when the dialog is first shown. On Yes it compares them. Matching names
 * hand the row from activity.getDbRow to activity.upgradeNow. Differing names open the app's store
 * page, trying the market link first and the web page second.
 */
package com.britevio.ppp.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.ppp.activity.UpgradeAppActivity;

/**
 * Asks before upgrading. The upgrade itself (UpgradeAppActivity.upgradeNow) records the stored
 * version as installed, so it runs only when the running app already is that version, as the
 * forced sync only upgrades to the running version. An older app is sent to its store page to be
 * updated first. With no stored version, Yes only closes the dialog.
 */
public class UpgradeConfirmationDialog extends Dialog implements View.OnClickListener {

    UpgradeAppActivity activity;
    /**
     * dbOsVersion may be null, but onClick dereferences osVersion, so osVersion must not be null.
     */
    String osVersion, dbOsVersion;

    /**
     * osVersion is the running app's version name, dbOsVersion the newest version stored in
     * hvac_app_version (null when the table is empty).
     */
    public UpgradeConfirmationDialog(UpgradeAppActivity activity, String osVersion, String dbOsVersion) {
        super(activity);
        this.activity = activity;
        this.osVersion = osVersion;
        this.dbOsVersion = dbOsVersion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade_confirmation);
        // With nothing stored, the message falls back to the running version; for example,
        // osVersion "2.1" with dbOsVersion null asks about Version 2.1.
        String version = dbOsVersion != null ? dbOsVersion : osVersion;
        ((TextView) findViewById(R.id.tv_msg_upgrade_confirmation)).setText("Do you want to upgrade to Version " + version + " now?");
        findViewById(R.id.btn_yes_upgrade_confirmation).setOnClickListener(this);
        findViewById(R.id.btn_no_upgrade_confirmation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes_upgrade_confirmation) {
            // The dialog closes on Yes whichever branch follows, including the case where nothing
            // else happens.
            dismiss();
            // The comparison ignores case. Example: "3.0" against "3.0" upgrades, while "2.9"
            // against "3.0" opens the store. With dbOsVersion null, equalsIgnoreCase returns false
            // and the next test also fails, so only the dismiss takes effect.
            if (osVersion.equalsIgnoreCase(dbOsVersion)) {
                activity.upgradeNow(activity.getDbRow(dbOsVersion));
            } else if (dbOsVersion != null) {
                openStorePage();
            }
        } else if (v.getId() == R.id.btn_no_upgrade_confirmation) {
            dismiss();
        }
    }

    private void openStorePage() {
        String packageName = activity.getPackageName();
        try {
            // Without an app that handles market: links this throws ActivityNotFoundException, and
            // the browser URL is tried instead; an exception from that second start reaches the
            // click handler.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}

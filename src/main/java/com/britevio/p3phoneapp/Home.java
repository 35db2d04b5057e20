/*
 * The launch screen: it makes sure the local database exists and opens it, then compares config's
 * LastLoginDate with today. On a match it moves straight on: to a first sync when DownloadStatus
 * is 0, otherwise to the upgrade screen if one is needed, or else to the home activity chosen by
 * device type and dealer licence. Otherwise it shows the login, contact and privacy-policy
 * controls. getDB caches one connection for the config and version lookups.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.mainSync.PhoneAppMainSyncActivity;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.activity.LoginActivity;
import com.britevio.ppp.activity.MainSyncActivity;
import com.britevio.ppp.activity.UpgradeAppActivity;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.ESMHome;
import com.britevio.view.activity.HVACHome;

import java.util.Calendar;

public class Home extends Activity {

    Button bttn_login, bttn_contactus;
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // initialize database
        TestAdapter mDbHelper = new TestAdapter(this);

        // The database is created only when absent, so existing local data is kept across
        // launches.
        if (!mDbHelper.checkDBExist()) {
            mDbHelper.createDatabase();
        }
        mDbHelper.open();
        Utls.clearCustomerActivePage(Home.this);

        // check if already loggedin this day

        String loginDate = getLastLoginDate();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Today's date is built as month/day/year with no zero padding, and Calendar.MONTH starts
        // at 0, so a month index of 3 and day 5 give "4/5/" followed by the year. The stored date
        // must use the same format to match.
        if (loginDate.equals((calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE) + "/" + year)) {

            // Ties crash reports to the logged-in technician's id.
            FirebaseCrashlytics.getInstance().setUserId("" + Technician.getInstance(Home.this).getID());
            // A DownloadStatus of 0 sends the user to a first sync, on a tablet or a phone screen,
            // and the return skips the rest of the setup.
            if (getDownloadStatusConfig() == 0) {
                Intent i;
                if (Util.isTablet(Home.this)) {
                    i = new Intent(getApplicationContext(), MainSyncActivity.class);
                } else {
                    i = new Intent(getApplicationContext(), PhoneAppMainSyncActivity.class);
                }
                i.putExtra("isFirstSync", true);
                startActivity(i);
                finish();
                return;
            } else {
                // A true result means UpgradeAppActivity has already been started and this
                // activity finished.
                if (checkUpgradedStatus()) {
                    return;
                }
                Intent l;
                if (Util.isTablet(Home.this)) {
                    // On tablets the dealer's licence picks the ESM or HVAC home screen; phones
                    // always go to the one phone main activity.
                    if (Dealer.getInstance(Home.this).getLicenceType() == LicenceType.ESM) {
                        l = new Intent(getApplicationContext(), ESMHome.class);
                    } else {
                        l = new Intent(getApplicationContext(), HVACHome.class);
                    }
                } else {
                    l = new Intent(getApplicationContext(), PhoneAppMainActivity.class);
                }
                // There is no return after this branch, so the button wiring below still runs
                // before the finished activity is torn down.
                startActivity(l);
                finish();
            }
        }

        // find buttons
        bttn_login = (Button) findViewById(R.id.bttn_login);
        bttn_contactus = (Button) findViewById(R.id.bttn_contactus);

        try {
            bttn_login.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(i);
                }
            });
            bttn_contactus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent i = new Intent(getApplicationContext(), ContactUs.class);
                    i.putExtra("IsPrivacyView", false);
                    startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The privacy-policy view needs a network connection; without one the user only gets a
        // toast.
        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(view -> {
            if (Utls.hasNetwork(Home.this)) {
                Intent i = new Intent(getApplicationContext(), ContactUs.class);
                i.putExtra("IsPrivacyView", true);
                startActivity(i);
            } else {
                Toast.makeText(Home.this, "Please Connect to Internet", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Reads DownloadStatus from the first config row and returns 0 if the query gives no cursor.
     * SQL errors are logged and then rethrown to the caller.
     */
    private int getDownloadStatusConfig() {

        int downloadStatus = 0;
        try {
            SQLiteDatabase db = Utls.getDbObject(Home.this);
            Cursor cur = db.rawQuery("SELECT DownloadStatus FROM config", null);
            if (cur != null) {
                cur.moveToFirst();
                downloadStatus = cur.getInt(0);
                cur.close();
            }
        } catch (SQLException mSQLException) {
            Log.e("HOME", "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
        return downloadStatus;
    }

    /**
     * Returns LastLoginDate from the first config row, or an empty string if no cursor comes back,
     * which never matches today's date.
     */
    private String getLastLoginDate() {
        String loginDate = "";
        try {
            SQLiteDatabase db = getDB();
            Cursor cur = db.rawQuery("SELECT LastLoginDate FROM config", null);
            if (cur != null) {
                cur.moveToFirst();
                loginDate = cur.getString(0);
                cur.close();
            }
        } catch (SQLException mSQLException) {
            Log.e("HOME", "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
        return loginDate;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);

        return true;
    }

    /**
     * Returns true only after starting UpgradeAppActivity. "ForceSync" is used when the version
     * table is missing or empty, and "Home" when the current version's row has InstalledStatus 0.
     * Any other outcome, including an exception, returns false so normal navigation can continue.
     */
    private boolean checkUpgradedStatus() {
        SQLiteDatabase db = getDB();
        String versionName = "";
        Log.w("db version ", "" + db.getVersion());
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.d("versionnumber", versionName);
            // check for hvac_app_version table
            Cursor cur = db.rawQuery("SELECT count(*) AS COUNT FROM sqlite_master WHERE type = 'table' AND name = 'hvac_app_version'", null);
            cur.moveToFirst();
            long is_db_exist = cur.getLong(0);
            cur.close();
            Log.d("home", "is_db_exist=" + is_db_exist);

            if (is_db_exist <= 0) {
                return showUpgradeActivity("ForceSync");
            } else {
                // The installed package's versionName is passed as a bound parameter to find the
                // row for this version.
                cur = db.rawQuery("Select InstalledStatus,ID from hvac_app_version where VersionNumber = ?", new String[]{versionName});
                if (cur.moveToFirst()) {
                    Log.d("home", "is data in ver table=yes");
                    int installedStatus = cur.getInt(0);
                    cur.close();
                    Log.d("home", "installed status" + installedStatus);
                    if (installedStatus == 0) {
                        return showUpgradeActivity("Home");
                    }
                } else {
                    // check how many rows are present in app version table
                    SQLiteDatabase db1 = getDB();
                    // LIMIT 1 means the count is either 0 or 1, so a count other than 1 means the
                    // version table has no rows at all.
                    cur = db1.rawQuery("Select VersionNumber from hvac_app_version order by ID DESC limit 1", null);
                    Log.w("count", "" + cur.getCount());
                    if (cur.getCount() != 1) {
                        return showUpgradeActivity("ForceSync");
                    }
                    cur.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always returns true, so callers can return its result directly to signal that navigation has
     * taken place.
     */
    private boolean showUpgradeActivity(String fromValue) {
        Intent updateIntent = new Intent(Home.this, UpgradeAppActivity.class);
        updateIntent.putExtra("from", fromValue);
        startActivity(updateIntent);
        this.finish();
        return true;
    }

    /**
     * Reuses the cached connection and gets a fresh one if it was never opened or has since been
     * closed.
     */
    private SQLiteDatabase getDB() {
        if (db == null) {
            db = Utls.getDbObject(Home.this);
        }
        if (!db.isOpen()) {
            db = Utls.getDbObject(Home.this);
        }
        return db;
    }

    private void closeDB() {
        if (db != null) {
            db.close();
        }
    }
}

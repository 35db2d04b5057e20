/*
 * Shows a software-update screen that compares the running app's version name with version records
 * kept in the local SQLite table hvac_app_version, and lets the user defer or start an upgrade.
 * onCreate binds the buttons, reads the running version from the package manager and the newest
 * stored version number, then checkUpgradeStatus picks a path from the "from" intent extra. That
 * path can fetch a record from the server, show stored data read-only, show stored data with
 * buttons, or remove the defer option. Server records are upserted into the table, shown in the
 * text views and handed to an upgrading dialog. Button visibility depends on the stored installed
 * status and on the days since release compared with the allowed auto-update days.
 */
package com.britevio.ppp.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.dialog.UpgradeConfirmationDialog;
import com.britevio.ppp.dialog.UpgradingVersionDialog;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.MainSyncDealerTechResponse;
import com.britevio.ppp.model.VersionUpgrade;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.HVACHome;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpgradeAppActivity extends Activity {

    TextView btn_later, btn_upgrade;
    /**
     * osVersion holds the running app's version name and dbOsVersion the version number of the
     * highest-ID stored row; apiToken stays empty here and is passed as is to the sync call.
     */
    String osVersion, dbOsVersion, apiToken = "";
    /**
     * Set in onCreate; it selects the title view, the home activity used by the later button, and
     * whether btnDrawer is looked up at all.
     */
    boolean isTablet = true;
    /**
     * Cached handle reused by getDB; insertResponse fetches its own handle instead.
     */
    private SQLiteDatabase database;
    /**
     * Only looked up on tablets, so each use of it is guarded by isTablet.
     */
    ImageView btnDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_app);


        // The assignment inside the condition stores the tablet check for the listeners and
        // checkUpgradeStatus to read later.
        if (isTablet = Util.isTablet(this)) {
            TextView tvTitle = (TextView) findViewById(R.id.title);
            tvTitle.setText("Software Update");
            TabUtls tabobj = new TabUtls(this);
            tabobj.setGradient(0xff7f7f7f, 0xff3f3f3f);
            tabobj.setTabs(R.id.welcome_tab1);
            tabobj.setDrawer1(true);
        } else {
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setText("Software Update");
        }

        // Order matters: the buttons must be bound and both version strings loaded before
        // checkUpgradeStatus, which reads all of them.
        iniRegisterUI();
        getVersionName();
        getVersionNameFromDB();
        checkUpgradeStatus();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only after onCreate.
        Utls.checkTodayLogin(UpgradeAppActivity.this);
    }

    private void iniRegisterUI() {
        btn_later = (TextView) findViewById(R.id.tv_remind_later_activity);
        btn_upgrade = (TextView) findViewById(R.id.tv_upgrade_now_activity);

        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // Deferring opens the home screen for the device's form factor and finishes this
                // one, so it is not left on the back stack.
                if (isTablet) {
                    i = new Intent(UpgradeAppActivity.this, HVACHome.class);
                } else {
                    i = new Intent(UpgradeAppActivity.this, PhoneAppMainActivity.class);
                }
                startActivity(i);
                finish();

            }
        });

        btn_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is given both the running and the stored version
                // numbers.
                UpgradeConfirmationDialog upgradeConfirmationDialog = new UpgradeConfirmationDialog(UpgradeAppActivity.this, osVersion, dbOsVersion);
                upgradeConfirmationDialog.show();

            }
        });

        if (isTablet)
            btnDrawer = (ImageView) findViewById(R.id.btnDrawer);

    }

    private void checkUpgradeStatus() {
        String from = getIntent().getStringExtra("from");
        // The "from" value is only compared when extras exist; each recognised value sets up the
        // screen itself and returns, skipping the default path below.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("from").equalsIgnoreCase("ForceSync")) {
                // ForceSync fetches the current record from the server, keyed by the running
                // version.
                createRetrofit(osVersion);
                return;
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("left_menu")) {
                getVersionDataSetFromSideMenu(osVersion);
                return;
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("upgrade_dialog")) {
                getVersionDataFromDB(dbOsVersion);
                return;
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("must_upgrade")) {
                // must_upgrade removes the defer button (and hides the drawer on tablets), leaving
                // upgrade as the only action.
                btn_later.setVisibility(View.GONE);
                if (isTablet)
                    btnDrawer.setVisibility(View.INVISIBLE);
                return;
            }
        }
        // No recognised caller: show the stored version info, or resume an unfinished install
        if (osVersion.equalsIgnoreCase(dbOsVersion)) {
            // When the running version equals the newest stored version and that row has
            // InstalledStatus 0, the upgrading dialog is reopened with the stored record.
            VersionUpgrade dbResponse = getDbRow(dbOsVersion);
            if (dbResponse.getInstalledStatus() == 0) {
                UpgradingVersionDialog upgradingVersionDialog = new UpgradingVersionDialog(UpgradeAppActivity.this, dbResponse);
                upgradingVersionDialog.show();
                return;
            }
        }
        // dbOsVersion is null when the table had no rows, in which case nothing is filled in.
        if (dbOsVersion != null) {
            getVersionDataFromDB(dbOsVersion);
        }
    }

    private void getVersionName() {
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, osVersion stays null.
            osVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void upgradeNow(VersionUpgrade model) {
        // Both buttons are hidden so the upgrade cannot be deferred or started again while the
        // non-cancelable progress dialog is showing.
        btn_later.setVisibility(View.INVISIBLE);
        btn_upgrade.setVisibility(View.INVISIBLE);
        UpgradingVersionDialog upgradingVersionDialog = new UpgradingVersionDialog(UpgradeAppActivity.this, model);
        upgradingVersionDialog.setCancelable(false);
        upgradingVersionDialog.show();
    }

    /**
     * The parameter shadows the field; the request runs on the io scheduler and results arrive on
     * the main thread, which lets onNext update views.
     */
    private void createRetrofit(final String osVersion) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/mobile-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject());

        Retrofit retrofit = builder.build();
        RetroAPIService retroapi = retrofit.create(RetroAPIService.class);
        retroapi.getDealerTechnician(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), Util.getDeviceType(this), Util.getTimeZone(), apiToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MainSyncDealerTechResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the screen keeps whatever it showed before.
                        Log.w("error", e.getMessage());
                    }

                    @Override
                    public void onNext(MainSyncDealerTechResponse user) {

                        // Only a server record whose version number equals the running version,
                        // ignoring case, is stored, displayed and passed to upgradeNow; any other
                        // record is ignored.
                        if (osVersion.equalsIgnoreCase(user.getVersion().getVersionNumber())) {

                            insertResponse(user.getVersion());

                            processResponse(user.getVersion());

                            upgradeNow(user.getVersion());
                        }


                    }
                });

    }

    /**
     * Upserts by ID: an update is tried first and an insert follows only if no row matched and the
     * ID is non-null. InstalledStatus is not among the values, so an updated row keeps its
     * existing status.
     */
    private void insertResponse(VersionUpgrade response) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID", response.getID());
        contentValues.put("VersionNumber", response.getVersionNumber());
        contentValues.put("ReleaseDate", response.getReleaseDate());
        contentValues.put("AutoUpdateDays  ", response.getAutoUpdateDays());
        contentValues.put("FileSize", response.getFileSize());
        contentValues.put("EstimatedTime", response.getEstimatedTime());
        contentValues.put("EnhancementDetails", response.getEnhancementDetails());
        contentValues.put("BugDetails", response.getBugDetails());
        contentValues.put("CreatedDate", response.getCreatedDate());
        contentValues.put("EditedDate", response.getEditedDate());

        SQLiteDatabase db = Utls.getDbObject(this);

        // update returns the number of rows changed, so 0 means no row with this ID exists yet.
        int rows = db.update("hvac_app_version", contentValues, "ID = ?",
                new String[]{response.getID()});
        // insert row
        if (rows == 0) {
            if (response.getID() != null) {
                db.insert("hvac_app_version", null, contentValues);
            }
        }

    }

    /**
     * Fills four text views; for example a file size of "12 MB" and a time of "5 min" give "File
     * Size: 12 MB  |  Estimated Time: 5 min".
     */
    private void processResponse(VersionUpgrade response) {
        ((TextView) findViewById(R.id.tv_enchancement_upgrade_activity)).setText(response.getEnhancementDetails());
        ((TextView) findViewById(R.id.tv_bugs_upgrade_activity)).setText(response.getBugDetails());
        ((TextView) findViewById(R.id.tv_version_number_upgrade_activity)).setText("Version " + response.getVersionNumber());
        String filesize = response.getFileSize();
        String timetoupgrade = response.getEstimatedTime();
        String result = "File Size: " + filesize + "  |  Estimated Time: " + timetoupgrade;
        ((TextView) findViewById(R.id.tv_file_size_upgrade_activity)).setText(result);
    }

    private void getVersionDataFromDB(String version_Number) {
        VersionUpgrade response = getDbRow(version_Number);

        // getDbRow sets AutoUpdateDays only when a row matches, so this check gates display on a
        // stored record being found.
        if (response.getAutoUpdateDays() != null) {
            processResponse(response);

            showButtons(response);
        }
    }

    private void getVersionDataSetFromSideMenu(String version_no) {
        VersionUpgrade response = getDbRow(version_no);

        if (response.getAutoUpdateDays() != null) {
            processResponse(response);
        }

        // From the side menu the screen is informational, so both buttons are removed whether or
        // not a row was found.
        btn_later.setVisibility(View.GONE);
        btn_upgrade.setVisibility(View.GONE);
    }

    /**
     * Returns a new model filled from the first row whose VersionNumber matches; with no match no
     * setter is called. CreatedDate and EditedDate are not read back.
     */
    public VersionUpgrade getDbRow(String versionNumber) {
        VersionUpgrade response = new VersionUpgrade();
        Cursor cursor = getDB().rawQuery("select * from hvac_app_version where VersionNumber = ?",
                new String[]{versionNumber});
        if (cursor.moveToNext()) {
            response.setID(cursor.getString(cursor.getColumnIndex("ID")));
            response.setAutoUpdateDays(cursor.getInt(cursor.getColumnIndex("AutoUpdateDays")));
            response.setEstimatedTime(cursor.getString(cursor.getColumnIndex("EstimatedTime")));
            response.setFileSize(cursor.getString(cursor.getColumnIndex("FileSize")));
            response.setBugDetails(cursor.getString(cursor.getColumnIndex("BugDetails")));
            response.setEnhancementDetails(cursor.getString(cursor.getColumnIndex("EnhancementDetails")));
            response.setVersionNumber(cursor.getString(cursor.getColumnIndex("VersionNumber")));
            response.setInstalledStatus(cursor.getInt(cursor.getColumnIndex("InstalledStatus")));
            response.setReleaseDate(cursor.getString(cursor.getColumnIndex("ReleaseDate")));

        }
        return response;
    }

    private void showButtons(VersionUpgrade response) {

        // InstalledStatus 1 hides both buttons; otherwise the defer button is removed once the
        // auto-update window has run out.
        if (response.getInstalledStatus() == 1) {
            btn_later.setVisibility(View.INVISIBLE);
            btn_upgrade.setVisibility(View.INVISIBLE);
        } else {
            // getDaysLeft returns the whole days elapsed from the release date to today, not the
            // days remaining.
            int IntDaysUsed = Integer.valueOf(getDaysLeft(response.getReleaseDate()));
            int IntAutoUpdateDays = response.getAutoUpdateDays();
            // Example: with 30 auto-update days, 29 days since release leaves 1 and keeps the
            // later button, while 30 days leaves 0 and removes it.
            int daysLeft = IntAutoUpdateDays - IntDaysUsed;
            if (daysLeft < 1) {

                btn_later.setVisibility(View.GONE);
                if (isTablet)
                    btnDrawer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The loop keeps the value of the last row it visits; with ORDER BY ID DESC LIMIT 1 that is
     * the highest-ID row, and on an empty table dbOsVersion keeps its prior value.
     */
    private String getVersionNameFromDB()

    {
        String query = "Select VersionNumber,EnhancementDetails,BugDetails,EstimatedTime,FileSize from hvac_app_version order by ID DESC limit 1";

        Cursor c = getDB().rawQuery(query, null);
        while (c.moveToNext()) {
            dbOsVersion = c.getString(c.getColumnIndex("VersionNumber"));

        }

        c.close();
        return dbOsVersion;
    }

    private SQLiteDatabase getDB() {
        // A handle is fetched when none is cached yet and again if the cached one has been closed.
        if (database == null) {
            database = Utls.getDbObject(this);
        }
        if (!database.isOpen()) {
            database = Utls.getDbObject(this);
        }

        return database;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private int getDaysLeft(String releaseDate) {
        String todaysDate = getTodaysDate();
        // Release date first and today second, so the result is positive once the release lies in
        // the past.
        int daySpent = get_count_of_days(releaseDate, todaysDate);

        return daySpent;
    }

    /**
     * Both strings are parsed with the yyyy-MM-dd pattern and the day difference is truncated
     * toward zero; from the 1st to the 11th of one month gives 10, and it is negative when the
     * second date is earlier.
     */
    public int get_count_of_days(String Created_date_String, String Expire_date_String) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());

        Date Created_convertedDate = null, Expire_CovertedDate = null;
        try {
            Created_convertedDate = dateFormat.parse(Created_date_String);
            Expire_CovertedDate = dateFormat.parse(Expire_date_String);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c_Created = Calendar.getInstance();
        c_Created.setTime(Created_convertedDate);
        int Created_year = c_Created.get(Calendar.YEAR);
        int Created_Month = c_Created.get(Calendar.MONTH);
        int Created_Day = c_Created.get(Calendar.DAY_OF_MONTH);

        Calendar c_Expire = Calendar.getInstance();
        c_Expire.setTime(Expire_CovertedDate);
        int Expire_year = c_Expire.get(Calendar.YEAR);
        int Expire_Month = c_Expire.get(Calendar.MONTH);
        int Expire_Day = c_Expire.get(Calendar.DAY_OF_MONTH);


        Calendar Created = Calendar.getInstance();
        Calendar Expire = Calendar.getInstance();

        // clear() zeroes the time fields, so only year, month and day enter the millisecond
        // difference.
        Created.clear();
        Created.set(Created_year, Created_Month, Created_Day);
        Expire.clear();
        Expire.set(Expire_year, Expire_Month, Expire_Day);

        long diff = Expire.getTimeInMillis() - Created.getTimeInMillis(); //result in millis
        // Dividing the millisecond difference by the length of one day gives whole days; the cast
        // drops any fraction.
        int days = (int) (diff / (24f * 60 * 60 * 1000));

        return days;
    }

    private String getTodaysDate() {
        final Calendar c = Calendar.getInstance();
        int todaysYear = c.get(Calendar.YEAR);
        int todaysMonth = c.get(Calendar.MONTH);
        int todaysDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, hence the +1; fields are not zero-padded (March gives
        // "3"), which the yyyy-MM-dd parser in get_count_of_days still accepts.
        String todaysDate = (String.valueOf(todaysYear) + "-" + String.valueOf(todaysMonth + 1) + "-" + String.valueOf(todaysDay));
        return todaysDate;
    }

    /**
     * The back key is consumed with no action, so the screen is left only through its own
     * controls.
     */
    @Override
    public void onBackPressed() {

    }
}

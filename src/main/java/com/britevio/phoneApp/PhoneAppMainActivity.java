/*
 * Hosts the bottom navigation bar over a NavHostFragment and acts as a gate for the app. On create
 * and on every resume it reads the config row from the local database. If DownloadStatus is 0, or
 * no row exists, it starts the sync activity and finishes. If the stored LastLoginDate is not
 * today's date, it starts the login activity and finishes. When launched with the extra
 * From=Login, it checks the newest app version row once per instance. Tab selections go through
 * navigate, the customer tab rebuilds the stack to a saved page, and other components can switch
 * tabs through simpleCallBack.
 */
package com.britevio.phoneApp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.ActivityPhoneAppMainBinding;
import com.britevio.phoneApp.mainSync.PhoneAppMainSyncActivity;
import com.britevio.ppp.activity.LoginActivity;
import com.britevio.ppp.activity.UpgradeAppActivity;
import com.britevio.ppp.dialog.UpgradeReminderDialog;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.VersionUpgrade;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements SimpleCallback so other screens can ask this activity to switch bottom tabs through
 * simpleCallBack.
 */
public class PhoneAppMainActivity extends AppCompatActivity implements SimpleCallback<Integer,String,Object> {

    ActivityPhoneAppMainBinding binding;
    NavHostFragment navHostFragment;
    NavController navController;
    /**
     * Set after the first upgrade check. onResume calls checkDownloadStatus again, and this flag
     * stops the reminder or forced upgrade from repeating for the same activity instance.
     */
    boolean upgradeChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so views are created with the capped font scale.
        adjustFontScale(getResources().getConfiguration());
        binding = DataBindingUtil.setContentView(this, R.layout.activity_phone_app_main);

        // finish() inside this call does not end onCreate, so the navigation setup below still
        // runs even when the activity is leaving.
        checkDownloadStatus();

        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        navController = navHostFragment.getNavController();
        // setupWithNavController installs its own selection listener. The listener set just below
        // replaces it, so every tab tap goes through navigate instead.
        NavigationUI.setupWithNavController(binding.bottomNavigation, navController);

        binding.bottomNavigation.setOnItemSelectedListener(item -> {
            // Returning true tells the bar to show the tapped item as selected.
            navigate(item);
            return true;
        });

        // Deletes the top-level entries of the cache directory on each create.
        clearCache();


    }

    private void clearCache() {
        try {
            // Get the cache directory.
            File cache = getCacheDir();

            // listFiles returns null if the directory cannot be listed; the loop then throws and
            // the catch below absorbs it.
            File[] appDir = cache.listFiles();
            for (File file: appDir ) {
                // File.delete removes only files and empty directories, so a non-empty
                // subdirectory and its contents stay.
                file.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Caps font scaling at 1.0 and leaves scales of 1.0 or less untouched. When it caps,
     * scaledDensity is recomputed as 1.0 times density (for example, density 2.75 gives
     * scaledDensity 2.75), so sp units render the same size as dp.
     */
    public void adjustFontScale(Configuration configuration) {
        try {

            if(configuration.fontScale > 1.0f) {
                configuration.fontScale = 1.0f;

                final DisplayMetrics metrics = getResources().getDisplayMetrics();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
                metrics.scaledDensity = configuration.fontScale * metrics.density;
                getBaseContext().getResources().updateConfiguration(configuration, metrics);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs the gate again on every return to the foreground, so an app left open past midnight
        // is sent to login. On first launch it runs twice, once from onCreate and once here.
        checkDownloadStatus();

    }

    /**
     * Opens the config table through TestAdapter (createDatabase, then open) and reads
     * LastLoginDate and DownloadStatus. It closes the cursor and adapter before deciding where to
     * route.
     */
    private void checkDownloadStatus(){

        TestAdapter mdbAdapter = new TestAdapter(this);
        mdbAdapter.createDatabase();
        mdbAdapter.open();
        Cursor cursor = mdbAdapter.getConfig();

        String LastSyncDate = "";
        int DownloadStatus = 0;

        // With no config row, the date stays empty and the status stays 0, which routes to the
        // sync activity.
        if(cursor.getCount()!= 0) {
            LastSyncDate = cursor.getString(cursor.getColumnIndexOrThrow("LastLoginDate"));
            DownloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("DownloadStatus"));
        }

        cursor.close();
        mdbAdapter.close();

        if(DownloadStatus == 0){
            startActivity(new Intent(PhoneAppMainActivity.this, PhoneAppMainSyncActivity.class));
            finish();
        }else {

            Calendar cal=Calendar.getInstance();

            int mYear = cal.get(Calendar.YEAR);
            int mMonth = cal.get(Calendar.MONTH)+1;
            int mDay = cal.get(Calendar.DAY_OF_MONTH);

            // Builds month/day/year with no zero padding, such as 3/5 followed by the year. The
            // comparison below matches only when LastLoginDate is stored in that same unpadded
            // form.
            String currentLoginDate = mMonth+"/"+mDay+"/"+mYear;

            // finish() does not stop this method, so the upgrade check below can still run after
            // login has been started.
            if(!LastSyncDate.equals(currentLoginDate)){
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            }

            if (!upgradeChecked){
                if (getIntent().getExtras() != null){
                    if (getIntent().getStringExtra("From") != null){
                        // Only a launch whose From extra equals Login, ignoring case, triggers the
                        // upgrade check.
                        if (getIntent().getStringExtra("From").equalsIgnoreCase("Login")){
                            checkDateUpgrade(getVersionDataFromDB());
                            upgradeChecked = true;
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads the row with the highest ID from hvac_app_version. The loop runs at most once because
     * of the limit. If the table is empty, a freshly constructed VersionUpgrade is returned with
     * none of its setters called.
     */
    private VersionUpgrade getVersionDataFromDB(){
        VersionUpgrade mVersionUpgrade = new VersionUpgrade();
        Cursor dbCursor = Utls.getDbObject(this).rawQuery("select * from hvac_app_version order by ID DESC limit 1", null);
        while (dbCursor.moveToNext()){
            mVersionUpgrade.setID(dbCursor.getString(dbCursor.getColumnIndexOrThrow("ID")));
            mVersionUpgrade.setAutoUpdateDays(dbCursor.getInt(dbCursor.getColumnIndexOrThrow("AutoUpdateDays")));
            mVersionUpgrade.setEstimatedTime(dbCursor.getString(dbCursor.getColumnIndexOrThrow("EstimatedTime")));
            mVersionUpgrade.setFileSize(dbCursor.getString(dbCursor.getColumnIndexOrThrow("FileSize")));
            mVersionUpgrade.setBugDetails(dbCursor.getString(dbCursor.getColumnIndexOrThrow("BugDetails")));
            mVersionUpgrade.setEnhancementDetails(dbCursor.getString(dbCursor.getColumnIndexOrThrow("EnhancementDetails")));
            mVersionUpgrade.setVersionNumber(dbCursor.getString(dbCursor.getColumnIndexOrThrow("VersionNumber")));
            mVersionUpgrade.setInstalledStatus(dbCursor.getInt(dbCursor.getColumnIndexOrThrow("InstalledStatus")));
            mVersionUpgrade.setReleaseDate(dbCursor.getString(dbCursor.getColumnIndexOrThrow("ReleaseDate")));
        }
        dbCursor.close();

        return mVersionUpgrade;
    }

    /**
     * Acts only when AutoUpdateDays is set and InstalledStatus is 0. With AutoUpdateDays 7 and a
     * release 3 days ago, 7-3=4 is greater than 0, so the reminder dialog shows. At 7 days, 7-7=0
     * fails the first test and 7>=7 passes the second, so the upgrade screen opens with
     * from=must_upgrade. A row whose VersionNumber is 16.2 triggers neither branch.
     */
    private void checkDateUpgrade(VersionUpgrade mVersionUpgrade){
        if (mVersionUpgrade.getAutoUpdateDays() != null && mVersionUpgrade.getInstalledStatus() == 0){
            int day_difference = get_count_of_days(mVersionUpgrade.getReleaseDate(), getTodaysDate());
            if (mVersionUpgrade.getAutoUpdateDays() - day_difference > 0 && !mVersionUpgrade.getVersionNumber().equalsIgnoreCase("16.2")){
                new UpgradeReminderDialog(this, mVersionUpgrade, true).show();
            } else if (day_difference >= mVersionUpgrade.getAutoUpdateDays() && !mVersionUpgrade.getVersionNumber().equalsIgnoreCase("16.2")){
                Intent intent = new Intent(this, UpgradeAppActivity.class);
                intent.putExtra("from", "must_upgrade");
                startActivity(intent);
            }
        }
    }

    /**
     * Returns the number of whole calendar days from the first yyyy-MM-dd string to the second;
     * the result is negative when the second is earlier. If either string fails to parse, its date
     * stays null and Calendar.setTime then throws.
     */
    public int get_count_of_days(String Created_date_String, String Expire_date_String) {

        // SimpleDateFormat accepts any digit count for numeric fields, so the unpadded month and
        // day from getTodaysDate still parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date Created_convertedDate = null, Expire_CovertedDate = null;
        try {
            Created_convertedDate = dateFormat.parse(Created_date_String);
            Expire_CovertedDate = dateFormat.parse(Expire_date_String);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cCreated = Calendar.getInstance();
        cCreated.setTime(Created_convertedDate);
        int Created_year = cCreated.get(Calendar.YEAR);
        //Calendar.MONTH is zero based
        int Created_month = cCreated.get(Calendar.MONTH) ;
        int Created_day = cCreated.get(Calendar.DAY_OF_MONTH);

        Calendar cExpire = Calendar.getInstance();
        cExpire.setTime(Expire_CovertedDate);
        int Expire_year = cExpire.get(Calendar.YEAR);
        //Calendar.MONTH is zero based
        int Expire_month = cExpire.get(Calendar.MONTH) ;
        int Expire_day = cExpire.get(Calendar.DAY_OF_MONTH);

        Calendar c_Create = Calendar.getInstance();
        Calendar c_Expire = Calendar.getInstance();

        // clear() before set() zeroes the hour, minute, second and millisecond fields. Both
        // calendars sit at midnight, so only the date parts count.
        c_Create.clear();
        c_Create.set(Created_year, Created_month, Created_day);
        c_Expire.clear();
        c_Expire.set(Expire_year, Expire_month, Expire_day);

        // Divides by 86,400,000 milliseconds as a float, and the cast truncates toward zero. A
        // span of exactly ten midnights gives 10.
        int diffInDays = (int) ((c_Expire.getTimeInMillis() - c_Create.getTimeInMillis()) / (1000 * 60 * 60 * 24f));

        return diffInDays;
    }

    private String getTodaysDate(){
        Calendar calendar = Calendar.getInstance();

        // Produces year-month-day without zero padding, in the order get_count_of_days parses.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Maps a bottom-bar item id to a navigation destination. The customer item goes through
     * gotoActiveCustomerPage to restore the saved page. Unknown ids fall back to the same
     * destination as the home item.
     */
    private void navigate(MenuItem item) {


        switch (item.getItemId()) {

            case R.id.action_home: {
                navController.navigate(androidx.appcompat.R.id.home);
                break;
            }

            case R.id.action_todo: {
                navController.navigate(R.id.todo);
                break;
            }

            case R.id.action_customer: {
                gotoActiveCustomerPage();
                break;
            }

            case R.id.action_repair: {
                navController.navigate(R.id.repair);
                break;
            }

            case R.id.action_shedule: {
                navController.navigate(R.id.scheduleCalendarFragment);
                break;
            }

            default: {
                navController.navigate(androidx.appcompat.R.id.home);
                break;
            }
        }

    }



    /**
     * Restores the customer screen the user last had open, using the bundle from
     * Utls.getCustomerActivePage. An empty PageName shows the customer list. A missing CustomerID,
     * or a customer that no longer exists, clears the saved page and shows the list.
     */
    private void gotoActiveCustomerPage(){

        try
        {
            Bundle bundle = Utls.getCustomerActivePage(this);
            // A null PageName throws here, and the catch below falls back to the customer list.
            if(bundle.getString("PageName").isEmpty())
            {
                navController.navigate(R.id.customer);
            }
            else
            {
                String customerID = "";
                if(bundle.containsKey("CustomerID"))
                    customerID = bundle.getString("CustomerID");

                if((customerID.isEmpty()) || (! InvoiceUtls.IsCustomerExists(this, customerID)))
                {
                    Utls.clearCustomerActivePage(this);
                    navController.navigate(R.id.customer);
                }
                else
                {
                    String locationID = bundle.getString("LocationID", "");

                    // Adds the fields the detail screens read: the email preference, the customer
                    // and location names, and a location count fixed at 1.
                    bundle.putInt("DoNotEmailFlag", InvoiceUtls.getCustomerCommunicationPref(this, customerID));
                    bundle.putString("CustomerName", InvoiceUtls.getCustomerName(this, customerID));
                    bundle.putString("LocationName", InvoiceUtls.getCustomerLocationNameJoin(this, locationID));
                    bundle.putInt("locationCount", 1);

                    // Each branch pushes every parent screen in order, so Back walks up through
                    // the real hierarchy. For example, EquipmentEdit pushes customer,
                    // customer_details, systemListFragment, equipmentListFragment and
                    // equipmentAddEditFragment. A PageName matching no branch navigates nowhere.
                    if(bundle.getString("PageName").equalsIgnoreCase("Customer")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("NotesList")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.notesListFragment, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("SystemList")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.systemListFragment, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("EquipmentList")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.systemListFragment, bundle);
                        navController.navigate(R.id.equipmentListFragment, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("EquipmentEdit")) {
                        // The saved page keeps its record key under ReportID. The edit screens
                        // read it as EquipmentID, or InvoiceID below, so it is copied before
                        // navigating.
                        bundle.putString("EquipmentID", bundle.getString("ReportID"));
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.systemListFragment, bundle);
                        navController.navigate(R.id.equipmentListFragment, bundle);
                        navController.navigate(R.id.equipmentAddEditFragment, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("InvoiceList")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.invoiceList, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("InvoiceEdit")) {
                        bundle.putString("InvoiceID", bundle.getString("ReportID"));
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.invoiceList, bundle);
                        navController.navigate(R.id.invoiceViewFragment, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("EsmList")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.esmListFragment, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("ServAgrList")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.serviceAgreementListFragment, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("DiagnosticsList")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.diagnosticsListFragment, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("DiagnosticsEdit")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.diagnosticsListFragment, bundle);
                        navController.navigate(R.id.diagnosticsEditFragment, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("FilterSizeList")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.filterSizeListFragment, bundle);
                    }else if(bundle.getString("PageName").equalsIgnoreCase("UploadFile")) {
                        navController.navigate(R.id.customer);
                        navController.navigate(R.id.customer_details, bundle);
                        navController.navigate(R.id.customerFilesFragment, bundle);
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            navController.navigate(R.id.customer);
        }

    }

    @Override
    public void onBackPressed() {

        // Pops the navigation stack while the host fragment still has entries. When the stack is
        // empty, Back falls to the default, which closes the activity.
        if(navHostFragment.getChildFragmentManager().getBackStackEntryCount() > 0){
            navController.popBackStack();
        }else{
            super.onBackPressed();
        }

    }


    @Override
    public void simpleCallBack(Integer result, String title, Object object) {

        if(result == 1){
            String selectedTab = object.toString();
            switch (selectedTab){

                case "TodoList":{
                    binding.bottomNavigation.setSelectedItemId(R.id.action_todo);
                    break;
                }
                case "Customer":{
                    binding.bottomNavigation.setSelectedItemId(R.id.action_customer);
                    break;
                }
                case "Repair":{
                    binding.bottomNavigation.setSelectedItemId(R.id.action_repair);
                    break;
                }
                case "Schedule":{
                    binding.bottomNavigation.setSelectedItemId(R.id.action_shedule);
                    break;
                }
            }
        }

    }
}

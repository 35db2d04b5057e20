/*
 * Home screen of the HVAC app. It gates entry, then shows the dealer logo, a welcome message with
 * an optional video, and a four-item menu. Each time the screen becomes visible, checkTodayLogin
 * reads the local config and forwards to a sync screen or to login. On the first visit after login
 * it also compares the newest app-version row with today's date to remind about an upgrade or
 * force one. Menu entries are enabled from the dealer's active-product flags in the private "hvac"
 * database, and taps open the matching screens. When the dealer uses automatic appointment sync, a
 * connectivity receiver is registered only while the screen is resumed.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevio.control.util.NetworkChangeReceiver;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.RepairList;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.p3phoneapp.Video;
import com.britevio.phoneApp.mainSync.PhoneAppMainSyncActivity;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.activity.LoginActivity;
import com.britevio.ppp.activity.MainSyncActivity;
import com.britevio.ppp.activity.ScheduleAppointmentNew;
import com.britevio.ppp.activity.UpgradeAppActivity;
import com.britevio.ppp.dialog.UpgradeReminderDialog;
import com.britevio.ppp.model.VersionUpgrade;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.calender.ScheduleCalendarActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HVACHome extends Activity implements View.OnClickListener {

	ImageView logo;
	TextView welcome_text;
	ImageButton welcome_tab1, welcome_tab2, welcome_tab3, welcome_tab4,
			welcome_tab5, welcome_tab6, welcome_tab7, welcome_tab8,welcome_tab9,video_icon;
	ScrollView DrawerLayout;

	private NetworkChangeReceiver networkChangeReceiver;
	/**
	 * Set once in onCreate from the dealer's sync-method setting. onResume and onPause both read
	 * it to pair registration with unregistration, so it must not change while the screen is
	 * resumed.
	 */
	boolean enableAutomaticSync = false;
	/**
	 * Keeps the upgrade check to at most one run per activity instance, although checkTodayLogin
	 * runs from onCreate, onResume and onRestart.
	 */
	boolean upgradeChecked;

	@Override
	protected void onRestart() {
		super.onRestart();

		// Android follows onRestart with onStart and onResume, so returning to this screen runs
		// the gate here and again in onResume.
		checkTodayLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkTodayLogin();
		// networkChangeReceiver exists only when this flag is true, because initialize builds it
		// under the same condition.
		if (enableAutomaticSync) {
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkChangeReceiver, filter);
		}

	}

	@Override
	protected void onPause() {
		super.onPause(); // Always call the superclass method first
		// Mirrors the registration in onResume under the same flag, so each register has exactly
		// one matching unregister.
		if (enableAutomaticSync) {
			unregisterReceiver(networkChangeReceiver);
		}
	}

	/**
	 * Entry gate. A download status of 0 sends the user to the device's sync screen and stops. A
	 * stored login date other than today sends them to login. On a launch marked as coming from
	 * login, it then runs the upgrade check once.
	 */
	private void checkTodayLogin() {

		TestAdapter mDbHelper = new TestAdapter(HVACHome.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		String lastLoginDate = "";
		int downloadStatus = 0;
		
		Cursor cr = mDbHelper.getConfig();
		// When the config table is empty the defaults above stand, so an empty table counts as
		// download status 0 and leads to the sync screen.
		if (cr.getCount() != 0) {
			
			lastLoginDate =	cr.getString(cr.getColumnIndex("LastLoginDate"));
			downloadStatus = cr.getInt(cr.getColumnIndex("DownloadStatus"));
		}
		
		cr.close();
		mDbHelper.close();
		
		if(downloadStatus == 0)
		{
			// Tablets and phones have separate sync activities; only one of them is started.
			if (Util.isTablet(this))
			{
				final Intent intent = new Intent(HVACHome.this,MainSyncActivity.class); 
				startActivity(intent);
				
			}
			else
			{
				final Intent intentSyncActivity = new Intent(HVACHome.this,	PhoneAppMainSyncActivity.class);
				startActivity(intentSyncActivity);
			}
			// Returning here skips the date and upgrade checks, so no login or upgrade screen is
			// stacked on top of the sync screen.
			finish();
			return;
		}
		
		
		final Calendar cal = Calendar.getInstance();
		int yr = cal.get(Calendar.YEAR);
		// MONTH is zero-based, hence the +1, and nothing is zero-padded: the fifth day of the
		// third month gives "3/5/" followed by the year. The stored LastLoginDate must use exactly
		// this form, or every visit goes to login.
		String todayDate = cal.get(Calendar.MONTH) + 1 + "/"
				+ cal.get(Calendar.DAY_OF_MONTH) + "/" + yr;
		
		if (!lastLoginDate.equals(todayDate)) 
		{
			Intent loginIntent = new Intent(getApplicationContext(),LoginActivity.class);
			startActivity(loginIntent);
			finish();
		}

		if(!upgradeChecked){
			// The upgrade check only happens when the launching intent carries a "From" extra
			// equal to "Login", ignoring case.
			if(getIntent().getExtras() != null){
				if(getIntent().getStringExtra("From") != null){
					if(getIntent().getStringExtra("From").equalsIgnoreCase("Login")){
						//update check
						checkDateUpgrade(getVersionDataFromDB());
						upgradeChecked = true;
					}
				}
			}
		}

	}

	/**
	 * Takes the newest hvac_app_version row by descending ID. With no rows it returns a
	 * VersionUpgrade whose fields keep whatever its constructor sets.
	 */
	private VersionUpgrade getVersionDataFromDB() {
		VersionUpgrade data = new VersionUpgrade();
		Cursor cursor = getDB().rawQuery("select * from hvac_app_version order by ID DESC limit 1", null);
		if(cursor.moveToNext()) {
			data.setID(cursor.getString(cursor.getColumnIndex("ID")));
			data.setAutoUpdateDays(cursor.getInt(cursor.getColumnIndex("AutoUpdateDays")));
			data.setEstimatedTime(cursor.getString(cursor.getColumnIndex("EstimatedTime")));
			data.setFileSize(cursor.getString(cursor.getColumnIndex("FileSize")));
			data.setBugDetails(cursor.getString(cursor.getColumnIndex("BugDetails")));
			data.setEnhancementDetails(cursor.getString(cursor.getColumnIndex("EnhancementDetails")));
			data.setVersionNumber(cursor.getString(cursor.getColumnIndex("VersionNumber")));
			data.setInstalledStatus(cursor.getInt(cursor.getColumnIndex("InstalledStatus")));
			data.setReleaseDate(cursor.getString(cursor.getColumnIndex("ReleaseDate")));
		}
		cursor.close();

		return data;
	}

	/**
	 * Only a version that is not installed (InstalledStatus 0) is handled. With AutoUpdateDays 7,
	 * a release 3 days old leaves 4 days, so the reminder dialog shows. At 7 or more days the
	 * upgrade screen opens marked must_upgrade. One specific version string is excluded from both
	 * branches.
	 */
	private void checkDateUpgrade(VersionUpgrade data) {

		if(data.getAutoUpdateDays() == null) {
			return;
		}

		if(data.getInstalledStatus() == 0) {
			// The release date goes first, so a release in the past gives a positive count.
			// getTodaysDate supplies a form this method's pattern parses.
			int count = get_count_of_days(data.getReleaseDate(), getTodaysDate());

			if(data.getAutoUpdateDays() - count > 0 && !data.getVersionNumber().equalsIgnoreCase("16.2")) {
				// reminder
				UpgradeReminderDialog dialog = new UpgradeReminderDialog(this, data, true);
				dialog.show();
			} else if (count >= data.getAutoUpdateDays() && !data.getVersionNumber().equalsIgnoreCase("16.2")) {
				Intent upgradeIntent = new Intent(this, UpgradeAppActivity.class);
				upgradeIntent.putExtra("from", "must_upgrade");
				startActivity(upgradeIntent);
			}
		}
	}

	/**
	 * Returns the whole days from the first yyyy-MM-dd date to the second, negative if the second
	 * is earlier. Both dates are rebuilt at midnight from year, month and day, so time-of-day
	 * parts cannot shift the result; the 1st and the 11th of one month give 10.
	 */
	public int get_count_of_days(String Created_date_String, String Expire_date_String) {

		Date Created_convertedDate = null, Expire_CovertedDate = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		try {
			Created_convertedDate = simpleDateFormat.parse(Created_date_String);
			Expire_CovertedDate = simpleDateFormat.parse(Expire_date_String);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		int count = 0;
		Calendar c_created = Calendar.getInstance();
		c_created.setTime(Created_convertedDate);
		int year1 = c_created.get(Calendar.YEAR);
		int month1 = c_created.get(Calendar.MONTH); // Note: zero based!
		int day1 = c_created.get(Calendar.DAY_OF_MONTH);

		Calendar c_Expire = Calendar.getInstance();
		c_Expire.setTime(Expire_CovertedDate);
		int year2 = c_Expire.get(Calendar.YEAR);
		int month2 = c_Expire.get(Calendar.MONTH); // Note: zero based!
		int day2 = c_Expire.get(Calendar.DAY_OF_MONTH);

		// Reset time of given date
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.clear();
		cal1.set(year1, month1, day1);
		cal2.clear();
		cal2.set(year2, month2, day2);
		// Calculate difference in milliseconds
		long diff = cal2.getTimeInMillis() - cal1.getTimeInMillis();

		// Calculate difference in days
		count = (int) (diff / (24 * 60 * 60 * 1000f));

		return count;
	}

	/**
	 * Gives year-month-day without padding, so the fifth of the third month ends in "-3-5".
	 * SimpleDateFormat ignores the letter count when parsing numbers, so yyyy-MM-dd still reads
	 * the single-digit fields.
	 */
	private String getTodaysDate() {

		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
				+ c.get(Calendar.DAY_OF_MONTH);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hvac_home);
		// Must be set before initialize, which creates the connectivity receiver only when this
		// flag is true.
		enableAutomaticSync = Dealer.getInstance(HVACHome.this)
				.getAppAppmtSyncMethod() == 1;
		initialize();
		
		TabUtls tabUtls= new com.britevio.p3phoneapp.TabUtls(this);
		tabUtls.setGradient(-8421505, -12632257);
		tabUtls.setTabs(R.id.welcome_tab1);
		tabUtls.setDrawer1(true);
	
		// The gate also runs here, and onResume runs it again right after onCreate.
		checkTodayLogin();
		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		String dealer_logo = Dealer.getInstance(this).getLogo();
		
		// The logo and video are looked up by file name directly inside the app's private data
		// folder, through a relative path.
		String filepath = "data/data/"+getApplicationContext().getPackageName()+"/";
        Log.w("dealer_logo", filepath+dealer_logo);

		// createFromPath returns null for a missing or undecodable file, which leaves the logo
		// view empty.
		Drawable logoDrawable = Drawable.createFromPath(filepath+dealer_logo);
		logo.setImageDrawable(logoDrawable);
		Cursor welcome = mDbHelper.getWelcome();
		if (welcome.getCount() != 0) {
			String welcome_message = welcome.getString(welcome
					.getColumnIndex("welcome_msg"));
			welcome_text.setText(welcome_message);
			final String video_file = welcome.getString(welcome
					.getColumnIndex("video_file"));
			
			
			File f = new File("data/data/"+getApplicationContext().getPackageName()+"/"+video_file);

			// With no usable video, the icon is hidden but keeps its space. The welcome text gets
			// a fixed 480-pixel width and a 5-pixel right margin.
			if (!f.exists() || video_file.equals("") || video_file.equalsIgnoreCase("null"))
			{
				 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(480, LinearLayout.LayoutParams.WRAP_CONTENT);
				 params.setMargins(0, 0, 5, 0);
				 welcome_text.setLayoutParams(params);

				video_icon.setVisibility(View.INVISIBLE);
			} else {
				
				video_icon.setBackgroundResource(R.drawable.hvac_home_video_icon);
				video_icon.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Environment.getDataDirectory plus "/data/" and the package name points
						// at the same folder checked above. Spaces are turned into %20 before the
						// path goes to Video as the "name" extra.
						String filepath = Environment.getDataDirectory() + "/data/"+HVACHome.this.getApplicationContext().getPackageName()+"/"+video_file.replace(" ", "%20");
						Intent intent = new Intent(getApplicationContext(),	Video.class);
						intent.putExtra("name", filepath);
						startActivity(intent);
					}
				});
			}
		}
		welcome.close();
		mDbHelper.close();
		setMenu();
		// getLicenseType returns 2 when the PPP flag is off (ESM only or neither). In that case
		// the video icon and welcome text are removed from the layout entirely.
		if(getLicenseType() == 2) {
			video_icon.setVisibility(View.GONE);
			welcome_text.setVisibility(View.GONE);
		}

	}

	private void initialize() {
		logo = (ImageView) findViewById(R.id.logo);
		welcome_text = (TextView) findViewById(R.id.welcome_text);
		video_icon = (ImageButton) findViewById(R.id.video_icon);
		if (enableAutomaticSync) {
			networkChangeReceiver = new NetworkChangeReceiver();
		}
	}
	
	/**
	 * Loads an image file into view, retrying after an OutOfMemoryError with inSampleSize from 1
	 * up to 9. Returns false when the file is missing or all nine attempts run out of memory.
	 */
	public static boolean tryJpegRead(ImageView view, File pictureFile)
	{		
	    if (!pictureFile.exists()) return false;
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    for (int inSampleSize = 1; inSampleSize < 10; inSampleSize++) {
	        options.inSampleSize = inSampleSize;
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(pictureFile.getAbsolutePath(), options); 
	        // With inJustDecodeBounds set, outWidth and outHeight hold the file's full dimensions
	        // regardless of inSampleSize, so the scaled copy below is stretched back to full size.
	        int newHeight = options.outHeight; 
	        int newWidth = options.outWidth;               
	        options.inJustDecodeBounds = false;
	        try {
	        	Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath(), options); 
	        	bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	            view.setImageBitmap(bitmap);
	            return true;
	        } catch(OutOfMemoryError ex) {
	            // Asks for a collection before the next pass tries a coarser sample size.
	            System.gc();
	        }
	    }
	    return false;
	}

	/**
	 * Every row is first reset to the enabled colours, then the licence type disables some. Type 0
	 * turns off equipment sales; type 1 turns off schedule and repair list; type 2 or any other
	 * value leaves all four active. Disabled rows keep their listener but no longer receive taps.
	 */
	private void setMenu() {

		LinearLayout ll_repairList = (LinearLayout) findViewById(R.id.llHVACRepairListBgMain);
		LinearLayout ll_equipmentSale = (LinearLayout) findViewById(R.id.llHVACEquipmentSalesBgMain);
		LinearLayout ll_schedule = (LinearLayout) findViewById(R.id.llHVACShceduleBgMain);
		LinearLayout ll_customer = (LinearLayout) findViewById(R.id.llHVACCustomersBgMain);
		
		View v_repairList = findViewById(R.id.viewHVACRepairListLeftVertLine);
		View v_equipmentSale = findViewById(R.id.viewHVACEquipmentSalesLeftVertLine);
		View v_schedule = findViewById(R.id.viewHVACShceduleLeftVertLine);
		View v_customer = findViewById(R.id.viewHVACCustomersLeftVertLine);

		ll_repairList.setOnClickListener(this);
		ll_equipmentSale.setOnClickListener(this);
		ll_schedule.setOnClickListener(this);
		ll_customer.setOnClickListener(this);

		ll_repairList.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_enabled_main_bg));
		ll_equipmentSale.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_enabled_main_bg));
		ll_schedule.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_enabled_main_bg));
		ll_customer.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_enabled_main_bg));

		v_repairList.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_enabled_line_bg));
		v_equipmentSale.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_enabled_line_bg));
		v_schedule.setBackgroundColor(getResources().getColor( R.color.hvac_home_menu_enabled_line_bg));
		v_customer.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_enabled_line_bg));
		
		int licenceType = getLicenceType();
		switch (licenceType) {
		case 0:

			ll_equipmentSale.setEnabled(false);
			ll_equipmentSale.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_desabled_main_bg));
			v_equipmentSale.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_desabled_line_bg));
			
			break;
		case 1:

			ll_schedule.setEnabled(false);
			ll_repairList.setEnabled(false);
			ll_repairList.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_desabled_main_bg));
			v_repairList.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_desabled_line_bg));
			ll_schedule.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_desabled_main_bg));
			v_schedule.setBackgroundColor(getResources().getColor(R.color.hvac_home_menu_desabled_line_bg));
		
			break;
		case 2:
			break;

		default:
			break;
		}

	}

	/**
	 * Maps the first dealer row's flags to 0 for PPP only, 1 for ESM only, and 2 for both or
	 * neither. No dealer row or a failing query also gives 2. This numbering differs from
	 * getLicenseType's, so the two results must not be mixed.
	 */
	private int getLicenceType() {

		try {
			Cursor cursor = getDB()
					.rawQuery(
							"SELECT CASE WHEN dealer.IsActivePPP=1 AND dealer.IsActiveESM =0 THEN 0 "
									+ "WHEN dealer.IsActivePPP=0 AND dealer.IsActiveESM =1 THEN 1 "
									+ "WHEN dealer.IsActivePPP=1 AND dealer.IsActiveESM =1 THEN 2 "
									+ "ELSE 2 END AS licenceType "
									+ "FROM dealer", null);
			
			int licenceType = 2;
			if(cursor.moveToNext()){
				 licenceType = cursor.getInt(0);
			}
			cursor.close();
			return licenceType;

		} catch (Exception e) {
			return 2;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.llHVACRepairListBgMain:
			Log.i("HVACHome", "Clicked llHVACRepairListBgMain");
			callPage(RepairList.class);
			break;

		case R.id.llHVACEquipmentSalesBgMain:
			Log.i("HVACHome", "Clicked llHVACEquipmentSalesBgMain");
			callPage(ESMHome.class);
			break;

		case R.id.llHVACShceduleBgMain:
			Log.i("HVACHome", "Clicked llHVACShceduleBgMain");
			// A calendar display flag of 1 opens the calendar view; any other value opens the
			// appointment screen.
			if (Technician.getInstance(this).getIsDisplayCalendar() == 1) {
				callPage(ScheduleCalendarActivity.class);
			} else {
				callPage(ScheduleAppointmentNew.class);
			}
			break;

		case R.id.llHVACCustomersBgMain:
			Log.i("HVACHome", "Clicked llHVACCustomersBgMain");
			callPage(CustomerDetailsNew.class);
			break;

		}

	}


	/**
	 * Opened lazily by getDB and kept for the activity's lifetime. getLicenseType opens and closes
	 * its own handle instead.
	 */
	private SQLiteDatabase database;
	
	private SQLiteDatabase getDB() {
		if(database == null) {
			database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		}
		return database;
	}

	public void callPage(Class<?> nextScreen) {
		Intent intent = new Intent(getApplicationContext(), nextScreen);
		startActivity(intent);
	}

	/**
	 * Reads the same dealer flags with different numbering: 0 for both active, 1 for PPP only, 2
	 * otherwise. It returns -1 when there is no dealer row or the query throws.
	 */
	private int getLicenseType() {
		int licenseType = -1;
		try {
			SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			Cursor cursor = db.rawQuery("SELECT (IsActivePPP AND IsActiveESM) AS Both, IsActivePPP AS PPP, IsActiveESM AS ESM FROM dealer", null);
			if (cursor.moveToNext()) {
				int bothYN = cursor.getInt(cursor.getColumnIndex("Both"));
				int pppYN = cursor.getInt(cursor.getColumnIndex("PPP"));
				if (bothYN == 1) {
					licenseType = 0;
				} else {
					if (pppYN == 1) {
						licenseType = 1;
					} else {
						licenseType = 2;
					}
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return licenseType;
	}


}

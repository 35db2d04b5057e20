/*
 * Builds and drives the side drawer menu and bottom tab bar for a host Activity, and routes every
 * tab, drawer row and proposal row tap to the matching screen. The host first calls setTabs (which
 * also binds the drawer rows through setdrawer) and then setDrawer1, because the drawer setup
 * reads those row fields and stores the shared open/closed flag as a Bundle tag on btnDrawer.
 * Opening the drawer rebuilds its contents from the local SQLite database: the licence type from
 * the dealer table decides which rows are disabled or hidden, and the ESM tables list overdue,
 * upcoming, recently viewed and last-30-day proposals. Row limits come from the "ESM" preferences
 * file, which also receives the tapped proposal and option ids before the next screen starts.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.ppp.activity.MainSyncActivity;
import com.britevio.ppp.activity.ScheduleAppointmentNew;
import com.britevio.ppp.activity.UpgradeAppActivity;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.CreateCompleteSystemCustomProposalStep2;
import com.britevio.view.activity.CreatePropoaslStep2;
import com.britevio.view.activity.CreateProposalStep1;
import com.britevio.view.activity.CreateProposalStep10;
import com.britevio.view.activity.CreateProposalStep11;
import com.britevio.view.activity.CreateProposalStep12;
import com.britevio.view.activity.CreateProposalStep3;
import com.britevio.view.activity.CreateProposalStep4;
import com.britevio.view.activity.CreateProposalStep5;
import com.britevio.view.activity.CreateProposalStep6;
import com.britevio.view.activity.CreateProposalStep7;
import com.britevio.view.activity.CreateProposalStep8;
import com.britevio.view.activity.CreateProposalStep9;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.activity.DiagnosticPhotos;
import com.britevio.view.activity.ESMCompareProposalNewWayActivity;
import com.britevio.view.activity.ESMCreateProposal;
import com.britevio.view.activity.ESMHome;
import com.britevio.view.activity.ESMMatchupListActivity;
import com.britevio.view.activity.ESMProposalInvoice;
import com.britevio.view.activity.ESMViewHoneyDoList;
import com.britevio.view.activity.ESMViewMonthlySales;
import com.britevio.view.activity.ESMViewOverDueProposal;
import com.britevio.view.activity.ESMViewProposalNew;
import com.britevio.view.activity.ESMViewRecentlyViewed;
import com.britevio.view.activity.ESM_Settings;
import com.britevio.view.activity.EsmTemplateListActivity;
import com.britevio.view.activity.HVACHome;
import com.britevio.view.activity.PhotoGalleryActivity;
import com.britevio.view.activity.TechnicianLeaderBoardActivity;
import com.britevio.view.calender.ScheduleCalendarActivity;
import com.britevio.view.customviews.CircularImageView;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.todo.TodoListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the single click handler for the tab buttons and drawer rows, and as a DrawerListener
 * whose open and closed callbacks flip the same IsOpened flag that the manual drawer code keeps.
 */
public class TabUtls implements View.OnClickListener,
		DrawerListener {
	/**
	 * Application context taken from the Activity; it is used to start screens, read preferences
	 * and open the database, so those calls need FLAG_ACTIVITY_NEW_TASK.
	 */
	Context mContext = null;
	/**
	 * Host Activity that owns every view looked up here; it is also the target of finish() when
	 * the finish flag is set.
	 */
	Activity mActivity = null;
	/**
	 * When true, callPage, callPageRepeat and the version row finish the host Activity right after
	 * starting the next screen.
	 */
	boolean finish = false;
	TableLayout drawerMenuMain;
	ImageButton imgDashboard, imgSchedule, imgTodo, imgRepairList,
			imgRepairAndReplace, imgDiagnostic, imgInvoice, imgCustomers, imgSync,
			imgFiles, imgPhoto, imgEquipmentSales;
	LinearLayout layoutMain, drawerLayout,drawerOutside,drawerBackToMainMenu;
	ImageView btnDrawer,iv_settings;
	/**
	 * Set from setDrawer1's argument and passed to setMenu on each drawer open; false shows the
	 * back-to-main-menu panel unless the licence type is 1.
	 */
	boolean isHvacScreen = false;
	/**
	 * Optional veto hook consulted at the start of onClick; it stays null for the two constructors
	 * that don't take it.
	 */
	TabListener mTabListener = null;
	CircularImageView imgProfilePic;
	TextView tvDrawerTechnicianName, tvDrawerTechnicianEmail;
	TableRow trDashboard, trSchedule, trToDo, trRepairList,
			trRepairAndReplace, trDiagnostic, trInvoice, trCustomers, trSync,
			trFiles, trPhoto, trEquipmentSales, trAboutUs,trTechnicianLeaderBoard,trPhotoGallery,trMatchup,
					trTemplate;
	private SQLiteDatabase database = null;

	/**
	 * Default form: no listener and no finishing, so the host stays on the back stack under each
	 * screen it opens.
	 */
	public TabUtls(Activity activity) {
		mActivity = activity;
		mContext = activity.getApplicationContext();
		finish = false;
	}

	/**
	 * Adds a TabListener that can cancel any click before navigation or drawer closing happens.
	 */
	public TabUtls(Activity activity, TabListener tabListener) {
		mActivity = activity;
		mContext = activity.getApplicationContext();
		finish = false;
		mTabListener = tabListener;
	}

	/**
	 * Lets the caller choose whether navigating away also finishes the host Activity.
	 */
	public TabUtls(Activity activity, boolean finishRequired) {
		mActivity = activity;
		mContext = activity.getApplicationContext();
		finish = finishRequired;
	}

	/**
	 * Starts the given screen as a new task and then optionally finishes the host; a null context
	 * makes it do nothing.
	 */
	public void callPage(Class<?> mClass) {
		if (mContext == null) {
			return;
		}
		Intent intent = new Intent(mContext, mClass);
		// The start goes through the application context, and Android needs NEW_TASK to start an
		// Activity from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		// Finishing comes after startActivity, so the host is only removed once the next screen
		// has been requested.
		if (finish) {
			mActivity.finish();
		}
	}

	/**
	 * Same as callPage, but marks the started screen with enable_back=true; the recently viewed
	 * rows and loadPage's view cases use this extra.
	 */
	public void callPageRepeat(Class<?> mClass) {
		if (mContext == null) {
			return;
		}
		Intent intent = new Intent(mContext, mClass);
		// Screens reached from the drawer's proposal lists read this extra; callPage never sets
		// it.
		intent.putExtra("enable_back",true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		if (finish) {
			mActivity.finish();
		}
	}

	/**
	 * Stores the proposal and option the user picked in the "ESM" preferences file, where the
	 * proposal screens started afterwards can read them.
	 */
	private void setSharedPrefrence(String proposalID, String optionID) {
		Log.w("jaba", proposalID+"---"+optionID);
		SharedPreferences shared = mContext.getSharedPreferences("ESM",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// commit() writes synchronously, so both keys are on disk before the caller starts the
		// next Activity.
		editor.putString("OptionID", optionID);
		editor.putString("ProposalID", proposalID);
		editor.commit();
	}

	/**
	 * Must run after setTabs, since setESMOnly reads the row fields that setdrawer fills and would
	 * fail on nulls otherwise.
	 */
	public void setDrawer1(boolean loadDrawerContents) {
		drawerLayout = (LinearLayout) mActivity
				.findViewById(R.id.footerScrollView);
		layoutMain = (LinearLayout) mActivity.findViewById(R.id.layoutMain);
		drawerMenuMain = (TableLayout) mActivity
				.findViewById(R.id.drawerMenuMain);
		drawerBackToMainMenu = (LinearLayout) mActivity
				.findViewById(R.id.drawerBackToMainMenu);
		btnDrawer = (ImageView) mActivity.findViewById(R.id.btnDrawer);
		drawerOutside=(LinearLayout) mActivity.findViewById(R.id.drawerOutside);
		// This Bundle, stored as btnDrawer's tag, is the one shared open/closed state; every
		// listener here reads and rewrites it, so it must exist before any of them fire.
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsOpened", false);
		btnDrawer.setTag(bundle);

		drawerLayout.setVisibility(View.GONE);
		// The drawer starts hidden, and the flag above matches that hidden state.
		btnDrawer.setOnClickListener(DrawerListener1);
		drawerOutside.setOnTouchListener(onTouchListener );

		// Filled now so the header is ready before the first open; DrawerListener1 refreshes it on
		// each later open.
		setTechnicianDetails();

		// Kept for later drawer opens, where setMenu decides from it whether the back-to-main-menu
		// panel is shown.
		isHvacScreen = loadDrawerContents;
		invokeSettingIcon();
		setVersionDetails();
		// Runs last so the licence-based hiding overrides anything the earlier steps made visible.
		setESMOnly();
	}

	/**
	 * For licence type 1, hides every non-ESM drawer row and the numbered table rows, and forces
	 * the main menu panel to show.
	 */
	private void setESMOnly() {
		if(getLicenceType() == 1){
			trSchedule.setVisibility(View.GONE);
			trToDo.setVisibility(View.GONE);
			trRepairList.setVisibility(View.GONE);
			trRepairAndReplace.setVisibility(View.GONE);
			trDiagnostic.setVisibility(View.GONE);
			trInvoice.setVisibility(View.GONE);
			trCustomers.setVisibility(View.GONE);
			trFiles.setVisibility(View.GONE);
			trPhoto.setVisibility(View.GONE);
			trAboutUs.setVisibility(View.GONE);
			trPhotoGallery.setVisibility(View.GONE);
			trEquipmentSales.setVisibility(View.GONE);
			trTechnicianLeaderBoard.setVisibility(View.GONE);

			// Licence type 1 never sees the back-to-main-menu panel; setMenu keeps the same rule
			// on each open.
			drawerBackToMainMenu.setVisibility(View.GONE);
			drawerMenuMain.setVisibility(View.VISIBLE);
			mActivity.findViewById(R.id.tableRow23).setVisibility(View.GONE);
			mActivity.findViewById(R.id.tableRow24).setVisibility(View.GONE);
			mActivity.findViewById(R.id.tableRow25).setVisibility(View.GONE);
			mActivity.findViewById(R.id.tableRow26).setVisibility(View.GONE);
			mActivity.findViewById(R.id.tableRow27).setVisibility(View.GONE);
			mActivity.findViewById(R.id.tableRow28).setVisibility(View.GONE);
			mActivity.findViewById(R.id.tableRow29).setVisibility(View.GONE);
			mActivity.findViewById(R.id.tableRow30).setVisibility(View.GONE);
			mActivity.findViewById(R.id.tableRowPhotoGallery).setVisibility(View.GONE);
			mActivity.findViewById(R.id.tableRow312).setVisibility(View.GONE);

		}
	}

	/**
	 * Shows the installed version name in the drawer footer; if the package lookup fails the label
	 * is left unchanged but the click listener is still attached.
	 */
	private void setVersionDetails() {
		String version = null;
		try{
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			version = pInfo.versionName;
			TextViewDrawer tv_version = (TextViewDrawer) mActivity.findViewById(R.id.tv_version_side_menu);
			// Gives a label of the form "P3 Version <versionName> " from the app's PackageInfo.
			tv_version.setText("P3 Version "+version+" ");
		}catch(Exception e){
			e.printStackTrace();
		}
		// A tap on the version area goes to onClick's ll_version_left_menu case, which opens the
		// upgrade screen.
		mActivity.findViewById(R.id.ll_version_left_menu).setOnClickListener(this);

	}

	/**
	 * Wires the drawer's settings icon to open the settings screen and then close the drawer if
	 * the shared flag says it is open.
	 */
	private void invokeSettingIcon() {
		iv_settings = (ImageView) mActivity.findViewById(R.id.iv_settings_leftmenu);
		iv_settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, ESM_Settings.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				mContext.startActivity(intent);

				// The drawer is closed only when open, because closeDrawer always zeroes the
				// content margins and hides the drawer.
				Bundle bundle = (Bundle)btnDrawer.getTag();

				if(bundle.getBoolean("IsOpened"))
					closeDrawer(btnDrawer,bundle);
			}
		});
	}

	/**
	 * Drawer button handler: it closes an open drawer; otherwise it rebuilds the menu for the
	 * current licence, refreshes header and recent rows, and then opens.
	 */
	OnClickListener DrawerListener1 = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Bundle bundle = (Bundle) btnDrawer.getTag();

			// The Bundle tag from setDrawer1 holds the current state, so this toggle and every
			// other listener stay in step.
			if (bundle.getBoolean("IsOpened")) {
				closeDrawer(btnDrawer, bundle);
			} else {
				// The menu is rebuilt on every open, so licence or dealer changes since the last
				// open show up without recreating the host.
				setMenu(isHvacScreen);
				// Failures while refreshing the header or recently viewed rows are swallowed so
				// the drawer still opens.
				try {
					setTechnicianDetails();
					setRecentlyViewedDataArr();
				} catch (Exception e) {
				}
				openDrawer(btnDrawer, bundle);
			}
		}
	};

	/**
	 * Touches on the area outside the drawer toggle it in the same way as the drawer button, but
	 * without rebuilding the menu.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Bundle bundle = (Bundle) btnDrawer.getTag();

			if (bundle.getBoolean("IsOpened")) {
				closeDrawer(btnDrawer, bundle);
			} else {
				openDrawer(btnDrawer, bundle);
			}
			// Returning false leaves the touch unconsumed, so views under drawerOutside still
			// receive it.
			return false;
		}
	};

	/**
	 * Fills the drawer header from the Technician singleton; when it is null, empty strings are
	 * shown and the default profile image is used.
	 */
	private void setTechnicianDetails() {
		tvDrawerTechnicianName = (TextView) mActivity
				.findViewById(R.id.tvDrawerTechnicianName);
		tvDrawerTechnicianEmail = (TextView) mActivity
				.findViewById(R.id.tvDrawerTechnicianEmail);
		imgProfilePic = (CircularImageView)mActivity.findViewById(R.id.imgProfilePic);

		Technician technician = Technician.getInstance(mContext);
		String strTechnicianName = "";
		String strTechnicianEmail = "";
		String strProfilePicName = "";
		if (technician != null) {
			strTechnicianName = technician.getName();
			strTechnicianEmail = technician.getEmail();
			strProfilePicName = technician.getProfilePicName();
		}
		tvDrawerTechnicianName.setText(strTechnicianName + " ");
		tvDrawerTechnicianEmail.setText(strTechnicianEmail + " ");
		// The picture is expected directly in the app's data directory, the parent of
		// getFilesDir(), under the stored file name.
		String strProfilePicPath = mActivity.getFilesDir().getParent() + "/"
				+ strProfilePicName;
		Log.i("drawer", "profilePicPath: " + strProfilePicPath);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, a quarter of the pixels, which
		// is enough for the small round avatar.
		options.inSampleSize = 2;
		Bitmap profileBitmap = BitmapFactory.decodeFile(strProfilePicPath,
				options);
		// decodeFile returns null when the file is missing or unreadable, and that case falls back
		// to the bundled profile drawable.
		if (profileBitmap != null) {
			imgProfilePic.setImageBitmap(profileBitmap);
		} else {
			imgProfilePic.setImageResource(R.drawable.profile);
		}
	}

	/**
	 * Sets which drawer panel is visible and then applies licence rules: type 0 greys out
	 * equipment sales and hides the ESM block, type 1 greys out service rows, types 1 and 2 load
	 * the ESM tables, and type 3 hides the back panel and footer.
	 */
	private void setMenu(boolean loadDrawerContents) {
		drawerBackToMainMenu.setVisibility(View.GONE);
		drawerMenuMain.setVisibility(View.VISIBLE);
		// Outside the HVAC screen the back-to-main-menu panel shows first, except for licence type
		// 1, which keeps the main menu.
		if (!loadDrawerContents) {
			if(getLicenceType() != 1) {
				drawerBackToMainMenu.setVisibility(View.VISIBLE);
				drawerBackToMainMenu.setOnClickListener(this);
				drawerMenuMain.setVisibility(View.GONE);
			}
		}
		// Read again here, so each drawer open runs the licence query once more.
		int licenId =getLicenceType();
		int DesablColor =mActivity.getResources().getColor(R.color.hvac_home_menu_desabled_main_bg);
		Log.d("drawer_menu ","Licence Type="+licenId);

		// Types 0 and 1 only disable or recolour rows; other tap targets stay bound and can still
		// route through onClick.
		switch (licenId){
			case 0:
				imgEquipmentSales.setEnabled(false);
				trEquipmentSales.setEnabled(false);
				TextView tv =(TextView)mActivity.findViewById(R.id.tvDrawerEquipmentSales);
				tv.setTextColor(DesablColor);
				Drawable mDrawable = imgEquipmentSales.getDrawable();
				mDrawable.setColorFilter(DesablColor, PorterDuff.Mode.SRC_ATOP);
				imgEquipmentSales.setImageDrawable(mDrawable);
				// Hides the whole ESM block for type 0, so setDrawerTables is never called and its
				// tables stay empty.
				LinearLayout 	drawerEsmContainer =(LinearLayout)mActivity.findViewById(R.id.drawerEsmContainer);
				drawerEsmContainer.setVisibility(View.GONE);
				trTemplate.setVisibility(View.GONE);
				trMatchup.setVisibility(View.GONE);
				break;
			// Every greyed icon uses a SRC_ATOP colour filter, which paints the disabled colour
			// over the icon's opaque pixels only and keeps its shape.
			case 1:
				imgSchedule.setEnabled(false);
				imgTodo.setEnabled(false);
				imgRepairList.setEnabled(false);
				imgRepairAndReplace.setEnabled(false);
				imgDiagnostic.setEnabled(false);
				imgInvoice.setEnabled(false);
				imgFiles.setEnabled(false);
				imgPhoto.setEnabled(false);

				Drawable mDrawable1 = imgSchedule.getDrawable();
				mDrawable1.setColorFilter(DesablColor, PorterDuff.Mode.SRC_ATOP);
				imgSchedule.setImageDrawable(mDrawable1);

				Drawable mDrawable2 = imgTodo.getDrawable();
				mDrawable2.setColorFilter(DesablColor, PorterDuff.Mode.SRC_ATOP);
				imgTodo.setImageDrawable(mDrawable2);

				Drawable mDrawable3 = imgRepairList.getDrawable();
				mDrawable3.setColorFilter(DesablColor, PorterDuff.Mode.SRC_ATOP);
				imgRepairList.setImageDrawable(mDrawable3);

				Drawable mDrawable4 = imgRepairAndReplace.getDrawable();
				mDrawable4.setColorFilter(DesablColor, PorterDuff.Mode.SRC_ATOP);
				imgRepairAndReplace.setImageDrawable(mDrawable4);

				Drawable mDrawable5 = imgDiagnostic.getDrawable();
				mDrawable5.setColorFilter(DesablColor, PorterDuff.Mode.SRC_ATOP);
				imgDiagnostic.setImageDrawable(mDrawable5);

				Drawable mDrawable6 = imgInvoice.getDrawable();
				mDrawable6.setColorFilter(DesablColor, PorterDuff.Mode.SRC_ATOP);
				imgInvoice.setImageDrawable(mDrawable6);

				Drawable mDrawable8 = imgFiles.getDrawable();
				mDrawable8.setColorFilter(DesablColor, PorterDuff.Mode.SRC_ATOP);
				imgFiles.setImageDrawable(mDrawable8);

				Drawable mDrawable10 = imgPhoto.getDrawable();
				mDrawable10.setColorFilter(DesablColor, PorterDuff.Mode.SRC_ATOP);
				imgPhoto.setImageDrawable(mDrawable10);

				trSchedule.setEnabled(false);
				trToDo.setEnabled(false);
				trRepairList.setEnabled(false);
				trRepairAndReplace.setEnabled(false);
				trDiagnostic.setEnabled(false);
				trInvoice.setEnabled(false);
				trFiles.setEnabled(false);
				trPhoto.setEnabled(false);
				trAboutUs.setEnabled(false);

				int desablColor =mActivity.getResources().getColor(R.color.hvac_home_menu_desabled_main_bg);
				TextView tv1 =(TextView)mActivity.findViewById(R.id.tvDrawerSchedule);
				tv1.setTextColor(desablColor);
				TextView tv2 =(TextView)mActivity.findViewById(R.id.tvDrawerRepairList);
				tv2.setTextColor(desablColor);
				TextView tv3 =(TextView)mActivity.findViewById(R.id.tvDrawerRepairReplace);
				tv3.setTextColor(desablColor);
				TextView tv4 =(TextView)mActivity.findViewById(R.id.tvDrawerDiagnostic);
				tv4.setTextColor(desablColor);
				TextView tv5 =(TextView)mActivity.findViewById(R.id.tvDrawerInvoice);
				tv5.setTextColor(desablColor);
				TextView tv7 =(TextView)mActivity.findViewById(R.id.tvDrawerFiles);
				tv7.setTextColor(desablColor);
				TextView tv8 =(TextView)mActivity.findViewById(R.id.tvDrawerPhoto);
				tv8.setTextColor(desablColor);
				TextView tv9 =(TextView)mActivity.findViewById(R.id.tvDrawerAboutUs);
				tv9.setTextColor(desablColor);
				// licence type 1 falls through to load the ESM tables as well
			case 2:
				setDrawerTables();

				break;
			// Type 3 is the value getLicenceType returns when its query throws.
			case 3:
				mActivity.findViewById(R.id.drawerBackToMainMenu).setVisibility(View.INVISIBLE);
				mActivity.findViewById(R.id.footerScrollViewOrg).setVisibility(View.INVISIBLE);
				break;
		}if(Dealer.getInstance(mActivity).getCreatePropIsNewWay()==0){
			trMatchup.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the dealer row's two active flags to a licence code: PPP only gives 0, ESM only gives
	 * 1, both or any other mix gives 2, no dealer row gives 0, and a query failure gives 3.
	 */
	private int getLicenceType(){
		try{
			SQLiteDatabase db = getDB();
			int licenceType=0;
		// Example: IsActivePPP=0 and IsActiveESM=1 match the second WHEN and yield 1; both 0 fall
		// to ELSE and yield 2.
		String query = "SELECT " +
				"CASE " +
				"WHEN dealer.IsActivePPP=1 AND dealer.IsActiveESM =0 THEN 0 " +
				"WHEN dealer.IsActivePPP=0 AND dealer.IsActiveESM =1 THEN 1 " +
				"WHEN dealer.IsActivePPP=1 AND dealer.IsActiveESM =1 THEN 2 " +
				"ELSE 2 END AS licenceType " +
				"FROM dealer";
		Cursor c = db.rawQuery(query, null);
		// Only the first dealer row is read; licenceType keeps its default 0 when the table is
		// empty.
		if(c.moveToNext()){
			licenceType = c.getInt(0);
		}
		c.close();
		return licenceType;
	}catch (Exception e){
		e.printStackTrace();
		return 3;
	}
	}

	/**
	 * Wraps setEsmMenu so a failing query or missing view leaves the drawer partly filled instead
	 * of aborting setMenu.
	 */
	public void setDrawerTables() {
		try {
			setEsmMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the ESM block, sets the overdue-proposal header count and its expand/collapse toggle,
	 * wires the arrow to the full overdue list, and then fills the other ESM tables.
	 */
	public void setEsmMenu() {
		LinearLayout drawerEsmContainer = (LinearLayout) mActivity
				.findViewById(R.id.drawerEsmContainer);
		drawerEsmContainer.setVisibility(View.VISIBLE);
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout rlOverdueProposal = (RelativeLayout) mActivity
				.findViewById(R.id.llOverdueProposal);
		TextViewDrawer entry = (TextViewDrawer) mActivity
				.findViewById(R.id.tvDrawerOverdueProposalTitle);
		// The same database handle from Utls.getDbObject serves the count query here and the list
		// queries that follow.
		SQLiteDatabase db = getDB();

		ImageView imageView = (ImageView) mActivity
				.findViewById(R.id.iv_arrow_overdueproposal_left_menu);
		// The arrow toggles the drawer state and opens the full overdue list; callPage may also
		// finish the host.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle bundle = (Bundle) btnDrawer.getTag();

				if (bundle.getBoolean("IsOpened")) {
					closeDrawer(btnDrawer, bundle);
				} else {
					openDrawer(btnDrawer, bundle);
				}
				callPage(ESMViewOverDueProposal.class);

			}
		});

		// Counts this technician's proposals whose next follow-up is before today, whose status is
		// draft, open or presented in any letter case, and whose current step is not -1.
		String cntquery = "SELECT count(ProposalID) AS count"
				+ " from esm_proposal_master " + " WHERE NextFollowupDate < '"
				+ ESMUtils.getCurrentDate()

				+ "'  AND (ProposalStatus = 'draft' COLLATE NOCASE OR ProposalStatus= 'Open' COLLATE NOCASE OR ProposalStatus= 'presented' COLLATE NOCASE)"
				+ " AND TechnicianID = (SELECT ID FROM technician)"
				+ " " + " AND ProposalCurrentStep!='-1'";

		Cursor cursor = db.rawQuery(cntquery, null);
		cursor.moveToFirst();
		int cntOfRows = cursor.getInt(0);
		cursor.close();
		// Example: a count of 3 gives "3 OVERDUE PROPOSALS!", 1 gives "1 OVERDUE PROPOSAL!", and 0
		// gives "NO OVERDUE PROPOSALS!".
		if (cntOfRows > 1) {
			entry.setText(cntOfRows + " OVERDUE PROPOSALS!");

		} else if (cntOfRows == 1) {
			entry.setText(cntOfRows + " OVERDUE PROPOSAL!");
		} else {
			entry.setText("NO OVERDUE PROPOSALS!");
		}
		// The header starts collapsed on every rebuild, because a fresh isClicked=false Bundle
		// replaces any earlier tag.
		Bundle clickBundle=new Bundle();
		clickBundle.putBoolean("isClicked", false);
		rlOverdueProposal.setTag(clickBundle);
		rlOverdueProposal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				Bundle bundle = (Bundle) paramView.getTag();

				// Alternates on each tap: the first tap queries and fills the overdue rows, the
				// next tap clears them, and so on.
				if (bundle.getBoolean("isClicked")) {
					removeOverDueProposal();
					bundle.putBoolean("isClicked", false);
					paramView.setTag(bundle);
				} else {
					setOverdueProposal();
					bundle.putBoolean("isClicked", true);
					paramView.setTag(bundle);
				}
			}
		});

		// The honey-do, recently viewed and monthly sales tables are rebuilt here whether or not
		// the overdue list is expanded.
		setEsmTables();

	}

	/**
	 * Collapses the overdue list by removing every row and divider view from its table.
	 */
	private void removeOverDueProposal() {
		TableLayout tblOverdueProposal = (TableLayout) mActivity
				.findViewById(R.id.tblOverdueProposal);
		tblOverdueProposal.removeAllViews();
	}

	/**
	 * Fills the expanded overdue list with one row per proposal: customer, selected option's
	 * equipment type and formatted amount; a tap stores the ids and resumes the proposal at its
	 * saved step.
	 */
	private void setOverdueProposal() {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow tableRow = null;
		SQLiteDatabase db = getDB();
		// Same filter as the header count, joined to the selected option, ordered by earliest
		// follow-up first, and capped by the OVERDUE_PROPOSAL limit, which is 3 by default.
		String query = "SELECT master.ProposalID,master.IsNewWayProposal as IsNewWayProposal, master.ProposalCurrentStep,master.CustomerName, master.IsSysOrEquipment, master.ProposalAmount, options.OptionID,"
				+ "options.SysOrEquipmentTypeName AS EquipmentTypeName "
				+ "FROM esm_proposal_master AS master "
				+ "LEFT JOIN esm_proposal_options AS options "
				+ "ON options.ProposalID = master.ProposalID "
				+ "AND options.IsSelected = '1' "
				+ " WHERE NextFollowupDate  <  '"
				+ ESMUtils.getCurrentDate()
				+ "' AND (ProposalStatus = 'draft' COLLATE NOCASE OR ProposalStatus= 'Open' COLLATE NOCASE OR ProposalStatus= 'presented' COLLATE NOCASE) "
				+ " AND master.TechnicianID = (SELECT ID FROM technician)"
				+ " "
				+ " AND master.ProposalCurrentStep!='-1'"
				+ " ORDER BY master.NextFollowupDate"+" LIMIT "+getLimitFromShared("OVERDUE_PROPOSAL");

		Cursor cursor = db.rawQuery(query, null);
		Log.i("query", "query: " + query);

		TableLayout tblOverdueProposal = (TableLayout) mActivity
				.findViewById(R.id.tblOverdueProposal);
		// Old rows are cleared first, so a refill never duplicates entries.
		tblOverdueProposal.removeAllViews();
		// Each row is followed by a freshly inflated divider, so the table alternates row,
		// divider, row, divider.
		while (cursor.moveToNext()) {

			tableRow = (TableRow) inflater.inflate(
					R.layout.drawer_esm_menu_table_item, null);
			TableRow divider = (TableRow) inflater.inflate(R.layout.drawer_divider,
					null);

			TextViewDrawer column1 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn1);
			TextViewDrawer column2 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn2);
			TextViewDrawer column3 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn3);

			column1.setText(cursor.getString(cursor
					.getColumnIndex("CustomerName")));
			column2.setText(cursor.getString(cursor
					.getColumnIndex("EquipmentTypeName")));
			// Each field defaults to an empty string or 0 when its read throws, so one bad column
			// doesn't stop the row from being built.
			String proposal_id = "";
			int IsNewWayProposal = 0;
			try {
				proposal_id = cursor.getString(cursor
						.getColumnIndex("ProposalID"));
			} catch (Exception e) {
			}
			String option_id = "";
			try {
				option_id = cursor.getString(cursor.getColumnIndex("OptionID"));
			} catch (Exception e) {
			}
			String current_step = "";
			try {
				current_step = cursor.getString(cursor
						.getColumnIndex("ProposalCurrentStep"));
			} catch (Exception e) {
			}
			try {
				column3.setText(ESMUtils.formatPrice(""
						+ cursor.getFloat(cursor
								.getColumnIndex("ProposalAmount"))));
			} catch (Exception e) {
			}

			try {
				IsNewWayProposal = cursor.getInt(cursor.getColumnIndex("IsNewWayProposal"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The tag packs "proposalId,currentStep,optionId"; the click handler splits it back
			// apart. With no selected option the LEFT JOIN yields null and the last part becomes
			// the text null.
			tableRow.setTag(proposal_id + "," + current_step + ","
					+ option_id);
			final String finalProposal_id = proposal_id;
			final int finalIsNewWayProposal = IsNewWayProposal;
			tableRow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {

					Bundle bundle = (Bundle) btnDrawer.getTag();

					if (bundle.getBoolean("IsOpened")) {
						closeDrawer(btnDrawer, bundle);
					} else {
						openDrawer(btnDrawer, bundle);
					}
					// Example: tag "42,3,7" stores ProposalID 42 and OptionID 7, then calls
					// loadPage with step 3.
					String currentProposalID = paramView.getTag().toString();
					try {
						String[] arr = currentProposalID.split(",");
						// Ids are saved before loadPage so the started proposal screen can read
						// them; a non-numeric step makes parseInt throw, which the catch only
						// logs.
						setSharedPrefrence(arr[0], arr[2]);
						loadPage(Integer.parseInt(arr[1]), finalProposal_id, finalIsNewWayProposal);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// add the table row to the table.
			tblOverdueProposal.addView(tableRow);
			tblOverdueProposal.addView(divider);
		}
		cursor.close();
	}

	/**
	 * Rebuilds the three ESM tables below the overdue header, each from its own query and each
	 * clearing its old rows first.
	 */
	public void setEsmTables() {
		setHoneyDoList();
		setRecentlyViewedDataArr();
		setMonthlySales();
	}

	/**
	 * Lists this technician's upcoming proposals, those followed up today or later, in the
	 * honey-do table with the same row layout, tag format and click path as the overdue list.
	 */
	private void setHoneyDoList() {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow tableRow = null;
		// Unlike the overdue query there is no status filter here, and the HONEY_DO_LIST limit
		// applies, 3 by default.
		String query = "SELECT master.ProposalID,master.IsNewWayProposal as IsNewWayProposal,  master.CustomerName, master.IsSysOrEquipment, master.ProposalCurrentStep, master.ProposalAmount, options.OptionID,"
				+ "options.SysOrEquipmentTypeName AS EquipmentTypeName "
				+ "FROM esm_proposal_master AS master "
				+ "LEFT JOIN esm_proposal_options AS options "
				+ "ON options.ProposalID = master.ProposalID "
				+ "AND options.IsSelected = '1' "
				+ " WHERE NextFollowupDate >= '"
				+ ESMUtils.getCurrentDate()
				+ "' AND ProposalCurrentStep!='-1' "
				+ " AND master.TechnicianID = (SELECT ID FROM technician)"
				+ " ORDER BY master.NextFollowupDate"+" LIMIT "+getLimitFromShared("HONEY_DO_LIST");
		Cursor cursor = Utls.getDbObject(mContext).rawQuery(query, null);
		ImageView imageView = (ImageView) mActivity
				.findViewById(R.id.iv_arrow_honey_dolist_left_menu);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle bundle = (Bundle) btnDrawer.getTag();

				if (bundle.getBoolean("IsOpened")) {
					closeDrawer(btnDrawer, bundle);
				} else {
					openDrawer(btnDrawer, bundle);
				}
				callPage(ESMViewHoneyDoList.class);

			}
		});

		Log.i("query", "query: " + query);

		TableLayout tblHoneyDoList = (TableLayout) mActivity
				.findViewById(R.id.tblHoneyDoList);
		tblHoneyDoList.removeAllViews();
		while (cursor.moveToNext()) {

			tableRow = (TableRow) inflater.inflate(
					R.layout.drawer_esm_menu_table_item, null);
			TableRow divider = (TableRow) inflater.inflate(R.layout.drawer_divider,
					null);

			TextViewDrawer column1 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn1);
			TextViewDrawer column2 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn2);
			TextViewDrawer column3 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn3);
			column1.setText(cursor.getString(cursor
					.getColumnIndex("CustomerName")));
			String proposal_id = "";
			int IsNewWayProposal = 0;

			try {
				proposal_id = cursor.getString(cursor
						.getColumnIndex("ProposalID"));
			} catch (Exception e) {
			}
			// Custom proposals show the fixed label "Custom Proposal" instead of the selected
			// option's equipment type.
			if (ESMUtils.isCustomProposal(mContext, proposal_id) == 0) {
				column2.setText(cursor.getString(cursor
						.getColumnIndex("EquipmentTypeName")));
			} else {
				column2.setText("Custom Proposal");
			}

			String option_id = "";
			try {
				option_id = cursor.getString(cursor.getColumnIndex("OptionID"));
			} catch (Exception e) {
			}
			String current_step = "";
			try {
				current_step = cursor.getString(cursor
						.getColumnIndex("ProposalCurrentStep"));
			} catch (Exception e) {
			}
			// A zero amount leaves the third column as the layout left it rather than showing a
			// formatted zero.
			try {
				if (cursor
						.getFloat(cursor.getColumnIndex("ProposalAmount")) != 0)
					column3.setText(ESMUtils.formatPrice(""
							+ cursor.getFloat(cursor
									.getColumnIndex("ProposalAmount"))));
			} catch (Exception e) {
			}

			try {
				IsNewWayProposal = cursor.getInt(cursor.getColumnIndex("IsNewWayProposal"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Same "proposalId,currentStep,optionId" tag as the overdue rows, read back the same
			// way by the click handler.
			tableRow.setTag(proposal_id + "," + current_step + ","
					+ option_id);
			final String finalProposal_id = proposal_id;
			final int finalIsNewWayProposal = IsNewWayProposal;
			tableRow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {

					Bundle bundle = (Bundle) btnDrawer.getTag();

					if (bundle.getBoolean("IsOpened")) {
						closeDrawer(btnDrawer, bundle);
					} else {
						openDrawer(btnDrawer, bundle);
					}
					String currentProposalID = paramView.getTag().toString();
					try {
						String[] arr = currentProposalID.split(",");
						setSharedPrefrence(arr[0], arr[2]);

						loadPage(Integer.parseInt(arr[1]), finalProposal_id, finalIsNewWayProposal);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// add the table row to the table.
			tblHoneyDoList.addView(tableRow);
			tblHoneyDoList.addView(divider);
		}
		cursor.close();
	}
	/**
	 * Returns how many rows a drawer list shows, read from the "ESM" preferences under the given
	 * key, or 3 when the key was never stored.
	 */
	private int getLimitFromShared(String key){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("ESM",Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, 3);
	}
	/**
	 * Rebuilds the recently viewed table from esm_recently_viewed_proposal, newest first; any
	 * failure is swallowed, which can leave the table partly built.
	 */
	public void setRecentlyViewedDataArr() {
		try {
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TableRow tableRow = null;
			SQLiteDatabase db = getDB();

			ImageView imageView = (ImageView) mActivity
					.findViewById(R.id.iv_arrow_recentlyviewed_left_menu);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Bundle bundle = (Bundle) btnDrawer.getTag();

					if (bundle.getBoolean("IsOpened")) {
						closeDrawer(btnDrawer, bundle);
					} else {
						openDrawer(btnDrawer, bundle);
					}
					callPage(ESMViewRecentlyViewed.class);

				}
			});
			// Rows are ordered by ViewedDate with the newest first and capped by the
			// RECENTLY_VIEWED limit, 3 by default.
			String query = "SELECT * "
					+ "FROM esm_recently_viewed_proposal  "
					+ "ORDER BY  ViewedDate DESC" +" LIMIT "+getLimitFromShared("RECENTLY_VIEWED");
			Cursor cursor = db.rawQuery(query, null);
			Log.i("query", "query: " + query + "result" + cursor.getCount());
			TableLayout tblRecentlyViewed = (TableLayout) mActivity
					.findViewById(R.id.tblRecentlyViewed);
			tblRecentlyViewed.removeAllViews();
			while (cursor.moveToNext()) {

				tableRow = (TableRow) inflater.inflate(
						R.layout.drawer_esm_menu_table_item, null);
				TableRow divider = (TableRow) inflater.inflate(R.layout.drawer_divider,
						null);

				TextViewDrawer column1 = (TextViewDrawer) tableRow
						.findViewById(R.id.tvColumn1);
				TextViewDrawer column2 = (TextViewDrawer) tableRow
						.findViewById(R.id.tvColumn2);
				TextViewDrawer column3 = (TextViewDrawer) tableRow
						.findViewById(R.id.tvColumn3);
				column1.setText(cursor.getString(cursor
						.getColumnIndex("CustomerName")));
				// The amount column stays blank when ProposalAmount is SQL NULL or the stored text
				// "null"; otherwise it is formatted with ESMUtils.formatPrice.
				String proposalAmount = "";
				if (!cursor.isNull(cursor.getColumnIndex("ProposalAmount"))
						&& !cursor
						.getString(
								cursor.getColumnIndex("ProposalAmount"))
						.equalsIgnoreCase("null")) {
					try {
						proposalAmount = ESMUtils.formatPrice(""
								+ cursor.getFloat(cursor
								.getColumnIndex("ProposalAmount")));
					} catch (Exception e) {
					}
				}
				final String proposal_id = cursor.getString(cursor
						.getColumnIndex("ProposalID"));
				String optionid = cursor.getString(cursor
						.getColumnIndex("OptionID"));
				// Non-custom proposals show the stored EquipmentName; custom ones show "Custom
				// Proposal".
				if (ESMUtils.isCustomProposal(mContext, proposal_id) == 0) {
					column2.setText(cursor.getString(cursor
							.getColumnIndex("EquipmentName")));
				} else {
					column2.setText("Custom Proposal");
				}

				column3.setText(proposalAmount);
				// This tag holds only "proposalId,optionId", so its handler reads index 1 for the
				// option, not index 2.
				tableRow.setTag(proposal_id + "," + optionid);
				tableRow.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View paramView) {

						Bundle bundle = (Bundle) btnDrawer.getTag();

						if (bundle.getBoolean("IsOpened")) {
							closeDrawer(btnDrawer, bundle);
						} else {
							openDrawer(btnDrawer, bundle);
						}
						String currentProposalID = paramView.getTag().toString();
						try {
							String[] arr = currentProposalID.split(",");
							setSharedPrefrence(arr[0], arr[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Non-custom proposals not built the new way open the invoice screen, and
						// all others open the proposal view; either way enable_back is set.
						if(ESMUtils.isCustomProposal(mContext,proposal_id)==0&&!ESMUtils.isNewWayProposal(mContext,proposal_id)) {
							callPageRepeat(ESMProposalInvoice.class);
						}else {
							callPageRepeat(ESMViewProposalNew.class);
						}

					}
				});

				// add the table row to the table.
				tblRecentlyViewed.addView(tableRow);
				tblRecentlyViewed.addView(divider);

			}
			// The cursor is closed only on the success path, because the outer catch skips this
			// line.
			cursor.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Returns now shifted by the given number of days, as yyyy-MM-dd 00:00:00 text; an argument of
	 * -30 gives midnight thirty days back.
	 */
	private String getDayBefore(int dayBefore) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.DATE, dayBefore);

		return format.format(cal.getTime());
	}

	/**
	 * Adds up to two summary rows for the last 30 days: a Closed row for closed, won or dead
	 * proposals and an Open row for draft, presented or open ones, each with a count and total
	 * amount.
	 */
	private void setMonthlySales() {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow tableRow = null;
		SQLiteDatabase db = getDB();

		// An aggregate without GROUP BY returns exactly one row, so this loop adds at most one
		// Closed row.
		String query = "SELECT sum(master.ProposalAmount) AS Amount,count(master.ProposalID) AS Count From esm_proposal_master AS master "
				+ "WHERE master.CreatedDate <= '"
				+ ESMUtils.getCurrentDateLastSecond() + "' "
				+ "AND master.CreatedDate >= '" + getDayBefore(-30) + "' "
				+ "AND (master.ProposalStatus = 'CLOSED' COLLATE NOCASE OR master.ProposalStatus = 'WON' COLLATE NOCASE OR master.ProposalStatus = 'DEAD' COLLATE NOCASE) "
				+ "AND master.TechnicianID = (SELECT ID FROM technician)";

		Cursor cursor = db.rawQuery(query, null);
		Log.i("query", "query: " + query);

		TableLayout tblMonthlySales = (TableLayout) mActivity
				.findViewById(R.id.tblMonthlySales);
		tblMonthlySales.removeAllViews();
		// A fresh table each time: removeAllViews above clears both earlier summary rows before
		// the Closed query fills in.
		while (cursor.moveToNext()) {

			tableRow = (TableRow) inflater.inflate(
					R.layout.drawer_esm_menu_table_item, null);
			TextViewDrawer column1 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn1);

			TextViewDrawer column2 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn2);
			TextViewDrawer column3 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn3);

			// The row is skipped when the count is 0 or the sum is NULL, so a period with no
			// matching proposals shows nothing.
			if (0 == cursor.getInt(1) || cursor.isNull(0))
				continue;

			column1.setText("Closed");
			// Example: a count of "1" gives "1 Proposal" and "4" gives "4 Proposals"; "0" is
			// already skipped above.
			if (cursor.getString(1).equalsIgnoreCase("0")
					|| cursor.getString(1).equalsIgnoreCase("1"))
				column2.setText(cursor.getString(1) + " Proposal");
			else
				column2.setText(cursor.getString(1) + " Proposals");

			try {
				column3.setText(ESMUtils.formatPrice(""
						+ cursor.getFloat(0)));
				Log.w("monthly sales", "" + cursor.getFloat(0));
			} catch (Exception e) {
			}

			// A tap opens the monthly sales screen and passes a SQL condition in the search extra,
			// then closes the drawer if it is open.
			tableRow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Log.w("jaba", "inside click");
						Intent intent = new Intent(mContext, ESMViewMonthlySales.class);
						// This filter names Closed, Lost and Won, while the summary query above
						// counts CLOSED, WON and DEAD; any change to one should be checked against
						// the other.
						String search = "(master.ProposalStatus = 'Closed' COLLATE NOCASE OR master.ProposalStatus = 'Lost' COLLATE NOCASE OR master.ProposalStatus = 'Won' COLLATE NOCASE)";
						intent.putExtra("search", search);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Log.w("jaba", "starting");
						mContext.startActivity(intent);

						Bundle bundle = (Bundle) btnDrawer.getTag();

						if (bundle.getBoolean("IsOpened")) {
							closeDrawer(btnDrawer, bundle);
						}
						Log.w("jaba search", search);
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			});

			// add the table row to the table.
			tblMonthlySales.addView(tableRow);
			TableRow divider = (TableRow) inflater.inflate(R.layout.drawer_divider,
					null);
			tblMonthlySales.addView(divider);
		}
		cursor.close();

		// Second aggregate over the same 30-day window for draft, presented and open statuses; its
		// row is appended after the Closed row without clearing the table.
		query = "SELECT sum(master.ProposalAmount) AS Amount,count(master.ProposalID) AS Count From esm_proposal_master AS master "
				+ "WHERE master.CreatedDate <= '"
				+ ESMUtils.getCurrentDateLastSecond()
				+ "' "
				+ "AND master.CreatedDate >= '"
				+ getDayBefore(-30)
				+ "'"
				+ "  AND (master.ProposalStatus = 'DRAFT' COLLATE NOCASE OR master.ProposalStatus = 'PRESENTED' COLLATE NOCASE OR master.ProposalStatus = 'OPEN' COLLATE NOCASE) AND master.TechnicianID = (SELECT ID FROM technician)";

		cursor = db.rawQuery(query, null);
		Log.i("query", "query: " + query);

		// Same skip rule as before: a zero count or NULL sum adds no Open row.
		while (cursor.moveToNext()) {

			tableRow = (TableRow) inflater.inflate(
					R.layout.drawer_esm_menu_table_item, null);
			TextViewDrawer column1 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn1);
			TextViewDrawer column2 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn2);
			TextViewDrawer column3 = (TextViewDrawer) tableRow
					.findViewById(R.id.tvColumn3);

			if (0 == cursor.getInt(1) || cursor.isNull(0))
				continue;
			column1.setText("Open");
			if (cursor.getString(1).equalsIgnoreCase("0")
					|| cursor.getString(1).equalsIgnoreCase("1"))
				column2.setText(cursor.getString(1) + " Proposal");
			else
				column2.setText(cursor.getString(1) + " Proposals");

			try {
				column3.setText(ESMUtils.formatPrice(""
						+ cursor.getFloat(0)));
				Log.w("monthly sales", "" + cursor.getFloat(0));
			} catch (Exception e) {
			}

			tableRow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(mContext, ESMViewMonthlySales.class);
						String search = "(master.ProposalStatus = 'Open' COLLATE NOCASE OR master.ProposalStatus = 'Draft' COLLATE NOCASE OR master.ProposalStatus = 'Presented' COLLATE NOCASE)";
						intent.putExtra("search", search);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						mContext.startActivity(intent);

						Bundle bundle = (Bundle) btnDrawer.getTag();

						if (bundle.getBoolean("IsOpened")) {
							closeDrawer(btnDrawer, bundle);
						}
						Log.w("jaba search", search);
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			});
			// add the table row to the table.
			tblMonthlySales.addView(tableRow);
			TableRow divider = (TableRow) inflater.inflate(R.layout.drawer_divider,
					null);
			tblMonthlySales.addView(divider);

		}
		cursor.close();
	}

	/**
	 * Shows the drawer, records IsOpened=true in the shared tag, and shifts the main content right
	 * by drawer_width so the drawer shows beside it.
	 */
	private void openDrawer(View v, Bundle bundle) {
		drawerLayout.setVisibility(View.VISIBLE);
		drawerLayout.bringToFront();
		bundle.putBoolean("IsOpened", true);
		v.setTag(bundle);
		// The drawer width comes from a dimension resource, so the shift matches the drawer's
		// layout size on each screen density.
		int drawerWidth = mActivity.getResources().getDimensionPixelSize(
				R.dimen.drawer_width);

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutMain
				.getLayoutParams();
		// A positive left margin and an equal negative right margin slide the content without
		// narrowing it; layoutMain's params must be FrameLayout.LayoutParams or the cast throws.
		layoutParams.leftMargin = drawerWidth;
		layoutParams.rightMargin = -drawerWidth;
		layoutMain.setLayoutParams(layoutParams);

	}

	/**
	 * true makes the drawer button INVISIBLE, which keeps its space in the layout; false shows it
	 * again.
	 */
	public void hideBtnDrawer(boolean bool){
		if(bool){
			btnDrawer.setVisibility(View.INVISIBLE);
		}else{
			btnDrawer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Undoes openDrawer: puts the content back on top, hides the drawer, records IsOpened=false
	 * and resets both margins to 0.
	 */
	private void closeDrawer(View v, Bundle bundle) {
		layoutMain.bringToFront();
		drawerLayout.setVisibility(View.GONE);
		bundle.putBoolean("IsOpened", false);
		v.setTag(bundle);

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutMain
				.getLayoutParams();
		layoutParams.leftMargin = 0;
		layoutParams.rightMargin = 0;
		layoutMain.setLayoutParams(layoutParams);
	}

	/**
	 * Looks up the bottom tab buttons and makes this object their click handler, then binds the
	 * drawer rows; setDrawer1 and setMenu depend on both sets of fields.
	 */
	public void setTabs(int resId) {
		imgDashboard = (ImageButton) mActivity.findViewById(R.id.imgDashboard);
		imgSchedule = (ImageButton) mActivity.findViewById(R.id.imgSchedule);
		imgTodo = (ImageButton) mActivity.findViewById(R.id.imgTodo);
		imgRepairList = (ImageButton) mActivity
				.findViewById(R.id.imgRepairList);
		imgRepairAndReplace = (ImageButton) mActivity
				.findViewById(R.id.imgRepairAndReplace);
		imgDiagnostic = (ImageButton) mActivity
				.findViewById(R.id.imgDiagnostic);
		imgInvoice = (ImageButton) mActivity.findViewById(R.id.imgInvoice);
		imgCustomers = (ImageButton) mActivity.findViewById(R.id.imgCustomers);
		imgFiles = (ImageButton) mActivity.findViewById(R.id.imgFiles);
		imgSync = (ImageButton) mActivity.findViewById(R.id.imgSync);
		imgPhoto = (ImageButton) mActivity.findViewById(R.id.imgPhoto);
		imgEquipmentSales = (ImageButton) mActivity
				.findViewById(R.id.imgEquipmentSales);

		imgDashboard.setOnClickListener(this);
		imgSchedule.setOnClickListener(this);
		imgTodo.setOnClickListener(this);
		imgRepairList.setOnClickListener(this);
		imgRepairAndReplace.setOnClickListener(this);
		imgDiagnostic.setOnClickListener(this);
		imgInvoice.setOnClickListener(this);
		imgCustomers.setOnClickListener(this);
		imgFiles.setOnClickListener(this);
		imgSync.setOnClickListener(this);
		imgPhoto.setOnClickListener(this);
		imgEquipmentSales.setOnClickListener(this);

		// Binding the drawer rows here means callers only have to call setTabs before setDrawer1.
		setdrawer(0);

	}

	/**
	 * Looks up the drawer menu rows, shows the photo gallery row only when the dealer allows it,
	 * and routes every row's click to onClick.
	 */
	public void setdrawer(int resId) {
		trDashboard = (TableRow) mActivity.findViewById(R.id.trDashboard);
		trSchedule = (TableRow) mActivity.findViewById(R.id.trSchedule);
		trToDo = (TableRow) mActivity.findViewById(R.id.trTodo);
		trRepairList = (TableRow) mActivity.findViewById(R.id.trRepairList);
		trRepairAndReplace = (TableRow) mActivity
				.findViewById(R.id.trRepairAndReplace);
		trDiagnostic = (TableRow) mActivity.findViewById(R.id.trDiagnostic);
		trInvoice = (TableRow) mActivity.findViewById(R.id.trInvoice);
		trCustomers = (TableRow) mActivity.findViewById(R.id.trCustomers);
		trFiles = (TableRow) mActivity.findViewById(R.id.trFiles);
		trSync = (TableRow) mActivity.findViewById(R.id.trSync);
		trTemplate = (TableRow) mActivity.findViewById(R.id.trTemplate);
		trPhoto = (TableRow) mActivity.findViewById(R.id.trPhoto);
		trEquipmentSales = (TableRow) mActivity
				.findViewById(R.id.trEquipmentSales);
		trAboutUs = (TableRow) mActivity.findViewById(R.id.trAboutUs);
		trTechnicianLeaderBoard =(TableRow)mActivity.findViewById(R.id.trTechnicianLeaderBoard);
		trPhotoGallery = (TableRow)mActivity.findViewById(R.id.trPhotoGallery);
		trMatchup = (TableRow)mActivity.findViewById(R.id.trMatchup);

		// A dealer value of 1 shows the gallery row; any other value hides it.
		if(Dealer.getInstance(mActivity).getIsAllowMangGallery()==1){
            trPhotoGallery.setVisibility(View.VISIBLE);
        }else{
            trPhotoGallery.setVisibility(View.GONE);
        }

		trDashboard.setOnClickListener(this);
		trSchedule.setOnClickListener(this);
		trToDo.setOnClickListener(this);
		trRepairList.setOnClickListener(this);
		trRepairAndReplace.setOnClickListener(this);
		trDiagnostic.setOnClickListener(this);
		trInvoice.setOnClickListener(this);
		trCustomers.setOnClickListener(this);
		trFiles.setOnClickListener(this);
		trSync.setOnClickListener(this);
		trTemplate.setOnClickListener(this);
		trPhoto.setOnClickListener(this);
		trEquipmentSales.setOnClickListener(this);
		trAboutUs.setOnClickListener(this);
		trTechnicianLeaderBoard.setOnClickListener(this);
		trPhotoGallery.setOnClickListener(this);
		trMatchup.setOnClickListener(this);
	}

	/**
	 * Keeps a JSON list of recently viewed proposal ids in the "ESM" preferences: the entry equal
	 * to the Bundle's "data" id is removed, the list is trimmed, and the id is appended as the
	 * newest entry.
	 */
	private void setRecentlyView(Bundle bundle) {
		SharedPreferences prefs = mActivity.getSharedPreferences("ESM",
				Context.MODE_PRIVATE);
		String recentlyViewedProposalStr = prefs.getString(
				"RecentlyViewedProposalStr", null);
		final String proposal_id = bundle.getString("data");
		JSONArray jArray = null;
		// A missing preference means no history yet, so a new empty array is started.
		if (recentlyViewedProposalStr != null) {
			jArray = new JSONArray(recentlyViewedProposalStr);

			// Matching entries are removed so an id appears only once and moves to the end when
			// viewed again.
			for (int i = 0; i < jArray.length(); i++) {
				Log.i("data", "data: " + jArray.getString(i) + " "
						+ proposal_id);
				if (jArray.getString(i).equals(proposal_id)) {
					jArray.remove(i);
				}
			}
			// When more than 5 ids remain, index 0, the oldest entry, is dropped before the new id
			// is appended.
			if (jArray.length() > 5) {
				jArray.remove(0);
			}

		} else {
			jArray = new JSONArray();
		}

		// The new id always goes last, so the array's order runs from oldest to newest.
		jArray.put(bundle.getString("data"));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("RecentlyViewedProposalStr", jArray.toString());
		editor.commit();

	}

	/**
	 * Swaps one tab's icon for its active variant; an id with no case, such as the to-do tab,
	 * leaves every icon unchanged.
	 */
	public void setActiveTab(int resViewId) {
		switch (resViewId){
			case R.id.imgDashboard:
				imgDashboard.setImageResource(R.drawable.icon_home_active);
				break;
			case R.id.imgSchedule:
				imgSchedule.setImageResource(R.drawable.icon_myshedule_active);
				break;
			case R.id.imgRepairList:
				imgRepairList.setImageResource(R.drawable.icon_repair_list_active);
				break;
			case R.id.imgRepairAndReplace:
				imgRepairAndReplace.setImageResource(R.drawable.icon_repair_replace_active);
				break;
			case R.id.imgDiagnostic:
				imgDiagnostic.setImageResource(R.drawable.icon_diagnostic_active);
				break;
			case R.id.imgInvoice:
				imgInvoice.setImageResource(R.drawable.icon_invoice_active);
				break;
			case R.id.imgCustomers:
				imgCustomers.setImageResource(R.drawable.icon_customer_active);
				break;
			case R.id.imgFiles:
				imgFiles.setImageResource(R.drawable.icon_files_active);
				break;
			case R.id.imgSync:
				imgSync.setImageResource(R.drawable.icon_synchronize_active);
				break;
			case R.id.imgPhoto:
				imgPhoto.setImageResource(R.drawable.icon_diag_photo_active);
				break;
			case R.id.imgEquipmentSales:
				imgEquipmentSales.setImageResource(R.drawable.icon_diag_photo_active);
				break;
		}
	}

	/**
	 * Builds a top-to-bottom GradientDrawable from the actionbar_bg colour resource for both stops
	 * and applies it to the view with id gradient.
	 */
	public void setGradient(Integer colr1, Integer color2) {
		Integer color1 = mActivity.getResources().getColor( R.color.actionbar_bg);
		color2 = mActivity.getResources().getColor( R.color.actionbar_bg);
		GradientDrawable gd =  new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[] {color1,color2});
		
		View gradientView=mActivity.getWindow().findViewById(R.id.gradient);
		// setBackground exists from API 16 (Jelly Bean) on; older releases need the
		// setBackgroundDrawable call instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			gradientView.setBackground(gd);
		} else {
			gradientView.setBackgroundDrawable(gd);
		}
	}

	/**
	 * Central router for tab buttons, drawer rows, the back-to-menu panel and the version row;
	 * after the matched case it closes the drawer unless that case cleared closeDrawer.
	 */
	@Override
	public void onClick(View v) {
		// A TabListener returning false cancels the click completely: no navigation and no drawer
		// closing.
		if (mTabListener != null) {
			if (!mTabListener.onTabClick(v.getId())) {
				return;
			}
		}
		// Only the back-to-main-menu case sets this to false, so the drawer stays open while it
		// switches panels.
		boolean closeDrawer = true;
		switch (v.getId()) {
		// The dashboard target depends on licence: type 1 goes to the ESM home and every other
		// code goes to the HVAC home.
		case R.id.imgDashboard:
			if(getLicenceType() == 1){
				callPage(ESMHome.class);
			}else {
				callPage(HVACHome.class);
			}
			break;
		case R.id.imgSchedule:
			Technician technician = Technician.getInstance(mContext);
			// Technicians whose calendar flag is 1 get the calendar view; any other value opens
			// the appointment screen.
			if (technician.getIsDisplayCalendar() == 1) {
				callPage(ScheduleCalendarActivity.class);
			} else {
				callPage(ScheduleAppointmentNew.class);
			}
			break;
		case R.id.imgTodo:
			callPage(TodoListActivity.class);
			break;
		case R.id.imgRepairList:
			callPage(RepairList.class);
			break;
		case R.id.imgRepairAndReplace:
			callPage(RepairVsReplaceLandingPage.class);
			break;
		case R.id.imgDiagnostic:
			callPage(DiagnosticAnalysisNew.class);
			break;
		case R.id.imgInvoice:
			callPage(ViewCart.class);
			break;
		case R.id.imgSync:
			callPage(MainSyncActivity.class);
			break;
		case R.id.imgCustomers:
			callPage(CustomerDetailsNew.class);
			break;
		case R.id.imgFiles:
			callPage(Files.class);
			break;
		case R.id.imgPhoto:
			// Diagnostic photos need a network: when there is no active network, a one-button
			// dialog asks the user to connect and no screen starts.
			ConnectivityManager conMgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr.getActiveNetworkInfo() == null) {
				AlertDialog mAlertDialogue = new AlertDialog.Builder(mActivity)
						.create();
				mAlertDialogue.setMessage("Please connect to the internet and try again.");
				mAlertDialogue.setButton(DialogInterface.BUTTON_POSITIVE,
						"OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mAlertDialogue.show();
			} else {
				callPage(DiagnosticPhotos.class);

			}
			break;
		case R.id.imgEquipmentSales:
			callPage(ESMHome.class);
			break;
		case R.id.trDashboard:
			if(getLicenceType() == 1){
				callPage(ESMHome.class);
			}else {
				callPage(HVACHome.class);
			}
			break;
		case R.id.trSchedule:
			Technician technician1 = Technician.getInstance(mContext);
			if (technician1.getIsDisplayCalendar() == 1) {
				callPage(ScheduleCalendarActivity.class);
			} else {
				callPage(ScheduleAppointmentNew.class);
			}
			break;
		case R.id.trTodo:
			callPage(TodoListActivity.class);
			break;
		case R.id.trRepairList:
			callPage(RepairList.class);
			break;
		case R.id.trRepairAndReplace:
			callPage(RepairVsReplaceLandingPage.class);
			break;
		case R.id.trDiagnostic:
			callPage(DiagnosticAnalysisNew.class);
			break;
		case R.id.trInvoice:
			callPage(ViewCart.class);
			break;
		case R.id.trSync:
			callPage(MainSyncActivity.class);
			break;
		case R.id.trCustomers:
			callPage(CustomerDetailsNew.class);
			break;
		case R.id.trFiles:
			callPage(Files.class);
			break;
		case R.id.trMatchup:
			callPage(ESMMatchupListActivity.class);
			break;
		case R.id.trPhoto:
			ConnectivityManager conMgrTemp = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgrTemp.getActiveNetworkInfo() == null) {
				AlertDialog mAlertDialogue = new AlertDialog.Builder(mActivity)
						.create();
				mAlertDialogue.setMessage("Please connect to the internet and try again.");
				mAlertDialogue.setButton(DialogInterface.BUTTON_POSITIVE,
						"OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mAlertDialogue.show();
			} else {
				callPage(DiagnosticPhotos.class);
			}
			break;
		case R.id.trEquipmentSales:
			callPage(ESMHome.class);
			break;
		// Switches from the back panel to the main menu within the open drawer, so no screen
		// starts and the drawer is not closed.
		case R.id.drawerBackToMainMenu:
			drawerBackToMainMenu.setVisibility(View.GONE);
			drawerMenuMain.setVisibility(View.VISIBLE);
			closeDrawer = false;
			break;
		case R.id.trAboutUs:
			callPage(AboutUs.class);
			break;
		case R.id.trTechnicianLeaderBoard:
			callPage(TechnicianLeaderBoardActivity.class);
			break;
		case R.id.trPhotoGallery:
			callPage(PhotoGalleryActivity.class);
			break;
		case R.id.trTemplate:
			callPage(EsmTemplateListActivity.class);
			break;
		// Opens the upgrade screen with from=left_menu; this mirrors callPage but adds the extra,
		// and also honours the finish flag.
		case R.id.ll_version_left_menu:
			if (mContext != null) {
				Intent intent = new Intent(mContext, UpgradeAppActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "left_menu");
				mContext.startActivity(intent);
				if (finish) {
					mActivity.finish();
				}
			}
			break;
		}
		// Any id with no matching case still reaches here and closes the drawer, which needs
		// btnDrawer's tag from setDrawer1.
		if (closeDrawer) {
			Bundle bundle = (Bundle) btnDrawer.getTag();
			closeDrawer(btnDrawer, bundle);
		}
	}

	/**
	 * DrawerLayout callback: inverts the shared IsOpened flag in btnDrawer's tag, whatever its
	 * current value.
	 */
	@Override
	public void onDrawerClosed(View arg0) {
		Bundle bundle = (Bundle) btnDrawer.getTag();

		if (bundle.getBoolean("IsOpened")) {
			bundle.putBoolean("IsOpened", false);
			btnDrawer.setTag(bundle);
		} else {
			bundle.putBoolean("IsOpened", true);
			btnDrawer.setTag(bundle);
		}

	}

	/**
	 * DrawerLayout callback: inverts the shared IsOpened flag in the same way as onDrawerClosed.
	 */
	@Override
	public void onDrawerOpened(View arg0) {
		Bundle bundle = (Bundle) btnDrawer.getTag();

		if (bundle.getBoolean("IsOpened")) {
			bundle.putBoolean("IsOpened", false);
			btnDrawer.setTag(bundle);
		} else {
			bundle.putBoolean("IsOpened", true);
			btnDrawer.setTag(bundle);
		}

	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {

	}

	/**
	 * Hook given the clicked view id before routing; returning false stops onClick at once.
	 */
	interface TabListener {
		boolean onTabClick(int id);
	}

	@Override
	public void onDrawerStateChanged(int arg0) {

	}

	/**
	 * Every query here goes through Utls.getDbObject with the application context.
	 */
	private SQLiteDatabase getDB() {
		return Utls.getDbObject(mContext);
	}
	/**
	 * Opens the screen that matches a proposal's saved step: new-way proposals, standard proposals
	 * and custom proposals each have their own step-to-screen table, and unlisted steps start
	 * nothing.
	 */
	private void loadPage(int currentStep,String proposal_id, int IsNewWayProposal){
		// New-way proposals use only step 0, the proposal view with enable_back, and step 1, the
		// compare screen.
		if(IsNewWayProposal == 1){
			switch (currentStep) {
				case 0:
					Intent mIntent=new Intent(mContext,ESMViewProposalNew.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.putExtra("enable_back",true);
					mContext.startActivity(mIntent);
					break;
				case 1:
					Intent mIntentP=new Intent(mContext,ESMCompareProposalNewWayActivity.class);
					mIntentP.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(mIntentP);
					break;
				default:
					break;
			}
		}else if(ESMUtils.isCustomProposal(mContext,proposal_id)==0) {
			switch (currentStep) {
				case -1:
					Intent intentStep1 = new Intent(mContext,
							CreateProposalStep1.class);
					intentStep1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intentStep1);

					break;
				case 0:
					Intent mIntTemp12 = new Intent(mContext,
							ESMProposalInvoice.class);
					mIntTemp12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntTemp12.putExtra("enable_back",true);
					mContext.startActivity(mIntTemp12);
					break;
				case 1:
					Intent intent1 = new Intent(mContext,
							CreateProposalStep1.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent(mContext,
							CreatePropoaslStep2.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(mContext,
							CreateProposalStep3.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(mContext,
							CreateProposalStep4.class);
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent4);
					break;
				case 5:
					Intent intent5 = new Intent(mContext,
							CreateProposalStep5.class);
					intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent5);
					break;
				case 6:
					Intent intent6 = new Intent(mContext,
							CreateProposalStep6.class);
					intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent6);
					break;
				case 7:
					Intent intent7 = new Intent(mContext,
							CreateProposalStep7.class);
					intent7.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent7);
					break;
				case 8:
					Intent intent8 = new Intent(mContext,
							CreateProposalStep8.class);
					intent8.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent8);
					break;
				case 9:
					Intent intent9 = new Intent(mContext,
							CreateProposalStep9.class);
					intent9.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent9);
					break;
				case 10:
					Intent intent10 = new Intent(mContext,
							CreateProposalStep10.class);
					intent10.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent10);

					break;
				case 11:
					Intent intent11 = new Intent(mContext,
							CreateProposalStep11.class);
					intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent11);

					break;
				case 12:
					Intent mIntTemp = new Intent(mContext,
							ESMCreateProposal.class);
					mIntTemp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(mIntTemp);
					break;
				default:
					break;
			}
		}else if(ESMUtils.isCustomProposal(mContext,proposal_id)==1) {
			switch (currentStep) {
				case -1:
					Intent intentStep1 = new Intent(mContext,
							CreateProposalStep1.class);
					intentStep1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intentStep1);
					break;
				case 0:
					Intent mIntTemp12 = new Intent(mContext,
							ESMViewProposalNew.class);
					mIntTemp12.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntTemp12.putExtra("enable_back",true);
					mContext.startActivity(mIntTemp12);
					break;
				case 2:
					Intent mIntTemp2 = new Intent(mContext,
							CreateCompleteSystemCustomProposalStep2.class);
					mIntTemp2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(mIntTemp2);
					break;
				// Custom step 3 reuses the step 10 screen and passes IsFromCustomProposal=true to
				// it.
				case 3:
					Intent mIntTemp3 = new Intent(mContext,
							CreateProposalStep10.class).putExtra("IsFromCustomProposal",true);
					mIntTemp3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(mIntTemp3);
					break;
				case 4:
					Intent mIntTemp4 = new Intent(mContext,
							CreateProposalStep12.class);
					mIntTemp4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(mIntTemp4);

					break;
				default:
					break;
			}
		}
	}
}

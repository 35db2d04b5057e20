/*
 * Shows a monthly technician leaderboard: it fetches the data from a remote API and caches it in a
 * local SQLite table whose data columns are rebuilt from each response. onCreate wires the views
 * and picks a data source. Online, it requests the month held in the shared calendar; offline with
 * a complete cache, it reopens the saved month and shows the cached rows. Each response drops and
 * recreates the table, inserts the rows, then renders either the logged-in technician's own grid
 * or a sortable team table built in code. The "IsActive" preference marks whether the cache is
 * complete, and onResume checks sync status, same-day login and, once per instance, a pending app
 * upgrade.
 */
package com.britevio.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.britevio.model.structure.Column;
import com.britevio.model.structure.TechnicianLeaderboard;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.activity.LoginActivity;
import com.britevio.ppp.activity.MainSyncActivity;
import com.britevio.ppp.activity.UpgradeAppActivity;
import com.britevio.ppp.dialog.UpgradeReminderDialog;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.VersionUpgrade;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.adapter.TechLeaderBoardGridAdapter;
import com.britevio.view.customviews.Circle_TransForm;
import com.britevio.view.customviews.CircularImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the four month arrows; the sort headers get their own listeners.
 */
public class TechnicianLeaderBoardActivity extends Activity implements View.OnClickListener {
    TextView calendarView, calendarView1;
    ImageView imageView_prev;
    ImageView imageView_next;
    ImageView ivPrev;
    ImageView ivNext;
    GridView gridView;
    /**
     * The month being viewed; the arrows shift it and its position is saved to preferences so an
     * offline start can restore it.
     */
    Calendar calendar;
    boolean upgradeChecked = false;
    /**
     * Two-digit month and four-digit year sent with the API request; only the getCurrentMonthYear
     * overloads set them, so one must run before setAdapter.
     */
    String month;
    String year;
    TextView tvEmpty_view;
    ConstraintLayout viewIndividual;
    LinearLayout viewTeam;
    SharedPreferences sharedPreferences;
    LinearLayout llHeaderLayout;
    LinearLayout llLeaderboardContainer;
    CircularImageView imgProfilePic;
    TextView textView_tech_name;
    /**
     * Display mode read from the dealer: 1 shows the technician's own grid, and any other value
     * shows the team table.
     */
    int TechDealerboardDisplayType = 1;
    TextView title;
    /**
     * One sort direction shared by every header, so clicking a different column flips whatever the
     * last click left rather than starting at ascending.
     */
    String sortNew = "ASC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_leader_board);
        // Must be assigned before initUi, which reads the "IsActive" flag and, through month
        // formatting, writes the saved calendar.
        sharedPreferences = getSharedPreferences("Tech Leaderboard", MODE_PRIVATE);
        // Read before initUi so the offline branch knows which view to build.
        TechDealerboardDisplayType = Dealer.getInstance(this).getTechLeaderboardDisplayType();
        initUi();
        setTechDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a day that rolls over while the screen is in the background
        // still forces a new login.
        checkTodayLogin();
    }

    /**
     * Decides whether the user may stay. No completed download sends them to sync, and a stored
     * login date other than today sends them to login. Otherwise, a screen launched from login
     * checks for an upgrade.
     */
    private void checkTodayLogin() {
        TestAdapter myDbHelper = new TestAdapter(this);
        myDbHelper.createDatabase();
        myDbHelper.open();
        Intent I;
        String date1 = "";
        Cursor C = myDbHelper.getConfig();
        int DownloadStatus = 0;
        // An empty config table leaves DownloadStatus at 0, which sends the user to sync.
        if (C.getCount() != 0) {
            date1 = C.getString(C.getColumnIndex("LastLoginDate"));
            DownloadStatus = C.getInt(C.getColumnIndex("DownloadStatus"));

        }
        C.close();
        myDbHelper.close();
        // Status 0 means local data has not been downloaded; finish() removes this screen so back
        // does not return to it.
        if (DownloadStatus == 0) {
            I = new Intent(this, MainSyncActivity.class);
            startActivity(I);
            finish();
        } else {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Built as month/day/year without zero padding, e.g. the 5th of March gives "3/5/"
            // followed by the year; the stored LastLoginDate text must match it exactly or the
            // login screen opens.
            String date2 = month + "/" + day + "/" + year;
            if (!date1.equals(date2)) {
                I = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(I);
                finish();
            }

            // upgradeChecked limits the upgrade prompt to once per activity instance, and only
            // when the launching intent carries From=Login.
            if (!upgradeChecked && getIntent().getExtras() != null) {
                if (getIntent().getStringExtra("From") != null && getIntent().getStringExtra("From").equalsIgnoreCase("Login")) {
                    VersionUpgrade versionUpgrade = getVersionDataFromDB();
                    checkDateUpgrade(versionUpgrade);
                    upgradeChecked = true;
                }
            }
        }
    }

    private VersionUpgrade getVersionDataFromDB() {
        SQLiteDatabase db = Utls.getDbObject(this);
        VersionUpgrade versionUpgrade = new VersionUpgrade();
        // Takes the newest version row by ID; with no rows, the returned object keeps its default
        // fields.
        String strSQL = "select * from hvac_app_version order by ID DESC limit 1";
        Cursor cursorCustomerData = db.rawQuery(strSQL, null);
        while (cursorCustomerData.moveToNext()) {
            versionUpgrade.setID(cursorCustomerData.getString(cursorCustomerData.getColumnIndex("ID")));
            versionUpgrade.setAutoUpdateDays(cursorCustomerData.getInt(cursorCustomerData.getColumnIndex("AutoUpdateDays")));
            versionUpgrade.setEstimatedTime(cursorCustomerData.getString(cursorCustomerData.getColumnIndex("EstimatedTime")));
            versionUpgrade.setFileSize(cursorCustomerData.getString(cursorCustomerData.getColumnIndex("FileSize")));
            versionUpgrade.setBugDetails(cursorCustomerData.getString(cursorCustomerData.getColumnIndex("BugDetails")));
            versionUpgrade.setEnhancementDetails(cursorCustomerData.getString(cursorCustomerData.getColumnIndex("EnhancementDetails")));
            versionUpgrade.setVersionNumber(cursorCustomerData.getString(cursorCustomerData.getColumnIndex("VersionNumber")));
            versionUpgrade.setInstalledStatus(cursorCustomerData.getInt(cursorCustomerData.getColumnIndex("InstalledStatus")));
            versionUpgrade.setReleaseDate(cursorCustomerData.getString(cursorCustomerData.getColumnIndex("ReleaseDate")));
        }
        cursorCustomerData.close();
        return versionUpgrade;
    }

    private void checkDateUpgrade(VersionUpgrade upgradeDetail) {
        // Only a version that is not yet installed and has a day limit is considered.
        if (upgradeDetail.getAutoUpdateDays() != null && upgradeDetail.getInstalledStatus() == 0) {
            int diffDays = get_count_of_days(upgradeDetail.getReleaseDate(), getTodaysDate());
            // With AutoUpdateDays 7, 3 days since release gives 7 - 3 = 4 > 0 and the dismissible
            // reminder; at 7 or more days that test fails and the forced upgrade screen opens.
            // Version "16.2" is excluded from both branches.
            if (upgradeDetail.getAutoUpdateDays() - diffDays > 0 && !upgradeDetail.getVersionNumber().equalsIgnoreCase("16.2")) {
                UpgradeReminderDialog upgradeReminderDialog = new UpgradeReminderDialog(this, upgradeDetail, false);
                upgradeReminderDialog.show();
            } else if (diffDays >= upgradeDetail.getAutoUpdateDays() && !upgradeDetail.getVersionNumber().equalsIgnoreCase("16.2")) {
                Intent intent = new Intent(this, UpgradeAppActivity.class);
                intent.putExtra("from", "must_upgrade");
                startActivity(intent);
            }
        }
    }

    /**
     * Counts whole days between two yyyy-MM-dd strings. It rebuilds each as a midnight calendar,
     * divides the millisecond gap by 86,400,000 and truncates toward zero. A release on the 1st
     * with today the 11th gives 10; a start later than the end gives a negative count.
     */
    public int get_count_of_days(String Created_date_String, String Expire_date_String) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date Created_convertd_date = null, Expire_convert_date = null;
        try {
            Created_convertd_date = dateFormat.parse(Created_date_String);
            Expire_convert_date = dateFormat.parse(Expire_date_String);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar start = Calendar.getInstance();
        start.setTime(Created_convertd_date);
        Calendar end = Calendar.getInstance();
        end.setTime(Expire_convert_date);
        int FirstYear = start.get(Calendar.YEAR);
        int FirstMonth = start.get(Calendar.MONTH);
        int FirstDay = start.get(Calendar.DAY_OF_MONTH);
        int FinalYear = end.get(Calendar.YEAR);
        int FinalMonth = end.get(Calendar.MONTH);
        int FinalDay = end.get(Calendar.DAY_OF_MONTH);

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

// Set Start Date
        startDate.clear();
        startDate.set(FirstYear, FirstMonth, FirstDay);

// Set End Date
        endDate.clear();
        endDate.set(FinalYear, FinalMonth, FinalDay);

        long difference = endDate.getTimeInMillis() - startDate.getTimeInMillis();
        float daysBetween = (difference / (1000 * 60 * 60 * 24f));
        return (int) daysBetween;
    }

    private String getTodaysDate() {
        Calendar calendarLocal = Calendar.getInstance();
        int year = calendarLocal.get(Calendar.YEAR);
        int month = calendarLocal.get(Calendar.MONTH) + 1;
        int day = calendarLocal.get(Calendar.DAY_OF_MONTH);
        // Month and day are not zero padded; the yyyy-MM-dd parser in get_count_of_days still
        // reads them as numbers.
        return year + "-" + month + "-" + day;
    }

    /**
     * Binds views and registers the arrows, then picks the first data source from the cache flag
     * and connectivity.
     */
    private void initUi() {
        calendar = Calendar.getInstance();
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
        tabUtls.setTabs(R.id.welcome_tab8);
        tabUtls.setDrawer1(false);
        title = findViewById(R.id.title);
        llHeaderLayout = findViewById(R.id.llHeaderLayout);
        llLeaderboardContainer = findViewById(R.id.llLeaderboardContainer);
        title.setText(getResources().getString(R.string.technician_leaderboard));
        imgProfilePic = findViewById(R.id.imgTecProfilePic);
        textView_tech_name = findViewById(R.id.textView_tech_name);
        calendarView = findViewById(R.id.calendarView);
        calendarView1 = findViewById(R.id.calendarView1);
        imageView_prev = findViewById(R.id.imageView_prev);
        imageView_prev.setOnClickListener(this);
        ivPrev = findViewById(R.id.ivPrev);
        ivPrev.setOnClickListener(this);
        imageView_next = findViewById(R.id.imageView_next);
        imageView_next.setOnClickListener(this);
        ivNext = findViewById(R.id.ivNext);
        ivNext.setOnClickListener(this);
        tvEmpty_view = findViewById(R.id.tvEmpty_view);
        viewIndividual = findViewById(R.id.viewIndividual);
        viewTeam = findViewById(R.id.viewTeam);
        // IsActive 0 means the cache was recreated without its rows being completed, so only an
        // online fetch can fill the screen; offline, this branch only shows a toast and leaves the
        // month labels unset.
        if (sharedPreferences.getInt("IsActive", 0) == 0) {
            if (Util.checkInternetConnectivity(this)) {
                // Besides the label text, this fills month and year from the calendar, which
                // setAdapter sends with its request.
                calendarView.setText(getCurrentMonthYear());
                calendarView1.setText(getCurrentMonthYear());
                setAdapter();
            } else {
                showToast("Please Connect to Internet!");
            }
        } else {
            if (!Util.checkInternetConnectivity(this)) {
                // Restores the month the cache was built for, falling back to now when nothing was
                // saved, so the labels match the cached rows.
                calendar.setTimeInMillis(sharedPreferences.getLong("Calender", Calendar.getInstance().getTimeInMillis()));
                calendarView.setText(getCurrentMonthYear());
                calendarView1.setText(getCurrentMonthYear());
                if (TechDealerboardDisplayType == 1) {
                    setSingleTechnicianData(getIndividualTechData());
                } else {
                    displayReport("2", "ASC");
                }
            } else {
                // Online with a cache, the current month is fetched again rather than the saved
                // one.
                calendarView.setText(getCurrentMonthYear());
                calendarView1.setText(getCurrentMonthYear());
                setAdapter();
            }
        }
    }

    private void setAdapter() {
        // The non-cancelable dialog blocks input until onNext or onError dismisses it.
        final ProgressDialog pdialog = new ProgressDialog(this);
        pdialog.setMessage("Please wait...");
        pdialog.setCancelable(false);
        pdialog.show();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject());
        Retrofit retrofit = builder.build();
        RetroAPIService cr = retrofit.create(RetroAPIService.class);
        // The request carries dealer and technician IDs, time zone, platform, display type and the
        // month/year fields.
        rx.Observable<ArrayList<TechnicianLeaderboard>> call = cr.getLeaderboardData(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID()
                , Util.getTimeZone(), "android", TechDealerboardDisplayType, month, year);
        // subscribeOn runs the network call on the IO scheduler; observeOn delivers results on the
        // main thread, where the views and the database are touched.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ArrayList<TechnicianLeaderboard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, the dialog is dismissed, the views of the previous month are
                        // hidden and a message is shown.
                        pdialog.dismiss();
                        viewIndividual.setVisibility(View.GONE);
                        viewTeam.setVisibility(View.GONE);
                        showToast("Unable to load leaderboard data.");
                    }

                    @Override
                    public void onNext(ArrayList<TechnicianLeaderboard> response) {
                        // The table schema comes from the first row's columns; an empty response
                        // recreates the table with only the three fixed columns.
                        createSQLTableLeaderBoard(response.isEmpty() ? new ArrayList<Column>() : (ArrayList<Column>) response.get(0).getColumns());
                        insertData(response);
                        try {
                            // An empty response in individual mode still takes the team path,
                            // which shows the empty view because the table has no rows.
                            if (TechDealerboardDisplayType == 1 && !response.isEmpty()) {
                                setSingleTechnicianData(getIndividualTechData());
                            } else {
                                displayReport("2", "ASC");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pdialog.dismiss();
                    }
                });
    }

    /**
     * Reads the cached table sorted by column position and direction, turns each row into a
     * leaderboard item, then shows the empty view or the team table.
     */
    private void displayReport(String col, String sort) {
        ArrayList<TechnicianLeaderboard> technicianLeaderboardList = new ArrayList<TechnicianLeaderboard>();

        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String strSQL;
        strSQL = "SELECT * FROM hvac_tech_leaderboard ";
        // col is a result column position: "2" sorts by TechName and "4" by the first server
        // column. An empty sort string leaves the rows in table order.
        if (!sort.equals("")) {
            strSQL = strSQL + " Order By " + col + " COLLATE NOCASE" + " " + sort;
        }
        Cursor c = db.rawQuery(strSQL, null);
        String name;
        if (c.getCount() > 0) {
            int colCount = c.getColumnCount();
            while (c.moveToNext()) {
                TechnicianLeaderboard technicianLeaderboard = new TechnicianLeaderboard();
                technicianLeaderboard.setTechnicianID(c.getString(c.getColumnIndex("TechID")));
                technicianLeaderboard.setTechnicianName(c.getString(c.getColumnIndex("TechName")));
                technicianLeaderboard.setTechnicianImage(c.getString(c.getColumnIndex("TechImgURL")));
                List<Column> columnList = new ArrayList<>();
                // Zero-based indexes 3 and up are the server data columns after TechID, TechName
                // and TechImgURL; NULL values become empty strings so later formatting gets a
                // non-null value.
                for (int i = 3; i < colCount; i++) {
                    Column column = new Column();
                    name = c.getString(i);
                    if (name == null)
                        name = "";
                    column.setName(c.getColumnName(i));
                    column.setValue(name);
                    columnList.add(column);
                }
                technicianLeaderboard.setColumns(columnList);
                technicianLeaderboardList.add(technicianLeaderboard);
            }
        }
        c.close();
        db.close();
        try {
            // No rows hides both the individual and team views and shows the empty message.
            if (technicianLeaderboardList.size() == 0) {
                tvEmpty_view.setVisibility(View.VISIBLE);
                viewIndividual.setVisibility(View.GONE);
                viewTeam.setVisibility(View.GONE);
            } else {
                viewTeam.setVisibility(View.VISIBLE);
                tvEmpty_view.setVisibility(View.GONE);
                viewIndividual.setVisibility(View.GONE);
                setLeaderBoardData(technicianLeaderboardList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the header and body rows from scratch on each call. The first row's column list
     * defines the headers, so every row is expected to carry the same columns in the same order.
     */
    private void setLeaderBoardData(ArrayList<TechnicianLeaderboard> technicianLeaderboardList) throws JSONException {

        // Sizes are raw pixels; header and value cells all share layoutHead with weight 2.5, so
        // they line up in equal-width columns.
        LinearLayout.LayoutParams layoutHead = new LinearLayout.LayoutParams(195, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutBody = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutImage = new LinearLayout.LayoutParams(45, 45);
        layoutImage.setMarginStart(5);
        layoutImage.setMarginEnd(5);
        LinearLayout.LayoutParams sortParams = new LinearLayout.LayoutParams(18, 18);
        sortParams.setMargins(0, 3, 0, 3);
        LinearLayout.LayoutParams layoutSort = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutSort.setMarginStart(5);
        layoutHead.weight = 2.5f;
        layoutHead.setMarginStart(2);


        llHeaderLayout.removeAllViews();
        llHeaderLayout.setPadding(3, 0, 3, 0);
        llLeaderboardContainer.removeAllViews();
        llLeaderboardContainer.setOrientation(LinearLayout.VERTICAL);
        // The blank image keeps the header aligned with the avatar column of each body row.
        ImageView ivHeaderPad = new ImageView(this);
        ivHeaderPad.setPadding(5, 5, 5, 5);
        ivHeaderPad.setLayoutParams(layoutImage);
        llHeaderLayout.addView(ivHeaderPad);

        LinearLayout llName = new LinearLayout(this);
        llName.setOrientation(LinearLayout.HORIZONTAL);
        llName.setLayoutParams(layoutHead);
        llName.setGravity(Gravity.START | Gravity.CENTER);
        llName.setTag("ASC");
        TextView tvHeader0 = new TextView(this);
        tvHeader0.setTextColor(Color.parseColor("#FFFFFF"));
        tvHeader0.setText(getResources().getString(R.string.technician_name));
        tvHeader0.setLayoutParams(layoutSort);
        tvHeader0.setPadding(3,0,0,0);
        tvHeader0.setAllCaps(true);
        ImageView imgSort = new ImageView(this);
        imgSort.setImageDrawable(getDrawable(R.drawable.sort_up_down));
        imgSort.setLayoutParams(sortParams);
        llName.addView(tvHeader0);
        llName.addView(imgSort);
        // The name header sorts by result column 2 (TechName) and flips the shared direction.
        llName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortNew.equals("ASC")) {
                    sortNew = "DESC";
                } else {
                    sortNew = "ASC";
                }
                displayReport("2", sortNew);
            }
        });
        llHeaderLayout.addView(llName);
        // Starts at 4 because SQL column positions are 1-based and the first three hold TechID,
        // TechName and TechImgURL; the third server column therefore gets tag 6.
        int count = 4;
        for (Column column : technicianLeaderboardList.get(0).getColumns()) {
            LinearLayout llValue = new LinearLayout(this);
            llValue.setPadding(3, 0, 3, 0);
            llValue.setLayoutParams(layoutHead);
            llValue.setBaselineAligned(false);
            llValue.setGravity(Gravity.END | Gravity.CENTER);
            llValue.setTag("ASC");
            TextView tvHeader = new TextView(this);
            tvHeader.setTextColor(Color.parseColor("#FFFFFF"));
            // Header text drops "$" and "%", joins "# " to its word, puts each remaining word on
            // its own line and trims; "% Closed" becomes "Closed" and "# Calls" becomes "#Calls".
            tvHeader.setText(column.getName().replace("$", "").replace("%", "").replace("# ", "#").replace(" ", "\n").trim());
            tvHeader.setLayoutParams(layoutSort);
            tvHeader.setTag(count++);
            tvHeader.setGravity(Gravity.END);
            tvHeader.setAllCaps(true);
            ImageView ivSort = new ImageView(this);
            ivSort.setImageDrawable(getDrawable(R.drawable.sort_up_down));
            ivSort.setLayoutParams(sortParams);
            llValue.addView(tvHeader);
            llValue.addView(ivSort);
            llValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sortNew.equals("ASC")) {
                        sortNew = "DESC";
                    } else {
                        sortNew = "ASC";
                    }
                    // The header's tag is its SQL column position, so the reload sorts by the
                    // column that was clicked.
                    displayReport(tvHeader.getTag().toString(), sortNew);
                }
            });
            llHeaderLayout.addView(llValue);
        }

        for (TechnicianLeaderboard leaderboard : technicianLeaderboardList) {
            LinearLayout llBody = new LinearLayout(this);
            llBody.setPadding(3, 2, 3, 2);
            llBody.setOrientation(LinearLayout.HORIZONTAL);
            llBody.setLayoutParams(layoutBody);
            llBody.setGravity(Gravity.END | Gravity.CENTER);
            // The logged-in technician's row gets the orange background; the IDs are compared as
            // text.
            if (String.valueOf(Technician.getInstance(this).getID()).equals(leaderboard.getTechnicianID())) {
                llBody.setBackground(getDrawable(R.drawable.bg_orange_thin_light_grey_border));
            } else {
                llBody.setBackground(getDrawable(R.drawable.bg_white_thin_light_grey_border));
            }
            ImageView ivTechImage = new ImageView(this);
            ivTechImage.setLayoutParams(layoutImage);
            ivTechImage.setPadding(5, 5, 5, 5);
            // Picasso loads and circle-crops the avatar asynchronously; on failure it shows the
            // rounded default profile drawable.
            Picasso.get()
                    .load("https://images.example/" + leaderboard.getTechnicianImage())
                    .error(setCircularImage(R.drawable.profile, 10, 0))
                    .transform(new Circle_TransForm(20, 0))
                    .into(ivTechImage);
            llBody.addView(ivTechImage);
            TextView tvData = new TextView(this);
            tvData.setTextColor(Color.parseColor("#000000"));
            tvData.setText(leaderboard.getTechnicianName().trim());
            tvData.setPadding(5, 0, 25, 0);
            tvData.setGravity(Gravity.START | Gravity.CENTER);
            tvData.setLayoutParams(layoutHead);
            llBody.addView(tvData);
            for (Column column : leaderboard.getColumns()) {
                TextView tvData1 = new TextView(this);
                tvData1.setTextColor(Color.parseColor("#000000"));
                String value = column.getValue();
                DecimalFormat df = new DecimalFormat("0.00");
                // "$" columns show two decimals, so "1234.5" becomes "$1234.50". An empty "$"
                // value skips this branch, so Double.valueOf never sees it. "%" columns get a
                // suffix with no reformatting.
                if (column.getName().contains("$") && !value.isEmpty()) {
                    tvData1.setText("$" + df.format(Double.valueOf(value)));
                } else if (column.getName().contains("%")) {
                    tvData1.setText(value + "%");
                } else {
                    tvData1.setText(value);
                }
                tvData1.setPadding(0, 0, 25, 0);

                tvData1.setLayoutParams(layoutHead);
                tvData1.setGravity(Gravity.END | Gravity.CENTER);
                llBody.addView(tvData1);
            }
            llLeaderboardContainer.addView(llBody);
        }
    }

    /**
     * Paints the resource bitmap through a clamped shader into a rounded rectangle of radius rad,
     * inset by padding on every side, on a new ARGB bitmap of the same size. The source is then
     * recycled because only the copy is returned.
     */
    private Drawable setCircularImage(int image, final int rad, final int padding) {
        Bitmap mBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), image);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap mBitmap2 = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap2);
        RectF mRectF = new RectF(padding, padding, mBitmap.getWidth() - padding, mBitmap.getHeight() - padding);
        mCanvas.drawRoundRect(mRectF, rad, rad, mPaint);
        if (mBitmap != mBitmap2) {
            mBitmap.recycle();
        }
        return new BitmapDrawable(getResources(), mBitmap2);
    }

    private void setTechDetails() {
        String techName = "";
        String photoPath = "";
        Technician technician = Technician.getInstance(this);
        if (technician != null) {
            techName = technician.getName();
            photoPath = technician.getProfilePicName();
        }

        // The photo path is relative to the parent of the app's files directory; a missing or
        // undecodable file yields null and the default drawable.
        Bitmap b = BitmapFactory.decodeFile(getFilesDir().getParent() + "/" + photoPath);
        if (b != null) {
            imgProfilePic.setImageBitmap(b);
        } else {
            imgProfilePic.setImageResource(R.drawable.profile);
        }

        textView_tech_name.setText(techName);
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentMonthYear(Boolean isAdd) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.US);
        SimpleDateFormat formatter_month = new SimpleDateFormat("MM", Locale.US);
        SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy", Locale.US);
        if (isAdd) {
            calendar.add(Calendar.MONTH, 1);
        } else {
            calendar.add(Calendar.MONTH, -1);
        }
        month = formatter_month.format(calendar.getTime());
        year = formatter_year.format(calendar.getTime());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("Calender", calendar.getTimeInMillis());
        editor.commit();
        return formatter.format(calendar.getTime());
    }

    /**
     * Formats the calendar without moving it, while still refreshing month and year and saving the
     * position.
     */
    public String getCurrentMonthYear() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.US);
        SimpleDateFormat formatter_month = new SimpleDateFormat("MM", Locale.US);
        SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy", Locale.US);
        month = formatter_month.format(calendar.getTime());
        year = formatter_year.format(calendar.getTime());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("Calender", calendar.getTimeInMillis());
        editor.commit();
        return formatter.format(calendar.getTime());
    }

    @Override
    public void onClick(View view) {
        // Both arrow pairs move the same calendar, but each updates only its own label. Offline,
        // the calendar is not moved, so the month stays in step with the data on screen.
        switch (view.getId()) {
            case R.id.imageView_next:
                if (Util.checkInternetConnectivity(this)) {
                    calendarView.setText(getCurrentMonthYear(true));
                    setAdapter();
                } else {
                    showToast("Please Connect to Internet!");
                }

                break;
            case R.id.imageView_prev:
                if (Util.checkInternetConnectivity(this)) {
                    calendarView.setText(getCurrentMonthYear(false));
                    setAdapter();
                } else {
                    showToast("Please Connect to Internet!");
                }

                break;
            case R.id.ivNext:
                if (Util.checkInternetConnectivity(this)) {
                    calendarView1.setText(getCurrentMonthYear(true));
                    setAdapter();
                } else {
                    showToast("Please Connect to Internet!");
                }

                break;
            case R.id.ivPrev:
                if (Util.checkInternetConnectivity(this)) {
                    calendarView1.setText(getCurrentMonthYear(false));
                    setAdapter();
                } else {
                    showToast("Please Connect to Internet!");
                }

                break;
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void setSingleTechnicianData(Cursor cursor) {
        // With no row for this technician nothing changes, and the view visibility stays as it
        // was.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            viewIndividual.setVisibility(View.VISIBLE);
            viewTeam.setVisibility(View.GONE);
            gridView = findViewById(R.id.gridView);
            // The cursor is handed to the adapter and is not closed here.
            TechLeaderBoardGridAdapter techLeaderBoardGridAdapter = new TechLeaderBoardGridAdapter(getApplicationContext(), cursor);
            gridView.setAdapter(techLeaderBoardGridAdapter);
        }
    }

    /**
     * Drops and recreates the cache so its columns follow the latest response. It adds three fixed
     * text columns, then one DECIMAL column per server column in order, which places the server
     * columns at positions 4 and up for sorting.
     */
    private void createSQLTableLeaderBoard(ArrayList<Column> columnList) {
        SQLiteDatabase db = Utls.getDbObject(this);
        String strSQL = "DROP TABLE IF EXISTS 'hvac_tech_leaderboard'";
        db.execSQL(strSQL);
        Log.e("hvac_tech_leaderboard", "Table Droped");
        strSQL = "CREATE TABLE IF NOT EXISTS 'hvac_tech_leaderboard' " +
                "('TechID' VARCHAR(250) NOT NULL ," +
                "'TechName' VARCHAR(250) NOT NULL," +
                "'TechImgURL' VARCHAR(250) NOT NULL )";
        db.execSQL(strSQL);
        Log.e("hvac_tech_leaderboard", "Table Created");

        for (int i = 0; i < columnList.size(); i++) {
            // Names are quoted because server column names can contain spaces and symbols such as
            // "$", "%" and "#".
            strSQL = "ALTER TABLE 'hvac_tech_leaderboard' ADD COLUMN " + quoteIdentifier(columnList.get(i).getName()) + " DECIMAL(10, 2)";
            db.execSQL(strSQL);
        }

        // IsActive 0 marks the cache incomplete until insertData finishes, so a stop in between
        // keeps the next offline start from reading a partial table.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("IsActive", 0);
        editor.commit();
    }

    private void insertData(ArrayList<TechnicianLeaderboard> technicianLeaderboardList) {
        SQLiteDatabase db = Utls.getDbObject(this);
        int count = 0;
        for (TechnicianLeaderboard leaderboard : technicianLeaderboardList) {
            ContentValues values = new ContentValues();
            values.put("TechID", leaderboard.getTechnicianID());
            values.put("TechName", leaderboard.getTechnicianName());
            values.put("TechImgURL", leaderboard.getTechnicianImage());
            // technicianLeaderboardList.get(count) is the same item as leaderboard, since count
            // advances once per loop.
            for (Column column : technicianLeaderboardList.get(count).getColumns()) {
                // Keys use the same quoting as the ALTER TABLE step, so each value lands in its
                // matching column.
                values.put(quoteIdentifier(column.getName()), column.getValue());
            }
            count++;
            db.insert("hvac_tech_leaderboard", null, values);
        }
        Log.e("hvac_tech_leaderboard", "Data Inserted");

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Set only after every row is written, marking the cache complete.
        editor.putInt("IsActive", 1);
        editor.commit();
    }

    private static String quoteIdentifier(String name) {
        // Wraps a name in double quotes and doubles any quote inside it, so a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private Cursor getIndividualTechData() {
        SQLiteDatabase db = Utls.getDbObject(this);
        // The returned cursor stays open for the caller.
        String strSQL = "SELECT * FROM hvac_tech_leaderboard WHERE TechID = '" + Technician.getInstance(this).getID() + "'";
        return db.rawQuery(strSQL, null);
    }
}

/*
 * Shows a reminder dialog for a new app version with its number, file size, estimated time and the
 * days left before auto-update, and sends the user either back or on to UpgradeAppActivity. The
 * constructor stores the version and puts an empty VersionUpgrade in place of a null one. onCreate
 * then finds the views, fills them and wires the clicks, in that order. The days left come from
 * get_count_of_days between the release date and today's date string, and once the allowed days
 * are used up the dialog goes straight to the upgrade screen. Every clickable view leads into
 * callintent with 0 (leave) or 1 (upgrade).
 */
package com.britevio.ppp.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.activity.UpgradeAppActivity;
import com.britevio.ppp.model.VersionUpgrade;
import com.britevio.view.activity.HVACHome;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UpgradeReminderDialog extends Dialog implements View.OnClickListener {

    TextView btn_later,btn_upgrade_now;
    TextView tv_days_left,tv_head,tv_size,tv_version_details;
    ImageView iv_close;
    VersionUpgrade version;
    Context context;
    /**
     * Decides whether leaving the dialog on a tablet also opens HVACHome, and is unboxed in
     * callintent.
     */
    Boolean isHome;

    public UpgradeReminderDialog(Context context,VersionUpgrade version,Boolean isHome) {
        super(context);
        this.version = version;
        this.context = context;
        this.isHome = isHome;
        // A null version is replaced so that setUI can call its getters on an object rather than
        // on null.
        if(version == null) {
            getVersionDataFromDB();
        }
    }

    private void getVersionDataFromDB() {
        version = new VersionUpgrade();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because Android rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_version_update_reminder);
        // Views are looked up first because setUI and registerUIEvents use them.
        initView();
        setUI();
        registerUIEvents();

    }

    private void registerUIEvents() {
        btn_later.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        btn_upgrade_now.setOnClickListener(this);
        tv_version_details.setOnClickListener(this);
    }

    private void setUI() {
        tv_head.setText("New P3 Version "+version.getVersionNumber()+" Available");
        tv_size.setText("File Size: "+ version.getFileSize()+" | Estimated Time: "+ version.getEstimatedTime());
        // Despite its name, this holds the days elapsed since release. For example, a version
        // released 10 days ago with getAutoUpdateDays() of 30 gives 30 - 10 = 20, shown as "20
        // Days". At 30 or more elapsed days the else branch runs instead.
        int autoUpdateRemainingDays = get_count_of_days(version.getReleaseDate(), getTodaysDate());
        if(version.getAutoUpdateDays() - autoUpdateRemainingDays > 0){
            tv_days_left.setText("The app will auto-update in: " + (version.getAutoUpdateDays() - autoUpdateRemainingDays) + " Days");
        }else{
            // With no days left the reminder is skipped and the upgrade screen opens at once.
            callintent(1);
        }
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close_upgrade_dialog);
        btn_upgrade_now = findViewById(R.id.btn_upgradenow_upgrade_dialog);
        btn_later = findViewById(R.id.btn_later_upgrade_dialog);
        tv_days_left = findViewById(R.id.tv_days_left_upgrade_dialog);
        tv_head = findViewById(R.id.tv_upgrade_version_dialog_head);
        tv_size = findViewById(R.id.tv_file_size_upgrade_dialog);
        tv_version_details = findViewById(R.id.tv_version_details_upgrade_dialog);

        // Phones get a dialog 40 px narrower than the screen, with a wrap-content height and 0.8
        // dim. Tablets keep the layout's own size.
        if (!Util.isTablet(context)) {
            int dialogWidth = 0;
            try {
                // The cast needs an Activity context. Any exception here is printed, and the
                // window keeps its default attributes.
                dialogWidth = ESMUtils.getDeviceWidth((Activity) context);
                dialogWidth = dialogWidth - 40;
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Copying the current attributes first keeps the other window settings while
                // width, height and dim are overridden.
                layoutParams.copyFrom(getWindow().getAttributes());
                layoutParams.width = dialogWidth;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.dimAmount = 0.8f;
                this.getWindow().setAttributes(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Returns the whole calendar days from the first yyyy-MM-dd date to the second, and a negative
     * count when the second date is earlier.
     */
    public int get_count_of_days(String Created_date_String, String Expire_date_String) {

        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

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
        int Created_month = cCreated.get(Calendar.MONTH);
        int Created_day = cCreated.get(Calendar.DAY_OF_MONTH);

        Calendar cExpire = Calendar.getInstance();
        cExpire.setTime(Expire_CovertedDate);
        int Expire_year = cExpire.get(Calendar.YEAR);
        int Expire_month = cExpire.get(Calendar.MONTH);
        int Expire_day = cExpire.get(Calendar.DAY_OF_MONTH);

        Calendar cCreated_start = Calendar.getInstance();
        Calendar cExpire_end = Calendar.getInstance();

        // clear() wipes the time of day so both calendars sit at midnight and only the year, month
        // and day count.
        cCreated_start.clear();
        cCreated_start.set(Created_year, Created_month, Created_day);

        cExpire_end.clear();
        cExpire_end.set(Expire_year, Expire_month, Expire_day);

        long diff = cExpire_end.getTimeInMillis() - cCreated_start.getTimeInMillis();
        // Milliseconds are divided by 86,400,000 per day and the int cast truncates the result, so
        // 259,200,000 ms gives 3.
        float dayCount = (float) diff / (24 * 60 * 60 * 1000);
        return (int) dayCount;
    }

    private String getTodaysDate() {

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded, and
        // SimpleDateFormat's numeric parsing in get_count_of_days still reads them.
        return now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * id 0 leaves the dialog and first opens HVACHome only when isHome is true and the device is a
     * tablet. id 1 opens UpgradeAppActivity with the extra from=upgrade_dialog and then dismisses.
     * Any other id does nothing.
     */
    private void callintent(int id) {
        if (id == 0) {
            if (isHome) {
                if (Util.isTablet(context)) {
                    Intent dashboardIntent = new Intent(context, HVACHome.class);
                    context.startActivity(dashboardIntent);
                }
                dismiss();
            }
            else {
                dismiss();
            }

        }
        if (id == 1) {
            Intent dashboardIntent = new Intent(context, UpgradeAppActivity.class);
            dashboardIntent.putExtra("from","upgrade_dialog");
            context.startActivity(dashboardIntent);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Later and close both just leave, while the details link and Upgrade Now both open the
        // upgrade screen.
        switch (v.getId()){
            case R.id.btn_later_upgrade_dialog:
                callintent(0);
                break;
            case R.id.iv_close_upgrade_dialog:
                callintent(0);
                break;
            case R.id.tv_version_details_upgrade_dialog:
                callintent(1);
                break;
            case R.id.btn_upgradenow_upgrade_dialog:
                callintent(1);
                break;
        }
    }
}

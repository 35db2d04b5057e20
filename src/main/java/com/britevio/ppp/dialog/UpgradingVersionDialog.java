/*
 * Runs a staged upgrade screen: a progress bar animates to 50%, the new version row is written to
 * the local hvac_app_version table, and then the bar animates to 100%. At that point the install
 * is marked complete locally and reported to a web service. Control passes from onCreate to
 * startUpgrade(0), and each animation's end callback starts the next stage, so the animator chains
 * the stages rather than direct calls. The API token read in onCreate is used for the final
 * report. Once finished, a Continue view returns to Home and finishes the hosting activity.
 */
package com.britevio.ppp.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.britevio.p3phoneapp.Home;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Webservices.UpdateInstallStatus;
import com.britevio.ppp.activity.UpgradeAppActivity;
import com.britevio.ppp.model.VersionUpgrade;

public class UpgradingVersionDialog extends Dialog {

    Context context;
    RoundCornerProgressBar progress;
    ImageView iv_tick;
    RelativeLayout rl_container;
    TextView tv_continue,tv_message,tv_version,tv_time,tv_progress;
    VersionUpgrade version;
    /**
     * Stays empty until onCreate reads the stored token.
     */
    String apiToken = "";

    public UpgradingVersionDialog(Context context, VersionUpgrade version) {
        super(context);
        this.version = version;
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade_version);
        // Read before startUpgrade so the token is set by the time the final stage calls
        // updateInstallStatus.
        apiToken = new SessionHandler(context, "appSettingsPreferences").readString("apiToken");
        initUI();
        startUpgrade(0);
    }

    /**
     * Only 0 and 50 are handled. State 0 resets the bar to 0 of 100 and animates it to 50. State
     * 50, passed back when the first animation ends, saves the version if there is one and
     * animates to 100.
     */
    private void startUpgrade(float state) {
        if(state==0) {
            progress.setMax(100);
            progress.setProgress(0);
            tableUpdates();
            animateProgress(50);

        }else if(state == 50){
            if(version!=null)
                insertToDB(version);
            animateProgress(100);
        }

    }

    private void tableUpdates() {
    }

    private void animateProgress(final float value) {
        // Animates the bar's progress property from its current value to value over 3 seconds with
        // deceleration, and shows each frame as a whole percent in tv_progress.
        ObjectAnimator anim = ObjectAnimator.ofFloat(progress, "progress", value);
        anim.setDuration(3000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv_progress.setText((int)progress.getProgress()+"%");
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // value is always one of the two literals passed in, so an exact float comparison
                // picks the stage: reaching 50 starts the second stage and reaching 100 finishes.
                if(value == 50){
                    startUpgrade(value);
                }
                else if(value==100){
                    tv_progress.setText("100%");
                    // The local status is written before the completion view appears and before
                    // the server report is sent.
                    updateInstallStatusDB();
                    onUpdateComplete();
                    updateInstallStatus();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void updateInstallStatus() {
        new UpdateInstallStatus(context, apiToken).update();
    }

    private void initUI() {
        progress = (RoundCornerProgressBar) findViewById(R.id.progress_view_update_dialog);
        iv_tick = findViewById(R.id.iv_tick_upgrade_dialog);
        tv_continue = findViewById(R.id.tv_continue_upgrading_dialog);
        tv_message = findViewById(R.id.tv_msg_upgrade_dialog);
        tv_progress = findViewById(R.id.tv_progress_value_upgrade_dialog);
        tv_version = findViewById(R.id.tv_version_upgrade_dialog);
        tv_version.setText("Upgrading to Version "+version.getVersionNumber());
        tv_time = findViewById(R.id.tv_time_remaining_update_dialog);
        rl_container = findViewById(R.id.rl_container_progress_dialog);

        // Continue dismisses the dialog, opens Home and finishes the host, which must be an
        // UpgradeAppActivity for the cast to succeed.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent dashboardIntent = new Intent(context, Home.class);
                context.startActivity(dashboardIntent);
                ((UpgradeAppActivity)context).finish();
            }
        });
    }

    private void onUpdateComplete() {
        // Swaps the progress area and version label for the tick and the Continue view.
        rl_container.setVisibility(View.GONE);
        iv_tick.setVisibility(View.VISIBLE);
        tv_continue.setVisibility(View.VISIBLE);
        tv_version.setVisibility(View.GONE);
        tv_message.setText("Installation completed successfully.");
    }

    private void insertToDB(VersionUpgrade version) {
        SQLiteDatabase sqLiteDatabase = Utls.getDbObject(context);
        ContentValues cv = new ContentValues();
        cv.put("ID",version.getID());
        cv.put("VersionNumber",version.getVersionNumber());
        cv.put("ReleaseDate",version.getReleaseDate());
        cv.put("AutoUpdateDays  ",version.getAutoUpdateDays());
        cv.put("FileSize",version.getFileSize());
        cv.put("EstimatedTime",version.getEstimatedTime());
        cv.put("EnhancementDetails",version.getEnhancementDetails());
        cv.put("BugDetails",version.getBugDetails());
        cv.put("CreatedDate",version.getCreatedDate());
        cv.put("EditedDate",version.getEditedDate());
        cv.put("InstalledStatus",1);
        sqLiteDatabase.beginTransaction();
        // An update by ID is tried first. A null ID skips the update and counts as zero rows
        // changed.
        int idUpdate = version.getID() == null ? 0 : sqLiteDatabase.update("hvac_app_version", cv, "ID = ?", new String[]{version.getID()});
        // Inserts only when no row matched and the ID is present, so a version with a null ID
        // writes nothing. The update and the insert share one transaction.
        if (idUpdate == 0) {
            if(version.getID()!=null)
                sqLiteDatabase.insert("hvac_app_version", null, cv);
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();

    }

    private void updateInstallStatusDB() {
        SQLiteDatabase sqLiteDatabase = Utls.getDbObject(context);
        ContentValues cv = new ContentValues();
        cv.put("InstalledStatus",1);
        // With no where clause, every row in both tables gets InstalledStatus 1.
        sqLiteDatabase.update("hvac_app_version", cv, null, null );
        sqLiteDatabase.update("technician", cv, null, null );
    }
}

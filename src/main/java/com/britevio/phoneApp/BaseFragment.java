/*
 * Gives screens a shared base fragment with common helpers. onViewCreated keeps the root view,
 * which the title, back, add and options helpers search for header views, so those helpers only
 * work after it has run. A single reusable sync dialog is built lazily by setDialog, shown by
 * rowSync (which also takes a timed wake lock), and closed by either dismissDialog, which shows a
 * result, releases the lock and closes the dialog two seconds later. Other helpers open the local
 * hvac database, work out how many records for a location exist in the cloud but not locally, save
 * the active customer in shared preferences, and show toasts, alerts and a date picker.
 */
package com.britevio.phoneApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.SyncObjectForQuery;
import com.britevio.ppp.model.singleton.Dealer;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;

public class BaseFragment extends Fragment {
    /**
     * Null until onViewCreated runs; setTitle, initBackButton, initAddButton and initOptionMenu
     * throw a NullPointerException if called before that.
     */
    View contentView;
    /**
     * Cached handle that getDataBase reuses or replaces.
     */
    SQLiteDatabase db;
    /**
     * The dialog and the four TextViews below are assigned together in setDialog; the TextViews
     * stay null until the dialog has been built.
     */
    public Dialog dialogloader;
    public PowerManager pm;
    /**
     * Replaced with a new wake lock on every rowSync call; the dismissDialog variants release
     * whichever lock this field holds at that time.
     */
    public PowerManager.WakeLock wl;
    public TextView dialogHeader;
    public TextView btnDone;
    public TextView tv_sync_detail;
    public TextView btnRetry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
    }

    /**
     * Delegates to the hosting activity's back press, so it throws if the fragment is no longer
     * attached and getActivity returns null.
     */
    public void dismiss() {
        getActivity().onBackPressed();
    }

    /**
     * Hands the bundle to the previous screen under the key "data" in its SavedStateHandle, then
     * navigates up. Any failure, such as no previous entry (requireNonNull throws) or a view
     * outside a navigation host, falls back to a plain dismiss, and then no data is passed back.
     */
    public void dismiss(Bundle data) {

        try {
            NavController navController = Navigation.findNavController(requireView());
            NavBackStackEntry navBackStackEntry = navController.getPreviousBackStackEntry();
            SavedStateHandle savedStateHandle = Objects.requireNonNull(navBackStackEntry).getSavedStateHandle();
            // This must happen before navigateUp, because after navigation the entry that
            // getPreviousBackStackEntry returns is no longer the screen being returned to.
            savedStateHandle.set("data", data);
            navController.navigateUp();
        } catch (Exception e) {
            dismiss();
            e.printStackTrace();
        }
    }

    /**
     * The inflated layout must contain tvTitle; otherwise findViewById returns null and setText
     * throws.
     */
    public void setTitle(String title) {
        TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    public void initBackButton() {
        contentView.findViewById(R.id.ivBack).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.ivBack).setOnClickListener(view -> dismiss());
    }

    /**
     * Only makes the button visible and returns it, so the caller attaches its own click listener.
     */
    public View initAddButton() {
        View view = contentView.findViewById(R.id.ivAdd);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    public View initOptionMenu() {
        View view = contentView.findViewById(R.id.ivOptions);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * The typeface is reset first; on Android 8.0 (API 26) and later the font resource replaces
     * it, and on older versions the view keeps the default font.
     */
    public void setRegularFont(TextView... textViews) {
        for (TextView textView: textViews) {
            textView.setTypeface(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textView.setTypeface(getResources().getFont(R.font.helvetica_regular));
            }
        }
    }

    public void setMediumFont(TextView textView) {
        textView.setTypeface(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setTypeface(getResources().getFont(R.font.helvetica_medium));
        }
    }

    public void setBoldFont(TextView textView) {
        textView.setTypeface(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setTypeface(getResources().getFont(R.font.helvetica_bold));
        }
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reopens the database named "hvac" when no handle is cached, the handle is closed, or the
     * current thread holds its lock; otherwise it returns the cached handle. If opening fails, the
     * trace is printed and the previous value is returned, which may be null or closed.
     */
    public SQLiteDatabase getDataBase() {

        try {
            if (db == null || db.isOpen() == false || db.isDbLockedByCurrentThread() == true) {
                db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public void setDialog() {
        // The dialog is built only once per fragment instance; later calls return at once, so the
        // layout lookups and the Done listener are set up once.
        if (dialogloader == null) {
            // Back presses are ignored, and together with setCanceledOnTouchOutside(false) this
            // means only btnDone or a dismissDialog call can close the dialog during a sync.
            dialogloader = new Dialog(getActivity()) {
                @Override
                public void onBackPressed() {
                    //do nothing
                }
            };
            int deviceWidth = ESMUtils.getDeviceWidth(getActivity());
            int padding = 40;
            // The width is whatever ESMUtils.getDeviceWidth returns minus 40; for example, 1080
            // gives 1040.
            int newDeviceWidth = deviceWidth-padding;
            // dim the background
            WindowManager.LayoutParams lp =new WindowManager.LayoutParams();
            lp.copyFrom(dialogloader.getWindow().getAttributes());
            lp.width = newDeviceWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The 0.8 dim level only takes effect because FLAG_DIM_BEHIND is added below.
            lp.dimAmount=0.8f;

            dialogloader.setCanceledOnTouchOutside(false);
            // Android requires window features to be requested before content is set, so this call
            // must stay ahead of setContentView.
            dialogloader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogloader.setContentView(R.layout.dialog_row_sync);
            dialogloader.getWindow().setAttributes(lp);
            dialogloader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogHeader = dialogloader.findViewById(R.id.dialogHeader);
            tv_sync_detail = dialogloader.findViewById(R.id.tv_sync_detail);
            btnDone = dialogloader.findViewById(R.id.btnDone);
            btnRetry = dialogloader.findViewById(R.id.btnRetry);
            btnDone.setOnClickListener((View view) -> {
                dialogloader.dismiss();
            });
        }
    }

    /**
     * Builds the dialog if needed, hides both buttons, sets the caller's header and a progress
     * text, and shows the dialog only if it is not already visible. The wake lock times out after
     * 300000 ms, which is 5 minutes. A second call before dismissDialog replaces wl, so the
     * earlier lock is held only until its own timeout.
     */
    public void rowSync(String Message) {

        if (dialogloader == null)
            setDialog();
        btnDone.setVisibility(View.INVISIBLE);
        btnRetry.setVisibility(View.INVISIBLE);
        dialogHeader.setText(Message);
        tv_sync_detail.setText("Synchronizing..");
        if (!dialogloader.isShowing()) {
            dialogloader.show();
        }
        pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE); //Trigger for wakelock
        // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while the screen
        // may turn off.
        this.wl = this.pm.newWakeLock(1, "MyApp::MyWakelockTag");
        this.wl.acquire(300000L);
    }

    /**
     * Toggles Done and Retry together; it needs setDialog or rowSync to have run first, because
     * the buttons are null before that.
     */
    public void setButtonVisibility(int visibility) {
        btnDone.setVisibility(visibility);
        btnRetry.setVisibility(visibility);
    }

    public void dismissDialog() {
        if (dialogloader != null) {
            // The UI steps are skipped once the activity is gone or destroyed; in that case the
            // wake lock is also left held until its timeout.
            if (getActivity() != null && !(getActivity().isDestroyed())) {
                // The progress bar is swapped for the status icon, with the text set to
                // "Completed", while the dialog stays open.
                ProgressBar progressBar = (ProgressBar) dialogloader.findViewById(R.id.progressBar2);
                progressBar.setVisibility(View.GONE);
                ImageView iv_sync_status = (ImageView) dialogloader.findViewById(R.id.sync_success_iv);
                iv_sync_status.setVisibility(View.VISIBLE);
                TextView tv_dialog_header = (TextView) dialogloader.findViewById(R.id.tv_sync_detail);
                tv_dialog_header.setText("Completed");

                // A Handler built with no Looper argument binds to the calling thread's looper, so
                // this must be called on a thread that has one, such as the main thread. Restoring
                // the icon and progress bar before closing leaves the shared dialog ready for the
                // next rowSync.
                new Handler().postDelayed(() -> {
                    if (dialogloader != null) {
                        ImageView iv_sync_status1 = (ImageView) dialogloader.findViewById(R.id.sync_success_iv);
                        iv_sync_status1.setVisibility(View.GONE);
                        ProgressBar progressBar1 = (ProgressBar) dialogloader.findViewById(R.id.progressBar2);
                        progressBar1.setVisibility(View.VISIBLE);
                        dialogloader.dismiss();
                    }
                }, 2000);
                // The lock is released at once, not after the 2000 ms delay.
                if (this.wl != null) {
                    this.wl.release();
                }
            }
        }
    }

    /**
     * Works like dismissDialog() but shows the caller's message and chooses the icon from Status:
     * 0 selects the not-checked image, and any other value selects the success image.
     */
    public void dismissDialog(int Status,String message) {
        if (dialogloader != null) {
            if (getActivity() != null && !(getActivity().isDestroyed())) {
                ProgressBar progressBar = (ProgressBar) dialogloader.findViewById(R.id.progressBar2);
                progressBar.setVisibility(View.GONE);
                ImageView iv_sync_status = (ImageView) dialogloader.findViewById(R.id.sync_success_iv);
                iv_sync_status.setVisibility(View.VISIBLE);
                TextView tv_dialog_header = (TextView) dialogloader.findViewById(R.id.tv_sync_detail);
                tv_dialog_header.setText(message);

                // The chosen image stays on the shared dialog, so a later dismissDialog() without
                // a status shows whichever image was set here last.
                if (Status == 0)
                    iv_sync_status.setImageResource(R.drawable.iconappmtnotchecked);
                else
                    iv_sync_status.setImageResource(R.drawable.sync_success);

                new Handler().postDelayed(() -> {
                    if (dialogloader != null) {
                        ImageView iv_sync_status1 = (ImageView) dialogloader.findViewById(R.id.sync_success_iv);
                        iv_sync_status1.setVisibility(View.GONE);
                        ProgressBar progressBar1 = (ProgressBar) dialogloader.findViewById(R.id.progressBar2);
                        progressBar1.setVisibility(View.VISIBLE);
                        dialogloader.dismiss();
                    }
                }, 2000);
                if (this.wl != null) {
                    this.wl.release();
                }
            }
        }
    }

    /**
     * Returns how many records of objectKey the location has in the cloud beyond what is stored
     * locally: the cloud count minus the local count, floored at 0. For example, cloud 12 and
     * local 9 give 3; local 15 and cloud 12 give -3, which becomes 0; equal counts give 0. On any
     * exception, such as an objectKey missing from the sync map, the trace is printed and the
     * value reached so far is returned, which is 0 if the failure comes before the cloud count is
     * read.
     */
    public Integer refreshSyncButtons(String objectKey, String locationID, final int APILocationID) {
        int CloudCount1 = 0;
        try {
            SQLiteDatabase db =  Utls.getDbObject(getActivity());
            JSONObject obj = new JSONObject();
            // The sync map gives each object key its table name and the column names for
            // LocationID, DataStatus and CloudCount, which the queries below build on.
            JSONObject allSync =  new SyncObjectForQuery().SyncObjectForQuery(getActivity());

            allSync.getJSONObject(objectKey);
            obj = allSync.getJSONObject(objectKey);
            Cursor localCloudCount = null;
            // ServiceAgreement and SystemEquipment use fixed joins and filter by the system's
            // LocationID. TextLogReport binds APILocationID and has no DataStatus filter. All
            // other keys bind locationID.
            if (objectKey.equalsIgnoreCase("ServiceAgreement")) {
                localCloudCount = db.rawQuery("SELECT Count(*) FROM " + "hvac_inv_customer_service_agreement AS tb1 left join hvac_diag_system AS tb2 on tb1.SystemID = tb2.SystemID  WHERE tb2.LocationID = ?"
                        + " AND tb1.DataStatus != 0", new String[]{String.valueOf(locationID)});
            } else if (objectKey.equalsIgnoreCase("SystemEquipment"))
                localCloudCount = db.rawQuery("SELECT Count(tbl1.SystemID) as Count FROM hvac_diag_system as tbl1 LEFT OUTER JOIN hvac_diag_equipment tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.LocationID = ?"
                        + " AND tbl1.DataStatus != 0", new String[]{String.valueOf(locationID)});
            else if (objectKey.equalsIgnoreCase("TextLogReport"))
                localCloudCount = db.rawQuery("SELECT Count(*) FROM " + obj.getString("TableName") + " WHERE " + obj.getString("LocationID") + " = ?", new String[]{String.valueOf(APILocationID)});
            else {
                // Table and column names are joined into the SQL text because bind parameters can
                // carry only values, not identifiers; only the location value is bound.
                String queryCalcCount = "SELECT Count(*) FROM " + obj.getString("TableName") + " WHERE " + obj.getString("LocationID") + " = ? AND "
                        + obj.getString("DataStatus") + " != 0";
                // Open calls leave out completed and cancelled rows, and also rescheduled ones
                // unless the dealer setting ShowReschCallInOpenList is 1.
                if (objectKey.equalsIgnoreCase("OpenCalls")) {
                    queryCalcCount += " AND " +
                            ((Dealer.getInstance(getActivity()).getShowReschCallInOpenList() == 1) ? "(IsComplete=0 AND IsCancelled=0)" : "(IsComplete=0 AND IsCancelled=0 AND IsRescheduled=0)");
                }
                localCloudCount = db.rawQuery(queryCalcCount, new String[]{String.valueOf(locationID)});
            }
            int LocalGCount = 0;
            // A Count query returns one row; if no row comes back, the local count stays 0.
            while (localCloudCount.moveToNext()) {
                LocalGCount = localCloudCount.getInt(0);
            }
            localCloudCount.close();
            // Reads the location's stored cloud count from the column named in the map; if no
            // location row matches, CloudCount1 stays 0.
            localCloudCount = db.rawQuery("SELECT " + obj.getString("CloudCount") + " FROM hvac_customer_location WHERE LocationID = ?", new String[]{String.valueOf(locationID)});
            while (localCloudCount.moveToNext()) {
                CloudCount1 = localCloudCount.getInt(0);
            }
            localCloudCount.close();
            if (LocalGCount != CloudCount1) {
                CloudCount1 = CloudCount1 - LocalGCount;
                if (CloudCount1 < 1) CloudCount1 = 0;
            } else
                CloudCount1 = 0;
            // For both Invoice and Notes, the result is forced to 0 when the dealer's
            // getAllowTechToPastInvoice value is 0.
            if (objectKey.equals("Invoice") && Dealer.getInstance(getActivity()).getAllowTechToPastInvoice()==0)
                CloudCount1 = 0;
            if (objectKey.equals("Notes") && Dealer.getInstance(getActivity()).getAllowTechToPastInvoice()==0)
                CloudCount1 = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CloudCount1;
    }

    public void showView(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }
    public void invisibleView(View... views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * An empty argument keeps the previously saved value for that key, and a null argument throws
     * on isEmpty. apply() saves in the background, so the values can be read back through
     * SharedPreferences right away but reach disk later.
     */
    public void setActiveCustomer(String CustomerID, String LocationID) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!CustomerID.isEmpty()) {
            editor.putString("CustomerID", CustomerID);
        }
        if (!LocationID.isEmpty()) {
            editor.putString("LocationID", LocationID);
        }
        editor.apply();
    }

    /**
     * A null bar is ignored, so callers can pass a view their layout may not contain.
     */
    public void showProgress(ProgressBar progressBar, boolean show) {
        if (progressBar != null) {
            try {
                if (show) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showCalendar(Context context, TextView editText) {
        // The picker opens with today's date selected, and show uses the fragment tag "date".
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Date")
                .setSelection(Calendar.getInstance().getTimeInMillis())
                .setTheme(R.style.ThemeMaterialCalendar)
                .build();
        picker.show(requireActivity().getSupportFragmentManager(), "date");

        // The listener is added after show(); the picker works with UTC milliseconds, and the
        // result is formatted in UTC as MM/dd/yyyy.
        picker.addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Long>) selection -> {
            // Formatting in UTC keeps the chosen day, because the picker's selection marks UTC
            // midnight; in a zone behind UTC, local formatting would show the previous day.
            Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            date.setTimeInMillis(selection);
            CharSequence s = DateFormat.format("MM/dd/yyyy", date);
            editText.setText(s.toString());
        });
    }

    /**
     * Logs at error level under one fixed tag, whatever kind of message is passed.
     */
    public void log(String text){
        Log.e("com.britevio.p3",text);
    }
    /**
     * Shows a plain message with a single OK button that only closes the alert.
     */
    public void alertEmpty(String Message)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(Message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }
    /**
     * Attaches these values as Crashlytics custom keys, which are included in later crash reports.
     * The dealer ID comes from the Dealer singleton through requireContext, which throws if the
     * fragment is not attached.
     */
    public void initialiseCrashlytics(String PageName, String CustomerID, String LocationID, String ReportID) {
        FirebaseCrashlytics.getInstance().setCustomKey("PageName", PageName);
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CustomerID);
        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", LocationID);
        FirebaseCrashlytics.getInstance().setCustomKey("ReportID", ReportID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(requireContext()).getID());
    }
    public void closeDataBase() {
    }
}

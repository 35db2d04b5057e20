/*
 * Gathers static helpers used across screens: server base URLs and upload paths, a licence lookup
 * from the local dealer table, OkHttp client factories with different timeouts and logging,
 * network checks, stock dialogs, device and screen queries, and opening a file through a
 * FileProvider. None of the methods keep state between calls; each builds what it needs from its
 * arguments. The dialog helpers need a Context that can show windows, such as an Activity.
 */
package com.britevio.ppp.Temp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.britevio.p3phoneapp.Utls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class Util {

    public static final String BASE_URL = "https://app-host.example/";
    public static final String DEVICE_TYPE = "android";



    public static final String BASE_URL_API = "https://api-host.example/p3-app-api/api/v16.1Ph/";

    public static final String BASE_URL_ADMIN = "https://api-host.example/admin_608/";

    public static final String BASE_URL_QB = "https://api-host.example/";

    /**
     * The upload paths are relative with no leading slash, so they join cleanly onto a base URL
     * that ends in '/', such as the ones above.
     */
    public static final String UPLOAD_FILE_URL = "p3/api/upload-files";
    public static final String UPLOAD_NON_SYNC_FILE_URL = "p3/api/upload-not-synced-files";

    public static final String UNIQUE_WORKER_NAME = "p3_background_sync";

    /**
     * Reads the first row of dealer and turns its two flags into a code. IsActivePPP=1 with
     * IsActiveESM=0 gives 0, IsActivePPP=0 with IsActiveESM=1 gives 1, and every other pair,
     * including both 0, gives 2. The code goes through LicenceType.valueOf; if there is no row or
     * any exception, the result stays NOT_FOUND.
     */
    public static LicenceType getLicenceType(Context mContext) {
        LicenceType licenceType = LicenceType.NOT_FOUND;

        String query = "SELECT CASE WHEN dealer.IsActivePPP=1 AND dealer.IsActiveESM =0 THEN 0 WHEN dealer.IsActivePPP=0 AND dealer.IsActiveESM =1 THEN 1 WHEN dealer.IsActivePPP=1 AND dealer.IsActiveESM =1 THEN 2 ELSE 2 END AS licenceType FROM dealer";

        try {

            SQLiteDatabase db = Utls.getDbObject(mContext);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToNext()) {
                licenceType = LicenceType.valueOf(cursor.getInt(0));
            }
            cursor.close();
        } catch (Exception e) {

        }

        return licenceType;
    }

    /**
     * Builds the client for long transfers, with 60-minute read and write timeouts and a 30-minute
     * connect timeout. The logger is added as a network interceptor at BODY level, so full request
     * and response bodies are written to the log.
     */
    public static OkHttpClient getRetroObject()
    {
        HttpLoggingInterceptor loggin = new HttpLoggingInterceptor();
        loggin.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggin).build();

        return new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.MINUTES)
                .writeTimeout(60, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .addNetworkInterceptor(loggin).build();
    }

    /**
     * Uses the same layout with 4-minute timeouts and logging set to NONE, so no request or
     * response content is logged for these calls.
     */
    public static OkHttpClient getRetroObjectForGeniusTransaction()
    {
        HttpLoggingInterceptor loggin = new HttpLoggingInterceptor();
        loggin.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggin).build();

        return new OkHttpClient.Builder()
                .readTimeout(4, TimeUnit.MINUTES)
                .writeTimeout(4, TimeUnit.MINUTES)
                .connectTimeout(4, TimeUnit.MINUTES)
                .addNetworkInterceptor(loggin).build();
    }

    /**
     * Uses 30-minute timeouts for connect, read and write, with no logging interceptor.
     */
    public static OkHttpClient getRetroObjectProgress()
    {
        return new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Returns false and shows an OK alert when there is no active network. It only tests for null,
     * so an active network that is not yet connected still returns true.
     */
    public static boolean checkInternetConnection(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            final AlertDialog alert = new AlertDialog.Builder(mContext).create();
            alert.setMessage("Please connect to internet in order to synchronize with server.");
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alert.dismiss();
                }
            });
            alert.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies the same null test as checkInternetConnection without any UI, so it can be called
     * where no dialog can be shown.
     */
    public static boolean checkInternetConnectivity(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The message is parsed as HTML, so tags such as b render and a literal '<' must be escaped.
     * The dialog can be cancelled with back but not by tapping outside it, and the caller must
     * dismiss the returned dialog.
     */
    public static ProgressDialog showProgressDialog(Context mContext, String message) {
        ProgressDialog mMProgressDialog = new ProgressDialog(mContext);
        mMProgressDialog.setCancelable(true);
        mMProgressDialog.setMessage(Html.fromHtml(message));
        mMProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mMProgressDialog.setProgress(0);
        mMProgressDialog.setCanceledOnTouchOutside(false);
        mMProgressDialog.show();
        return mMProgressDialog;
    }

    public static void showAlert(Context mContext, String title, String strMessage) {
        final AlertDialog alert = new AlertDialog.Builder(mContext).create();
        // title must not be null, since isEmpty is called on it; passing an empty string shows the
        // dialog without a title.
        if (!title.isEmpty()) {
            alert.setTitle(title);
        }
        alert.setMessage(strMessage);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Shows the same kind of alert as checkInternetConnection but does no check, for callers that
     * already know the network is down.
     */
    public static void showNetworkAlert(Context mContext) {
        final AlertDialog alert = new AlertDialog.Builder(mContext).create();
        alert.setMessage("Please connect to internet in order to synchronize with server...");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Always returns android-phone; the context is not read.
     */
    public static String getDeviceType(Context mContext) {
        return "android-phone";
    }

    /**
     * Always returns false, whatever the context.
     */
    public static boolean isTablet(Context context) {
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that case
     * becomes false; other exceptions propagate.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the width in pixels from the default display's current metrics, read through the
     * activity's WindowManager; getScreenHeight works the same way.
     */
    public static int getScreenWidth(Activity context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public static int getScreenHeight(Activity context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Returns the ID of the device's default time zone, not a numeric offset.
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Copies file into the app cache directory under the same name, replacing any earlier copy
     * there, then opens the copy in another app with ACTION_VIEW and the given MIME type.
     */
    public static void createTempFileAndOpen(final Context context, File file, String mime) {
        try {
            File outputDir = context.getCacheDir();
            File outputFile = new File(outputDir, file.getName());

            // A failed copy is only logged, so the method still builds a URI and launches the
            // viewer for a missing or partial copy.
            try {
                InputStream in = new FileInputStream(file);
                OutputStream out = new FileOutputStream(outputFile);

                byte[] buf = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The authority string must match the provider declared for the app, and the cache
            // directory must be among its configured paths; otherwise getUriForFile throws and the
            // outer catch shows the toast.
            Uri photoURI =
                    FileProvider.getUriForFile(context.getApplicationContext(),
                            "com.britevio.p3phoneapp.fileprovider",
                            outputFile);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(photoURI, mime);

            // Grants the receiving app read and write access to this URI only, since the cached
            // file itself sits in this app's private storage.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            // Every failure in this method ends here with the same File Not Found toast, including
            // the case where no app can view the type.
            Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }



}

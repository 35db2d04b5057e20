/*
 * Reads the single config row for the last login day and install status, and maps a schedule to
 * its status category, all through one shared database handle. The active customer, report and
 * last customer page live in the "sharedPreferenceCustomer" preferences, and the sync flag lives
 * in "appSettingsPreferences"; each setter commits with apply(), so a getter called right after it
 * sees the new value. Amounts pass through roundOffNumberToFloat before they are formatted. Dates
 * move between a caller's pattern and SQL_DATE_FORMAT. Image writers and folder getters share one
 * path builder that creates the folder before returning its path.
 */
package com.britevio.p3phoneapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;

import com.britevio.control.util.ESMUtils;
import com.britevio.control.util.Toastyou;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.activity.LoginActivity;
import com.britevio.ppp.model.singleton.Dealer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers shared by the phone and tablet screens: the "hvac" database handle, the daily
 * login check, the active customer kept in the "sharedPreferenceCustomer" preferences, price
 * rounding, date conversion and the app's file folders.
 */
public class Utls {

    /** Darkens an image button while it is pressed; the same listener the tab buttons use. */
    public static final View.OnTouchListener IV_BUTTON_TOUCH_LISTENER = Utility.IV_TAB_BUTTON_TOUCH_LISTENER;

    /**
     * Drops characters outside the Basic Multilingual Plane (emoji and other surrogate pairs) from
     * typed or pasted text; removeNotAllowedCharecters applies the same rule to stored text.
     */
    public static final InputFilter FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted range start..end is checked; dest, the text already in the field,
            // is never touched.
            String text = source.subSequence(start, end).toString();
            // When something is removed, the returned text replaces the whole inserted range, so
            // pasting "a", one emoji and "b" inserts "ab".
            String allowed = removeNotAllowedCharecters(text);
            // null keeps the input as typed.
            return allowed.equals(text) ? null : allowed;
        }
    };

    /**
     * Shared by formateDateSQL and formateDateFromSQL, so both directions of conversion use the
     * same database pattern.
     */
    private static final String SQL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static SQLiteDatabase getDbObject(Context context) {
        // The queries below close only their cursors, never the handle returned here.
        return TestAdapter.getDB(context);
    }

    /**
     * Opens the login screen unless config.LastLoginDate equals today as unpadded M/D/YYYY, e.g.
     * 3/7/2024, the form the login stores. A missing config row counts as not logged in.
     */
    public static void checkTodayLogin(Context context) {
        // With the "" default, a missing config row can never equal today's string, so the login
        // screen opens.
        String lastLoginDate = "";
        Cursor cursor = getDbObject(context).rawQuery("SELECT LastLoginDate FROM config", null);
        if (cursor.moveToFirst()) {
            // If the column is NULL, getString gives null, and today.equals(null) is false, which
            // also opens the login screen.
            lastLoginDate = cursor.getString(0);
        }
        cursor.close();

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. No part is zero-padded, and the day is the
        // device's local day.
        String today = (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.YEAR);
        if (!today.equals(lastLoginDate)) {
            // The caller is not finished or blocked; it goes on running beneath the login screen.
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    public static int getInstalledStatus(Context context) {
        // Stays 0 when the config table has no row.
        int installedStatus = 0;
        Cursor cursor = getDbObject(context).rawQuery("SELECT InstalledStatus FROM config", null);
        if (cursor.moveToFirst()) {
            installedStatus = cursor.getInt(0);
        }
        cursor.close();
        return installedStatus;
    }

    public static int getDealerID(Context context) {
        return Dealer.getInstance(context).getID();
    }

    public static int CheckIsSyncCustInfoCloseCall(Context context) {
        return Dealer.getInstance(context).getIsSyncCustInfoCloseCall();
    }

    /**
     * Returns the StatusCategoryID of the schedule's current status, or 0 when the schedule or its
     * status row is missing.
     */
    public static int getScheduleStatusCategoryID(Context context, int ScheduleID) {
        int statusCategoryID = 0;
        // The ID is bound as a ? argument. Because of the inner join, a missing status row yields
        // no row, and only the first row returned is read.
        Cursor cursor = getDbObject(context).rawQuery("SELECT tb2.StatusCategoryID FROM hvac_inv_schedule AS tb1"
                + " JOIN hvac_inv_schedule_status AS tb2 ON tb1.CurrentStatusID = tb2.StatusID WHERE tb1.ScheduleID = ?",
                new String[]{String.valueOf(ScheduleID)});
        if (cursor.moveToFirst()) {
            statusCategoryID = cursor.getInt(0);
        }
        cursor.close();
        return statusCategoryID;
    }

    /**
     * Makes CustomerID the active customer. A null or empty ID clears the active customer and its
     * location. The flag changes nothing here: no caller's result depends on it.
     */
    public static void setActiveCustomer(Context context, String CustomerID, boolean flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit();
        // A null value here removes the key, the same as calling remove.
        editor.putString("CustomerID", CustomerID);
        // LocationID is cleared only for a null or empty ID; switching to another non-empty
        // customer keeps the previous LocationID.
        if (CustomerID == null || CustomerID.isEmpty()) {
            editor.putString("LocationID", null);
        }
        editor.apply();
    }

    public static void setActiveCustomerAndLocation(Context context, String CustomerID, String LocationID) {
        ESMUtils.setSharedPreferanceCustomer(context, CustomerID, LocationID);
    }

    public static void setActiveReportID(Context context, String ReportID) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit();
        // Kept in the same file as the active customer. A null ReportID removes the key.
        editor.putString("ActiveReportID", ReportID);
        editor.apply();
    }

    public static String getCustomerId(Context context) {
        return InvoiceUtls.getCustomerID(context);
    }

    public static String getLocationId(Context context) {
        return InvoiceUtls.getLocationID(context);
    }

    /**
     * Saves the arguments of the customer screen last opened (with its "PageName"), so the
     * Customers tab can reopen it. The Bundle is kept as a marshalled Parcel, which keeps every
     * value's type.
     */
    public static void setCustomerActivePage(Context context, Bundle page) {
        // The Parcel comes from the platform pool and must be recycled once its bytes are taken.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(page);
        // NO_WRAP gives a single-line string, and getCustomerActivePage decodes it with the same
        // flag; both flags must stay in step.
        String marshalled = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        SharedPreferences.Editor editor = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit();
        editor.putString("CustomerActivePage", marshalled);
        editor.apply();
    }

    /**
     * Returns the saved page, or an empty Bundle when none is saved (then there is no "PageName").
     */
    public static Bundle getCustomerActivePage(Context context) {
        // The "" default for a page never saved leads to the empty-Bundle return below.
        String marshalled = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).getString("CustomerActivePage", "");
        if (marshalled.isEmpty()) {
            return new Bundle();
        }
        byte[] bytes = Base64.decode(marshalled, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the read position at the end of the data, so the position is reset to
        // 0; without that, readBundle would find nothing to read.
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        // The class loader lets readBundle rebuild any Parcelable or Serializable app classes
        // stored in the Bundle.
        Bundle page = parcel.readBundle(Utls.class.getClassLoader());
        parcel.recycle();
        return page;
    }

    public static void clearCustomerActivePage(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit();
        // Once the key is removed, the next getCustomerActivePage returns an empty Bundle.
        editor.remove("CustomerActivePage");
        editor.apply();
    }

    /**
     * Whether a schedule sync has completed since the last status change that moved a call into
     * status category 2.
     */
    public static boolean isSynchedAfterSchedule(Context context) {
        // Defaults to false when the flag has never been written.
        return context.getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE).getBoolean("IsSynchedAfterSchedule", false);
    }

    public static void updateIsSynchedAfterSchedule(Context context, boolean isSynched) {
        SharedPreferences.Editor editor = context.getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("IsSynchedAfterSchedule", isSynched);
        editor.apply();
    }

    /**
     * The rounding every price and tax goes through: to thousandths first, so float noise does
     * not decide the cent (6.675 is held as 6.67499971), then half away from zero to cents, as
     * QuickCart rounds the cart total. 6.675 gives 6.68, 12.375 gives 12.38, -6.675 gives -6.68.
     */
    public static float roundOffNumberToFloat(float number) {
        // abs is taken first because Math.round rounds halves toward positive infinity (-0.5 gives
        // 0); the sign is put back afterwards, so negative halves also round away from zero. The
        // two-step rounding also lifts 0.0049: 4.9 rounds to 5, 0.5 rounds to 1, giving 0.01.
        double cents = Math.round(Math.round(Math.abs(number) * 1000.0) / 10.0);
        return (float) ((number < 0 ? -cents : cents) / 100.0);
    }

    /**
     * The rounded amount as text with two decimals and no grouping, e.g. "120.00" or "6.68", so
     * it can be printed after "$" and stored in a REAL column.
     */
    public static String roundOffNumber(float number) {
        // Locale.US keeps "." as the decimal separator on every device; under a German locale the
        // default would print "6,68".
        return String.format(Locale.US, "%.2f", roundOffNumberToFloat(number));
    }

    public static void alertEmpty(Context context, String Message) {
        // show() needs a context that can host a window, in practice an Activity; the single OK
        // button only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(Message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    public static void showToast(Context context, String msg) {
        Toastyou.showToast(context, msg);
    }

    public static void showNormalToast(Context context, String msg) {
        // Calls the same Toastyou.showToast as showToast, so the two methods behave identically.
        Toastyou.showToast(context, msg);
    }

    public static boolean hasNetwork(Context context) {
        return Util.checkInternetConnectivity(context);
    }

    /**
     * The platform's e-mail address pattern, the check EmailFragment.isValidEmail and
     * EmailInvoiceDialog.isValidEmail make; callers reject empty input first.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String findAndReplace(String str) {
        // Creates a new InvoiceUtls on every call.
        return new InvoiceUtls().findAndReplace(str);
    }

    /**
     * Removes trailing commas and spaces: "1 Main St, Dallas, , " gives "1 Main St, Dallas".
     */
    public static String method(String str) {
        // An empty result stops the loop, so ", ," gives "" and never throws; a null str throws at
        // length().
        while (str.length() > 0 && (str.charAt(str.length() - 1) == ',' || str.charAt(str.length() - 1) == ' ')) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Removes the characters FILTER does not let the user type.
     */
    public static String removeNotAllowedCharecters(String text) {
        StringBuilder allowed = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each char is tested alone, so both halves of a pair and any lone surrogate are
            // dropped, while BMP characters such as "é" remain.
            if (!Character.isSurrogate(c)) {
                allowed.append(c);
            }
        }
        return allowed.toString();
    }

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, String> CANADIAN_PROVINCES = new HashMap<>();

    static {
        // Same codes and names as SelectProvinceSpinnerAdapter.
        CANADIAN_PROVINCES.put("AB", "Alberta");
        CANADIAN_PROVINCES.put("BC", "British Columbia");
        CANADIAN_PROVINCES.put("MB", "Manitoba");
        CANADIAN_PROVINCES.put("NB", "New Brunswick");
        CANADIAN_PROVINCES.put("NL", "Newfoundland and Labrador");
        CANADIAN_PROVINCES.put("NT", "Northwest Territories");
        CANADIAN_PROVINCES.put("NS", "Nova Scotia");
        CANADIAN_PROVINCES.put("NU", "Nunavut");
        CANADIAN_PROVINCES.put("ON", "Ontario");
        CANADIAN_PROVINCES.put("PE", "Prince Edward Island");
        CANADIAN_PROVINCES.put("QC", "Québec");
        CANADIAN_PROVINCES.put("SK", "Saskatchewan");
        CANADIAN_PROVINCES.put("YT", "Yukon");
    }

    /**
     * Returns the province name for a stored province code, e.g. "ON" gives "Ontario", or "" when
     * the value is not a Canadian province code.
     */
    public static String convertCanadianProvince(String code) {
        // The lookup is case-sensitive, so "on" gives "". HashMap accepts a null key, so a null
        // code also gives "".
        String name = CANADIAN_PROVINCES.get(code);
        return name == null ? "" : name;
    }

    /**
     * Converts a date typed or shown in the given pattern to the database form
     * "yyyy-MM-dd HH:mm:ss". Returns "" when the text does not parse with the pattern.
     */
    public static String formateDateSQL(String pattern, String date) {
        try {
            // New formatters are built on every call because SimpleDateFormat is not thread-safe.
            // Parsing is lenient and ignores trailing text, so a month of 13 rolls into the next
            // year. Time fields the pattern lacks become 00:00:00. A malformed pattern throws
            // IllegalArgumentException, which is not caught here.
            return new SimpleDateFormat(SQL_DATE_FORMAT, Locale.US).format(new SimpleDateFormat(pattern, Locale.US).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Formats a database date ("yyyy-MM-dd HH:mm:ss") in the given pattern; text that does not
     * parse is returned unchanged.
     */
    public static String formateDateFromSQL(String pattern, String date) {
        return InvoiceUtls.getFormatedDate(date, SQL_DATE_FORMAT, pattern);
    }

    /**
     * Grants read and write access on the Uri to every app that can handle the intent.
     */
    public static void grandReadUriPermission(Context context, Intent intent, Uri uri) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT; when none match,
        // nothing is granted. The application context ties the grant to the app rather than to one
        // screen.
        List<ResolveInfo> resInfoList = context.getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Writes the bitmap as a JPEG at full quality into path + name, replacing any file of that
     * name. Returns false if it could not be written.
     */
    public static boolean createImage(Bitmap bitmap, String path, String name) {
        return writeJpeg(bitmap, path, name, 100);
    }

    /**
     * Rewrites path + name from the bitmap as a JPEG at quality 80, to reduce the size of a photo
     * kept on the device.
     */
    public static void compressImage(Bitmap bitmap, String path, String name) {
        // The write result is discarded, so a failed compression is not reported to the caller.
        writeJpeg(bitmap, path, name, 80);
    }

    private static boolean writeJpeg(Bitmap bitmap, String path, String name, int quality) {
        File dir = new File(path);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream throws
        // and the method returns false.
        dir.mkdirs();
        File file = new File(dir, name);
        if (file.exists()) {
            // Any existing file of that name is removed before the new JPEG is written.
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * The app's file folders sit in its data directory, like InvoiceUtls.getInvoiceFilePath and
     * the "signature" folder. Photos are taken into, and files are shared from, folders under
     * getExternalFilesDir(null), and are copied between the two.
     */
    private static String getAppFolderPath(Context context, String folder) {
        // Folder names end in "/", so callers append a file name directly, e.g.
        // getCustomerImgFilePath(context) + "a.jpg".
        String path = "data/data/" + context.getPackageName() + "/" + folder;
        File dir = new File(path);
        // The folder is created on every lookup where it is missing, so callers can write into it
        // at once.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public static String getEqpmntImgFilePath(Context context) {
        return getAppFolderPath(context, "EquipmentImages/");
    }

    public static String getCustomerImgFilePath(Context context) {
        return getAppFolderPath(context, "CustomerImages/");
    }

    public static String getDiagFilePath(Context context) {
        return getAppFolderPath(context, "Diagnostic/");
    }

    public static String getDiagSignaturePath(Context context) {
        return getAppFolderPath(context, "signature/");
    }

    public static String getCustomerPDFPath(Context context) {
        return getAppFolderPath(context, "CustomerPDF/");
    }

    public static String getEsmEquipmentPath(Context context) {
        return getAppFolderPath(context, "EsmEquipment/");
    }

    public static String getEsmProposalPath(Context context) {
        return getAppFolderPath(context, "EsmProposal/");
    }

    public static String getEsmMaterialBrochurePath(Context context) {
        return getAppFolderPath(context, "EsmMaterialBrochure/");
    }

    public static String getEsmSeriesBrochurePath(Context context) {
        return getAppFolderPath(context, "EsmSeriesBrochure/");
    }

    public static String getEsmBrandPriceBookPdfPath(Context context) {
        return getAppFolderPath(context, "EsmBrandPriceBook/");
    }

    /**
     * The data directory itself, where the downloaded assets and technician pictures are read
     * from (getFilesDir().getParent()).
     */
    public static String getEsmWhyUsPdf(Context context) {
        // With an empty folder name, the result is the data directory path itself, ending in "/".
        return getAppFolderPath(context, "");
    }
}

/*
 * Static helpers: a technician-log entry point that creates a random event id and forwards it to
 * an overload, a timestamp formatter, and a lookup of the saved customer id.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class LogUtils {
    public static void saveTechnicianLog(Context context, String ActivePage, String PageAction, String PrimaryKeyField, String PrimaryKeyValue, String TableName) {
        // Each call gets a new random UUID as its event id.
        String EventID = UUID.randomUUID().toString();
        saveTechnicianLog(context, ActivePage, PageAction, PrimaryKeyField, PrimaryKeyValue, TableName, EventID);
    }

    public static String getCurrentDateTime() {
        // Uses a 24-hour clock, so a time at 2:05 in the afternoon prints as 14:05:00. Locale.US
        // keeps the digits in ASCII.
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar calender = Calendar.getInstance();
        return mdformat.format(calender.getTime());
    }

    public static void saveTechnicianLog(Context context, String ActivePage, String PageAction, String PrimaryKeyField, String PrimaryKeyValue, String TableName, String EventID) {
    }

    /**
     * Returns an empty string when no customer id has been saved in the "sharedPreferenceCustomer"
     * preferences.
     */
    public static String getCustomerID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPreferenceCustomer",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("CustomerID", "");
    }


}

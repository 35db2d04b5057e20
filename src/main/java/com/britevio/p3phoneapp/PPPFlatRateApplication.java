/*
 * Runs once when the process starts. It stores the application context in a static field, and if
 * Crashlytics reports that the previous run crashed, it shows a long toast telling the user so.
 */
package com.britevio.p3phoneapp;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class PPPFlatRateApplication extends Application {

    public static Context context;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set only here, so the static context stays null until onCreate has run.
        this.context = getApplicationContext();

        if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution())
        {
            Toaster("Application quit unexpectedly. Crash report and error log sent to support team to fix the issue in future.");
        }
    }

    private  void Toaster(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

}

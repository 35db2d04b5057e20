package com.britevio.p3phoneapp;

import android.content.pm.ProviderInfo;

import androidx.startup.InitializationProvider;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

/**
 * The application as a device starts it: there, the providers declared in the manifest run before Application.onCreate;
 * Robolectric does not create manifest providers, so this does the steps the app relies on: Firebase's
 * FirebaseInitProvider, Picasso's PicassoProvider, which hands Picasso.get() its context (the repair screens), and
 * androidx.startup's InitializationProvider, which starts WorkManager (the workers of pushes and background sync). A device
 * names the app's process after its package (Robolectric leaves the name null), and WorkManager runs work only there.
 */
public class ProvidersTestApplication extends PPPFlatRateApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        ProviderInfo picasso = new ProviderInfo();
        picasso.authority = getPackageName() + ".com.squareup.picasso";
        new PicassoProvider().attachInfo(this, picasso);
        getApplicationInfo().processName = getPackageName();
        ProviderInfo startup = new ProviderInfo();
        startup.authority = getPackageName() + ".androidx-startup";
        new InitializationProvider().attachInfo(this, startup);
        super.onCreate();
    }
}

package com.britevio.p3phoneapp;

import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

/**
 * The application as a device starts it: there, the providers declared in the manifest run before Application.onCreate;
 * Robolectric does not create manifest providers, so this does the steps the app relies on: Firebase's
 * FirebaseInitProvider, and Picasso's PicassoProvider, which hands Picasso.get() its context (the repair screens).
 */
public class ProvidersTestApplication extends PPPFlatRateApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        ProviderInfo picasso = new ProviderInfo();
        picasso.authority = getPackageName() + ".com.squareup.picasso";
        new PicassoProvider().attachInfo(this, picasso);
        super.onCreate();
    }
}

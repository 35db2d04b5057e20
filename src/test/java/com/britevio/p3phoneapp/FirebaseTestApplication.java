package com.britevio.p3phoneapp;

import com.google.firebase.FirebaseApp;

/**
 * The application as a device starts it: there, Firebase's FirebaseInitProvider (declared in the manifest)
 * runs before Application.onCreate; Robolectric does not create manifest providers, so this does its one step.
 */
public class FirebaseTestApplication extends PPPFlatRateApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}

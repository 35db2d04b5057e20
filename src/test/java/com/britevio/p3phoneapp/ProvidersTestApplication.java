/*
 * Runs, in order, the start-up steps that the manifest's providers would run on a device, and then
 * the app's own onCreate. Firebase, Picasso and a fresh WorkManager are set up first, then the
 * relative data directory is linked. Only after that does super.onCreate run, so every step the
 * app's start-up reaches for is already in place.
 */
package com.britevio.p3phoneapp;

import android.content.pm.ProviderInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

/**
 * The application as a device starts it: there, the providers declared in the manifest run before Application.onCreate;
 * Robolectric does not create manifest providers, so this does the steps the app relies on: Firebase's
 * FirebaseInitProvider, Picasso's PicassoProvider, which hands Picasso.get() its context (the repair screens), and
 * androidx.startup's InitializationProvider, which starts WorkManager (the workers of pushes and background sync) with its
 * default configuration, here anew for each test: WorkManager keeps its instance in a static that outlives a test's
 * application. A device names the app's process after its package (Robolectric leaves the name null), and WorkManager runs
 * work only there. A device starts the app in the working directory /, so the sources' relative data/data/<package> is the
 * app's data directory, where the sync writes its files: here a symbolic link there from the working directory.
 */
public class ProvidersTestApplication extends PPPFlatRateApplication {
    @Override
    public void onCreate() {
        // Done first, as FirebaseInitProvider would, so nothing later finds Firebase
        // uninitialised.
        FirebaseApp.initializeApp(this);
        ProviderInfo picasso = new ProviderInfo();
        picasso.authority = getPackageName() + ".com.squareup.picasso";
        // The authority is the package name plus Picasso's suffix, the form a manifest-merged
        // provider gets; attachInfo then runs the provider's onCreate.
        new PicassoProvider().attachInfo(this, picasso);
        // Set before the WorkManager below is built, so it already sees the process named after
        // the package.
        getApplicationInfo().processName = getPackageName();
        Configuration work = new Configuration.Builder().build();
        // setDelegate swaps out the static instance, so this test's work runs on this application
        // rather than on an instance kept from an earlier test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, work, new WorkManagerTaskExecutor(work.getTaskExecutor())));
        try {
            Path data = Paths.get("data/data", getPackageName());
            // Creates only the parent "data/data" folder, so the link itself has somewhere to go;
            // this does nothing when the folder already exists.
            Files.createDirectories(data.getParent());
            // the link of the last start, or a folder of files an older host wrote there
            if (Files.isDirectory(data, LinkOption.NOFOLLOW_LINKS))
                try (Stream<Path> old = Files.walk(data)) {
                    // Files.walk lists a folder before its contents, so reverse order deletes the
                    // deepest paths first and each folder is empty by its turn. The check above
                    // does not follow links, so a link is never walked and its target keeps its
                    // files.
                    old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            // Removes a link, or a plain file, left at the path; no error is raised when nothing
            // is there.
            Files.deleteIfExists(data);
            // The parent of the files directory is the application's data directory.
            Files.createSymbolicLink(data, Paths.get(getFilesDir().getParent()));
        } catch (IOException e) {
            // onCreate cannot throw a checked exception, so a failure here stops the application
            // from starting.
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }
}

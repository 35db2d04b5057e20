/*
 * Wraps a one-table SQLite database whose rows are phone models. initializeDB must run first to
 * create the table, hasProfile asks whether the current Build.MODEL has a row, and
 * insertResultIntoDB adds that row once a profile is set. checkOnUseAutoConfigProfile caches the
 * answer in a flag, while updateProfileFromDB puts a new StructConfigParameters into profile.
 */
package com.britevio.raisal.idtech;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import IDTech.MSR.XMLManager.StructConfigParameters;

/**
 * Keeps the reader profile that uniMag auto config found for this phone model, so the payment
 * screen can connect with it next time instead of loading the configuration file. The profile is
 * stored by phone model in its own small database. StructConfigParameters (the reader SDK stand-in)
 * carries no settings, so what is stored is that auto config found a profile for the model.
 */
public class ProfileDatabase {
    private static final String DB_NAME = "uniMagProfile";
    private static final String TABLE = "profile";

    private final Context context;
    private StructConfigParameters profile;
    private boolean isUseAutoConfigProfile = false;

    public ProfileDatabase(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        return context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public void initializeDB() {
        SQLiteDatabase db = open();
        // IF NOT EXISTS lets this run on every start, and the Model primary key keeps at most one
        // row per phone model.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (Model TEXT PRIMARY KEY)");
        db.close();
    }

    private boolean hasProfile() {
        SQLiteDatabase db = open();
        Cursor c = db.rawQuery("SELECT Model FROM " + TABLE + " WHERE Model = ?", new String[]{Build.MODEL});
        boolean found = c.getCount() > 0;
        c.close();
        db.close();
        return found;
    }

    /**
     * The auto-config profile is used once one has been stored for this phone model.
     */
    public void checkOnUseAutoConfigProfile() {
        isUseAutoConfigProfile = hasProfile();
    }

    public boolean getIsUseAutoConfigProfile() {
        return isUseAutoConfigProfile;
    }

    /**
     * Loads the stored profile for this phone model into getProfile; false when there is none.
     */
    public boolean updateProfileFromDB() {
        if (!hasProfile()) {
            return false;
        }
        // A stored row only says that a profile existed; the object made here is new and is not
        // read back from the table.
        profile = new StructConfigParameters();
        return true;
    }

    public StructConfigParameters getProfile() {
        return profile;
    }

    public void setProfile(StructConfigParameters profile) {
        this.profile = profile;
    }

    /**
     * Stores the profile set by setProfile for this phone model.
     */
    public void insertResultIntoDB() {
        // With no profile set nothing is written, so a model is recorded only after setProfile has
        // been given a non-null value.
        if (profile == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("Model", Build.MODEL);
        SQLiteDatabase db = open();
        // CONFLICT_REPLACE makes a repeat insert for the same model replace the row instead of
        // failing on the primary key.
        db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }
}

/*
 * createDataBase and openDataBase both just open the writable database. SQLiteOpenHelper calls
 * onCreate only while the file has no schema version, so the script runs once per install.
 * checkDataBase only tests whether the file exists. onCreate runs inside the helper's transaction,
 * so if it fails the statements roll back and the next open runs it again.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the "hvac" database. On the first start it is created from the schema script
 * assets/hvac.sql (the tables and the rows needed before the first sync), one statement per
 * ";" line end.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "hvac";

	private final Context myContext;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	/**
	 * Creates the database if it does not exist yet; an existing one is left as it is.
	 */
	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	public boolean checkDataBase() {
		return myContext.getDatabasePath(DB_NAME).exists();
	}

	public void openDataBase() throws SQLException {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try (InputStream in = myContext.getAssets().open("hvac.sql")) {
			// The script must end each statement with ";" directly before a line feed, and no ";"
			// inside a statement may end a line, or that statement is cut in two. Blank pieces,
			// such as the text after the last ";", are skipped.
			for (String sql : IOUtils.toString(in, "UTF-8").split(";\n")) {
				if (!sql.trim().isEmpty()) {
					db.execSQL(sql);
				}
			}
		} catch (IOException e) {
			throw new SQLException("UnableToCreateDatabase", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

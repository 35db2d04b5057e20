/*
 * Opens a prepared SQLite database through a DataBaseHelper and runs fixed SELECT queries. Each
 * query returns a Cursor that has already been moved to its first row. The helper and the database
 * handle are static, so every instance and the static getDB share one connection, and constructing
 * an instance replaces the shared helper. Call createDatabase or open before any query method,
 * because the queries read the shared mDb that open assigns; call close when finished.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class TestAdapter {

	protected static final String TAG = "DataAdapter";

	private final Context mContext;

	/**
	 * Static and shared by all instances and by getDB; each constructor call overwrites it with a
	 * new helper.
	 */
	private static DataBaseHelper mDbHelper;
	private static SQLiteDatabase mDb; 

	public TestAdapter(Context context) {
		this.mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	/**
	 * Builds the helper from the application context on first use, then returns the cached handle.
	 * When the handle is null or has been closed, it fetches a fresh readable one. Before
	 * refetching, it ends any open transaction and ignores any exception from that.
	 */
	public static SQLiteDatabase getDB(Context ctx){
		if(mDbHelper == null){
			mDbHelper = new DataBaseHelper(ctx.getApplicationContext());
			mDbHelper.openDataBase();
		}
		if(mDb == null){
			mDb = mDbHelper.getReadableDatabase();
		}
		if(!mDb.isOpen()){
			try{
				if(mDb.inTransaction()){
					mDb.endTransaction();
				}
			}catch(Exception e1){}
			mDb = mDbHelper.getReadableDatabase();
		}
		return mDb;
	}

	/**
	 * An IOException is logged and rethrown as an Error, so callers catching SQLException will not
	 * catch this failure.
	 */
	public TestAdapter createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * Assigns the shared mDb that every query method uses, so it must run before them.
	 */
	public TestAdapter open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>"+ mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	public boolean checkDBExist(){
		return mDbHelper.checkDataBase();
	}

	public void close() {
		mDbHelper.close();
	}

	public Cursor getTestData() {
		try {
			String sql ="SELECT EmployeeId, Name, Email FROm Employees";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				// A new cursor sits before the first row, so one moveToNext lands on row 0 and
				// callers can read columns at once. With no rows, the cursor ends up past the end.
				mCur.moveToNext();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}
	
	
	public Cursor getConfig(){
		try {
			String sql ="SELECT InstalledStatus, LastLoginDate, DownloadStatus FROM config";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				mCur.moveToNext();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	public Cursor getTechnician() {
		try {
			
			String sql = "SELECT ID,Name, Email,DealerID,TechPassword,InstalledStatus,Active,ExportStatus,AndroidVersion," +
					" ProfilePicName, DiagRefCount, InvoiceRefCount, TechInitial, Image_LastUpdatedDateTime, " +
					"iPadImage_LastUpdatedDateTime, ProposalStarting, ProposalPrefix FROM technician";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				mCur.moveToNext();
			}
			return mCur;
		} catch (Exception mSQLException) {
			Log.e(TAG, "getTestData >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	public Cursor getDealer() {
		try {
			String sql ="SELECT Logo FROM dealer where SyncStatus = 1";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				mCur.moveToNext();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	public Cursor getWelcome() {
		try {
			String sql ="SELECT welcome_msg,video_file FROM welcome " +
					"where SyncStatus = 1";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				mCur.moveToNext();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	public Cursor getRepairCategory() {
		try {
			String sql ="SELECT ID, Icon_File_Name,Background_Color, Name FROM repair_category " +
					"where SyncStatus = 1 and Active= 1 order by ListOrder";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				mCur.moveToNext();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	/**
	 * ID is joined into the SQL text as-is. A null Integer becomes Repair_Category_ID=null, which
	 * matches no rows.
	 */
	public Cursor getRepair(Integer ID) {
		try {
			String sql ="SELECT Name,ID FROM repair where Active = 1 and " +
					"DealerSpecific_isDisplay = 1 and Repair_Category_ID="+ID + " order by Name";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				mCur.moveToNext();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}




}

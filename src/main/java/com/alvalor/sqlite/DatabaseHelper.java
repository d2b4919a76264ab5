/*
 * Creates and upgrades a SQLite database holding one accounts table keyed by username. The
 * framework calls onCreate on first open and onUpgrade when DATABASE_VERSION is higher than the
 * stored version. The upgrade drops the table and rebuilds it, so every stored row is lost. SQL
 * errors in both paths are logged and swallowed.
 */
package com.alvalor.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	static final String TAG = "DatabaseHelper";
	static final String DATABASE_NAME = "MyDB";
	/**
	 * Raising this number makes onUpgrade run on the next open, which discards all stored
	 * accounts.
	 */
	static final int DATABASE_VERSION = 1;

	/**
	 * Username is the primary key, so a second row with the same username is rejected.
	 */
	static final String CREATE_ACCOUNTS = "create table accounts(username text primary key, password text not null);";

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.i("create", "dbhelper");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			Log.i("create", "create");
			db.execSQL(CREATE_ACCOUNTS);
		} catch (SQLException e) {
			Log.i("create", "createfail");
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		try {
			Log.wtf(TAG, "Upgrading database from version " + oldVersion + "to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS accounts");
			onCreate(db);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}

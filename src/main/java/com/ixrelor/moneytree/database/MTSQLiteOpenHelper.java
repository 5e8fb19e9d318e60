/*
 * Opens test.db at version 1 and creates a cacheTable holding key/value text rows with an
 * autoincrement id. onUpgrade does nothing, so raising the version leaves the existing schema and
 * data unchanged.
 */
package com.ixrelor.moneytree.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MTSQLiteOpenHelper extends SQLiteOpenHelper {

	static final String TAG = "MTSQLiteOpenHelper";

	private static final String DATABASE_NAME = "test.db";

	private static final int DATABASE_VERSION = 1;

	public MTSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS cacheTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

/*
 * Builds an MTSQLiteOpenHelper from the given context and exposes its fields to subclasses.
 * getDataBase returns mDB as it stands, which is null until something assigns it.
 */
package com.ixrelor.moneytree.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteOpenHelperManager {

	static final String TAG = "SQLiteOpenHelperManager";

	protected SQLiteDatabase mDB;
	protected MTSQLiteOpenHelper mHelper;
	protected Context mContext;

	public SQLiteOpenHelperManager(Context c) {
		mContext = c;
		mHelper = new MTSQLiteOpenHelper(mContext);
	}

	public SQLiteDatabase getDataBase() {
		return mDB;
	}
}

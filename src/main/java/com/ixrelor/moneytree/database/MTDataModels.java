/*
 * Keeps one shared instance that owns a SQLite open helper for moneytree.db at version 3, a
 * handler for posting database work, and a list of change listeners. Callers get the instance
 * through getInstance, open the database with getWritableDB or getReadableDB, and pair each open
 * with closeDB. A counter of outstanding opens decides when the helper is finally closed. The
 * nested helper creates four tables; when the version changes it drops three of them, logs the
 * user out and recreates the schema.
 */
package com.ixrelor.moneytree.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTQueuedThread;

import java.util.ArrayList;

/**
 * 操作数据库类
 */
public class MTDataModels {

    public static final boolean DC = false;

    public static final String TAG = "DataModels";

    private static final String DATABASE_NAME = "moneytree.db";

    private static final int DATABASE_VERSION = 3;

    private ArrayList<OnDatabaseChangeListener> mOnDatabaseChangeListener;

    private Context mContext = null;

    private static MTDataModels mInstance;

    private static MTQueuedThread mOPThread = MTQueuedThread.getInstance();

    private static Handler mOPHandler;

    private DatabaseHelper mOpenHelper = null;

    /**
     * Number of opens not yet matched by closeDB, changed only under this instance's lock. For
     * example, two opens and one close leave 1 and the database stays open; the second close
     * brings it to 0 and closes the helper.
     */
    private Integer openTime = 0;

    private MTDataModels(Context c) {
        mOnDatabaseChangeListener = new ArrayList<OnDatabaseChangeListener>();
        mContext = c;
        // The handler is bound to the looper from MTQueuedThread, so runnables given to postDBOp
        // run on that looper's thread in the order they were posted.
        mOPHandler = new Handler(mOPThread.getLooper());
        mOpenHelper = new DatabaseHelper(mContext);

    }

    public SQLiteDatabase getWritableDB() {
        synchronized (this) {
            // The count is raised under the lock before the helper opens the database, and each
            // call must be matched by exactly one closeDB.
            openTime++;
        }
        return mOpenHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDB() {
        synchronized (this) {
            openTime++;
        }
        return mOpenHelper.getReadableDatabase();
    }

    public void closeDB() {
        synchronized (this) {
            openTime--;
            // Only the close that brings the count back to zero shuts the helper, so earlier
            // closes leave the shared connection open for other users.
            if (openTime == 0) {
                mOpenHelper.close();
            }
        }
    }

    /**
     * The handler is static and is created by the constructor, so getInstance must have run once
     * before this is called; the runnable runs later, on the queued thread.
     */
    public static void postDBOp(Runnable r) {
        mOPHandler.post(r);
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance. The Context
     * from the first call is kept, and contexts passed later are ignored.
     */
    public synchronized static MTDataModels getInstance(Context c) {
        if (mInstance == null) {
            makeInstance(c);
        }

        return mInstance;
    }

    private static void makeInstance(Context c) {
        mInstance = new MTDataModels(c);
    }

    public void addOnDatabaseChangeListener(OnDatabaseChangeListener listener) {

        // The same listener can be added more than once; remove drops one matching entry.
        this.mOnDatabaseChangeListener.add(listener);
    }

    public void removeOnDatabaseChangeListener(OnDatabaseChangeListener listener) {

        this.mOnDatabaseChangeListener.remove(listener);
    }

    /**
     * 数据库变化回调 接口
     */
    public interface OnDatabaseChangeListener {

        public void onInsert(String tableName, long insertedRowId);

        public void onDelete(String tableName, long rowsDeleted[]);

        public void onUpdate(String tableName, long rowsUpdated);

        public void onStatus(String tableName, long status);
    }

    /**
     * 数据库帮助类
     */
    private static class DatabaseHelper extends android.database.sqlite.SQLiteOpenHelper {

        private Context mContext;

        DatabaseHelper(Context context) {

            // The name and version are fixed here; a stored database with an older version makes
            // the framework call onUpgrade.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

            mContext = context;
        }

        public void onCreate(SQLiteDatabase db) {

            // Every statement uses IF NOT EXISTS, so running this again from onUpgrade leaves
            // touch_history, which is never dropped, as it is. An SQLException is logged, not
            // rethrown, so any tables after the failing statement are not created.
            try {
                // news_history
                db.execSQL("CREATE TABLE IF NOT EXISTS `news_history` (" + "`news_id` text NOT NULL PRIMARY KEY,"
                        + "`title` text," + "`time_stamp` timestamp," + "`source` text," + "`url` text,"
                        + "`path` text," + "`is_cached` boolean DEFAULT 0,"
                        + "`is_read` boolean DEFAULT 0,"
                        + "`comment` integer DEFAULT 0," + "`transfer` integer DEFAULT 0," + "`size` integer DEFAULT 0,"
                        + "`type_id` integer DEFAULT 0,"
                        + "`stock_id` text," + "`market_id` text DEFAULT 2 " + ")");

                // 用户自选股主数据表
                db.execSQL("CREATE TABLE IF NOT EXISTS `custom_stock`(" + "`stock_id` text ," + "`stock_name` text ,"
                        + "`market_id` integer not null ,"
                        + "`stock_time` timestamp default CURRENT_TIMESTAMP ," + "primary key(stock_id,market_id) "
                        + ");");

                // 通知消息表
                db.execSQL("CREATE TABLE IF NOT EXISTS `notification`(" + "`notificationID` varchar(30) ,"
                        + "`invokeDate` integer ," + "`title` text ," + "`stockID` text ," + "`marketID` integer ,"
                        + "`notificationType` integer ," + "`isRead` text ," + "`url` text ," + "`content` text ,"
                        + "`newsContent` text ," + "`newsID` text ," + "primary key(`notificationID`));");

                // 行为监测轨迹表
                db.execSQL("CREATE TABLE IF NOT EXISTS `touch_history`(" + "`user_id` text ," + "`app_version` text ,"
                        + "`touch_time` timestamp ," + "`touch_action` integer ," + "`touch_page` text ,"
                        + "`touch_button` text ," + "`extra1` text ," + "`extra2` text ," + "`extra3` text ,"
                        + "primary key(`touch_time`));");

            } catch (SQLException e) {
                MTLog.e("SQLException", e.toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Dropping these tables discards their rows; touch_history keeps its data.
            db.execSQL("DROP TABLE IF EXISTS news_history");
            db.execSQL("DROP TABLE IF EXISTS custom_stock");
            db.execSQL("DROP TABLE IF EXISTS notification");
            // The user is logged out before the tables are rebuilt empty.
            MTUserInfoManager.getInstance(mContext).logout();
            onCreate(db);
        }
    }
}

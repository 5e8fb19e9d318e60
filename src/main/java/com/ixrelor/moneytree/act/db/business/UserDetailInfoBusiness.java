package com.ixrelor.moneytree.act.db.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.act.db.entity.UserDetailBean;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.database.dao.MTDAO;

/**
 * Keeps the signed-in user's details in the user_detail table of the app database, one row per
 * user id. The work runs on the calling thread, so a detail saved with createOrUpdate can be read
 * back with queryBykey right after.
 */
public class UserDetailInfoBusiness extends MTDAO {
    private static final String TABLE_NAME = "user_detail";
    private static final String USER_ID = "user_id";
    private static final String NICKNAME = "nickname";
    private static final String AVATAR_PATH = "avatar_path";

    /**
     * Preference key of the id whose details are the current user's.
     */
    private static final String KEY_LOCAL_USER_ID = "local_user_id";

    private static UserDetailInfoBusiness sInstance;

    private UserDetailInfoBusiness(Context context) {
        super(context);
        // The table is not part of the database's onCreate, so it is made here when missing.
        SQLiteDatabase db = mDataModels.getWritableDB();
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE_NAME + "`(" + "`" + USER_ID + "` integer PRIMARY KEY,"
                + "`" + NICKNAME + "` text," + "`" + AVATAR_PATH + "` text)");
        mDataModels.closeDB();
    }

    public static synchronized UserDetailInfoBusiness getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDetailInfoBusiness(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Inserts the user's row or replaces the one with the same id, and marks that user as the
     * local one.
     */
    public void createOrUpdate(UserDetailBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, bean.getUser_id());
        cv.put(NICKNAME, bean.getNickname());
        cv.put(AVATAR_PATH, bean.getAvatar_path());
        SQLiteDatabase db = mDataModels.getWritableDB();
        db.insertWithOnConflict(TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        mDataModels.closeDB();
        SavePreference.save(mContext, KEY_LOCAL_USER_ID, String.valueOf(bean.getUser_id()));
    }

    /**
     * The details stored for the user id; an empty detail (id 0, no nickname or avatar) when none
     * are stored.
     */
    public UserDetailBean queryBykey(String userId) {
        UserDetailBean bean = new UserDetailBean();
        SQLiteDatabase db = mDataModels.getReadableDB();
        Cursor cursor = db.query(TABLE_NAME, null, USER_ID + " = ?", new String[]{userId}, null, null, null);
        if (cursor.moveToFirst()) {
            bean.setUser_id(cursor.getLong(cursor.getColumnIndex(USER_ID)));
            bean.setNickname(cursor.getString(cursor.getColumnIndex(NICKNAME)));
            bean.setAvatar_path(cursor.getString(cursor.getColumnIndex(AVATAR_PATH)));
        }
        cursor.close();
        mDataModels.closeDB();
        return bean;
    }
}

/*
 * Records user interaction events in the touch_history table. insertTouchEvent and clear are
 * queued through MTDataModels.postDBOp, while getTouchHistoryList reads the whole table on the
 * calling thread, newest first by touch_time. Each call takes a database from mDataModels and
 * calls closeDB afterwards.
 */
package com.ixrelor.moneytree.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.database.MTDataModels;
import com.ixrelor.moneytree.model.MTTouchHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class MTTouchHistoryDao extends MTDAO{
    private static final String TABLE_NAME = "touch_history";
	private static final String TOUCH_TIME = "touch_time";
	private static final String APP_VERSION = "app_version";
	private static final String USER_ID = "user_id";
	private static final String TOUCH_ACTION = "touch_action";
	private static final String TOUCH_PAGE = "touch_page";
	private static final String TOUCH_BUTTON = "touch_button";
	/**
	 * extra1 to extra3 are stored and read back as strings with no interpretation in this class.
	 */
	private static final String EXTRA_1 = "extra1";
	private static final String EXTRA_2 = "extra2";
	private static final String EXTRA_3 = "extra3";

    public MTTouchHistoryDao(Context context) {
        super(context);
    }

	/**
	 * 获取历史事件
	 *
     * @return 返回事件列表
     */
	public List<MTTouchHistoryModel> getTouchHistoryList(){
		// Loads every row with no limit, so the returned list grows with the table until clear
		// runs.
		SQLiteDatabase readableDB = mDataModels.getReadableDB();
		String sortOrder = TOUCH_TIME + " desc";
		Cursor cursor = readableDB.query(TABLE_NAME, null, null, null, null, null, sortOrder);
		// On an empty table isAfterLast is already true and an empty list is returned.
		cursor.moveToFirst();
		List<MTTouchHistoryModel> touchHistorys = new ArrayList<MTTouchHistoryModel>();
		while (!cursor.isAfterLast()) {
			MTTouchHistoryModel touchHistory = new MTTouchHistoryModel();
			int userIdIndex = cursor.getColumnIndex(USER_ID);
			int appVersionIndex = cursor.getColumnIndex(APP_VERSION);
			int touchTimeIndex = cursor.getColumnIndex(TOUCH_TIME);
			int touchActionIndex = cursor.getColumnIndex(TOUCH_ACTION);
			int touchPageIndex = cursor.getColumnIndex(TOUCH_PAGE);
			int touchButtonIndex = cursor.getColumnIndex(TOUCH_BUTTON);
			int extra1Index = cursor.getColumnIndex(EXTRA_1);
			int extra2Index = cursor.getColumnIndex(EXTRA_2);
			int extra3Index = cursor.getColumnIndex(EXTRA_3);

			String userId = cursor.getString(userIdIndex);
			String appVersion = cursor.getString(appVersionIndex);
			// touch_time is read as a long; it is the same column the query sorts on.
			Long touchTime = cursor.getLong(touchTimeIndex);
			Integer touchAction = cursor.getInt(touchActionIndex);
			String touchPage = cursor.getString(touchPageIndex);
			String touchButton = cursor.getString(touchButtonIndex);
			String extra1 = cursor.getString(extra1Index);
			String extra2 = cursor.getString(extra2Index);
			String extra3 = cursor.getString(extra3Index);

			touchHistory.setUserId(userId);
			touchHistory.setAppVersion(appVersion);
			touchHistory.setTouchTime(touchTime);
			touchHistory.setTouchAction(touchAction);
			touchHistory.setTouchPage(touchPage);
			touchHistory.setTouchButton(touchButton);
			touchHistory.setExtra1(extra1);
			touchHistory.setExtra2(extra2);
			touchHistory.setExtra3(extra3);

			touchHistorys.add(touchHistory);
			cursor.moveToNext();
		}
		cursor.close();
		mDataModels.closeDB();
		return touchHistorys;
	}

	/**
	 * 插入事件
	 *
	 * @param touchHistoryModel 事件对像
     */
	public void insertTouchEvent(final MTTouchHistoryModel touchHistoryModel){
		// Queued through postDBOp; every call appends a new row, as no key or existence check is
		// applied here.
		MTDataModels
				.postDBOp(new Runnable() {

					@Override
					public void run() {
						SQLiteDatabase writableDB = mDataModels.getWritableDB();
						ContentValues cv = new ContentValues();
						// All nine columns are written from the model, so a row read back by
						// getTouchHistoryList carries the same fields.
						cv.put(TOUCH_TIME,touchHistoryModel.getTouchTime());
						cv.put(APP_VERSION,touchHistoryModel.getAppVersion());
						cv.put(USER_ID,touchHistoryModel.getUserId());
						cv.put(TOUCH_ACTION,touchHistoryModel.getTouchAction());
						cv.put(TOUCH_PAGE,touchHistoryModel.getTouchPage());
						cv.put(TOUCH_BUTTON,touchHistoryModel.getTouchButton());
						cv.put(EXTRA_1,touchHistoryModel.getExtra1());
						cv.put(EXTRA_2,touchHistoryModel.getExtra2());
						cv.put(EXTRA_3,touchHistoryModel.getExtra3());
						writableDB.insert(TABLE_NAME, null, cv);

						mDataModels.closeDB();
					}
				});
	}

	/**
	 * 清空事件
	 */
	public void clear(){
		// Queued like inserts; a null where clause deletes all rows.
		MTDataModels
				.postDBOp(new Runnable() {

					@Override
					public void run() {
						mDataModels.getWritableDB().delete(TABLE_NAME, null,
								null);

						mDataModels.closeDB();
					}
				});
	}
}

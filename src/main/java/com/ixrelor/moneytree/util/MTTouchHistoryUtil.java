/*
 * Records user touch and page-switch events as MTTouchHistoryModel rows, holding each one both in
 * an in-memory pending list and in MTTouchHistoryDao, and uploads the pending list through
 * RecordAPI. Every saveTouchEvent overload ends in the seven-argument version. That version stamps
 * the time, user id and app version, stores the event in both places, and starts an upload once
 * the list reaches MTRecord.MAX_TOUCH_HISTORY_ITEM. saveTouchEventAndWrongLog stores an event the
 * same way but uploads at once. The list and DAO are shared through one process-wide instance from
 * getInstance, and a successful upload rewrites the DAO to match what is left in the list.
 */
package com.ixrelor.moneytree.util;

import android.app.Activity;
import android.content.Context;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.api.RecordAPI;
import com.ixrelor.moneytree.database.dao.MTTouchHistoryDao;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTTouchHistoryModel;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录操作历史单例类
 *
 * @funtion 记录操作的历史
 */
public class MTTouchHistoryUtil implements OnResponseListener {

    private final String TAG = "MTTouchHistoryUtil";
    /**
     * volatile makes the double-checked locking in getInstance work, so other threads see a fully
     * constructed instance and never a half-built one.
     */
    private static volatile MTTouchHistoryUtil sInstance = null;
    /**
     * Pending events not yet acknowledged by the server, kept in step with the rows in
     * mTouchHistoryDao.
     */
    private List<MTTouchHistoryModel> mTouchHistoryModels;
    private MTTouchHistoryDao mTouchHistoryDao;
    private RecordAPI mRecordAPI;
    private Context mContext;

    private MTTouchHistoryUtil(Context context) {
        mContext = context;
        mTouchHistoryDao = new MTTouchHistoryDao(mContext);
        // Loading the persisted rows first means events saved in an earlier run are sent with the
        // next upload.
        mTouchHistoryModels = mTouchHistoryDao.getTouchHistoryList();
        mRecordAPI = new RecordAPI();
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass. An Activity is swapped for the application so the singleton does
     * not keep that Activity alive.
     */
    public static MTTouchHistoryUtil getInstance(Context context) {
        // 保证使用生命周期为应用的context
        if (context instanceof Activity) {
            context = MTMoneyTreeApplication.getApplication();
        }
        if (sInstance == null) {
            synchronized (MTTouchHistoryUtil.class) {
                if (sInstance == null) {
                    sInstance = new MTTouchHistoryUtil(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    public void onResponse(Object response, String helper, boolean isSuccess) {

    }

    /**
     * Page-switch shortcut: the previous page goes into the page field and the new page into the
     * button field, then the new page is remembered. For example, moving from "A" to "B" stores
     * page "A" and button "B", and PAGE_BEFORE becomes "B". When page is the same reference as
     * PAGE_BEFORE, nothing is recorded.
     */
    public void saveTouchEvent(Integer action, String page) {
        if (MTRecord.PAGE_BEFORE == page) {
        } else {
            saveTouchEvent(MTUserInfoManager.getInstance(mContext).getUserId(), action, MTRecord.PAGE_BEFORE, page, null, null, null);
            MTRecord.PAGE_BEFORE = page;
        }
    }

    /**
     * 保存点击事件，第二个参数不被记录
     *
     * @param action 点击事件动作
     * @param unused 未使用
     * @param page   页面
     */
    public void saveTouchEvent(Integer action, String unused, String page) {
        // The third argument lands in the page field, the second is dropped and the button field
        // stays null.
        saveTouchEvent(MTUserInfoManager.getInstance(mContext).getUserId(), action, page, null, null, null, null);
    }

    /**
     * 保存点击事件
     *
     * @param action  点击事件动作
     * @param page    Toast时使用（当前为主页面，Toast不需要什么）
     *                页面切换时使用（当前页面的前一个页面）
     * @param button  页面切换时使用（当前页面）
     *                其他情况为空
     * @param extra1  保留
     * @param extra2  保留
     * @param extra3  保留
     */
    public void saveTouchEvent(Integer action, String page, String button, String extra1, String extra2, String extra3) {

        saveTouchEvent(MTUserInfoManager.getInstance(mContext).getUserId(), action, page, button, extra1, extra2, extra3);
    }

    /**
     * 保存点击事件
     *
     * @param userId 用户id
     * @param action 点击事件动作
     * @param page
     * @param button
     * @param extra1 保留
     * @param extra2 保留
     * @param extra3 保留
     */
    public void saveTouchEvent(String userId, Integer action, String page, String button, String extra1, String extra2, String extra3) {
        MTTouchHistoryModel touchHistoryModel = new MTTouchHistoryModel();
        // The stored time is the current epoch milliseconds minus whatever
        // MTActivity.getDiffTimeZoneRawOffset returns for "GMT+8".
        touchHistoryModel.setTouchTime(System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8"));
        touchHistoryModel.setUserId(userId);
        touchHistoryModel.setAppVersion(MTConst.VERSION);
        touchHistoryModel.setTouchAction(action);
        touchHistoryModel.setTouchPage(page);
        touchHistoryModel.setTouchButton(button);
        touchHistoryModel.setExtra1(extra1);
        touchHistoryModel.setExtra2(extra2);
        touchHistoryModel.setExtra3(extra3);
        // Adding to the list and inserting into the DAO together keeps both stores holding the
        // same pending events.
        mTouchHistoryModels.add(touchHistoryModel);
        mTouchHistoryDao.insertTouchEvent(touchHistoryModel);
        // Once 100 events are pending, the whole batch is sent and both stores are emptied on success.
        if (mTouchHistoryModels.size() >= MTRecord.MAX_TOUCH_HISTORY_ITEM) {
            syncTouchListToRemote();
        }

    }

    /**
     * 保存点击事件
     *
     * @param action 点击事件动作
     * @param page   Toast时使用（当前页面前一个Toast提示
     *               页面切换时使用（当前页面前一个页面）
     * @param extra3 保留
     */
    public void saveTouchEventAndWrongLog(Integer action, String page, String extra3) {
        Long timestamp = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8");
        String userId = MTUserInfoManager.getInstance(mContext).getUserId();

        MTTouchHistoryModel touchHistoryModel = new MTTouchHistoryModel();
        touchHistoryModel.setTouchTime(timestamp);
        touchHistoryModel.setUserId(userId);
        touchHistoryModel.setAppVersion(MTConst.VERSION);
        touchHistoryModel.setTouchAction(action);
        touchHistoryModel.setTouchPage(page);
        touchHistoryModel.setTouchButton(null);
        touchHistoryModel.setExtra1(null);
        touchHistoryModel.setExtra2(null);
        touchHistoryModel.setExtra3(extra3);
        mTouchHistoryModels.add(touchHistoryModel);
        mTouchHistoryDao.insertTouchEvent(touchHistoryModel);
        // Unlike the general overload, this uploads right away whatever the pending count.
        syncTouchListToRemote();
    }

    /**
     * 字段对应关系：
     * --------------------------
     * userId ------ userName   \
     * appVersion --- appVersion \
     * touchTime --- eventTime \
     * touchAction --- eventType   \
     * touchPage --- extra1 \
     * touchButton --- extra2\
     * extra1 --- extra3\
     * extra2 --- extra4\
     * extra3 --- extra5
     * --------------------------
     */
    public void syncTouchListToRemote() {

        // Each pending event becomes one map, and a field that is null or empty is left out of its
        // map rather than sent as null.
        List<Map<String, Object>> touchList = new ArrayList<Map<String, Object>>();

        int size = mTouchHistoryModels.size();
        for (int i = 0; i < size; i++) {
            MTTouchHistoryModel model = mTouchHistoryModels.get(i);
            Map<String, Object> mapModel = new HashMap<String, Object>();
            if (model.getUserId() != null && !model.getUserId().equals("")) {
                mapModel.put("userName", model.getUserId());
            }

            if (model.getAppVersion() != null && !model.getAppVersion().equals("")) {
                mapModel.put("appVersion", model.getAppVersion());
            }

            if (model.getTouchTime() != null && !model.getTouchTime().equals("")) {
                mapModel.put("eventTime", model.getTouchTime());
            }

            if (model.getTouchAction() != null && !model.getTouchAction().equals("")) {
                mapModel.put("eventType", model.getTouchAction());
            }

            if (model.getTouchPage() != null && !model.getTouchPage().equals("")) {
                mapModel.put("extra1", model.getTouchPage());
            }

            if (model.getTouchButton() != null && !model.getTouchButton().equals("")) {
                mapModel.put("extra2", model.getTouchButton());
            }

            if (model.getExtra1() != null && !model.getExtra1().equals("")) {
                mapModel.put("extra3", model.getExtra1());
            }

            if (model.getExtra2() != null && !model.getExtra2().equals("")) {
                mapModel.put("extra4", model.getExtra2());
            }

            if (model.getExtra3() != null && !model.getExtra3().equals("")) {
                mapModel.put("extra5", model.getExtra3());
            }
            touchList.add(mapModel);
        }
        // With nothing pending, no request is made.
        if (touchList.size() <= 0) {
            return;
        }
        // Only the sent events are removed, and only when the request succeeds, so failed batches
        // and events saved while it was on its way stay pending.
        final List<MTTouchHistoryModel> sent = new ArrayList<MTTouchHistoryModel>(mTouchHistoryModels);
        // The listener runs later. On success it drops the snapshot's events from the list, clears
        // the DAO and reinserts the remaining events, so the persisted rows again match the list.
        // On failure it changes nothing, so the same events go out with the next upload.
        mRecordAPI.setRecordMobile(new OnResponseListener() {
            @Override
            public boolean isDisable() {
                return false;
            }

            @Override
            public void onResponse(Object response, String helper, boolean isSuccess) {
                if (isSuccess) {
                    mTouchHistoryModels.removeAll(sent);
                    mTouchHistoryDao.clear();
                    for (MTTouchHistoryModel model : mTouchHistoryModels) {
                        mTouchHistoryDao.insertTouchEvent(model);
                    }
                }
            }
        }, touchList);
        // The payload is logged after the request has been handed to RecordAPI.
        MTLog.d("MTTouchHistoryUtil", touchList.toString());
    }

    /**
     * Drops every pending event from memory and from storage without uploading them.
     */
    public void clear() {
        mTouchHistoryModels.clear();
        mTouchHistoryDao.clear();
    }
}

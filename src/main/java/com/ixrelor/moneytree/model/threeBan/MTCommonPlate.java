package com.ixrelor.moneytree.model.threeBan;

import android.os.Handler;
import android.os.Looper;

import com.ixrelor.moneytree.bean.events.UpdateTaskEvent;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ResponseBean;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.MTItemViewMarket;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 三大指数 (上证指数, 深证成指, 创业板指): the latest quote of each, fetched as the "timeline"
 * section of tbdp/stock/product/tes, and the polling task that keeps it fresh. Each round ends by
 * posting an UpdateTaskEvent, on which the screens redraw their index tiles (updateMarket /
 * setMarket) and refresh their own lists.
 */
public class MTCommonPlate {

    private static final String TAG = "MTCommonPlate";
    /**
     * Same order as MTItemViewMarket's items and MTItemViewMarket.addMarketView's names.
     */
    private static final String[] INDEX_KEYS = {"000001.1", "399001.2", "399006.2"};
    private static final long INTERVAL = 6000;

    private static MTCommonPlate mInstance;

    private final timelines[] mIndexData = new timelines[INDEX_KEYS.length];
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            synData();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    private MTCommonPlate() {
    }

    public static synchronized MTCommonPlate getInstance() {
        if (mInstance == null) {
            mInstance = new MTCommonPlate();
        }
        return mInstance;
    }

    /**
     * Starts polling at once, then every INTERVAL; a running task is restarted.
     */
    public void startTask() {
        mHandler.removeCallbacks(mTask);
        mHandler.post(mTask);
    }

    public void cancelTask() {
        mHandler.removeCallbacks(mTask);
        CallHelper.cancelCall(TAG);
    }

    /**
     * One request for the three indexes; a request still open is dropped first.
     */
    public void synData() {
        StringBuilder ids = new StringBuilder();
        for (String key : INDEX_KEYS) {
            ids.append(key).append(",");
        }
        CallHelper.cancelCall(TAG);
        Map<String, Object> map = MapParamsHelper.getStockBaseMap("timeline", ids.toString(), null, null, null);
        NetHelper.getPostJsonData(map, "tbdp/stock/product/tes", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Map<String, MTDataModel> models = ResponseBean.getMapBaseResult(result);
                if (models != null) {
                    for (int i = 0; i < INDEX_KEYS.length; i++) {
                        MTDataModel model = models.get(INDEX_KEYS[i]);
                        if (model == null) {
                            continue;
                        }
                        List<timelines> list = model.getTimeline();
                        if (EmptyUtils.isNotEmpty(list)) {
                            mIndexData[i] = list.get(0);
                        }
                    }
                }
                EventBus.getDefault().post(new UpdateTaskEvent());
            }

            @Override
            public void onFailure(String msg) {
                EventBus.getDefault().post(new UpdateTaskEvent());
            }
        }, TAG, String.class, true);
    }

    /**
     * Writes the latest quotes into the tiles; a tile whose index has no quote yet keeps its
     * placeholder.
     */
    public void updateMarket(MTItemViewMarket[] views) {
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.length && i < mIndexData.length; i++) {
            if (views[i] != null && mIndexData[i] != null) {
                views[i].setTimelinesData(mIndexData[i]);
            }
        }
    }

    /**
     * 自选页的指数栏, same as updateMarket.
     */
    public void setMarket(MTItemViewMarket[] views) {
        updateMarket(views);
    }
}

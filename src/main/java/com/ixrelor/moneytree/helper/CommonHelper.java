/*
 * Toggles whether a news item is in the user's collection with one request. On success it flips
 * the local flag, shows a toast that matches the new state and posts a NewsEvent on the default
 * EventBus for any subscribers.
 */
package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.bean.events.NewsEvent;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CommonHelper {


    public static void doCollectNews(final NewsBean mNewsDetail,Object tag){
        // The request carries the current isCollect value, so it reflects the state before the
        // toggle; tag is passed straight through to NetHelper.
        NetHelper.getDataMondy(MapParamsHelper.collectionOrNot("user/add_delete_user_collection.uds", 3, mNewsDetail.getEntityId(), mNewsDetail.isCollect()), "user/add_delete_user_collection.uds", new HttpCallBack<String>() {

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess(String backData) {
                // The flag changes only after success, so the toast text below follows the new
                // state; a failure leaves the flag as it was.
                mNewsDetail.setCollect(!mNewsDetail.isCollect());
                if(mNewsDetail.isCollect()){
                    ToastUtil.showToast("收藏成功");
                }else{
                    ToastUtil.showToast("取消收藏成功");
                }
                EventBus.getDefault().post(new NewsEvent(mNewsDetail));
            }
        },tag);

    }
}

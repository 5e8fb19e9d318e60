/*
 * Fetches the current user's info from UserAPI with the stored auth token. On a valid reply it
 * saves that info into MTUserInfoManager and notifies one registered onUserInfoCb. Callers get the
 * shared instance, set the callback, then call refresh, and the reply arrives later in onResponse.
 */
package com.ixrelor.moneytree.util;

import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.json.MTJsonObjectFactory;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.network.OnResponseListener;

/**
 * 刷新用户信息
 */
@Deprecated
public class RefreshUserInfo implements OnResponseListener {

    /**
     * Holds a single callback: each setCallback replaces the previous one, so only the last
     * registered listener hears the result.
     */
    private onUserInfoCb mLis = null;
    private UserAPI mUserAPI = new UserAPI();
    private static RefreshUserInfo mInstance = null;

    public static RefreshUserInfo getInstance() {
        if (mInstance == null) {
            mInstance = new RefreshUserInfo();
        }
        return mInstance;
    }

    /**
     * Returns this so that setCallback and refresh can be chained on getInstance().
     */
    public RefreshUserInfo setCallback(onUserInfoCb lis) {
        mLis = lis;
        return this;
    }

    /**
     * 刷新用户信息
     */
    public boolean refresh() {

        // true means the request was sent, not that it succeeded; the outcome arrives in
        // onResponse.
        if (MTUserInfoManager.getInstance(null) == null) {
            return false;
        }
        String authToken = MTUserInfoManager.getInstance(null).getAuthToken();
        mUserAPI.getUserInfo(this, authToken);

        return true;
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    public void onResponse(Object response, String helper, boolean isSuccess) {
        if (response == null) {
            if (mLis != null) {
                mLis.onUserInfoFailed();
            }
            return;
        }
        // The response is cast to String and parsed. A null model or a code other than "200"
        // counts as failure.
        MTBaseModel baseModel = (MTBaseModel) MTJsonObjectFactory.parseToBaseModel((String) response);
        if (baseModel == null || !baseModel.getCode().equals("200")) {
            if (mLis != null) {
                mLis.onUserInfoFailed();
            }
            return;
        }

        // A null result is reported as a failure.
        if (baseModel.getResult() == null) {
            if (mLis != null) {
                mLis.onUserInfoFailed();
            }
            return;
        }
        MTDataModel dataModel = baseModel.getResult();
        // The user model is stored before the callback runs, so updated sees the manager already
        // refreshed.
        MTUserInfoManager.getInstance(null).setUserDataModel(dataModel);
        if (dataModel.getPrivileges() != null && dataModel.getPrivileges().size() > 0) {
            MTUserInfoManager.getInstance(null).setUserLevel(dataModel.getPrivileges());
        } else {
            MTUserInfoManager.getInstance(null).setUserLevel(dataModel.getPrivileges());
        }
        if (mLis != null) {
            mLis.updated(dataModel);
        }
    }

    /**
     * When a callback is set, each response calls exactly one of its two methods.
     */
    public static interface onUserInfoCb {

        void updated(MTDataModel dataModel);

        void onUserInfoFailed();
    }

}

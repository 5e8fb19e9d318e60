package com.ixrelor.moneytree.act.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.CourseBean;
import com.ixrelor.moneytree.act.bean.CourseVideoBean;
import com.ixrelor.moneytree.act.bean.StudyTestBean;
import com.ixrelor.moneytree.act.bean.UserLittleBean;
import com.ixrelor.moneytree.act.bean.UserMessagesBean;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.act.db.entity.UserDetailBean;
import com.ixrelor.moneytree.bean.UserClassBean;
import com.ixrelor.moneytree.bean.events.ExitEvent;
import com.ixrelor.moneytree.bean.events.LoginErrorEvent;
import com.ixrelor.moneytree.bean.events.LoginEvent;
import com.ixrelor.moneytree.bean.events.LoginUserEvent;
import com.ixrelor.moneytree.bean.events.PermissionEvent;
import com.ixrelor.moneytree.bean.events.WechatEvent;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.IPostApi;
import com.ixrelor.moneytree.helper.NetCallBackHelper;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.jpush.MTPushManager;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.NumberView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The account of the signed-in user: phone / WeChat login, log out, and the classes the user
 * bought, which every paid feature is gated on.
 * <p>
 * The gates (isJoinClass, isJoinGoldClass, isJoinAdvancedClass, isDiagnoseGoldClass,
 * isLearnGoldClass) read only authClassMap, and authClassMap holds only what
 * /sd/get_user_class.sduds answered for the signed-in user (or what the activity state saved
 * from it). A class's tier is its level: 1 (璞玉班) is the "580" gold-stock class, 2 (钻石班) and
 * 3 (翡翠班) are the "16800" advanced (超越) classes, which include what the gold class gives.
 * A class without a level opens only what isJoinClass opens.
 */
public class UserManagerHelper {

    /**
     * UserClassBean.level of the gold-stock ("580") class.
     */
    public static final int CLASS_LEVEL_GOLD = 1;

    /**
     * Lowest UserClassBean.level of the advanced ("16800") classes.
     */
    public static final int CLASS_LEVEL_ADVANCED = 2;

    public static final String USER_CLASS_URL = "/sd/get_user_class.sduds";

    public static final String WX_LOGIN_URL = "user/wechat_login.sduds";

    private static final String KEY_AUTH_CLASS = "UserManagerHelper.authClass";

    /**
     * The user's bought classes by class id (also the JPush tags of the user). Insertion order is
     * the server's order.
     */
    public static Map<Integer, UserClassBean> authClassMap = new LinkedHashMap<>();

    /**
     * Courses by class id, filled by the study center.
     */
    public static SparseArray<List<CourseBean>> courseMaps = new SparseArray<>();

    /**
     * Videos by course id, filled by the study center.
     */
    public static SparseArray<List<CourseVideoBean>> videoMaps = new SparseArray<>();

    /**
     * Practice tests by course id, filled by the study center.
     */
    public static SparseArray<List<StudyTestBean>> testCourseMaps = new SparseArray<>();

    /**
     * A screen that shows the unread message count.
     */
    public interface NotReadMessageObs {
        void NotReadMessageCount(int count);
    }

    // ---------------------------------------------------------------- gates

    /**
     * The user bought at least one class.
     */
    public static boolean isJoinClass() {
        return EmptyUtils.isNotEmpty(authClassMap);
    }

    /**
     * The user bought the gold-stock ("580") class or an advanced class.
     */
    public static boolean isJoinGoldClass() {
        return getTopClass(CLASS_LEVEL_GOLD) != null;
    }

    /**
     * The user bought an advanced ("16800") class.
     */
    public static boolean isJoinAdvancedClass() {
        return getTopClass(CLASS_LEVEL_ADVANCED) != null;
    }

    /**
     * The stock diagnosis tools (极速诊股器, the detail screen's gold pit) come with the gold class.
     */
    public static boolean isDiagnoseGoldClass() {
        return isJoinGoldClass();
    }

    /**
     * The gold class's lesson (一分钟学交易, applet class 59) comes with the gold class.
     */
    public static boolean isLearnGoldClass() {
        return isJoinGoldClass();
    }

    /**
     * Id of the user's advanced class (the one of the highest level); 0 without one.
     */
    public static int getAdvancedClassId() {
        UserClassBean bean = getTopClass(CLASS_LEVEL_ADVANCED);
        return bean == null ? 0 : bean.getId();
    }

    /**
     * The bought class of the highest level that is at least minLevel, or null.
     */
    private static UserClassBean getTopClass(int minLevel) {
        UserClassBean top = null;
        for (UserClassBean bean : authClassMap.values()) {
            if (bean.getLevel() >= minLevel && (top == null || bean.getLevel() > top.getLevel())) {
                top = bean;
            }
        }
        return top;
    }

    /**
     * The auth token sent with the user's requests and H5 pages; "" when signed out.
     */
    public static String getToken() {
        return MTUserInfoManager.getInstance().getAuthToken();
    }

    // ---------------------------------------------------------------- bought classes

    public static void addAuthClass(UserClassBean bean) {
        authClassMap.put(bean.getId(), bean);
    }

    /**
     * Reloads the user's classes from the server, binds their push tags and tells the screens
     * (PermissionEvent) that the gates may have changed.
     */
    public static void getUserBuyClass() {
        NetHelper.getDataXlcLogin(MapParamsHelper.getUserClass(USER_CLASS_URL), USER_CLASS_URL, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                // The answer is the whole current list: classes no longer in it (expired) go.
                authClassMap.clear();
                List<UserClassBean> classes = FastJSONParser.getBeanList(json, UserClassBean.class);
                if (EmptyUtils.isNotEmpty(classes)) {
                    for (UserClassBean bean : classes) {
                        addAuthClass(bean);
                    }
                }
                bindPackagePush();
                EventBus.getDefault().post(new PermissionEvent());
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        }, null);
    }

    /**
     * Subscribes the device to the pushes of every bought class: one JPush tag per class id
     * (MTPushManager.deleteAliasAndTags removes the same tags on log out).
     */
    public static void bindPackagePush() {
        if (EmptyUtils.isEmpty(authClassMap)) {
            MTPushManager.setTagss(new HashSet<String>());
            return;
        }
        Set<String> tags = new HashSet<>();
        for (Integer id : authClassMap.keySet()) {
            tags.add(String.valueOf(id));
        }
        MTPushManager.setTagss(tags);
    }

    public static void saveAuthClass(Bundle outState) {
        outState.putString(KEY_AUTH_CLASS, JSON.toJSONString(new ArrayList<>(authClassMap.values())));
    }

    public static void restorAuthClas(Bundle savedInstanceState) {
        String json = savedInstanceState.getString(KEY_AUTH_CLASS);
        if (EmptyUtils.isEmpty(json)) {
            return;
        }
        authClassMap.clear();
        List<UserClassBean> classes = JSON.parseArray(json, UserClassBean.class);
        for (UserClassBean bean : classes) {
            addAuthClass(bean);
        }
    }

    // ---------------------------------------------------------------- login

    /**
     * Signs in with the AES-encrypted phone number and password (sd/login.sduds), stores the
     * token, the union id and the user's details, then posts LoginEvent (and LoginUserEvent).
     * Any failure is toasted and posts LoginErrorEvent.
     */
    public static void loginPhoneEvent(String phone, String password) {
        Observable<BaseResp<String>> login = getUserApi()
                .getLogin(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getLoginParams("sd/login.sduds", phone, password)));
        login(login, phone, password);
    }

    /**
     * Signs in with the code of a WeChat authorization (user/wechat_login.sduds), then goes on
     * like loginPhoneEvent.
     */
    public static void loginWeChatEvent(WechatEvent event) {
        Observable<BaseResp<String>> login = HRetrofitNetHelper.getInstance(getContext())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, IPostApi.class)
                .getObserJsonDataEmptyHeader(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getLoginWx(false, event.code)), WX_LOGIN_URL);
        login(login, null, null);
    }

    /**
     * Starts a new account session once a token is stored: the previous account's classes and
     * courses are dropped.
     */
    public static void LoginInit() {
        authClassMap.clear();
        courseMaps.clear();
        videoMaps.clear();
        testCourseMaps.clear();
    }

    /**
     * login → token; user/get_auth.uds → user id; user/get_user_detailinfo.uds → details, stored
     * in the database. The phone and password, when given, are kept as the account's name and
     * password (both encrypted).
     */
    private static void login(Observable<BaseResp<String>> loginCall, final String phone, final String password) {
        // Whether this attempt stored a token, so that a failure later on takes it back.
        final boolean[] tokenStored = {false};
        loginCall.subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> resp) {
                        JSONObject result = JSON.parseObject(checkResult(resp));
                        String token = result.getString("token");
                        if (EmptyUtils.isEmpty(token)) {
                            throw new LoginException("登录失败");
                        }
                        MTUserInfoManager.getInstance().setAuthToken(token);
                        tokenStored[0] = true;
                        MTUserInfoManager.setUnionId(result.getString("union_id"));
                        return getUserApi().getUserInfo(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfos()), getToken());
                    }
                })
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> resp) {
                        UserLittleBean little = FastJSONParser.getBean(checkResult(resp), UserLittleBean.class);
                        String userId = String.valueOf(little.getUser_id());
                        MTUserInfoManager.getInstance().setUserId(userId);
                        ArrayList<Long> ids = new ArrayList<>();
                        ids.add(Long.valueOf(userId));
                        return getUserApi().getUserInfoByIds(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfosByIds(ids)));
                    }
                })
                .map(new Func1<BaseResp<String>, UserDetailBean>() {
                    @Override
                    public UserDetailBean call(BaseResp<String> resp) {
                        UserDetailBean detail = FastJSONParser.getBean(checkResult(resp), UserDetailBean.class);
                        UserDetailInfoBusiness.getInstance(getContext()).createOrUpdate(detail);
                        MTUserInfoManager.getInstance().updateUserDetailInfo();
                        return detail;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (tokenStored[0]) {
                            MTUserInfoManager.getInstance().clearAuthToken();
                        }
                        ToastUtil.showToast(e instanceof LoginException ? e.getMessage() : "登录失败，请检查网络后重试");
                        EventBus.getDefault().post(new LoginErrorEvent());
                    }

                    @Override
                    public void onNext(UserDetailBean detail) {
                        if (phone != null) {
                            MTUserInfoManager.getInstance().setUserName(phone);
                            SavePreferenceUtil.save(getContext(), "key_password", password);
                        }
                        LoginInit();
                        MTPushManager.setDeviceIdAlias();
                        EventBus.getDefault().post(new LoginEvent());
                        EventBus.getDefault().post(new LoginUserEvent());
                    }
                });
    }

    /**
     * The result of a successful ("8200") reply; otherwise a LoginException with the server's
     * message.
     */
    private static String checkResult(BaseResp<String> resp) {
        if (resp == null) {
            throw new LoginException("登录失败");
        }
        if (!"8200".equals(resp.getCode())) {
            throw new LoginException(EmptyUtils.isEmpty(resp.getMsg()) ? "登录失败" : resp.getMsg());
        }
        return resp.getResult();
    }

    /**
     * A login step the server refused; the message is shown to the user.
     */
    private static class LoginException extends RuntimeException {
        LoginException(String msg) {
            super(msg);
        }
    }

    // ---------------------------------------------------------------- log out

    /**
     * Logs out (sd/logout.sduds), then clears the account locally whatever the server answered,
     * closes the caller's loading dialog and posts ExitEvent (the screens drop the user's data).
     */
    public static void LoginOutConfig(final MTActivity act) {
        getUserApi().loginOut(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.loginOut()), getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onNext(BaseResp<String> resp) {
                        finish();
                    }

                    private void finish() {
                        LoginOutClearData();
                        act.dismissLoadingDialog();
                        EventBus.getDefault().post(new ExitEvent());
                    }
                });
    }

    /**
     * Forgets the signed-in account: token, stored password and privileges (through
     * MTUserInfoManager.logout, which also unbinds the push alias and the class tags), the bought
     * classes and the course data.
     */
    public static void LoginOutClearData() {
        MTUserInfoManager.getInstance().logout();
        LoginInit();
    }

    // ---------------------------------------------------------------- messages

    /**
     * Shows the number of unread messages (msg/get_msg.uds with is_read 0) on numberView; shows
     * nothing when signed out or none are unread. The count also goes to the fragments of
     * numberView's screen that observe it (NotReadMessageObs).
     */
    public static void getNotReadInfos(final NumberView numberView) {
        if (!MTUserInfoManager.isLogin()) {
            numberView.setStr("");
            return;
        }
        getUserApi().getAllMessage(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getNotReadMessage()), getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResp<String> resp) {
                        List<UserMessagesBean> messages = NetCallBackHelper.responseBody2BeanList(resp, UserMessagesBean.class);
                        int count = messages == null ? 0 : messages.size();
                        numberView.setStr(count > 0 ? String.valueOf(count) : "");
                        for (Fragment fragment : ContextHelper.getRequiredActivity(numberView.getContext()).getSupportFragmentManager().getFragments()) {
                            if (fragment instanceof NotReadMessageObs) {
                                ((NotReadMessageObs) fragment).NotReadMessageCount(count);
                            }
                        }
                    }
                });
    }

    // ---------------------------------------------------------------- helpers

    private static UserApi getUserApi() {
        return HRetrofitNetHelper.getInstance(getContext()).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
    }

    private static Context getContext() {
        return MTMoneyTreeApplication.getAppContext();
    }
}

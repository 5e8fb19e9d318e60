/*
 * Builds the parameter maps the app sends with its backend requests, one static builder per
 * request. Most builders call getParamsMap, which makes an outer map holding action, version and
 * an empty nested params map. They then fetch that same nested instance with getParamChildMap,
 * fill it, and return the outer map. Stock-data builders start instead from getBaseTesMap, which
 * stores datatypes and a new RetrofitMap under parammap; stockid goes on the outer map and filters
 * go through getParamTesMap. A few builders return flat maps with every field at the top level.
 * Some read the current user from MTUserInfoManager, and getLoginWx sets a flag in MTConst.
 */
package com.ixrelor.moneytree.util;

import android.text.TextUtils;

import com.ixrelor.moneytree.act.utils.EnumHelper;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.helper.RetrofitMap;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state: every method is static and returns a newly built map, so callers may
 * change a result without affecting any later request.
 */
public class MapParamsHelper {

    /**
     * Page size shared by getFocusLiveDatas, getFocusVodDatas, getHistroryDatas2 and
     * getSearchDatas; changing it changes all four requests at once.
     */
    public static final int resultCount = 10;

    /**
     * Returns a fresh HashMap on each call, so no two request maps share storage; most builders
     * here start from one, directly or through getParamsMap.
     */
    public static Map<String, Object> getBaseParamsMap() {
        return new HashMap<>();
    }

    /**
     * Shape for the stock-data requests: datatypes names the data set at the top level and a new
     * RetrofitMap sits under parammap for filters. Callers reach that inner object through
     * getParamTesMap.
     */
    private static Map<String, Object> getBaseTesMap(String datatypes) {
        Map<String, Object> map = getBaseParamsMap();
        map.put("datatypes", datatypes);
        RetrofitMap retrofitMap = new RetrofitMap();
        map.put("parammap", retrofitMap);
        return map;
    }

    /**
     * Returns the object stored under parammap with an unchecked cast. It is the very instance
     * held by the outer map, so puts through it land in the request. For a map not made by
     * getBaseTesMap it returns null, and a later put throws NullPointerException.
     */
    public static Map<String, Object> getParamTesMap(Map<String, Object> map) {
        return (Map<String, Object>) map.get("parammap");
    }

    //获取参数基类
    public static Map<String, Object> getParamsMap(String action) {
        // Version is stored as the double 1.0 here; getUserInfos and getWordLiveDatas build their
        // outer maps by hand and store the string "1.0" instead.
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("version", 1.0);
        // The nested map starts empty, so builders that add nothing, such as getTaocanInfo or
        // getUserFuncitons, send only action, version and an empty params.
        map.put("params", getBaseParamsMap());
        return map;
    }

    //获取参数子类
    public static Map<String, Object> getParamChildMap(Map<String, Object> map) {
        // Returns the same nested instance stored under params, not a copy, which is why builders
        // can fill it after getParamsMap and return the outer map. For a map without params it
        // returns null.
        return (Map<String, Object>) map.get("params");
    }

    /* -------------- 首页 Start-------------*/
    public static Map<String, Object> getAuthorAllCoursesMap(String action, long id) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        params.put("author_id", id);
        return map;
    }

    //获取精品课程
    public static Map<String, Object> getAuthorGoodCourseMap(String action, long id) {
        // Asks for a fixed first page of 25 with service_type 7 and type 2; only course_id varies,
        // and it comes from the id argument.
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        params.put("course_id", id);
        params.put("service_type", 7);
        params.put("pageSize", 25);
        params.put("pageNum", 1);
        params.put("type", 2);
        return map;
    }

    //计算时间  毫秒->小时分秒
    public static String changeTime(long startTime) {
        // Integer division drops the sub-second remainder before the split. 3725000 ms gives 3725
        // s, which is 1 hour, 2 minutes and 5 seconds, so the result is "01:02:05".
        long totalSeconds = startTime / 1000L;
        int seconds = (int) (totalSeconds % 60L);
        int minutes = (int) (totalSeconds / 60L % 60L);
        // Hours are not wrapped at 24, and %02d only pads. 90000000 ms gives "25:00:00", and
        // 360000000 ms gives "100:00:00".
        return String.format("%02d", (int) (totalSeconds / 3600L)) + ":"
                + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }
    /* -------------- 首页 End ----------------*/

    /* -------------- 用户中心 Start ----------*/
    //消费记录
    public static Map<String, Object> getUserBalanceMap() {
        return MapParamsHelper.getParamsMap("/consume/get_all_consume_records");
    }
    /* -------------- 用户中心 End ----------*/

    /* -------------- 登录注册 Start-------------*/
    //获取验证码
    public static Map<String, Object> getSendCode(String login_id) {
        // type is the string "1" here and in the other login builders that use it. bindUserPhone,
        // getLoginParams and updatePsw put the integer 1 instead, and the map keeps whichever type
        // was put.
        Map<String, Object> map = MapParamsHelper.getParamsMap("sd/send_code.sduds");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("type", "1");
        params.put("login_id", login_id);
        return map;
    }

    //注册
    public static Map<String, Object> getRegisterMap(String login_id, String passwd, String code) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("user/user_register");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("type", "1");
        params.put("login_id", login_id);
        params.put("passwd", passwd);
        params.put("code", code);
        return map;
    }

    //检测注册验证码
    public static Map<String, Object> getCheckCodeMap(String login_id, String code) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("sd/check_code.sduds");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("type", "1");
        params.put("login_id", login_id);
        params.put("code", code);
        return map;
    }

    //登陆微信
    public static Map<String, Object> getLoginWx(boolean isunionid, String unionid) {
        // Sets the shared MTConst.SaveUserInfo.isWxLogin flag to true as soon as the map is built,
        // before any request is sent. Nothing in this class resets it.
        MTConst.SaveUserInfo.isWxLogin = true;
        Map<String, Object> map = MapParamsHelper.getParamsMap("user/wechat_login.sduds");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("type", "1");
        // The one string argument goes under union_id when isunionid is true and under code
        // otherwise, so the request carries exactly one of the two keys.
        if (isunionid) {
            params.put("union_id", unionid);
        } else {
            params.put("code", unionid);
        }
        map.put("params", params);
        return map;
    }

    //登出
    public static Map<String, Object> loginOut() {
        Map<String, Object> map = getParamsMap("user/log_out");
        Map<String, Object> params = getParamChildMap(map);
        return map;
    }

    //保存昵称
    public static Map<String, Object> saveNickName(String nick) {
        Map<String, Object> map = getParamsMap("/user/add_user_info");
        Map<String, Object> params = getParamChildMap(map);
        params.put("nickname", nick);
        return map;
    }


    //使用短信验证码登录
    public static Map<String, Object> getLoginDuanxin(String login_id, String code) {
        // Sends the same three fields as getCheckCodeMap; only the action differs.
        Map<String, Object> map = MapParamsHelper.getParamsMap("user/checkin_by_code");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("type", "1");
        params.put("login_id", login_id);
        params.put("code", code);
        return map;
    }

    //找回密码
    public static Map<String, Object> findPassword(String login_id, String psw, String code) {
        // The new password goes under new_passwd rather than the passwd key that getRegisterMap
        // uses. The type, login_id and code fields are the same.
        Map<String, Object> map = MapParamsHelper.getParamsMap("sd/find_password.sduds");
        Map<String, Object> child = MapParamsHelper.getParamChildMap(map);
        child.put("type", "1");
        child.put("login_id", login_id);
        child.put("new_passwd", psw);
        child.put("code", code);
        return map;
    }

    /* -------------- 登录注册End-------------*/

    /* -------------------- 用户Start------------------------ */
    //获取用户身份信息
    public static Map<String, Object> getUserInfos() {
        // Flat map with no params entry and a string version. It does not go through getParamsMap,
        // so any change to the common fields there does not reach this request.
        Map<String, Object> map = getBaseParamsMap();
        map.put("version", "1.0");
        map.put("action", "/user/get_auth");
        return map;
    }

    public static Map<String, Object> getUserInfosByIds(ArrayList<Long> ids) {
        // Only the first id is sent, as a single value under user_id. Later ids are left out, and
        // an empty list throws IndexOutOfBoundsException.
        Map<String, Object> map = getParamsMap("/user/get_user_detailinfo");
        Map<String, Object> params = getParamChildMap(map);
        params.put("user_id", ids.get(0));
        return map;
    }

    //获取多个用户基础信息
    public static Map<String, Object> getUserBaseInfosByIds(ArrayList<Long> ids) {
        Map<String, Object> map = getParamsMap("/user/get_user_main");
        Map<String, Object> params = getParamChildMap(map);
        // Unlike getUserInfosByIds, the whole list goes under user_id, so the request carries
        // every id in list order.
        params.put("user_id", ids);
        return map;
    }

    //获取用户直播间直播状态
    public static Map<String, Object> getUserLivingStatusMap(String action, long roomid) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        // The room id argument is sent under the user_id key.
        params.put("user_id", roomid);
        return map;
    }

    public static Map<String, Object> getUserInfosMap(String action, long newDataId) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        // Wraps the single id in a one-element list, so user_id has the same list shape that
        // getUserBaseInfosByIds sends.
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(newDataId);
        params.put("user_id", ids);
        return map;
    }

    /* -------------------- 用户End------------------------ */

    /* -------------------- 支付Start---------------------- */

    //生成微信支付预订单
    public static Map<String, Object> getWXPayRecord(int fromtype, int money, ArrayList<String> ids) {
        // mode comes from the caller here, while getAlipayRecord fixes it at 7. Both builders
        // otherwise send the same money and package_ids fields to the same action.
        Map<String, Object> map = getParamsMap("/pay/create_pay_record");
        Map<String, Object> params = getParamChildMap(map);
        params.put("mode", fromtype);
        params.put("money", money);
        params.put("package_ids", ids);
        return map;
    }

    //生成阿里支付预订单
    public static Map<String, Object> getAlipayRecord(int money, ArrayList<String> ids) {
        Map<String, Object> map = getParamsMap("/pay/create_pay_record");
        Map<String, Object> params = getParamChildMap(map);
        params.put("mode", 7);
        params.put("money", money);
        params.put("package_ids", ids);
        return map;
    }

    //请求微信支付
    public static Map<String, Object> getWXPay(String number) {
        // Builds the same map as getAliPay: both send only the order number to /pay/pay_submit, so
        // nothing in these parameters tells the two apart.
        Map<String, Object> map = getParamsMap("/pay/pay_submit");
        Map<String, Object> params = getParamChildMap(map);
        params.put("number", number);
        return map;
    }

    //请求阿里支付
    public static Map<String, Object> getAliPay(String number) {
        Map<String, Object> map = getParamsMap("/pay/pay_submit");
        Map<String, Object> params = getParamChildMap(map);
        params.put("number", number);
        return map;
    }

    /*-----------------关注模块-------------------*/

    //关注他人
    public static Map<String, Object> focusOrNot(int content_type, int entity_id, boolean state) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("user/user_follow");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("content_type", content_type);
        params.put("entity_id", entity_id);
        // follow_status maps state true to 1 and false to 0.
        params.put("follow_status", state ? 1 : 0);
        return map;
    }

    /*-----------------关注模块-------------------*/

    /*-----------------收藏模块-------------------*/
    //收藏直播
    public static Map<String, Object> collectionOrNot(String action, int content_type, long entity_id, boolean state) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("content_type", content_type);
        params.put("entity_id", entity_id);
        // collection_status is 0 when state is true and 1 when false, the opposite direction from
        // follow_status in focusOrNot, so callers must pass state with that in mind.
        params.put("collection_status", state ? 0 : 1);
        return map;
    }

    //获取用户对某内容的收藏状态
    public static Map<String, Object> getCollectionStateMap(String action, int type, String vodid) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("content_type", type);
        // entity_id is sent as the vodid string here, whereas collectionOrNot sends it as a long.
        params.put("entity_id", vodid);
        return map;
    }
    /*-----------------收藏模块-------------------*/

    /*-----------------播放记录------------------*/
    public static Map<String, Object> updatePlayRecord(int type, int entity_id, int status, String playTime) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("user/update_play_record");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("content_type", type);
        params.put("entity_id", entity_id);
        params.put("play_record_status", status);
        params.put("etime", playTime);
        return map;
    }
    /*-----------------播放记录------------------*/

    /*------------------我的关注-----------------*/
    //获取关注的直播间
    public static Map<String, Object> getFocusLiveDatas(long ctime) {
        // Cursor paging: create_time carries the caller's ctime and size is resultCount, instead
        // of the pageNum and pageSize pair used by userBuyPackages.
        Map<String, Object> map = MapParamsHelper.getParamsMap("user/get_user_follow_room");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("size", resultCount);
        params.put("create_time", ctime);
        return map;
    }

    //获取关注的点播
    public static Map<String, Object> getFocusVodDatas(long ctime) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("user/get_user_follow_anchor");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("size", resultCount);
        params.put("create_time", ctime);
        return map;
    }

    /*------------------我的关注-----------------*/

     /*------------------我的收藏-----------------*/
    //获取收藏的视频
    public static Map<String, Object> getCollectionDatas(String action, long ctime) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);

        // Uses a fixed size of 80 and content_type 3, independent of resultCount; only the action
        // and the create_time cursor come from the caller.
        params.put("size", 80);
        params.put("content_type", 3);
        params.put("create_time", ctime);
        return map;
    }
    /*------------------我的收藏-----------------*/

    /*------------------播放历史-----------------*/
    //获取播放历史
    public static Map<String, Object> getHistroryDatas2(String action, long ctime) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("size", resultCount);
        params.put("create_time", ctime);
        return map;
    }
    /*------------------播放历史-----------------*/

    /*------------------搜索--------------------*/
    //在撸庄和股票库中搜索
    public static Map<String, Object> getSearchDatas(String keyword) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("/search/search_contents");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        // Always asks for the first resultCount hits, because from is fixed at 0; this builder
        // cannot fetch later pages.
        params.put("size", resultCount);
        params.put("from", 0);
        params.put("keyword", keyword);
        return map;
    }
    /*------------------搜索--------------------*/

    /*-----------------支付套餐-----------------*/
    //获取套餐信息
    public static Map<String, Object> getTaocanInfo() {
        Map<String, Object> map = MapParamsHelper.getParamsMap("/consume/get_all_packages");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        return map;
    }

    public static Map<String, Object> getSendTaocanInfo() {
        // Uses the same action as getTaocanInfo; the only difference is the is_give flag set to 1.
        Map<String, Object> map = MapParamsHelper.getParamsMap("/consume/get_all_packages");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("is_give", 1);
        return map;
    }

    //获取课程绑定的套餐
    public static Map<String, Object> getTaocanByCourseId(long courseId) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("/consume/get_packages_by_course");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("course_id", courseId);
        return map;
    }

    /*-----------------支付套餐-----------------*/

    /*---------------新版套餐-----------------*/
    //获取套餐信息(闯关特权)
    public static Map<String, Object> getAuthChargeMap(String action, int type, long eid, String packageIds) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("type", type);
        // product_ids is a single string, not a list, so callers pass the ids already joined.
        // getPacketsMap takes them in the same form.
        params.put("product_ids", packageIds);
        params.put("content_id", eid);
        return map;
    }

    //购买套餐
    public static Map<String, Object> getPacketsMap(String action, String productIds) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("product_ids", productIds);
        return map;
    }

    //获取可赠送套餐集合
    public static Map<String, Object> getBuyPackagesMap(String action, int packageId) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("package_id", packageId);
        return map;
    }
    /*---------------新版套餐-----------------*/

    /*---------------顶级课列表----------*/
    public static Map<String, Object> getTopClassData() {
        Map<String, Object> map = MapParamsHelper.getParamsMap("/vod/get_recommend_course_video_list");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        // module goes on the outer map next to action and version, not inside params, while
        // is_free and size go into params.
        map.put("module", "vod");
        params.put("is_free", 0);
        params.put("size", 6);
        return map;
    }

    //绑定手机号
    public static Map<String, Object> bindUserPhone(String login_id, String code) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("bind_user_phone");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        // type is the integer 1 here, but the string "1" in getSendCode and getCheckCodeMap.
        params.put("type", 1);
        params.put("login_id", login_id);
        params.put("code", code);
        return map;
    }
    /*---------------个人中心----------*/
    //个人中心套餐列表
    public static Map<String, Object> userBuyPackages(int pageNum) {
        // Page-number paging with a fixed page size of 10. pageNum is passed through unchecked, so
        // the caller chooses whether pages count from 0 or 1.
        Map<String, Object> map = MapParamsHelper.getParamsMap("/pay/get_user_buy_records");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        return map;
    }

    //获取支付记录(充值记录)
    public static Map<String, Object> getPayRecords(int pageNum) {
        // Same pageNum shape with a page size of 10 as userBuyPackages; this builder and the three
        // below differ only in action.
        Map<String, Object> map = MapParamsHelper.getParamsMap("/pay/get_pay_records");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        return map;
    }

    //获取消费记录(消费记录)
    public static Map<String, Object> getConsumeRecords(int pageNum) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("/consume/get_consume_records");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        return map;
    }

    //获取客户端已购买套餐记录
    public static Map<String, Object> getPackageRecords(int pageNum) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("/consume/get_purchased_packages_records");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        return map;
    }

    //除去充值  获取消费记录
    public static Map<String, Object> getScoreRecords(int pageNum) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("/consume/get_score_records");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        return map;
    }

    //绑定微信
    public static Map<String, Object> bindUserWechat(String code) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("/user/bind_user_wechat");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("type", "1");
        params.put("code", code);
        return map;
    }

    //判断是否允许加入直播间(短信)
    public static Map<String, Object> getAllowJoinLive(String action, int room_id, String login_id, String code) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("room_id", room_id);
        params.put("login_id", login_id);
        params.put("type", 1);
        params.put("code", code);
        return map;
    }

    /* -------------- 个人中心End ----------------*/

    /*-------------家庭医生----------------*/
    public static Map<String, Object> getUserVideos() {
        return getParamsMap("consume/get_user_videos");
    }
    /*-------------家庭医生----------------*/

    /*-------------消息----------------*/
    //获取用户未读消息
    public static Map<String, Object> getNotReadMessage() {
        Map<String, Object> map = getParamsMap("get_msg");
        Map<String, Object> params = getParamChildMap(map);
        // is_read 0 narrows the request; getMessages sends the same get_msg action without it.
        params.put("is_read", 0);
        return map;
    }

    //获取全部消息
    public static Map<String, Object> getMessages() {
        Map<String, Object> map = getParamsMap("get_msg");
        Map<String, Object> params = getParamChildMap(map);
        return map;
    }

    //获取用户首页消息
    public static Map<String, Object> getUserHomeWork(boolean isLoadMore) {
        Map<String, Object> map = getParamsMap("user/get_user_homework_reply_list");
        Map<String, Object> params = getParamChildMap(map);
        // is_read 0 is added only when isLoadMore is true; otherwise params stays empty.
        if (isLoadMore) {
            params.put("is_read", 0);
        }
        return map;
    }

    //已读消息
    public static Map<String, Object> sendMessages(long msgId, boolean isHomework) {
        Map<String, Object> map = getParamsMap("read_msg");
        Map<String, Object> params = getParamChildMap(map);
        params.put("msg_id", msgId);
        // homework 1 is added only when isHomework is true. When it is false the key is absent
        // rather than set to 0.
        if (isHomework) {
            params.put("homework", 1);
        }
        return map;
    }

    /*-------------消息----------------*/

    /*-------------精品课程----------------*/
    public static Map<String, Object> getGoodCourseMap(String action) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        // Unlike getAuthorGoodCourseMap, this sets type 1 and pageSize 4 and sends neither pageNum
        // nor course_id.
        params.put("type", 1);
        params.put("service_type", 7);
        params.put("pageSize", 4);
        return map;
    }
    /*-------------精品课程----------------*/

    /*-------------掌--------------------*/
    public static Map<String, Object> getWordLiveDatas(String type, String num, String ctime) {
        // Builds the outer map by hand instead of calling getParamsMap, so version is the string
        // "1.0" and the action is always WordLive.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "WordLive");
        map.put("version", "1.0");
        Map<String, Object> params = getBaseParamsMap();
        map.put("params", params);

        // Each argument is optional, and a null leaves its key out, so getWordLiveDatas(null,
        // null, null) sends an empty params.
        if (type != null) {
            params.put("type", type);
        }
        if (num != null) {
            // num is parsed with Integer.valueOf, so "20" is sent as the integer 20. An empty or
            // non-numeric string throws NumberFormatException.
            params.put("num", Integer.valueOf(num));
        }
        if (ctime != null) {
            params.put("time", ctime);
        }
        return map;
    }
    /*-------------掌--------------------*/

    /*-------------首页自选视图--------------------*/
    //获取自选股
    public static Map<String, Object> getUserStocks() {
        Map<String, Object> map = getParamsMap("sd/get_user_stock");
        Map<String, Object> params = getParamChildMap(map);
        return map;
    }


    //同步自选股
    public static Map<String, Object> remoteUserStocks(String stockids) {
        // Shares the add_user_stock action with addOneUserStock. This builder sends one joined
        // string under stock_ids; the other sends a single id under stock_id.
        Map<String, Object> map = getParamsMap("sd/add_user_stock");
        Map<String, Object> params = getParamChildMap(map);
        params.put("stock_ids", stockids);
        return map;
    }


    //添加一支自选股
    public static Map<String, Object> addOneUserStock(String stockid) {
        Map<String, Object> map = getParamsMap("sd/add_user_stock");
        Map<String, Object> params = getParamChildMap(map);
        params.put("stock_id", stockid);
        return map;
    }


    //删除一支自选股
    public static Map<String, Object> deleteOneUserStock(String stockid) {
        Map<String, Object> map = getParamsMap("sd/remove_user_stock");
        Map<String, Object> params = getParamChildMap(map);
        params.put("stock_id", stockid);
        return map;

    }

    //删除预警
    public static Map<String, Object> deleteUserWarn(String stockid) {
        Map<String, Object> map = getParamsMap("yqs/delete_user_stock_warn");
        Map<String, Object> params = getParamChildMap(map);
        params.put("stock_id", stockid);
        // Reads the user id from MTUserInfoManager at build time. getUserDetailInfo() is
        // dereferenced directly, so a null result throws NullPointerException here.
        params.put("user_id", MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id());
        return map;
    }

    //获取掌最新数量
    public static Map<String, Object> getWordLive(int size) {
        Map<String, Object> map = getParamsMap("/ifs/get_words_live");
        Map<String, Object> params = getParamChildMap(map);
        params.put("size", size);
        return map;
    }
    /*-------------首页自选视图--------------------*/

    /*-------------股票页面--------------------*/
    //设置预警
    public static Map<String, Object> saveUserWarn(String stockid, float upPrice, float downPrice) {
        Map<String, Object> map = getParamsMap("yqs/save_user_stock_warn");
        Map<String, Object> params = getParamChildMap(map);
        params.put("stock_id", stockid);
        // Both bounds are always sent, boxed as Float from the float arguments.
        params.put("up_price", upPrice);
        params.put("down_price", downPrice);
        return map;
    }

    //获取股票上方具体信息
    public static Map<String, Object> getStockBlockMap(String startdate, String enddate, int count) {
        Map<String, Object> map = getBaseTesMap("stock_block");
        Map<String, Object> params = getParamTesMap(map);
        // The from and to range is added only when both dates are non-empty, so a single date on
        // its own is dropped. type is sent in every case.
        if (!TextUtils.isEmpty(startdate) && !TextUtils.isEmpty(enddate)) {
            params.put("from", startdate);
            params.put("to", enddate);
        }
        params.put("type", count);
        return map;
    }

    /*获取盘中动谑数据*/
    public static Map<String, Object> getBlockStockrlMap(String stockid) {
        Map<String, Object> map = getBaseTesMap("block_stockrl");
        Map<String, Object> params = getParamTesMap(map);
        // stockid goes on the outer map beside datatypes, as in getBaseStockMap, which leaves
        // parammap empty.
        map.put("stockid", stockid);
        return map;
    }

    //获取沪深京股票
    public static Map<String, Object> getRankingMap(String startdate, String enddate, String count) {
        Map<String, Object> map = getBaseTesMap("marketstocks");
        Map<String, Object> params = getParamTesMap(map);
        // The range follows the same both-or-neither rule as getStockBlockMap. count is used
        // twice, as both type and orderby, and the sort is always descending.
        if (!TextUtils.isEmpty(startdate) && !TextUtils.isEmpty(enddate)) {
            params.put("from", startdate);
            params.put("to", enddate);
        }
        params.put("type", count);
        params.put("orderby", count);
        params.put("ordertype", "desc");
        return map;
    }

    //获取科创板股票
    public static Map<String, Object> getTechMap(String startdate, String enddate) {
        // The ranking request sorted by change rate, limited to the STAR market board.
        Map<String, Object> map = getRankingMap(startdate, enddate, RankType.Tech_Zdf.getType());
        // Adds board to the parammap that getRankingMap built, keeping its date range, type,
        // orderby and descending sort.
        getParamTesMap(map).put("board", "tech");
        return map;
    }

    public static Map<String, Object> getStockBaseSingleMap(String stockType, String timeDays, String startDate, String count) {
        // Fixes datatypes to minsline and forwards the other arguments unchanged to
        // getStockBaseMap.
        return getStockBaseMap("minsline", stockType, timeDays, startDate, count);
    }

    /*基本资料*/
    public static Map<String, Object> getStockBaseMap(String datatypes, String pinzhong, String timeDays, String startDate, String count) {
        Map<String, Object> map = getBaseTesMap(datatypes);
        Map<String, Object> params = getParamTesMap(map);
        // Each filter is checked with TextUtils.isEmpty, so null and empty strings both leave the
        // key out. stockid is put on the outer map even when pinzhong is null.
        if (!TextUtils.isEmpty(timeDays)) {
            params.put("timedays", timeDays);
        }
        if (!TextUtils.isEmpty(timeDays)) {
            params.put("startdate", timeDays);
        }
        if (!TextUtils.isEmpty(startDate)) {
            params.put("enddate", startDate);
        }
        map.put("stockid", pinzhong);
        if (!TextUtils.isEmpty(count)) {
            params.put("count", count);
        }
        return map;
    }

    /*基本资料*/
    public static Map<String, Object> getBaseStockMap(String datatypes, String pinzhong) {
        // Smallest stock-data request: datatypes and stockid on the outer map, with an empty
        // parammap.
        Map<String, Object> map = getBaseTesMap(datatypes);
        Map<String, Object> params = getParamTesMap(map);
        map.put("stockid", pinzhong);
        return map;
    }

    /*资金流向*/
    public static Map<String, Object> getStockBaseZGMap(String factors, String pinzhong) {
        // factors is a comma-separated triple read as datatypes, last and resultattribute;
        // "x,5,all" gives datatypes x, last "5" and resultattribute "all". The -1 limit keeps
        // trailing empty fields, so "x,," gives three parts with two empty strings. Fewer than two
        // commas throws ArrayIndexOutOfBoundsException.
        String[] factorStrings = factors.split(",", -1);
        Map<String, Object> map = getBaseTesMap(factorStrings[0]);
        Map<String, Object> params = getParamTesMap(map);
        map.put("stockid", pinzhong);
        params.put("last", factorStrings[1]);
        params.put("resultattribute", factorStrings[2]);
        return map;
    }

    //获取主要指标
    public static Map<String, Object> getStockFinaecReporMap(String type, String stockId) {
        // Passing null for all three filters makes getStockBaseMap skip them, leaving only
        // datatypes, stockid and an empty parammap.
        return getStockBaseMap(type, stockId, null, null, null);
    }

    /*股票新闻*/
    public static Map<String, Object> getNewsListMaps(String action, int type, int size, String stockId, int marketId, int isHead) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        // size and type are always sent. stockid is added only when non-empty, marketid only when
        // 0 or more, and is_head only for 0 or 1, so passing -1 for both marketId and isHead omits
        // both keys.
        params.put("size", size);
        params.put("type", type);
        if (!TextUtils.isEmpty(stockId)) {
            params.put("stockid", stockId);
        }
        if (marketId > -1) {
            params.put("marketid", marketId);
        }
        if (isHead == 0 || isHead == 1)
            params.put("is_head", isHead);
        return map;
    }

    //译玚
    public static Map<String, Object> getSdNewsMap(String action, int from, int type) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        // Page size is fixed at 10 here; the four-argument overload below takes it from the
        // caller.
        params.put("size", 10);
        params.put("from", from);
        params.put("type", type);
        return map;
    }

    //译玚
    public static Map<String, Object> getSdNewsMap(String action, int from, int type, int size) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        params.put("size", size);
        params.put("from", from);
        params.put("type", type);
        return map;
    }

    //获取译玚新闻
    public static Map<String, Object> getTutorNewsMap(String action, int from, int type, int size) {
        // Builds on the four-argument getSdNewsMap, then adds sort 0 to the same params instance.
        Map<String, Object> map = getSdNewsMap(action, from, type, size);
        Map<String, Object> params = getParamChildMap(map);
        params.put("sort", 0);
        return map;
    }

    /*资讯新闻详情*/
    public static Map<String, Object> getNewsDetailMaps(String action, long infoId) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        params.put("info_id", infoId);
        return map;
    }

    //获取用户功能权益
    public static Map<String, Object> getUserFuncitons() {
        Map<String, Object> map = getParamsMap("/consume/get_user_functions");
        Map<String, Object> params = getParamChildMap(map);
        return map;
    }

    public static Map<String, Object> getUserYQSLevel() {
        Map<String, Object> map = getParamsMap("/consume/get_yqs_level");
        Map<String, Object> params = getParamChildMap(map);
        return map;
    }

    public static Map<String, Object> addYQSSuggest(String suggest_content, String contact) {
        Map<String, Object> map = getParamsMap("user/add_yqs_evaluate_suggest");
        Map<String, Object> params = getParamChildMap(map);
        params.put("suggest_content", suggest_content);
        params.put("contact", contact);
        return map;

    }


    /*机构动向主要数据*/
    public static Map<String, Object> getFLSMaps(int type, String ordertype, int startIndex, int endIndex) {
        // Flat map with no action or params wrapper. type picks the orderby column; for example, 5
        // gives agency5bsvolrate.
        Map<String, Object> map = getBaseParamsMap();
        String orderbyStr = "agency1bsvolrate";
        // Only 1, 3, 5, 10 and 20 are matched. Any other type keeps the initial agency1bsvolrate,
        // the same result as 1.
        switch (type) {
            case 1:
                orderbyStr = "agency1bsvolrate";
                break;
            case 3:
                orderbyStr = "agency3bsvolrate";
                break;
            case 5:
                orderbyStr = "agency5bsvolrate";
                break;
            case 10:
                orderbyStr = "agency10bsvolrate";
                break;
            case 20:
                orderbyStr = "agency20bsvolrate";
                break;
        }
        map.put("orderby", orderbyStr);
        map.put("ordertype", ordertype);
        // Concatenation turns the indices into strings, so 0 and 19 are sent as "0" and "19".
        map.put("from", startIndex + "");
        map.put("to", endIndex + "");
        return map;
    }

    /*-------------意见反馈 / 文章评价----------------*/
    //意见反馈(-1)、收藏(1收藏 2取消收藏)
    public static Map<String, Object> getSuggestionMap(String action, String suggestion, String url, int suggest_type) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        params.put("suggestion", suggestion);
        params.put("url", url);
        params.put("suggest_type", suggest_type);
        return map;
    }

    //文章评分(option 1好评 2中评 3差评), type 4
    public static Map<String, Object> getAddOptionMap(String action, String newsId, int option, String url) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        // info_id is a string here, while getNewsDetailMaps sends it as a long.
        params.put("info_id", newsId);
        params.put("option", option);
        params.put("url", url);
        params.put("type", 4);
        return map;
    }

    //文章提问, type 1
    public static Map<String, Object> getAddQuestionMap(String action, String newsId, String question, String url) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        params.put("info_id", newsId);
        // The question text is sent under suggestion, the same key that getSuggestionMap uses for
        // feedback text.
        params.put("suggestion", question);
        params.put("url", url);
        params.put("type", 1);
        return map;
    }

    //点赞提问的回答
    public static Map<String, Object> getAddGoodMap(String action, String id) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params = getParamChildMap(map);
        params.put("id", id);
        return map;
    }
    /*-------------意见反馈 / 文章评价----------------*/

    /*检测更新*/
    public static Map<String, Object> getUpgradeInfos() {
        Map<String, Object> map = getParamsMap("user/get_app_update");
        Map<String, Object> params = getParamChildMap(map);
        return map;
    }

    //更改密码
    public static Map<String, Object> updatePsw(String oldPsw, String newPsw) {
        Map<String, Object> map = getParamsMap("user/update_passwd");
        Map<String, Object> params = getParamChildMap(map);
        params.put("type", 1);
        // Sends the old and the new password with an integer type of 1; new_passwd is the same key
        // that findPassword uses.
        params.put("old_passwd", oldPsw);
        params.put("new_passwd", newPsw);
        return map;
    }
     /*-------------股票页面--------------------*/
    /*
顶级课是否可以看
*/
    public static Map<String, Object> getUserClass(String action) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("exp_time", 1);
        return map;

    }

    /*
获取用户最新给定购买视频
*/
    public static Map<String, Object> getUserLastClass(String action) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        return map;

    }

    /*
获取795专属
*/
    public static Map<String, Object> get16800Stock(String action) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        // Differs from get580Stock only in sending type 1 instead of 0 and in leaving out size.
        params.put("type", 1);
        params.put("status", 1);

        return map;

    }

    /*
获取580专属
*/
    public static Map<String, Object> get580Stock(String action) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("type", 0);
        params.put("status", 1);
        params.put("size", 1);
        return map;

    }

    /*
获取息乖话专属
*/
    public static Map<String, Object> getMsgStock(String action) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        return map;

    }

    /*
登录参数
*/
    public static Map<String, Object> getLoginParams(String action, String username, String password) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        // Uses the same login_id and passwd keys as getRegisterMap, but type is the integer 1 and
        // there is no code.
        params.put("login_id", username);
        params.put("passwd", password);
        params.put("type", 1);
        return map;

    }

    /*
获取banner请求数据
*/
    public static Map<String, Object> getBannerParams(String action, String position) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("position", position);
        // Always the first page: from 0 and size 10, with the caller's position.
        params.put("from", 0);
        params.put("size", 10);
        return map;

    }


    /* -------------日志采集 Start ----------*/
    //点击数统计
    public static Map<String, Object> getLogClickMap(String action, EnumHelper.ClickType type) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        // user_id is added only when MTUserInfoManager.isLogin() is true. A request for a user who
        // is not logged in still carries button_id and path from the ClickType.
        if (MTUserInfoManager.isLogin()) {
            params.put("user_id", MTUserInfoManager.getInstance().getUserId());
        }
        params.put("button_id", type.getId());
        params.put("path", type.getName());
        params.put("type", 2);

        return map;
    }

    //页面统计
    public static Map<String, Object> getPagesMap(String action, EnumHelper.ClickType type, int logId) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        if (MTUserInfoManager.isLogin()) {
            // Here the user id comes from getUserDetailInfo().getUser_id(), not from getUserId()
            // as in getLogClickMap, and the ClickType id is sent as page_id.
            params.put("user_id", MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id());
        }
        params.put("page_id", type.getId());
        // page_log_id is sent only for a positive logId, so 0 or a negative value builds the
        // request without it.
        if (logId > 0)
            params.put("page_log_id", logId);
        params.put("path", type.getName());
        params.put("type", 2);

        return map;
    }

    /* -------------日志采集 End ----------*/
    //获取购买记录
    public static Map<String, Object> getBuyRecordMap(String action, int from) {
        //获取自己购买和赠送的记录
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        // Offset paging: from is the caller's offset and the size is fixed at 10.
        params.put("size", 10);
        params.put("from", from);
        params.put("sort_by", 0); // 排序字段 0表示按照时间
        params.put("sort_type", 1); // 排序方式 0表示升序   1表示倒序
        return map;

    }

    /*
获取课程下的视频目录
*/
    public static Map<String, Object> getClassCourse(String action, int course_id) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        // The course_id argument is sent under the class_id key.
        params.put("class_id", course_id);
        return map;

    }

    /*
根据视频的id获取视频信息接口
*/
    public static Map<String, Object> getCourseVideo(String action, int course_id) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("course_id", course_id);
        return map;

    }

    /*
根据视频的id获取视频信息接口
*/
    public static Map<String, Object> getCourseTestMap(String action, int course_id) {
        // Delegates entirely, so it sends course_id exactly as getCourseVideo does; only the
        // caller's action differs.
        return getCourseVideo(action, course_id);

    }

    public static Map<String, Object> getComprofileMap(String action, String security_code) {
        Map<String, Object> map = MapParamsHelper.getBaseParamsMap();
        // Flat map holding only scode, with no action, version or params entries.
        map.put("scode", security_code);
        return map;
    }

    public static Map<String, Object> getNoticeDetailMap(String disciid) {
        Map<String, Object> map = MapParamsHelper.getBaseParamsMap();
        map.put("discid", disciid);
        return map;
    }


    /**
     * Flat map in which every value is a string: limit goes under count and type under
     * resultattribute.
     */
    public static Map<String, Object> get57GoldLineMap(String stocid, String type, String limit) {
        Map<String, Object> map = MapParamsHelper.getBaseParamsMap();
        map.put("stockid", stocid);
        map.put("resultattribute", type);
        map.put("count", limit);
        return map;
    }

    //获取黄金坑
    public static Map<String, Object> getGoldHoleeMap(String stockId, String queryString) {
        Map<String, Object> map = MapParamsHelper.getBaseParamsMap();
        map.put("stockid", stockId);
        map.put("resultattribute", queryString);
        return map;

    }

    //oillist 成品油期货
    public static Map<String, Object> getGoldStockMaps(String datatype, String stockId, String queryString, String count) {
        // Starts from getBaseTesMap but puts every field on the outer map, including count when it
        // is non-empty, so parammap stays empty.
        Map<String, Object> map = MapParamsHelper.getBaseTesMap(datatype);
        map.put("stockid", stockId);
        map.put("resultattribute", queryString);
        if (!TextUtils.isEmpty(count)) {
            map.put("count", count);
        }
        return map;

    }

    //获取用户功能权限
    public static Map<String, Object> getFunctionAuth() {
        // Default list of five comma-separated function names, forwarded as one sn string to the
        // one-argument overload.
        String sn = "diagnoseIndex,selectedstockIndex,firestockIndex,orgIndex,privateIndex";
        return getFunctionAuth(sn);
    }

    public static Map<String, Object> getFunctionAuth(String sn) {
        Map<String, Object> map = MapParamsHelper.getParamsMap("/consume/auth_charge_yqs");
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        params.put("sn", sn);
        return map;
    }

    //获取客户端版本
    public static Map<String, Object> getClientVersion(String action) {
        Map<String, Object> map = MapParamsHelper.getParamsMap(action);
        Map<String, Object> params = MapParamsHelper.getParamChildMap(map);
        // client_type 0 and app are fixed; only the action comes from the caller.
        params.put("client_type", 0);
        params.put("app", "lhz");
        return map;

    }

    //获取个股的分时走势
    public static Map<String, Object> getfenzhiMap(String stockid) {
        Map<String, Object> map = MapParamsHelper.getBaseParamsMap();
        map.put("stockid", stockid);
        return map;
    }

    /**
     * These flat builders differ only in their extra fixed fields: last 1 here, count 1 in
     * getTopvalMap, and resultattribute alldata with last 1 in getChoumaMap.
     */
    public static Map<String, Object> getStockprofitMap(String stockid) {
        Map<String, Object> map = MapParamsHelper.getBaseParamsMap();
        map.put("stockid", stockid);
        map.put("last", 1);
        return map;
    }

    public static Map<String, Object> getTopvalMap(String stockid) {
        Map<String, Object> map = MapParamsHelper.getBaseParamsMap();
        map.put("stockid", stockid);
        map.put("count", 1);
        return map;
    }
    //获取个股的筹码分析
    public static Map<String, Object> getChoumaMap(String stockid) {
        Map<String, Object> map = MapParamsHelper.getBaseParamsMap();
        map.put("stockid", stockid);
        map.put("resultattribute", "alldata");
        map.put("last", 1);
        return map;
    }

}

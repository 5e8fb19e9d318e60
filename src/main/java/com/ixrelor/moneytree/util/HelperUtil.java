/*
 * Static helpers that send the user from any screen to the app's web pages, stock screens, dialer,
 * mini program and custom-stock button state. Most methods fill a Bundle with the page URL under
 * "Base_url" and the header text under "titleView", then call startAct on an activity. Many routes
 * first check the user's class membership through UserManagerHelper and send users without access
 * to a purchase or limited screen instead. Several methods also record a click statistic after
 * launching.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.AchievementDetailActivity;
import com.ixrelor.moneytree.act.AgreementH5Activity;
import com.ixrelor.moneytree.act.ExceedStockDetailActivity;
import com.ixrelor.moneytree.act.GlodStockDetailActivity;
import com.ixrelor.moneytree.act.GlodStockLimitedActivity;
import com.ixrelor.moneytree.act.OpenAppletActivity;
import com.ixrelor.moneytree.act.StockAnalyzeDetailActivity;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.act.bean.CourseVideoBean;
import com.ixrelor.moneytree.act.bean.GoldStockBean;
import com.ixrelor.moneytree.act.utils.DataHelper;
import com.ixrelor.moneytree.act.utils.EnumHelper;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.act.webview.CallBackH5Activity;
import com.ixrelor.moneytree.act.webview.CommonH5Activity;
import com.ixrelor.moneytree.bean.UserBuyRecordBean;
import com.ixrelor.moneytree.bean.UserClassBean;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.jpush.ReceiverBean;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class HelperUtil {

    /**
     * Sent as the mini program user name in openWxApplet. It is public and not final, so any code
     * can replace it before that call.
     */
    public static String WX_Applet_Id = "YOUR_WX_APPLET_ID";

    public static int getResColor(int id) {
        return ContextCompat.getColor(MTMoneyTreeApplication.getAppContext(), id);
    }

    /**
     * Both a null and a non-numeric string end in the catch and return 0.0. For example, "abc"
     * gives 0.0, the same result as "0", so callers cannot tell a failed parse from a real zero.
     */
    public static double getDoubleStr(String val) {
        double data = 0.0;
        try {
            data = Double.parseDouble(val);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Any theme type other than 0 selects the night title color. Only type 0 gets the normal
     * color.
     */
    public static int getThemeColors() {
        return MTStockThemeSettingActivity.AppThemeDatas.getInstance(null).getmThemeType() != 0 ?
                getResColor(R.color.title_normal_night) : getResColor(R.color.title_normal);
    }


    /**
     * Users without the diagnose class are sent to OpenAppletActivity instead of the diagnose
     * page.
     */
    public static void openDiagnoseClass(MTActivity act) {
        if (UserManagerHelper.isDiagnoseGoldClass()) {
            Bundle bundle = new Bundle();
            bundle.putString("Base_url", MTConst.H5Url.H5_diagnose_Url);
            bundle.putString("titleView", "极速诊股器");
            act.startAct(CommonH5Activity.class, bundle);
        } else {
            act.startAct(OpenAppletActivity.class);
        }
    }

    /**
     * Without the advanced class this does nothing and gives the user no feedback.
     */
    public static void openElectronicDataClass(MTActivity act) {
        if (UserManagerHelper.isJoinAdvancedClass()) {
            Bundle bundle = new Bundle();
            bundle.putString("Base_url", MTConst.H5Url.H5_Electronic_Url);
            bundle.putString("titleView", "电子资料库");
            act.startAct(CommonH5Activity.class, bundle);
        }
    }

    public static void openClassDetailClass(MTActivity act, UserClassBean userClassBean, CourseVideoBean bean) {
        Bundle bundle = new Bundle();
        // The URL template is filled first with the class id and then with the video's file id, so
        // the order of the format arguments must match the template.
        bundle.putString("Base_url", String.format(MTConst.H5Url.H5_Class_Url, userClassBean.getId(), bean.getFileId()));
        bundle.putString("titleView", userClassBean.getName());
        act.startAct(CommonH5Activity.class, bundle);
    }

    public static void openPayClass(MTActivity act, UserBuyRecordBean buyRecordBean) {
        Bundle bundle = new Bundle();
        // The template takes the pay type, order serial and package id in that order.
        bundle.putString("Base_url", String.format(MTConst.H5Url.H5_Pay_Class_Url, buyRecordBean.getPay_type(), buyRecordBean.getSn(), buyRecordBean.getPackage_id()));
        bundle.putString("titleView", buyRecordBean.getPackage_name());
        act.startAct(CommonH5Activity.class, bundle);
    }

    /**
     * 牛散训练营
     *
     * @param act
     */
    public static void openTrainingClass(MTActivity act) {
        // Returns silently for users outside the advanced class.
        if (!UserManagerHelper.isJoinAdvancedClass()) return;
        Bundle bundle = new Bundle();
        bundle.putString("Base_url", MTConst.H5Url.Training_Camp_Url);
        bundle.putString("titleView", "牛散训练营");
        act.startAct(CommonH5Activity.class, bundle);
    }

    /**
     * Uses a raw Intent because ctx may not be an activity. FLAG_ACTIVITY_NEW_TASK is required to
     * start an activity from a non-activity context. CLEAR_TOP finishes any activities above an
     * existing CommonH5Activity in its task. The notification content is used directly as the page
     * URL.
     */
    public static void openNotificationMsg(Context ctx, ReceiverBean bean) {
        Intent intent = new Intent(ctx, CommonH5Activity.class);
        intent.putExtra("Base_url", bean.getContent());
        intent.putExtra("titleView", bean.getTitle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    public static void startLearnClass(FrameActivity act) {
        Bundle bundle = new Bundle();
        String url = MTConst.H5Url.Class_Applet_Url;
        // Advanced-class members get course id 61 and everyone else gets 59, giving "<url>?id=61"
        // or "<url>?id=59".
        bundle.putString("Base_url", url + "?id=" + (UserManagerHelper.isJoinAdvancedClass() ? 61 : 59));
        bundle.putString("titleView", UserManagerHelper.isJoinAdvancedClass() ? act.getString(R.string.str_home_exceed_5) : "一分钟学交易");
        act.startAct(CommonH5Activity.class, bundle);
    }

    public static void startLowLearnClass(FrameActivity act) {
        if (UserManagerHelper.isLearnGoldClass()) {
            Bundle bundle = new Bundle();
            String url = MTConst.H5Url.Class_Applet_Url;
            // Always opens course id 59. The title still switches on advanced membership, so an
            // advanced member who also holds the learn-gold class sees the advanced title on the
            // 59 page.
            bundle.putString("Base_url", url + "?id=" + 59);
            bundle.putString("titleView", UserManagerHelper.isJoinAdvancedClass() ? act.getString(R.string.str_home_exceed_5) : "一分钟学交易");
            act.startAct(CommonH5Activity.class, bundle);
        }
    }

    /**
     * 启动H5购买课程
     *
     * @param act
     */
    public static void startAdvancedBuyClass(MTActivity act) {
        Bundle bundle = new Bundle();
        bundle.putString("Base_url", MTConst.H5Url.H5_Advanced_Url);
        bundle.putString("titleView", act.getString(R.string.exceed_stocks_camp));
        act.startAct(CommonH5Activity.class, bundle);
    }

    public static void openStockDetail(FrameActivity act, GoldStockBean data) {
        MTCacheStock mTCacheStock = MTCacheStock.getInstance();
        // The cache is a shared singleton, so it is cleared before the new id, name and market are
        // set. Without that, fields from a previously opened stock could carry over into the
        // detail screen.
        mTCacheStock.clear();
        mTCacheStock.setId(data.getStockId());
        mTCacheStock.setName(data.getStockName());
        mTCacheStock.setMarketId(data.getMarketType());
        act.startAct(MTDetailActivity.class);
    }

    public static void openAnalyzeDetail(FrameActivity act, GoldStockBean data, boolean isAdv) {
        Bundle bundle = new Bundle();
        // The key is spelled "acvanced_tag", and the receiving screen must read it with that exact
        // spelling.
        bundle.putBoolean("acvanced_tag", isAdv);
        bundle.putParcelable("stock_data", data);
        act.startAct(StockAnalyzeDetailActivity.class, bundle);
    }

    public static void startAchieveMentAct(FrameActivity act, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("achievement_type", type);
        act.startAct(AchievementDetailActivity.class, bundle);
        // The statistic is recorded after the activity start call.
        DataHelper.doStatisticsClickEvent(EnumHelper.getClickEvent(54));
    }

    /**
     * 启动580
     */
    public static void startGoldAct(MTActivity act) {
        // Members of any class go to the screen for their highest tier, advanced first and then
        // gold. A member of neither tier only sees a toast. Non-members get the limited screen.
        if (UserManagerHelper.isJoinClass()) {
            if (UserManagerHelper.isJoinAdvancedClass()) {
                act.startAct(ExceedStockDetailActivity.class);
            } else if (UserManagerHelper.isJoinGoldClass()) {
                act.startAct(GlodStockDetailActivity.class);
            } else {
                ToastUtil.showToast("暂无权限");
            }
        } else {
            act.startAct(GlodStockLimitedActivity.class);
        }
    }

    public static void startGoldAdvancedAct(MTActivity act) {
        if (UserManagerHelper.isJoinAdvancedClass()) {
            act.startAct(ExceedStockDetailActivity.class);
        } else {
            startAdvancedBuyClass(act);
        }
    }

    public static void start580GoldAct(MTActivity act) {
        if (UserManagerHelper.isJoinGoldClass()) {
            act.startAct(GlodStockDetailActivity.class);
        } else {
            act.startAct(GlodStockLimitedActivity.class);
        }
    }

    public static void goToSearchAct(MTActivity act) {
        act.startAct(MTSearchActivity.class);
        // This must come directly after starting the activity, so the new screen slides up from
        // the bottom while the current one holds still.
        act.overridePendingTransition(R.anim.come_from_bottom, R.anim.hold);
    }

    public static void goToAgreementH5(View view, UserBuyRecordBean buyRecordBean) {
        Bundle bundle = new Bundle();
        // The contract page lives under the API base URL, and the purchase record travels with it
        // as a Parcelable under "DataKey".
        bundle.putString("Base_url", MTConst.BaseApi.USE_BASE_URL + "protocol/serviceAgree.html");
        bundle.putString("titleView", "合同");
        bundle.putParcelable("DataKey", buyRecordBean);
        ContextHelper.getRequiredActivity(view.getContext()).startAct(AgreementH5Activity.class, bundle);
    }

    public static void goToHomeH5(Context ctx, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Base_url", url);
        bundle.putString("titleView", title);
        ContextHelper.getRequiredActivity(ctx).startAct(CommonH5Activity.class, bundle);
    }

    /**
     * Any class membership opens the given page. Otherwise the limited gold screen opens and the
     * url and title are ignored.
     */
    public static void goToHome580H5(Context ctx, String title, String url) {
        if (UserManagerHelper.isJoinClass()) {
            Bundle bundle = new Bundle();
            bundle.putString("Base_url", url);
            bundle.putString("titleView", title);
            ContextHelper.getRequiredActivity(ctx).startAct(CommonH5Activity.class, bundle);
        } else {
            ContextHelper.getRequiredActivity(ctx).startAct(GlodStockLimitedActivity.class);
        }
    }

    public static void goToHomeAdvancedH5(Context ctx, String title, String url) {
        if (UserManagerHelper.isJoinAdvancedClass()) {
            Bundle bundle = new Bundle();
            bundle.putString("Base_url", url);
            bundle.putString("titleView", title);
            ContextHelper.getRequiredActivity(ctx).startAct(CommonH5Activity.class, bundle);
        } else {
            // Non-members go to the advanced purchase page, and the requested url is dropped.
            startAdvancedBuyClass(ContextHelper.getRequiredActivity(ctx));
        }
    }

    /**
     * Has the same gating as goToHomeAdvancedH5, but the page opens in CallBackH5Activity.
     */
    public static void goToCallBackH5(Context ctx, String title, String url) {
        if (UserManagerHelper.isJoinAdvancedClass()) {
            Bundle bundle = new Bundle();
            bundle.putString("Base_url", url);
            bundle.putString("titleView", title);
            ContextHelper.getRequiredActivity(ctx).startAct(CallBackH5Activity.class, bundle);
        } else {
            startAdvancedBuyClass(ContextHelper.getRequiredActivity(ctx));
        }
    }

    public static void openTestH5Act(Context ctx, int id, int type, String title) {
        Bundle bundle = new Bundle();
        // The placeholders "idValue" and "typeValue" in the template are replaced with the
        // numbers. For id 12 and type 3, DataKey becomes "12,3".
        bundle.putString("Base_url", MTConst.H5Url.Test_Evaluating.replace("idValue", id + "").replace("typeValue", type + ""));
        bundle.putString("titleView", title);
        bundle.putString("DataKey", id + "," + type);
        ContextHelper.getRequiredActivity(ctx).startAct(CommonH5Activity.class, bundle);
        DataHelper.doStatisticsClickEvent(EnumHelper.getClickEvent(23));
    }

    public static void callPhone(MTActivity act) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "000-00000000");
            intent.setData(data);
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(e.toString());
        }
    }

    /**
     * 打开微信小程序
     */
    public static void openWxApplet() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        String appId = MTConst.WX_APP_ID;
        // A new API instance is created on every call, bound to the application context and the
        // app id.
        IWXAPI api = WXAPIFactory.createWXAPI(MTMoneyTreeApplication.getAppContext(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //这里填小程序的原始ID
        req.userName = HelperUtil.WX_Applet_Id;
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    public static void setCustomStockBtn(TextView btn, GoldStockBean bean, int color) {
        // The saved-stock key is "<stockId>.<marketType>". For example, stock "000001" on market 2
        // becomes "000001.2", which the String overload looks up.
        setCustomStockBtn(btn, bean.getStockId() + "." + bean.getMarketType(), color);
    }

    public static void setCustomStockBtn(TextView btn, String sid, int color) {
        // The key must match the format that MTSavedCustomStockUtil stores. Otherwise a saved
        // stock shows as unsaved.
        if (MTSavedCustomStockUtil.getInstance(MTMoneyTreeApplication.getAppContext()).containsStock(sid)) {
            // An already saved stock gets a fixed light fill and a "-" label that offers removal.
            // The corner radius is 50dp converted to pixels for the screen density.
            btn.setBackground(SelectorUtil.getShape(HelperUtil.getResColor(R.color.col_f5f5f5),
                    DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 50.0f), 0, 0));
            btn.setText("- 自选");
        } else {
            // An unsaved stock uses the caller's color with a "+" label.
            btn.setBackground(SelectorUtil.getShape(color,
                    DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 50.0f), 0, 0));
            btn.setText("+ 自选");
        }
    }
}

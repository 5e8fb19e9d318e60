/*
 * Splash screen that runs a chain of background steps (version check, update, local data sync) and
 * then, once at least 2000 ms have passed since loading began, may show a once-per-day
 * advertisement image with a three-second countdown before moving on. Leaving the splash always
 * goes through a permission request, then either a login with stored phone credentials or the
 * applet screen. A successful login event triggers a custom-stock sync and a user-class fetch
 * before the next activity is chosen. A VIEW intent's data is forwarded on the EventBus. Timed
 * steps travel as Handler messages, and onDestroy clears them.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvara.moneytree.update.MTUpdateManager;
import com.ixrelor.moneytree.act.OpenAppletActivity;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.api.RecordAPI;
import com.ixrelor.moneytree.bean.UserClassBean;
import com.ixrelor.moneytree.bean.events.LaunchStickEvent;
import com.ixrelor.moneytree.bean.events.LoginErrorEvent;
import com.ixrelor.moneytree.bean.events.LoginEvent;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTRecord;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动界面
 */
@SuppressLint("HandlerLeak")
public class LogoActivity extends MTActivity {

    /**
     * Step keys passed to StartTask; each step's onPostExecute starts the next in the order CHECK,
     * UPADTE, SYNC, so the same constants must be used in both doInBackground and onPostExecute.
     */
    private static final String UPADTE = "update";
    private static final String CHECK = "check";
    private static final String SYNC = "sync";
    private static final String TAG = "MTSavedCustomStockUtil";
    /**
     * Message that makes the ad-or-leave decision after the minimum splash time; LOOP is one
     * countdown tick, re-sent every 990 ms while the ad is showing.
     */
    public static final int BEFORE_2016_2_23 = 0;
    public static final int LOOP = 2;
    private RelativeLayout mHomeLayout;
    private RelativeLayout mAdvertisement;
    private TextView mCountDown;
    private View mDetails;
    private RelativeLayout mWebLayout;
    private ImageView mBtnBack;
    private TextView mTitleTextView;
    private WebView mWebView;
    /**
     * Seconds left on the ad countdown; each LOOP message lowers it by one, and it is reset to 3
     * when it reaches zero.
     */
    private int mCountNum = 3;
    /**
     * Relative page path appended to the H5 directory when the ad details view is tapped; while it
     * is null the tap does nothing.
     */
    public static String mAdtarget;
    /**
     * Set by initSD; the handler reads ad images from mSDPath only when hasSDCard is true,
     * otherwise from mAppPath.
     */
    public static String mSDPath;
    public static String mAppPath;
    private MTSavedCustomStockUtil mSavedCustomStockUtil;
    /**
     * Must be true for the ad to be considered at all; it defaults to false.
     */
    public static boolean isShowAdvert;
    private SharedPreferences mSharedPreferences;
    private MTTouchHistoryUtil mTouchHistoryUtil;
    /**
     * Preferences file holding one boolean per date key; the handler clears it before writing
     * today's key, so at most the latest day is kept.
     */
    private static final String sSharePreName = "GotoAdvertisement";
    /**
     * Start and end of the CHECK-to-SYNC chain, used to pad the splash to its minimum duration.
     */
    private long mStartTime;
    private long mEndTime;
    private MTUpdateManager mUpdateManager;


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity, and messages run there.
     */
    private Handler mHandler = new Handler() {

        @SuppressLint("NewApi")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BEFORE_2016_2_23:
                    String headUrl = MTUserInfoManager.getInstance(LogoActivity.this).getHeadUrl();
                    if (headUrl != null && !"".equals(headUrl)) {
                        setHeadViewImage(new ImageView(LogoActivity.this), headUrl);
                    }

                    mYinDaoSharedPre = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                    // The default is true, so on a first run, with the key absent, the ad branch
                    // is skipped and the app goes straight on.
                    boolean isFirstVisited = mYinDaoSharedPre.getBoolean("WELCOME_HOME", true);

                    // 以当天日期记录当天是否已显示过广告
                    String tragetDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                    mSharedPreferences = getSharedPreferences(sSharePreName,
                            MODE_PRIVATE);
                    boolean isShownToday = mSharedPreferences.getBoolean(tragetDate, false);

                    // The ad needs all three conditions: the static flag is set, the welcome flag
                    // is stored as false, and today's key is not yet recorded.
                    if (isShowAdvert && !isFirstVisited && !isShownToday) {

                        SharedPreferences.Editor edit = mSharedPreferences.edit();
                        // Clearing before writing drops earlier date keys; commit writes
                        // synchronously, so the day is marked before the ad appears.
                        edit.clear();
                        edit.putBoolean(tragetDate, true);
                        edit.commit();

                        // 判断是否显示广告图片
                        String path;
                        // hasSDCard returns false, so this always uses mAppPath.
                        if (hasSDCard()) {
                            path = mSDPath;
                        } else {
                            path = mAppPath;
                        }

                        File advertisementFile = new File(path);
                        // The first entry listed in the directory becomes the ad background; an
                        // empty directory skips the ad and leaves at once.
                        if (advertisementFile.list().length != 0) {
                            mAdvertisement.setBackground(Drawable.createFromPath(path + "/" + advertisementFile.list()[0]));
                            mHomeLayout.setVisibility(View.GONE);
                            mAdvertisement.setVisibility(View.VISIBLE);
                            mCountDown.setText(mCountNum + "秒后跳转");
                            mHandler.sendEmptyMessageDelayed(LOOP, 990);
                        } else {
                            navToMain();
                        }
                    } else {
                        navToMain();
                    }
                    break;

                case LOOP:
                    // Trace from 3: ticks give 2, then 1, then 0, which navigates, so the app
                    // leaves about three ticks (about 2970 ms) after the ad appears.
                    mCountNum -- ;
                    if (mCountNum == 0) {
                        mCountDown.setText(mCountNum + "秒后跳转");
                        mCountNum = 3;
                        navToMain();
                        // Resetting the count and removing queued ticks stops the countdown from
                        // firing again after navigation.
                        mHandler.removeMessages(LOOP);
                    } else {
                        mCountDown.setText(mCountNum + "秒后跳转");
                        mHandler.sendEmptyMessageDelayed(LOOP, 990);
                    }

                    break;


            }

        }
    };

    @Override
    public boolean isDisable() {
        return false;
    }

    private SharedPreferences mYinDaoSharedPre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_layout);
        EventBus.getDefault().register(this);
        // For a VIEW intent, the intent data is forwarded before any splash work starts.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            //isLaunchTag 为真时，延迟500毫秒转发启动数据后关闭
            if (MTMyActivity.isLaunchTag) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new LaunchStickEvent(getIntent().getData()));
                        finish();
                    }
                }, 500);
                return;
            } else {
                EventBus.getDefault().postSticky(new LaunchStickEvent(getIntent().getData()));
            }
        }
        // The order matters: initView assigns mUpdateManager, which StartTask uses, and initSD
        // sets the paths the handler later reads, so both must run before loadData.
        sendAppOpneInfo();
        initSD();
        initView();
        loadData();

    }


    private void initSD() {
        // mAppPath is set in both branches; mSDPath only when hasSDCard is true.
        if (hasSDCard()) {
            mSDPath = getExternalCacheDir() + "/pic/";
            mAppPath = getDir("pic", MODE_PRIVATE).toString();
        } else {
            mAppPath = getDir("pic", MODE_PRIVATE).toString();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        mUpdateManager = MTUpdateManager.getInstance();
        mHomeLayout = findViewById(R.id.logo);
        mAdvertisement = findViewById(R.id.advertisement);
        mDetails = findViewById(R.id.turn_to_others);
        mCountDown = findViewById(R.id.turn_to_home);

        mWebLayout = findViewById(R.id.web_show);
        //头部布局
        mBtnBack = findViewById(R.id.btn_back);
        mTitleTextView = findViewById(R.id.title);
        mWebView = findViewById(R.id.tutorialView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Each link is loaded in this same WebView; returning true tells the WebView that the
        // request has been handled here.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        initListener();
    }

    private void initListener() {
        mDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdtarget == null) {
                    return;
                }
                // Stops the countdown so it cannot navigate away while the ad page is open.
                mHandler.removeMessages(LOOP);
                SharedPreferences share = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                String json = share.getString("H5_VERSION", "");
                String url = "file:///" + MTUpdateManager.getInstance().getH5Path() + File.separator + json + File.separator + mAdtarget;
                mTitleTextView.setText("广告中心");
                mHomeLayout.setVisibility(View.GONE);
                mAdvertisement.setVisibility(View.GONE);
                mWebLayout.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
            }
        });
        mCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(LOOP);
                navToMain();

            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                navToMain();
            }
        });
    }


    private void loadData() {
        // Being offline only shows a toast; the step chain still starts, and the timer begins here
        // for the minimum splash time.
        if (!NetHelper.isConnect()) {
            ToastUtil.showToast("联网失败，请检查手机网络状态");
        }
        mStartTime = System.currentTimeMillis();
        new StartTask().execute(CHECK);
    }


    @Override
    public void onResponse(Object arg0, String errMsg, boolean isNetError) {
        super.onResponse(arg0, errMsg, isNetError);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and destroyed, and every pending message is removed, so a queued
        // tick or decision message cannot call navToMain after the activity is gone.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebLayout.removeView(mWebView);
            mWebView.destroy();
        }
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, including the early-return VIEW
        // path.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a two-element list, {"type": 1} followed by {"content": null}, and sends it with the
     * current auth token through RecordAPI.setDoStatistics.
     */
    public void sendAppOpneInfo() {
        RecordAPI recordAPI = new RecordAPI();
        String authToken = MTUserInfoManager.getInstance(this).getAuthToken();
        ArrayList<Map<String, Object>> transcodedString = new ArrayList<>();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("type", 1);
        transcodedString.add(stringObjectMap);
        Map<String, Object> content = new HashMap<>();
        content.put("content", null);
        transcodedString.add(content);
        recordAPI.setDoStatistics(null, authToken, transcodedString);
    }

    /**
     * Each execution handles one step in the background; onPostExecute starts a new task for the
     * next step, and a null or empty type ends the chain.
     */
    class StartTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            MTLog.d("StartTask  ", "" + System.currentTimeMillis());
            String type = params[0];
            // A null or empty type returns null, which onPostExecute treats as the end of the
            // chain.
            if (type == null || "".equals(type)) {
                return null;
            }

            if (type.equals(CHECK)) {
                mUpdateManager.checkNetworkVersion();
            } else if (type.equals(UPADTE)) {
                mUpdateManager.update();
            } else if (type.equals(SYNC)) {
                mSavedCustomStockUtil = MTSavedCustomStockUtil
                        .getInstance(getApplicationContext());

                MTSavedStockUtil.getInstance(getApplicationContext());
                // Sets the MTConst.isFirstRefreshCustomStocks flag during the SYNC step, after the
                // stock utilities are obtained.
                MTConst.isFirstRefreshCustomStocks = true;

                mTouchHistoryUtil = MTTouchHistoryUtil
                        .getInstance(getApplicationContext());

                MTUserInfoManager instance = MTUserInfoManager
                        .getInstance(getApplicationContext());
                int userType = instance.getUserType();
                String pageName = "stockHomePage";
                // User type 1 maps to stockHomePage, 2 to spotHomePage and 3 to futureHomePage;
                // any other value keeps the stockHomePage default.
                switch (userType) {
                    case 1: {
                        pageName = "stockHomePage";
                        break;
                    }
                    case 2: {
                        pageName = "spotHomePage";
                        break;
                    }
                    case 3: {
                        pageName = "futureHomePage";
                        break;
                    }
                }
                // Records a touch event with id 1000 against the chosen page name.
                mTouchHistoryUtil.saveTouchEvent(Integer.valueOf(1000),
                        pageName);
            }
            MTLog.d("StartTask  ", "" + System.currentTimeMillis());
            return type;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null || "".equals(result)) {
                return;
            }
            if (result.equals(CHECK)) {
                MTLog.d("StartTask  ", "check    ");
                new StartTask().execute(UPADTE);
            } else if (result.equals(UPADTE)) {
                MTLog.d("StartTask  ", "UPADTE    ");
                new StartTask().execute(SYNC);
            } else if (result.equals(SYNC)) {
                MTLog.d("StartTask  ", "SYNC    ");
                mEndTime = System.currentTimeMillis();
                // Example: if SYNC ends 1200 ms after loadData, the decision is delayed by 800 ms;
                // at 2500 ms it is sent at once. Exactly 2000 ms gives a delay of 0.
                long minSplashMillis = 2000;
                if (mEndTime - mStartTime > minSplashMillis) {
                    mHandler.sendEmptyMessage(BEFORE_2016_2_23);
                } else {
                    long differ = minSplashMillis - (mEndTime - mStartTime);
                    mHandler.sendEmptyMessageDelayed(BEFORE_2016_2_23, differ);
                }
            }
        }

    }

    public static boolean hasSDCard() {
        // Returns false.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the API and record endpoints to their release values each time this activity
        // resumes, overwriting any choice made in the about screen's debug menu.
        MTConst.SERVER_IP = MTConst.server("http://api.moneyapp.example/ixrelor/api", MTConst.ACTION_PREFIX);
        MTRecord.RECOERD_IP = MTConst.server("http://tj.moneyapp.example/tjapi/api", MTConst.RECORD_PREFIX);
        MTRecord.RECOERD_TOKEN = "<RECORD_TOKEN>";
    }

    /**
     * 检测权限，进入主页
     */
    @SuppressLint("CheckResult")
    private void navToMain(){
        // RxPermissions emits true only if both permissions are granted. A refusal shows a toast
        // and finishes. When logged in, the activity does not finish here; it continues when a
        // LoginEvent or LoginErrorEvent reaches its subscribers.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            if(MTUserInfoManager.isLogin()){
                                UserManagerHelper.loginPhoneEvent(
                                        SavePreference.getStr(MTMoneyTreeApplication.getAppContext(),"phoneNum"),
                                        SavePreference.getStr(MTMoneyTreeApplication.getAppContext(),"phonePsd"));
                            }else {
                                MTUserInfoManager.getInstance().clearAuthToken();
                                startAct(OpenAppletActivity.class);
                                finish();
                            }
                        } else {
                            ToastUtil.showToast(getString(R.string.need_permission));
                            finish();
                        }
                    }
                });
    }

    /**
     * 检测权限，进入主页
     */
    @SuppressLint("CheckResult")
    private void navToMain2(){
        // The post-login exit: a joined class leads to MTMyActivity, otherwise to
        // OpenAppletActivity, and the activity finishes on every path.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            if(UserManagerHelper.isJoinClass()) {
                                startAct(MTMyActivity.class);
                            }else {
                                startAct(OpenAppletActivity.class);
                            }
                            finish();
                        } else {
                            ToastUtil.showToast(getString(R.string.need_permission));
                            finish();
                        }
                    }
                });
    }

    /**
     * 登录后同步自选股的操作
     */
    private void initUserStocks() {
        // The order is fetch from the network, clear locally, then push to the remote.
        MTSavedCustomStockUtil savedCustomStockUtil = MTSavedCustomStockUtil
                .getInstance(getApplicationContext());
        savedCustomStockUtil.syncListFromNetwork();
        savedCustomStockUtil.clear();
        savedCustomStockUtil.syncListToRemote();
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Syncs the stock list first, then fetches the user's classes, whose callback picks the
        // next screen.
        initUserStocks();
        getUserBuyClass();
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onLoginErrorEvent(LoginErrorEvent event) {
        // Clears the token, then re-runs navToMain, which requests the permissions again.
        MTUserInfoManager.getInstance().clearAuthToken();
        navToMain();
    }

    public void getUserBuyClass() {
        // Both success and failure end in navToMain2, so leaving the splash does not depend on
        // this request succeeding.
        Map params = MapParamsHelper.getUserClass("/sd/get_user_class.sduds");
        NetHelper.getDataXlcLogin(params, "/sd/get_user_class.sduds", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                List<UserClassBean> userData = FastJSONParser.getBeanList(json, UserClassBean.class);
                // Each returned class is added; a null or empty list adds none.
                if (EmptyUtils.isNotEmpty(userData)) {
                    for (UserClassBean bean : userData) {
                        UserManagerHelper.addAuthClass(bean);
                    }
                }
                UserManagerHelper.bindPackagePush();
                navToMain2();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
                navToMain2();
            }
        }, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Disable back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the splash from being dismissed; other keys return
            // false and are reported as unhandled.
            return true;
        }
        return false;
    }
}

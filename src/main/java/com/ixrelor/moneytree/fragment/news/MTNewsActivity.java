/*
 * Shows one news article or one company notice in a WebView, with a bottom bar for voice playback,
 * collecting and sharing. onCreate picks one of three loads: a CompanyNoticeBean extra under
 * Notice_Tag goes to the notice request, the NEWS_TYPE flag goes to getSdNewsDetailData, and
 * anything else goes to getNewsDetailData. Each load puts HTML into the WebView. onPageFinished
 * then injects theme and font scripts and asks the page to hand its HTML to
 * LocalJavascript.saveHTML, which caches it under the same key setWebView reads when offline.
 * Voice playback state lives in the shared VoiceDataInstance singleton, a bound MusicPalyer
 * service, a persistent notification and UIHandler messages. The activity is registered with
 * EventBus from onCreate until onDestroy.
 */
package com.ixrelor.moneytree.fragment.news;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.mp3.CompositeUtil;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;
import com.ixrelor.moneytree.bean.CompanyNoticeBean;
import com.ixrelor.moneytree.bean.events.NewsEvent;
import com.ixrelor.moneytree.bean.events.VoiceEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.database.dao.MTNewsDAO;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.CommonHelper;
import com.ixrelor.moneytree.helper.HtmlFormatHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.Response3Bean;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.CollentionStateBean;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.MTNetworkHelper;
import com.ixrelor.moneytree.util.DateUtils;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTNewsChangeTextDialog;
import com.ixrelor.moneytree.voice.MyIflySpeech;
import com.ixrelor.moneytree.voice.icontrolvoice.MusicPalyer;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceReceiver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 新闻Activity
 */
public class MTNewsActivity extends MTActivity implements FragmentHeadView.onFragmentHeadTouch, View.OnClickListener {

    private WebView mWebView;
    private FragmentHeadView mFragmentHeadView;
    private WebSettings mWebSettings;
    private TextView mTitleTextView;
    private TextView mDayTextView;
    private TextView mTimeTextView;
    private TextView mSourceTextView;

    /**
     * Each Functions groups one bottom-bar button's clickable layout, icon and label; onClick
     * tells them apart by the layout's view id.
     */
    private Functions mYuYin;
    private Functions mShouCang;
    private Functions mFenXiang;

    /**
     * Title, id and issue time together form the file key "id_title_time" that saveHTML writes and
     * setWebView reads.
     */
    private String mTitle;
    private String mNewsId;
    private String mUrl;
    /**
     * Stays -1 when the NEWS_ISSUE_TIME extra is missing, and setDayAndCurrentTime then leaves the
     * day and time views untouched.
     */
    private Long mTime;
    /**
     * Forwarded into the request map built in getSdNewsDetailData.
     */
    private int mNewsPositionFlag = 0;
    /**
     * getIntentData appends the news id to this base, and getSdNewsDetailData replaces the whole
     * value with the loaded bean's share URL.
     */
    private String mShareUrl = "http://news.example/newsDetail?nid=";
    /**
     * True means the next tap on the voice button starts playback; each toggle in onClick flips
     * it.
     */
    private boolean isOpenVoice = true;
    /**
     * Set to true while a voice toggle runs and reset to false before onClick returns; both toggle
     * branches require it to be false.
     */
    private boolean isNeedProtect = false;
    /**
     * 向service传送数据
     */
    MusicPalyer.iMusicPlayer iMusicPlayer;
    NotificationManager manager;

    /**
     * Null until a detail request succeeds; onNewsEvent checks for null, and initShouCang runs
     * only after it is set.
     */
    private NewsBean mNewsDetail;
    private MTLoginDialog mLoginDialog;
    /**
     * View tags on the two header icons; headTouch switches on these values.
     */
    private final static int BACK_TAG = 0;
    private final static int TEXT_SIZE_TAG = 1;
    /**
     * Size codes that changeWebText maps to text zoom 50, 100 and 150.
     */
    public static final int TEXT_SMALL = 0;
    public static final int TEXT_MIDDLE = 1;
    public static final int TEXT_BIG = 2;
    private MTNewsChangeTextDialog mChangeTextDialog;
    /**
     * Created on the main thread in setupView, so its messages run on the UI thread.
     */
    private Handler mUIHandler;
    /**
     * Message codes for mUIHandler; UIHandler switches on msg.what, so the codes it handles must
     * stay distinct.
     */
    public static final int UPDATE_TEXT_SIZE = 0;
    public static final int DELAY_50MS = 2;
    private MTFileUtil mFileUtil;
    /**
     * Snapshot of the saved-stock list, taken once in setupView; checkNum scans its "stockid"
     * entries to resolve stock links.
     */
    private List<Map<String, Object>> mLocalStockWrappedData;
    private MTSavedStockUtil mSavedStockUtil;
    public static final int UPDATE_UI_DATA = 1;
    public static final int START_VOICE = 3;
    /**
     * Records which news ids have a cached HTML file, written by saveHTML after a successful file
     * write.
     */
    private MTNewsDAO mNewsDAO;
    private ImageView mTextSizeImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupView must run first because every later step reads the views and helpers it
        // creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        // Paired with the unregister in onDestroy; onNewsEvent receives events only while
        // registered.
        EventBus.getDefault().register(this);
        setupView();
        requestPermissions();
        // A notice extra takes a separate path and returns early, so getIntentData never runs and
        // mNewsId, mTitle and mUrl stay null.
        noticeBean = (CompanyNoticeBean) getIntent().getParcelableExtra(Notice_Tag);
        if (EmptyUtils.isNotEmpty(noticeBean)) {
            initNoticeView();
            return;
        }
        getIntentData();

        // This news type hides the time, clears the day text until the response fills it from
        // ntime, disables zoom and fixes text zoom at 100%.
        if (getIntent().getBooleanExtra("NEWS_TYPE", false)) {
            mTimeTextView.setVisibility(View.GONE);
            mDayTextView.setText("");
            mWebSettings.setSupportZoom(false);
            mWebSettings.setTextZoom(100);
            getSdNewsDetailData();
        } else {
            getNewsDetailData();
        }

    }

    /**
     * Notices have no voice, collect or share actions, so the bottom bar is hidden; the header
     * comes from the bean and the body is fetched afterwards.
     */
    private void initNoticeView() {
        mTimeTextView.setVisibility(View.GONE);
        findViewById(R.id.rl_bottom_news_act).setVisibility(View.GONE);
        mDayTextView.setText(noticeBean.getDeclaredate());
        mSourceTextView.setText(noticeBean.getSource());
        mTitleTextView.setText(noticeBean.getTitle());
        getStockNoticeDetail();

    }

    private void setupView() {
        mLoginDialog = new MTLoginDialog(this, R.style.LoginDialog);
        mUIHandler = new UIHandler();
        mFileUtil = new MTFileUtil();
        mNewsDAO = new MTNewsDAO(getApplicationContext());
        mChangeTextDialog = new MTNewsChangeTextDialog(MTNewsActivity.this, R.style.ChangeTextSizeDialog);
        mSavedStockUtil = MTSavedStockUtil.getInstance(getApplicationContext());
        // Read once here; stocks saved later are not seen by checkNum until the activity is
        // recreated.
        mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();
        mFragmentHeadView = (FragmentHeadView) findViewById(R.id.news_title);
        mFragmentHeadView.addCenterView("正文");
        // The tags set here are the values headTouch switches on; mTextSizeImg is kept so its
        // screen position can place the text size dialog.
        mFragmentHeadView.headImag(R.drawable.head_back_gray, true).setTag(BACK_TAG);
        mTextSizeImg = mFragmentHeadView.headImag(R.drawable.text_size, false);
        mTextSizeImg.setTag(TEXT_SIZE_TAG);
        mFragmentHeadView.setOnFragmentHeadTouch(this);
        mTitleTextView = (TextView) findViewById(R.id.news_content_title);
        mDayTextView = (TextView) findViewById(R.id.today);
        mTimeTextView = (TextView) findViewById(R.id.time);
        mSourceTextView = (TextView) findViewById(R.id.source);

        // Every bottom-bar layout uses this activity as its click listener, and onClick dispatches
        // on the layout's id.
        mYuYin = new Functions((LinearLayout) findViewById(R.id.voice_area), (ImageView) findViewById(R.id.news_voice),
                (TextView) findViewById(R.id.news_voice_tv));
        mYuYin.Linear.setOnClickListener(this);
        mShouCang = new Functions((LinearLayout) findViewById(R.id.collection_area), (ImageView) findViewById(R.id.news_collection), (TextView) findViewById(R.id.news_collection_tv));
        mShouCang.Linear.setOnClickListener(this);
        mFenXiang = new Functions((LinearLayout) findViewById(R.id.share_area), (ImageView) findViewById(R.id.news_share), (TextView) findViewById(R.id.news_share_tv));
        mFenXiang.Linear.setOnClickListener(this);
        // Runs last because the WebView must exist before onCreate's loaders push content into it.
        setupWebView();
    }

    public static final String Notice_Tag = "Notice_tag";
    private CompanyNoticeBean noticeBean;

    private void getIntentData() {
        Intent intent = getIntent();
        // The default of "" keeps mNewsId non-null when the extra is absent; getNewsDetailData
        // still needs it to parse as a decimal long.
        mNewsId = intent.getExtras().getString("NEWS_ID", "");
        // The id is appended once here; for example id "123" makes the share URL end in "nid=123".
        mShareUrl += mNewsId;
        mTitle = intent.getStringExtra("NEWS_TITLE");
        String sourceText = intent.getStringExtra("NEWS_SOURCE");
        mTime = intent.getLongExtra("NEWS_ISSUE_TIME", -1);

        mUrl = intent.getStringExtra("NEWS_NEWS_URL");
        mNewsPositionFlag = intent.getIntExtra("NEWS_POSITION_FLAG", 0);
        mTitleTextView.setText(mTitle);
        // A null or empty source falls back to a fixed label.
        if (sourceText == null || "".equals(sourceText)) {
            mSourceTextView.setText("示例资讯");
        } else {
            mSourceTextView.setText(sourceText);

        }
        setDayAndCurrentTime(mDayTextView, mTimeTextView, mTime);
        // When the TTS engine exists and its current news is this one, the button is synced to it:
        // speaking sets isOpenVoice false so the next tap stops playback, otherwise the next tap
        // starts it.
        if (MyIflySpeech.mTts != null && mNewsId.equals(VoiceDataInstance.getInstance().getNewsId())) {
            if (MyIflySpeech.mTts.isSpeaking()) {
                isOpenVoice = false;
                mYuYin.img.setImageResource(R.drawable.voice_close_icon);
                mYuYin.tv.setText("开启");
                isNeedProtect = false;
            } else {
                isOpenVoice = true;
                mYuYin.img.setImageResource(R.drawable.voice_open_icon);
                mYuYin.tv.setText("关闭");
                isNeedProtect = false;
            }
        }

    }

    /**
     * Uses setBackgroundResource, not the image source, for the collected and not-collected icons.
     * Called after the collect-state check and on a matching NewsEvent.
     */
    private void initShouCang() {
        if (mNewsDetail.isCollect()) {
            mShouCang.img.setBackgroundResource(R.drawable.isshoucang_pic);
            mShouCang.tv.setText("已收藏");
        } else {
            mShouCang.img.setBackgroundResource(R.drawable.news_collection);
            mShouCang.tv.setText("收藏");
        }
    }

    /** The page URL of this news (extra NEWS_NEWS_URL), sent with the reader's feedback. */
    public String getSuggestionUrl() {
        // Returns null on the notice path, because getIntentData, which sets mUrl, does not run
        // there.
        return mUrl;
    }

    @SuppressLint("SimpleDateFormat")
    public static void setDayAndCurrentTime(TextView mDayTextView, TextView mTimeTextView, long mTime) {
        if (mTime < 0)
            return;
        Date currentTimeDate = new Date(mTime);
        Calendar c = Calendar.getInstance();
        c.setTime(currentTimeDate);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String day = df.format(currentTimeDate);

        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");//设置日期格式
        df2.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String currentTime = df2.format(currentTimeDate);

        mDayTextView.setText(day);
        mTimeTextView.setText(currentTime);
    }

    @Override
    public void headTouch(View view, int position) {
        // Tags that are null or Strings are ignored before the cast, so only the Integer tags set
        // in setupView reach the switch.
        if (view.getTag() == null) {
            return;
        }
        if (view.getTag() instanceof String) {
            return;
        }
        switch ((int) view.getTag()) {
            case BACK_TAG:
                finish();
                break;
            case TEXT_SIZE_TAG:
                // The radio group is placed relative to the icon's on-screen position: its top
                // margin is the icon's y plus fixed offsets, and its right margin comes from the
                // adjusted x. It is moved only when both coordinates are positive; otherwise the
                // dialog keeps its current layout params.
                int[] location = new int[2];
                mTextSizeImg.getLocationOnScreen(location);
                if (location[0] > 0 && location[1] > 0) {
                    AutoRelativeLayout.LayoutParams params = (AutoRelativeLayout.LayoutParams) mChangeTextDialog.getRadioGroup().getLayoutParams();
                    location[0] = location[0] + MTMyActivity.GP(39) + MTMyActivity.GP(78);
                    // Clamps x at 0 before it is used in the right-margin calculation.
                    if (location[0] < 0) {
                        location[0] = 0;
                    }
                    location[1] = location[1] + MTMyActivity.GP(78) + MTMyActivity.GP(10);
                    params.setMargins(0, location[1], MTMyActivity.GP(1080) - location[0], 0);
                    mChangeTextDialog.getRadioGroup().setLayoutParams(params);
                }
                mChangeTextDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Online, the URL loads directly. Offline, the cached file is looked up by "id_title_time";
     * for id "42", title "T" and time 1000 the key is "42_T_1000". An IOException leaves html
     * null, so a failed read shows the same centered empty-content message as a missing file.
     */
    private void setWebView(String baseUrl) {
        if (MTNetworkHelper.isNetworkConnected(this)) {
            mWebView.loadUrl(baseUrl);
        } else {
            String temp = mNewsId + "_" + mTitle + "_" + mTime;
            String html = null;
            try {
                html = mFileUtil.getFileAsString(temp);
            } catch (IOException e) {
            }
            if (html == null) {
                mWebView.loadDataWithBaseURL(baseUrl, "<br/><br/><br/><br/><br/><center><font color=\"#000000\">正文内容为空</font></center>", null, "utf-8", null);
            } else {
                mWebView.loadDataWithBaseURL(baseUrl, html, null, "utf-8", null);
            }
        }
    }

    //供页面JS调用，弹出提示
    @JavascriptInterface
    public void hello(String msg) {
        ToastUtil.showToast(msg);
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        //先隐藏，页面加载完成后再显示
        mWebView.setVisibility(View.GONE);
        mWebView.setBackgroundColor(Color.WHITE);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // JavaScript must be on for the changeColor, setFontSize and saveHTML calls injected in
        // onPageFinished.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAllowFileAccess(false);

        // Two bridges are exposed: this activity as "test" and a LocalJavascript as "local_obj",
        // which the injected saveHTML call targets.
        mWebView.addJavascriptInterface(this, "test");
        mWebView.addJavascriptInterface(new LocalJavascript(), "local_obj");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Makes the page pass its whole outer HTML to LocalJavascript.saveHTML, which
                // writes the offline cache; this runs on every finished page load.
                view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");

                /* 夜间模式改变文字颜色 */
                MTLog.d("onPageFinished : url=" + url);
                // Theme codes 2 and 3 give white text with a dark secondary color; 0, 1 and any
                // other value give black text. Both calls target a changeColor function defined by
                // the page.
                SharedPreferences preferences = getSharedPreferences(MTStockThemeSettingActivity.APP_THEME, Context.MODE_PRIVATE);
                int themeType = preferences.getInt(MTStockThemeSettingActivity.THEME_KEY, 0);
                switch (themeType) {
                    case 0:
                        view.loadUrl("javascript:window.changeColor('#000000','#999999');");
                        break;
                    case 1:
                        view.loadUrl("javascript:window.changeColor('#000000','#999999');");
                        break;
                    case 2:
                        view.loadUrl("javascript:window.changeColor('#ffffff','#555555');");
                        break;
                    case 3:
                        view.loadUrl("javascript:window.changeColor('#ffffff','#555555');");
                        break;
                    default:
                        view.loadUrl("javascript:window.changeColor('#000000','#999999');");
                        break;
                }

               /* 动态改变文字大小 */
                MTLog.d("onPageFinished : url=" + url);
                // Stored sizes 1, 2 and 3 map to page font sizes 14, 17 and 20; any other value
                // leaves the page's own font size.
                int textSize = MTUserInfoManager.getInstance(MTNewsActivity.this).getTextSize();
                switch (textSize) {
                    case 1:
                        view.loadUrl("javascript:window.setFontSize(\"14\");");
                        break;
                    case 2:
                        view.loadUrl("javascript:window.setFontSize(\"17\");");
                        break;
                    case 3:
                        view.loadUrl("javascript:window.setFontSize(\"20\");");
                        break;
                    default:
                        break;
                }

                MTLog.d("onPageFinished : url=" + url);
                // Shows the WebView 50 ms after the theme and font scripts have been queued.
                mUIHandler.sendEmptyMessageDelayed(DELAY_50MS, 50);
                super.onLoadResource(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                MTLog.d("onLoadResource : url=" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.equals("about:blank")) {
                    MTLog.d("shouldOverrideUrlLoading : url=" + url);
                    // A URL counts as a stock link only if checkNum can match the six characters
                    // after "StockChannel/" to a saved stock.
                    String stockId = getStockIDFromUrl(url);
                    /* 如果是股票详情 */
                    String tempMarketId = checkNum(stockId);
                    if (tempMarketId != null) {
                        Intent intent = new Intent(MTNewsActivity.this, MTDetailActivity.class);
                        String stockName;
                        int marketId = 0;
                        // If the market string does not parse, marketId stays 0.
                        try {
                            marketId = Integer.valueOf(tempMarketId);
                        } catch (Exception e) {
                        }
                        stockName = MTSavedStockUtil.getStockNameByStockIdAndMarketId(MTNewsActivity.this, stockId, marketId);
                        // The detail intent carries no extras; the chosen stock reaches the detail
                        // screen through the shared MTCacheStock, which is cleared and refilled
                        // first.
                        MTCacheStock mStock = MTCacheStock.getInstance();
                        mStock.clear();
                        mStock.setId(stockId);
                        mStock.setName(stockName);
                        mStock.setMarketId(marketId);
                        startActivity(intent);
                    } else {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Without an app that can open the URL, the tap is only logged.
                        try {
                            MTNewsActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            MTLog.d("no activity for url=" + url);
                        }
                    }
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
        });

    }
    //从URL抠StockID
    private static String getStockIDFromUrl(String url) {
        String keyWord = "StockChannel/";
        int pos = url.indexOf(keyWord);
        if (pos < 0) {
            return null;
        }
        if (pos + keyWord.length() + 6 > url.length()) {
            return null;
        }
        return url.substring(pos + keyWord.length(), pos + keyWord.length() + 6);
    }

    //根据股票ID判断股票所在市场
    private String checkNum(String stockId) {
        if (stockId == null) {
            return null;
        }
        List<String> markets = new ArrayList<String>();
        for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
            Map<String, Object> group = mLocalStockWrappedData.get(i);
            String stock_Id = (String) group.get("stockid");
            if (stock_Id.contains(stockId)) {
                String market = stock_Id.substring(stockId.length()).equals(".SH") ? "0" : "1";
                markets.add(market);
            }
        }
        if (markets.size() == 1) {
            return markets.get(0);
        } else {
            for (String market : markets) {
                if (market.equals(getMarketIDFromStockID(stockId))) {
                    return market;
                }
            }
        }
        return null;
    }

    /**
     * Derives a market from the id's leading digits: "60" gives "0"; "00", "30", "399" and "395"
     * give "1"; anything else gives "0". For example "300750" gives "1". Needs at least three
     * characters, which the six-character ids from getStockIDFromUrl always have.
     */
    private static String getMarketIDFromStockID(String stockId) {
        return stockId.substring(0, 2).equals("60") ? "0" :
                stockId.substring(0, 2).equals("00") || stockId.substring(0, 2).equals("30") ? "1" :
                        stockId.substring(0, 3).equals("399") ? "1" :
                                stockId.substring(0, 3).equals("395") ? "1" :
                                        "0";
    }

    /**
     * JS调用android的方法
     */
    final class LocalJavascript {
        @JavascriptInterface
        public void saveHTML(String html) {
            if (TextUtils.isEmpty(html)) {
                return;
            }
            String temp = mNewsId + "_" + mTitle + "_" + String.valueOf(mTime);
            try {
                if (mFileUtil.writeToFile(html.getBytes(), temp)) {
                    mNewsDAO.postNewsCached(mNewsId, true, temp);
                }
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // For the voice button, only one branch runs per tap and each flips isOpenVoice; every
        // tap, whichever branch ran, shows a toast and posts a VoiceEvent.
        switch (v.getId()) {
            case R.id.voice_area:
                String info = "";

                // Starting needs this order: the voice data and news id are set first, then the
                // notification is posted, then the service is bound, whose connection callback
                // triggers playback.
                if (isOpenVoice && !isNeedProtect) {
                    isNeedProtect = true;
                    info = "开启";
                    //启动语音的广播接收者
                    initVoiceDatas();
                    startNotifications();
                    startMyService();
                    isOpenVoice = !isOpenVoice;
                    mYuYin.img.setImageResource(R.drawable.voice_close_icon);
                    mYuYin.tv.setText("开启");
                    isNeedProtect = false;
                } else if (!isOpenVoice && !isNeedProtect) {
                    // A queued START_VOICE is removed so a bind that is still connecting cannot
                    // restart playback after stop. The notification is cancelled by the same
                    // shared id startNotifications used, then playback is cancelled and the shared
                    // voice data cleared.
                    mUIHandler.removeMessages(START_VOICE);
                    isNeedProtect = true;
                    info = "关闭";
                    //关闭语音服务
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    //关闭
                    manager.cancel(VoiceDataInstance.getInstance().getNotificationFlags());
                    if (VoiceDataInstance.getInstance().getiMusic() != null)
                        VoiceDataInstance.getInstance().getiMusic().cancel();
                    //清空数据
                    VoiceDataInstance.getInstance().clearAllDatas();
                    isOpenVoice = !isOpenVoice;
                    mYuYin.img.setImageResource(R.drawable.voice_open_icon);
                    mYuYin.tv.setText("关闭");
                    isNeedProtect = false;
                }
                ToastUtil.showToast("语音服务 " + info);
                EventBus.getDefault().post(new VoiceEvent());
                break;

            case R.id.collection_area:
            /* 查看用户是否登录 */
                String token = MTUserInfoManager.getInstance(this).getAuthToken();
                if (token != null && !"".equals(token)) {
                    /* 用户已登录，可以收藏 */
                    CommonHelper.doCollectNews(mNewsDetail, this);
                } else {
                    mLoginDialog.show();
                }
                break;

            case R.id.share_area:
                shareNews();
                break;
            default:
                break;
        }
    }

    /**
     * 分享新闻
     */
    private void shareNews() {
        // The title comes from the intent; the URL is the id-based one unless getSdNewsDetailData
        // replaced it.
        MTConst.share(this, mTitle, mShareUrl);
    }

    /**
     * Any code other than TEXT_SMALL, TEXT_MIDDLE or TEXT_BIG leaves the current zoom unchanged.
     */
    public void changeWebText(int size) {
        switch (size) {
            case TEXT_SMALL:
                mWebSettings.setTextZoom(50);
                break;
            case TEXT_MIDDLE:
                mWebSettings.setTextZoom(100);
                break;
            case TEXT_BIG:
                mWebSettings.setTextZoom(150);
                break;
            default:
                break;
        }
    }

    /**
     * Plain holder whose public fields are set once in the constructor and read by onClick,
     * getIntentData and the load callbacks.
     */
    public class Functions {
        public Functions(LinearLayout linearLayout, ImageView imageView, TextView textView) {
            this.Linear = linearLayout;
            this.img = imageView;
            this.tv = textView;
        }

        public LinearLayout Linear;
        public ImageView img;
        public TextView tv;
    }

    /**
     * The connection of the latest bind, kept so the next startMyService can unbind it.
     */
    private ServiceConnection mServiceConn;

    public void startMyService() {
        // Binds through the application context, so the binding is not tied to this activity. The
        // new connection is bound before the previous one is unbound, which keeps the service
        // bound while the connections are swapped.
        Intent intent = new Intent(getApplication(), MusicPalyer.class);
        ServiceConnection conn = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Stores the binder both here and in VoiceDataInstance, then posts START_VOICE so
                // UIHandler sends the restart broadcast on the main thread.
                iMusicPlayer = (MusicPalyer.iMusicPlayer) service;
                VoiceDataInstance.getInstance().setiMusic(iMusicPlayer);
                mUIHandler.sendEmptyMessageDelayed(START_VOICE, 1);
            }
        };
        getApplication().bindService(intent, conn, BIND_AUTO_CREATE);
        if (mServiceConn != null) {
            getApplication().unbindService(mServiceConn);
        }
        mServiceConn = conn;
    }

    public void initVoiceDatas() {
        //开启语音服务前传入当前新闻数据
        VoiceDataInstance.getInstance().setVoiceDatas(VoiceDataInstance.getInstance().getmReadyNews());
        VoiceDataInstance.getInstance().setNewsId(mNewsId);
    }

    public void startNotifications() {
        // Builds a custom notification whose four buttons each send a broadcast with their own
        // VoiceReceiver action and request code (0, 2, 3, 4); FLAG_UPDATE_CURRENT refreshes an
        // existing PendingIntent's extras.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setTicker("语音播放开启");
        notificationBuilder.setContentText("语音播放器");
        notificationBuilder.setSmallIcon(R.drawable.app_icon_kong);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.voice_layout);
        Intent i = new Intent(VoiceReceiver.START);
        PendingIntent startorpause = PendingIntent.getBroadcast(
                getApplication(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(
                R.id.startorpause, startorpause);

        Intent up = new Intent(VoiceReceiver.ABOVE);
        PendingIntent above = PendingIntent.getBroadcast(
                getApplication(), 2, up, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(
                R.id.above, above);

        Intent n = new Intent(VoiceReceiver.NEXT);
        PendingIntent next = PendingIntent.getBroadcast(
                getApplication(), 3, n, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(
                R.id.next, next);

        Intent c = new Intent(VoiceReceiver.CANCEL);
        PendingIntent cancel = PendingIntent.getBroadcast(
                getApplication(), 4, c, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.cancel, cancel);
        notificationBuilder.setContent(contentView);

        Notification notify = notificationBuilder.build();//创建一个通知
        // FLAG_NO_CLEAR stops the notification from being swiped away; the stop branch of onClick
        // removes it with cancel.
        notify.flags = Notification.FLAG_NO_CLEAR;  //Notification 的状态
        VoiceDataInstance.getInstance().setNotification(notify);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);   //Android的通知管理  是系统服务的一种
        //Notification 对象绑定一个整型ID。后面可以用来对通知进行更新，以及取消通知
        manager.notify(VoiceDataInstance.getInstance().getNotificationFlags(), notify);//发出通知
    }

    private void getSdNewsDetailData() {
        // The collect button is hidden and disabled on this path, and nothing here shows it again.
        mShouCang.Linear.setVisibility(View.INVISIBLE);
        mShouCang.Linear.setEnabled(false);
        int type = getIntent().getIntExtra("NEWS_Content_TYPE", 0);
        String path = "/sd/get_info.sdlvd";
        NetHelper.getJsonDataShouDao(MapParamsHelper.getSdNewsMap(path, mNewsPositionFlag, type, 1), path, new HttpCallBack<String>() {

            @Override
            public void onSuccess(String result) {

                List<NewsBean> list = FastJSONParser.getBeanList(result, NewsBean.class);
                // An empty list returns before anything loads, so the WebView stays hidden and
                // mNewsDetail stays null.
                if (EmptyUtils.isEmpty(list)) {
                    return;
                }
                mNewsDetail = list.get(0);
                mDayTextView.setText(DateUtils.getDephTime(mNewsDetail.getNtime()));
                // Playback on this path reads only this one bean.
                VoiceDataInstance.getInstance().setmReadyNews(Arrays.asList(mNewsDetail));
                // Content on this path goes through HtmlFormatHelper before loading, unlike
                // getNewsDetailData, which loads the raw content.
                String sdNewsStr = HtmlFormatHelper.getNewContent(mNewsDetail.getContent());
                mWebView.loadDataWithBaseURL("", sdNewsStr, null, "utf-8", null);
                mShareUrl = mNewsDetail.getSDShareUrl();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        }, this);
    }

    private void getStockNoticeDetail() {

        String path = "/shdd/getcompublicdetail";
        // The request runs on the IO scheduler and its result arrives on the main thread, where
        // only the first notice's text content is loaded; an empty list leaves the WebView hidden.
        Subscription subscription = NetHelper.getObservable2(path, MapParamsHelper.getNoticeDetailMap(noticeBean.getDisc_id()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response3Bean>() {
                    @Override
                    public void call(Response3Bean response) {
                        List<CompanyNoticeBean> list = FastJSONParser.getBeanList(response.getCominfo(), CompanyNoticeBean.class);
                        if (EmptyUtils.isEmpty(list)) {
                            return;
                        }
                        mWebView.loadDataWithBaseURL("", list.get(0).getTxt_content(), null, "utf-8", null);

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
        // The subscription is registered with CompositeUtil under this activity's class name.
        CompositeUtil.getInstance().addSub(subscription, getLocalClassName());
    }

    private void getNewsDetailData() {
        // The collect button stays hidden and disabled until the detail arrives, so a tap cannot
        // reach CommonHelper.doCollectNews with a null bean.
        mShouCang.Linear.setVisibility(View.INVISIBLE);
        mShouCang.Linear.setEnabled(false);

        String path = "ifs/get_info_detail.ifs";
        // Long.parseLong throws here unless NEWS_ID is a decimal long, for example when the extra
        // was missing and mNewsId is "".
        NetHelper.getDataMondy(MapParamsHelper.getNewsDetailMaps(path, Long.parseLong(mNewsId))
                , path, new HttpCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        mNewsDetail = FastJSONParser.getBean(result, NewsBean.class);
                        VoiceDataInstance.getInstance().setmReadyNews(Arrays.asList(mNewsDetail));
                        mWebView.loadDataWithBaseURL("", mNewsDetail.getContent(), null, "utf-8", null);
                        // The collect button, hidden while loading, shows with the user's collect state.
                        mShouCang.Linear.setVisibility(View.VISIBLE);
                        mShouCang.Linear.setEnabled(true);
                        doNewsCollectState();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                    }
                }, this);
    }

    private void doNewsCollectState() {
        // Skipped for a logged-out user, so the button keeps the drawables from the layout.
        if (!MTUserInfoManager.getInstance().haveLogined()) {
            return;
        }
        NetHelper.getJsonDataShouDao(
                MapParamsHelper.getCollectionStateMap("sd/check_user_collection.sduds", 3, mNewsId),
                "sd/check_user_collection.sduds",
                new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        List<CollentionStateBean> stateList = FastJSONParser.getBeanList(result, CollentionStateBean.class);
                        if (EmptyUtils.isNotEmpty(stateList)) {
                            CollentionStateBean state = stateList.get(0);
                            // The server state is applied only when its entity id matches this
                            // news; is_collection 1 means collected. initShouCang then runs on any
                            // success, even with an empty list, using the bean's own collect flag.
                            if (state.getEntityId() == Long.parseLong(mNewsId)) {
                                mNewsDetail.setCollect(state.getIs_collection() == 1);
                            }
                        }
                        initShouCang();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                    }
                }, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsEvent(NewsEvent event) {
        if (mNewsDetail == null) {
            return;
        }
        if (mNewsDetail.getId() == event.getBean().getId()) {
            initShouCang();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void requestPermissions() {
        // On API 23 and up, a missing storage-write permission requests a fixed batch of
        // permissions. Only when that one is granted, a missing fine-location permission requests
        // the two location permissions, both with request code 0x0010. Any exception is printed
        // and the activity continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Android 6.0申请权限
                int i = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (i != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.LOCATION_HARDWARE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_SETTINGS,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_CONTACTS}, 0x0010);

                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 0x0010);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the superclass; grant results do not change anything in this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // UPDATE_TEXT_SIZE needs msg.obj to be a String holding an integer, and sets the
            // WebView height to twice it, for example "600" gives 1200. DELAY_50MS reveals the
            // WebView. START_VOICE sends an explicit RESTART broadcast to the VoiceReceiver
            // component.
            switch (msg.what) {
                case UPDATE_TEXT_SIZE:
                    int webHeight = Integer.valueOf((String) msg.obj);
                    ViewGroup.LayoutParams fl = mWebView.getLayoutParams();
                    fl.height = webHeight * 2;
                    mWebView.setLayoutParams(fl);
                    break;
                case DELAY_50MS:
                    mWebView.setVisibility(View.VISIBLE);
                    break;
                case START_VOICE:
                    Intent intent = new Intent(VoiceReceiver.RESTART);
                    intent.setComponent(new ComponentName("com.ixrelor.moneytree",
                            "com.ixrelor.moneytree.voice.icontrolvoice.VoiceReceiver"));
                    sendBroadcast(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    }

}

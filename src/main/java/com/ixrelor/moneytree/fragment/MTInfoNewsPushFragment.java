/*
 * Shows one news push message. The title and time come from the shared MTCacheStock, and a
 * message-detail request supplies the news source and page URL, which is shown in a WebView.
 * getIntentData starts the request only when the cached message id has changed; onResponse stores
 * the result and posts UPDATA_UI, so UIHandler fills the views and calls setWebView. Once a page
 * loads, a JavaScript bridge saves its html to a file named by getCacheName, and setWebView reads
 * that file back when there is no network; the page's colour and font size are also set then. A
 * tapped link opens the stock detail screen when it names a stock that checkNum can place in a
 * market, and otherwise goes to the system.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTTodayTopNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.database.dao.MTNewsDAO;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MessageExtraData;
import com.ixrelor.moneytree.network.MTNetworkHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedStockUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * 新闻push详情
 */
public class MTInfoNewsPushFragment extends MTBaseFragment implements View.OnClickListener {

    /**
     * Font modes for changeWebText, numbered 0 to 2, unlike the 1 to 3 setting read in
     * onPageFinished.
     */
    public static final int TEXT_BIG = 2;
    public static final int TEXT_MIDDLE = 1;
    public static final int TEXT_SMALL = 0;
    /**
     * Message codes for UIHandler. They must stay distinct from UPDATA_UI, because all three
     * arrive at the same handler.
     */
    public static final int UPDATE_TEXT_SIZE = 0x00;
    public static final int UPDATE_UI_DATA = 0x01;

    private final String TAG = "MTInfoNewsPushFragment";

    private Activity mSelf;
    private MTCacheStock mCacheStock;
    private MTSavedStockUtil mSavedStockUtil;
    private View mContentView;

    private TextView mTitleTextView;
    private TextView mTimeTextView;
    private TextView mDayTextView;
    private TextView mSourceTextView;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private TextView mTurntoTopNews;

    private WebSettings mWebSettings;
    private MTDataModel mDataModel;
    private UserAPI mUserAPI;
    private Handler mUIHandler; //处理UI更新的handler

    private MTNewsDAO mNewsDAO;
    private MTFileUtil mFileUtil;
    private String mUrl;
    /**
     * Always equal to mMessageId; it is the news key for the html cache record.
     */
    private String mNewsId;

    private View mDataAreaView;
    private View mProgressArea;
    /**
     * Taken from the cache or, if missing there, from the detail response. Together with mNewsId
     * these form the cache file name, so they must be set before any page is saved or read.
     */
    private Long mTime;
    private String mTitle;

    /**
     * Saved stocks, loaded once in setupViews. checkNum searches each entry's "stockid" value and
     * reads the text after the code as a market suffix.
     */
    private List<Map<String, Object>> mLocalStockWrappedData;

    private String mMessageId;// 消息id
    private String mUserToken;// 用户token

    private final int UPDATA_UI = 0x02;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mSelf = getActivity();
            mContentView = inflater.inflate(R.layout.info_news_push_fragment, null);
            setupViews();
        } else {
            removeFromParent(mContentView); // 如果有就移除viewParent的关联
        }
        // Runs on every call, but requests data only for a new message.
        getIntentData(); //设置传递过来的数据
        return mContentView;
    }

    public void shareNews() {
        // Before the detail response mUrl is still null, and string concatenation then puts the
        // word null into the shared text.
        String news = mTitle + ": " + mUrl;
        try {
            MTConst.share(mSelf, news, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {

        mUserAPI = new UserAPI();
        mUIHandler = new UIHandler();

        mFileUtil = new MTFileUtil();
        mNewsDAO = new MTNewsDAO(mSelf);
        mCacheStock = MTCacheStock.getInstance();
        mSavedStockUtil = MTSavedStockUtil.getInstance(mSelf) ;
        mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo() ;

        // loading前的界面(ProgressBar 与 文字说明), 以及加载失败界面
        mDataAreaView = mContentView.findViewById(R.id.news_data_area); //数据显示的区域
        mProgressArea = mContentView.findViewById(R.id.news_progressbar_area); //进度条显示区域

        // 界面部分
        mTitleTextView = (TextView) mContentView.findViewById(R.id.news_title); // 标题
        mDayTextView = (TextView) mContentView.findViewById(R.id.news_day); // 天
        mTimeTextView = (TextView) mContentView.findViewById(R.id.news_time); // 时间
        mSourceTextView = (TextView) mContentView.findViewById(R.id.news_source); // 新闻来源
        // 内容版块
        mWebView = (WebView) mContentView.findViewById(R.id.news_overview);

        mProgressBar = (ProgressBar) mContentView.findViewById(R.id.news_detail_webview_progressbar); // 进度
        mTurntoTopNews = (TextView) mContentView.findViewById(R.id.intent_btn); // 前往今日头条
        mTurntoTopNews.setOnClickListener(this);
        setupWebView();
    }

    /**
     * 设置webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        mWebView.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // JavaScript is needed both for the page scripts called in onPageFinished and for the
        // local_obj bridge. The name passed to addJavascriptInterface must match the
        // window.local_obj calls.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAllowFileAccess(false);
        mWebView.addJavascriptInterface(new LocalJavascript(), "local_obj");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap pagebitmap) {
                super.onPageStarted(view, url, pagebitmap);
                // Hides the progress area as soon as loading starts; onPageFinished sends the same
                // message again.
                if(mProgressBar != null){
                    mUIHandler.sendEmptyMessage(UPDATE_UI_DATA);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 记录加载过的html, 当无网络的时候就加载本地记录
                view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");
                MTLog.d("onPageFinished : url=" + url);
                // 改变字体颜色
                view.loadUrl("javascript:window.changeColor('#FFFFFF','#999999');");
                MTLog.d("onPageFinished : url=" + url);

                int textSize = MTUserInfoManager.getInstance(mSelf).getTextSize();
                // 这里拿到的textSize是1,2,3  但是需要传输的是14,17,20 所以要判断不同的值给不同的size
                switch (textSize) {
                    case 1:
                        // 小号字体
                        view.loadUrl("javascript:window.setFontSize(\"14\");");
                        break;
                    case 2:
                        // 中号字体
                        view.loadUrl("javascript:window.setFontSize(\"17\");");
                        break;
                    case 3:
                        // 大号字体
                        view.loadUrl("javascript:window.setFontSize(\"20\");");
                        break;

                    // Any other setting leaves the page's font size unchanged.
                    default:
                        break;
                }

                MTLog.d("onPageFinished : url=" + url);
                mUIHandler.sendEmptyMessage(UPDATE_UI_DATA);
                super.onLoadResource(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                MTLog.d("onLoadResource : url=" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in every case stops the WebView from navigating on its own;
                // about:blank is simply dropped.
                if (!url.equals("about:blank")){
                    MTLog.d("shouldOverrideUrlLoading : url=" + url);
                    String stockId = getStockIDFromUrl(url);
                    // checkNum returns "0" or "1", or null when the market cannot be decided. A
                    // null sends the link to the system instead.
                    String savedStockId = checkNum(stockId) ;
                    if(savedStockId != null) {
                        Intent intent = new Intent(mSelf, MTDetailActivity.class);
                        int marketId = 0 ;
                        try {
                            // savedStockId is always "0" or "1" here, so the parse succeeds; the 0
                            // default is only a fallback.
                            marketId = Integer.valueOf(savedStockId);
                        }catch (Exception e){}
                        String stockName = MTSavedStockUtil.getStockNameByStockIdAndMarketId(mSelf, stockId, marketId) ;
                        MTCacheStock cache = MTCacheStock.getInstance();
                        // The stock reaches MTDetailActivity through the shared cache singleton,
                        // which is cleared and refilled before startActivity.
                        cache.clear();
                        cache.setId(stockId);
                        cache.setName(stockName);
                        cache.setMarketId(marketId);
                        startActivity(intent);
                        return true;
                    }

                    // Links that are not stocks go to whatever app handles ACTION_VIEW; if no app
                    // handles it, the exception is only logged.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MTLog.d("no activity for url=" + url);
                    }
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
        });
    }

    /* js和java交互  */
    @SuppressLint("HandlerLeak")
    final class LocalJavascript {

        @JavascriptInterface
        public void saveHTML(String html) {
            // Called on the WebView's JavaScript thread, not the UI thread. The file name depends
            // on mNewsId, mTitle and mTime as they are at the time of the call.
            String cacheName = getCacheName();
            try {
                boolean success = mFileUtil.writeToFile(html.getBytes(), cacheName);
                // A failed write or an IOException leaves no record in MTNewsDAO, so a record is
                // written only once the file exists.
                if (!success) {
                    return;
                }
                String id = mNewsId;
                mNewsDAO.postNewsCached(id,true, cacheName);
            } catch (IOException e) {
            }
        }

        @JavascriptInterface
        public void setHeight(String height) {
            // The height is routed through UIHandler because layout changes must run on the UI
            // thread, while bridge calls arrive on another thread.
            Message msg = mUIHandler.obtainMessage(UPDATE_TEXT_SIZE);
            msg.obj = height;
            mUIHandler.sendMessage(msg);
        }
    }

    /** 
     * 设置数据
     */
    private void getIntentData() {
        // This is null on first display, so the first call always loads. An unchanged message id
        // keeps the current page, with no new request.
        if (mMessageId == null || !mMessageId.equals(mCacheStock.getUserMessageId())) {
            // 不同数据
            mMessageId = mCacheStock.getUserMessageId();
            mNewsId = mMessageId;
            mTime = mCacheStock.getUserMessageTime();
            mTitle = mCacheStock.getUserMessageTitle();

            if(mTime != null){
                mDayTextView.setText(((MTActivity) mSelf).transferLongToDate("yyyy.MM.dd",mTime));
                mTimeTextView.setText(((MTActivity) mSelf).transferLongToDate("HH:mm", mTime));
            }

            if (mTitle != null) {
                mTitleTextView.setText(mTitle);
            }

            initData();
        }
    }

    private void initData() {
        ((MTActivity) mSelf).showLoadingDialog();
        mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
        mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
    }

    /**
     * 设置新闻详细的WebView
     *
     * @param urlString 资讯的网址
     */
    private void setWebView(String urlString) {
        // Online, the page URL is loaded directly; offline, the html saved under the same cache
        // name is shown instead.
        if (MTNetworkHelper.isNetworkConnected(mSelf)) { // 网络可用
            mWebView.loadUrl(urlString);
        } else {
            // 使用本地数据
            String cacheName = getCacheName();
            String resultHtml = null;
            try {
                resultHtml = mFileUtil.getFileAsString(cacheName);
            } catch (IOException e) {
            }

            if (resultHtml == null) {
                // Shown when no page was cached for this message, for example when it was never
                // opened online.
                String htmlTest = "<br/><br/><br/><br/><br/><center><font color=\"#FFFFFF\">正文内容为空</font></center>";
                // Using the page URL as the base URL lets relative links in the saved html resolve
                // as they did on the original page; a null mime type means text/html.
                mWebView.loadDataWithBaseURL(urlString, htmlTest, null, "utf-8", null);
            } else {
                mWebView.loadDataWithBaseURL(urlString, resultHtml, null, "utf-8", null);
            }
        }
    }

    /**
     * 本地缓存文件名, 路径分隔符替换为下划线
     */
    private String getCacheName() {
        // For example, id 42, title A/B and time 1000 give 42_A_B_1000. A missing title or time
        // appears as null in the name.
        String name = mNewsId + "_" + mTitle + "_" + String.valueOf(mTime);
        return name.replace('/', '_').replace('\\', '_');
    }

    /*
    先遍历自选，寻找自选中是否有对应市场代码，
    1.若自选中只有一个对应的市场代码，则取其市场代码
    2.若有多个对应市场代码，则按股票代码推断市场代码
     */
    private String checkNum(String stockCode) {
        // Worked example: code 600000 with one saved entry 600000.SH yields ["0"] and returns "0".
        // With both 600000.SH and 600000.SZ saved it yields ["0","1"], and the guess "0" from
        // getMarketIDFromStockID picks "0".
        if (stockCode == null) {
            return null;
        }
        List<String> marketIDS = new ArrayList<>() ;
        for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
            String oneStockId = (String) mLocalStockWrappedData.get(i).get("stockid");
            // Entries match by contains, and every suffix other than .SH maps to "1".
            if(oneStockId.contains(stockCode)){
                String sufix = oneStockId.substring(stockCode.length()) ;
                String mark = sufix.equals(".SH") ? "0" : "1" ;
                marketIDS.add(mark) ;
            }
        }
        // Zero or several matches fall through to the guess, which is returned only if it is among
        // the matches. A stock that is not in the saved list therefore gives null.
        if(marketIDS.size() == 1){
            return marketIDS.get(0) ;
        }
        String guessedMarketID = getMarketIDFromStockID(stockCode) ;
        for (String oneMarketID : marketIDS){
            if(oneMarketID.equals(guessedMarketID)){
                return oneMarketID ;
            }
        }
        return null ;
    }

    /**
     * Takes the six characters right after StockChannel/; for example, a link containing
     * StockChannel/600519.html gives 600519. A missing marker, or fewer than six characters after
     * it, gives null.
     */
    private static String getStockIDFromUrl(String url) {
        String str = "StockChannel/";
        int startTag = url.indexOf(str);
        if (startTag < 0) {
            return null;
        }
        String rest = url.substring(startTag + str.length());
        if (rest.length() < 6) {
            return null;
        }
        String stockID = rest.substring(0, 6);
        return stockID;
    }

    /**
     * Codes from getStockIDFromUrl have six characters, so the two- and three-character prefixes
     * are in range. 60 maps to "0"; 00, 30, 399 and 395 map to "1"; anything else maps to "0".
     */
    private static String getMarketIDFromStockID(String code) {
        if (code.substring(0, 2).equals("60")) {
            return "0";
        } else if (code.substring(0, 2).equals("00") || code.substring(0, 2).equals("30")) {
            return "1";
        } else if (code.substring(0, 3).equals("399")) {
            return "1";
        } else if (code.substring(0, 3).equals("395")) {
            return "1";
        }
        return "0";
    }

    @SuppressLint("HandlerLeak")
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXT_SIZE:
                    // 设置高度
                    int height = Integer.valueOf((String) msg.obj);
                    ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                    params.height = height * 2; //这里是乘2
                    mWebView.setLayoutParams(params);
                    break;
                case UPDATE_UI_DATA:
                    // Swaps the progress area for the data area once the page starts or finishes
                    // loading.
                    mProgressBar.setVisibility(View.GONE);

                    mDataAreaView.setVisibility(View.VISIBLE);
                    mProgressArea.setVisibility(View.GONE);
                    break;
                case UPDATA_UI:
                    com.ixrelor.moneytree.model.Message message = mDataModel.getMessage();
                    if (message != null) {

                        // 标题
                        if (mTitle == null || mTitle.equals("")) {
                            mTitle = message.getTitle();
                            if (mTitle != null) {
                                mTitleTextView.setText(mTitle);
                            }
                        }

                        // 时间
                        if (mTime == null || mTime == 0) {
                            mTime = message.getDate();
                            if(mTime != null){
                                mDayTextView.setText(((MTActivity) mSelf).transferLongToDate("yyyy.MM.dd",mTime));
                                mTimeTextView.setText(((MTActivity) mSelf).transferLongToDate("HH:mm", mTime));
                            }
                        }

                        // Without extra data no page URL is known, and the WebView stays empty.
                        MessageExtraData data = message.getExtra();
                        if (data != null) {
                            mSourceTextView.setText(data.getSource()); // 新闻来源
                            mUrl = data.getPageURL();
                            setWebView(mUrl);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.intent_btn:
                Intent intent = new Intent(mSelf, MTTodayTopNewsActivity.class);
                int newsType = 0 ;
                // Opens the top-news list with news type 0 and a transition that slides in from
                // the right.
                intent.putExtra("NEWS_TYPE", newsType);
                startActivity(intent);
                mSelf.overridePendingTransition(R.anim.come_from_right,
                        R.anim.move_to_left);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the page script the font size that matches mode, then asks the page for its new
     * height. That height returns through setHeight and UIHandler, which resizes the WebView.
     */
    public void changeWebText(int mode){
        // 改变webview的字体
        switch (mode) {
            case TEXT_SMALL:
                // 小号字体
                mWebView.loadUrl("javascript:window.setFontSize(\"14\");");
                break;
            case TEXT_MIDDLE:
                // 中号字体
                mWebView.loadUrl("javascript:window.setFontSize(\"17\");");
                break;
            case TEXT_BIG:
                // 大号字体
                mWebView.loadUrl("javascript:window.setFontSize(\"20\");");
                break;

            default:
                break;
        }
        // 重新获得高度
        mWebView.loadUrl("javascript:window.local_obj.setHeight(getHeight())");
    }

    @Override
    public void onResponse(Object object, String urlString, boolean isOK) {
        super.onResponse(object, urlString, isOK);
        ((MTActivity) mSelf).dismissLoadingDialog(); //关闭loadingDialog
        try {
            // A null response is raised as NETWORK_ERROR so that it reaches the toast in the catch
            // block.
            if (object == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }
            String responseStr = (String) object;
            if (urlString.contains("GetMessagesDetail")) {
                MTBaseModel baseModel = FastJSONParser.getBean(responseStr, MTBaseModel.class);
                if (baseModel != null) {
                    String code = baseModel.getCode();
                    // Any code other than "200" ends processing and leaves mDataModel as it was.
                    if (!code.equals("200")) {
                        if ((code.equals("990502"))) {
                            // token失效
                            ((MTActivity) mSelf).setTokenInvalid(mSelf);
                        } else {
                            Toast.makeText(mSelf, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    mDataModel = baseModel.getResult();
                    if (mDataModel != null) {
                        // UIHandler then fills the views and, when extra data is present, loads
                        // the page.
                        mUIHandler.sendEmptyMessage(UPDATA_UI);
                    }
                }
            }
        } catch (MTException e) {
            if (e.getCode() == MTException.NETWORK_ERROR) {
                Toast.makeText(mSelf, R.string.string_net_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean isDisable() {
        return false;
    }
}

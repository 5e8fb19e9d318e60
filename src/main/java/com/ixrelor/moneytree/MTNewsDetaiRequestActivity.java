/*
 * Shows one news article. Each onResume reads NEWS_ID from the intent and requests the article,
 * and onResponse fills the header views and loads the page URL, or, when offline, HTML saved
 * earlier. When a page finishes loading, the "local_obj" JavaScript bridge sends the page's HTML
 * to saveHTML, which writes it to a file named from id, title and time and marks it cached in
 * MTNewsDAO. Link taps are intercepted: six-digit stock codes matching a saved stock open
 * MTDetailActivity through the shared MTCacheStock, and other links go to an external viewer. Font
 * changes are injected as JavaScript, and the page reports its new height back through UIHandler.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.NewsAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.database.dao.MTNewsDAO;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.network.MTNetworkHelper;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.view.MTNewsRequestTextDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTNewsDetaiRequestActivity extends MTActivity implements
		View.OnClickListener, OnResponseListener {

	private final String TAG = "MTNewsDetailActivity";

	/**
	 * Message codes for UIHandler: UPDATE_TEXT_SIZE carries the page height as a String in obj,
	 * and UPDATE_UI_DATA hides the progress areas and shows the data area.
	 */
	public static final int UPDATE_TEXT_SIZE = 0;
	public static final int UPDATE_UI_DATA = 1;

	/** 三种字体大小的枚举值 */
	public static final int TEXT_SMALL = 0;
	/**
	 * changeWebText maps these values to page font sizes 14, 17 and 20.
	 */
	public static final int TEXT_MIDDLE = 1;
	public static final int TEXT_BIG = 2;

	/**
	 * Saved-stock maps read once in setupViews; checkNum scans their "stockid" values to resolve
	 * stock links.
	 */
	private List<Map<String, Object>> mLocalStockWrappedData;
	private MTSavedStockUtil mSavedStockUtil;

	private ImageView mBackButton;
	private ImageView mTextSizeSeTextView;
	private ImageView mShareNews;

	// 新闻的ID
	private String mNewsId;
	// 新闻标题
	private TextView mTitleTextView;
	// 天
	private TextView mDayTextView;
	// 时间
	private TextView mTimeTextView;
	// 新闻来源
	private TextView mSourceTextView;
	// 新闻内容
	private WebView mWebView;
	/**
	 * Set by getIntentData from the server response; together with mNewsId they form the cache
	 * file name, so saveHTML and the offline branch of setWebView must see the same values to find
	 * the same file.
	 */
	private String mUrl;
	private String mTitle;
	private Long mTime;

	private MTNewsRequestTextDialog mChangeTextDialog;

	private WebSettings mWebSettings;
	private MTFileUtil mFileUtil;
	private MTNewsDAO mNewsDAO;

	private ProgressBar mProgressBar;
	private View mDataAreaView;
	private View mProgressArea;

	/**
	 * Created on the main thread; the bridge methods in LocalJavascript post through it so that
	 * views are changed only there.
	 */
	private Handler mUIHandler;

	private NewsAPI mNewsAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);

		setupViews();
	}

	private void setupViews() {
		// setupWebView runs last because its callbacks use mUIHandler, mProgressBar and the data
		// views assigned before it.
		mUIHandler = new UIHandler();
		mFileUtil = new MTFileUtil();
		mNewsAPI = new NewsAPI();
		mNewsDAO = new MTNewsDAO(getApplicationContext());
		mChangeTextDialog = new MTNewsRequestTextDialog(this,
				R.style.ChangeTextSizeDialog);
		mSavedStockUtil = MTSavedStockUtil
				.getInstance(getApplicationContext());
		mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();

		mDataAreaView = findViewById(R.id.news_data_area);
		mProgressArea = findViewById(R.id.news_progressbar_area);

		mBackButton = (ImageView) findViewById(R.id.btn_back);
		mTextSizeSeTextView = (ImageView) findViewById(R.id.change_text_size);
		mShareNews = (ImageView) findViewById(R.id.share);

		mTitleTextView = (TextView) findViewById(R.id.news_title);
		mDayTextView = (TextView) findViewById(R.id.news_day);
		mTimeTextView = (TextView) findViewById(R.id.news_time);
		mSourceTextView = (TextView) findViewById(R.id.news_source);
		mWebView = (WebView) findViewById(R.id.news_overview);
		mProgressBar = (ProgressBar) findViewById(R.id.news_detail_webview_progressbar);

		mBackButton.setOnClickListener(this);
		mTextSizeSeTextView.setOnClickListener(this);
		mShareNews.setOnClickListener(this);
		setupWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();

		// This runs on every resume, so returning to the screen requests and loads the article
		// again; the reply arrives in onResponse.
		Intent intent = getIntent();
		mNewsId = intent.getStringExtra("NEWS_ID");

		showLoadingDialog();

		mNewsAPI.getNewsInfo(this, MTUserInfoManager.getInstance(this)
				.getAuthToken(), mNewsId);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	/**
	 * 获取新闻摘要
	 */
	private void getIntentData(NewsBean newsDetail) {
		/** 设置数据 */
		mTitle = newsDetail.getTitle();
		String source = newsDetail.getSource();
		mTime = newsDetail.getIssueTime();
		mUrl = newsDetail.getPageURL();

		mTitleTextView.setText(mTitle);

		mSourceTextView.setText(source);

		setDayAndCurrentTime(mDayTextView, mTimeTextView, mTime);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setupWebView() {

		mWebView.setBackgroundColor(getResources().getColor(
				R.color.black_body_bg)); // 设置背景颜色
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWebSettings.setJavaScriptEnabled(true); // 支持JavaScript脚本的代码执行
		mWebSettings.setAppCacheEnabled(true); // 可以支持本地缓存，即 H5 存储数据**
		mWebSettings.setAllowFileAccess(false);
		// Page scripts reach LocalJavascript as window.local_obj, calling saveHTML and setHeight.
		mWebView.addJavascriptInterface(new LocalJavascript(), "local_obj");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The loading area is already hidden when the page starts, not only when it
				// finishes.
				if (mProgressBar != null) // 如果进度条显示
				{
					mUIHandler.sendEmptyMessage(UPDATE_UI_DATA); // 关闭进度条
				}

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Passes the whole document's outer HTML to saveHTML so the article can be shown
				// offline later.
				view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");
				MTLog.d("onPageFinished : url=" + url);
				view.loadUrl("javascript:window.changeColor('#FFFFFF','#999999');");
				MTLog.d("onPageFinished : url=" + url);
				// Stored sizes 1, 2 and 3 map to 14, 17 and 20; any other value leaves the page's
				// own font size unchanged.
				switch (MTUserInfoManager.getInstance(
						MTNewsDetaiRequestActivity.this).getTextSize()) {
				case 1:
					view.loadUrl("javascript:window.setFontSize(\"14\");");
					break;
				case 2:
					view.loadUrl("javascript:window.setFontSize(\"17\");");
					break;
				case 3:
					view.loadUrl("javascript:window.setFontSize(\"20\");");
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
				// Both branches return true, so the WebView never navigates by itself; every link
				// is handled here or dropped.
				if (!url.equals("about:blank")) {
					MTLog.d("shouldOverrideUrlLoading : url=" + url);
					// For example ".../StockChannel/600000..." gives "600000", and the link opens
					// stock detail only if checkNum finds a matching saved stock.
					String stockId = getStockIDFromUrl(url);// 从url复制一段
					String marketId = checkNum(stockId);
					if (marketId != null) {
						Intent intent = new Intent(
								MTNewsDetaiRequestActivity.this,
								MTDetailActivity.class);
						// Stays 0 if parsing fails, although checkNum only returns "0" or "1".
						int marketIdInt = 0;
						try {
							marketIdInt = Integer.valueOf(marketId);
						} catch (Exception e) {
							// do nothing;
						}
						String stockName = MTSavedStockUtil
								.getStockNameByStockIdAndMarketId(
										MTNewsDetaiRequestActivity.this,
										stockId, marketIdInt);
						// The intent carries no extras; the stock reaches MTDetailActivity through
						// this singleton, which is cleared first so no field of a previous stock
						// remains.
						MTCacheStock stock = MTCacheStock.getInstance();
						stock.clear();
						stock.setId(stockId);
						stock.setName(stockName);
						stock.setMarketId(marketIdInt);
						startActivity(intent);
					} else {
						// 直接用浏览器打开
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
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
		});
	}

	/**
	 * Online, the URL loads directly; offline, the HTML saved by saveHTML is read from the same
	 * file name, with the URL as base so relative links resolve, and a centered placeholder is
	 * shown if nothing can be read.
	 */
	private void setWebView(String url) {
		if (MTNetworkHelper.isNetworkConnected(this)) {
			mWebView.loadUrl(url);
		} else {
			// Must produce exactly the name saveHTML writes; concatenating mTime gives the same
			// text as String.valueOf(mTime).
			String fileName = toFileName(mNewsId + "_" + mTitle + "_" + mTime);
			String htmlString = null;
			try {
				htmlString = mFileUtil.getFileAsString(fileName);
			} catch (IOException e) {
			}
			if (htmlString == null) {
				String noNews = "<br/><br/><br/><br/><br/><center><font color=\"#FFFFFF\">正文内容为空</font></center>";

				mWebView.loadDataWithBaseURL(url, noNews, null, "utf-8", null);
			} else {
				mWebView.loadDataWithBaseURL(url, htmlString, null, "utf-8",
						null);
			}

		}
	}

	/** 根据股票ID在自选股中查找对应的市场ID */
	private String checkNum(String stockId) {
		// Each saved stock whose id contains stockId adds one market id: suffix ".SH" gives "0",
		// anything else "1". With "600000" and a saved "600000.SH" the suffix is ".SH", so "0". A
		// single match is returned directly; several are settled by the code's prefix via
		// getMarketIDFromStockID; none returns null, which sends the link to the external viewer.
		if (stockId == null) {
			return null;
		}
		List<String> tempMarketIdList = new ArrayList<String>();
		for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
			Map<String, Object> item = mLocalStockWrappedData.get(i);
			String itemStockId = (String) item.get("stockid");
			if (itemStockId.contains(stockId)) {
				// The suffix is the text after the first stockId.length() characters, which
				// follows the code when the saved id begins with it.
				String s = itemStockId.substring(stockId.length());
				if (s.equals(".SH")) {
					tempMarketIdList.add("0");
				} else {
					tempMarketIdList.add("1");
				}
			}
		}
		if (tempMarketIdList.size() == 1) {
			return tempMarketIdList.get(0);
		} else {
			for (String s : tempMarketIdList) {
				if (s.equals(getMarketIDFromStockID(stockId))) {
					return s;
				}
			}
		}
		return null;
	}

	/** 将文件名中的路径分隔符替换为下划线 */
	private static String toFileName(String name) {
		// Keeps a title such as "A/B" from adding a directory level: it becomes "A_B".
		return name.replace('/', '_').replace('\\', '_');
	}

	private static String getStockIDFromUrl(String url) {
		int pos = url.indexOf("StockChannel/");
		if (pos < 0) {
			return null;
		}
		pos += "StockChannel/".length();
		// Requires six characters after the marker; the code is exactly those six, otherwise null.
		if (url.length() < pos + 6) {
			return null;
		}
		return url.substring(pos, pos + 6);
	}

	/**
	 * 获取股票对应的证券市场
	 * 
	 * @param id
	 * @return "0"->沪市, "1"->深市
	 */
	private static String getMarketIDFromStockID(String id) {
		// Prefix "60" gives "0"; "00", "30", "399" and "395" give "1"; anything else "0". So
		// "000001" gives "1" and "600000" gives "0". Needs at least three characters when the
		// two-character tests fail.
		return (id.substring(0, 2).equals("60")) ? "0" : (id.substring(0, 2)
				.equals("00") || id.substring(0, 2).equals("30")) ? "1" : (id.substring(0, 3).equals("399") ? "1"
				: (id.substring(0, 3).equals("395") ? "1" : "0"));
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			break;
		case R.id.change_text_size:
			mChangeTextDialog.show();
			break;
		case R.id.share:
			shareNews();
			break;

		default:
			break;
		}
	}

	/**
	 * After setting the size, asks the page for its new height via getHeight and routes it back
	 * through local_obj.setHeight to UPDATE_TEXT_SIZE.
	 */
	public void changeWebText(int state) {
		switch (state) {
		case TEXT_SMALL:
			mWebView.loadUrl("javascript:window.setFontSize(\"14\");");
			break;
		case TEXT_MIDDLE:
			mWebView.loadUrl("javascript:window.setFontSize(\"17\");");
			break;
		case TEXT_BIG:
			mWebView.loadUrl("javascript:window.setFontSize(\"20\");");
			break;
		default:
			break;
		}
		// 字体改变后页面的高度值会变化,所以在这里重新回调setHeight
		mWebView.loadUrl("javascript:window.local_obj.setHeight(getHeight())");
	}

	public void finish() {
		super.finish();
		// The back button and the back key both close through here, so both play the slide-out
		// animation.
		overridePendingTransition(R.anim.come_from_left,
				R.anim.move_to_right);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled; repeats from holding the key go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			MTConst.ISCLICK = false;
			hideKeyboard();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void shareNews() {
		MTConst.share(this, mTitle, mUrl);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hideKeyboard();
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TEXT_SIZE:
				int height = Integer.valueOf((String) msg.obj);
				ViewGroup.LayoutParams param = mWebView.getLayoutParams();
				// The reported page height is doubled, so a page reporting 500 makes the WebView
				// 1000 pixels tall.
				param.height = height * 2;
				mWebView.setLayoutParams(param);
				break;
			case UPDATE_UI_DATA:
				mProgressBar.setVisibility(View.GONE);
				mDataAreaView.setVisibility(View.VISIBLE);
				mProgressArea.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	}

	final class LocalJavascript {

		@JavascriptInterface
		public void saveHTML(String pageData) {
			// 保存到文件中
			// 文件名规则:id_新闻标题_时间
			String fileName = toFileName(mNewsId + "_" + mTitle + "_"
					+ String.valueOf(mTime));
			try {
				// Runs on the WebView's bridge thread; the cached flag is written to the database
				// only after the file write reports success, and an IOException skips it.
				boolean result = mFileUtil.writeToFile(pageData.getBytes(),
						fileName);
				if (!result) {
					return;
				}

				// 写入本地数据库
				mNewsDAO.postNewsCached(mNewsId, true, fileName);
			} catch (IOException e) {
				return;
			}

		}

		@JavascriptInterface
		public void setHeight(String height) {
			// setHeight is called from the bridge thread, so the height is handed to the UI thread
			// before the layout is changed.
			Message msg = mUIHandler.obtainMessage(UPDATE_TEXT_SIZE);
			msg.obj = height;
			mUIHandler.sendMessage(msg);
		}
	}

	@Override
	public void onResponse(Object result, String url, boolean localData) {
		super.onResponse(result, url, localData);

		// Closed before parsing so the dialog goes away on every outcome, including errors.
		dismissLoadingDialog();
		try {
			if (result == null) {
				// A null result is treated as a network error and ends in the network-error toast.
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String resultString = (String) result;
			// 新闻详情
			if (url.contains("NewsInfo")) {

				MTBaseModel n = FastJSONParser.getBean(resultString,
						MTBaseModel.class);
				if (n != null) {
					String code = n.getCode();
					if (code.equals("200")) {
						if (n.getResult().getNews() != null) {
							getIntentData(n.getResult().getNews());
							setWebView(mUrl);
						}
					} else if (code.equals("990502")) {
						setTokenInvalid(this);
					} else {
						Toast.makeText(this, n.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (MTException e) {
			if (e.getCode() == MTException.NETWORK_ERROR) {
				Toast.makeText(this, R.string.string_net_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}

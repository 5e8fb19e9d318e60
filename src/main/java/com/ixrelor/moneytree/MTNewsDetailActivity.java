/*
 * Shows one news article in a WebView, with its title, source and issue time taken from the
 * launching intent. When online, the article URL is loaded and, after each page finishes, injected
 * JavaScript passes the full HTML back through the "local_obj" bridge, which writes it to a file
 * and marks the article as cached in the news DAO. When offline, the same file name is rebuilt and
 * that file's contents are shown instead. Links tapped in the page open the stock detail screen
 * when they name a saved stock, and an outside viewer otherwise. Bridge and page callbacks post
 * UIHandler messages that resize the WebView and swap the spinner for the content.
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

import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.database.dao.MTNewsDAO;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.network.MTNetworkHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.view.MTNewsChangeTextDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTNewsDetailActivity extends MTActivity implements
		View.OnClickListener {
	/**
	 * Issue time from the intent, or -1 when the extra is absent; it is also part of the cache
	 * file name.
	 */
	private Long mTime;
	private String mUrl;
	private String mTitle;

	private TextView mTitleTextView;
	private TextView mDayTextView;
	private TextView mTimeTextView;
	private TextView mSourceTextView;

	private ImageView mBackButton;
	private ImageView mTextSizeSeTextView;

	private WebView mWebView;
	private MTNewsChangeTextDialog mChangeTextDialog;
	private ImageView mShareNews;

	private WebSettings mWebSettings;
	/**
	 * Saved stocks as maps; checkNum reads each entry's "stockid" value.
	 */
	private List<Map<String, Object>> mLocalStockWrappedData;
	private MTSavedStockUtil mSavedStockUtil;
	private View mDataAreaView, mProgressArea;

	private String mNewsId;
	private MTNewsDAO mNewsDAO;
	private MTFileUtil mFileUtil;

	private ProgressBar mProgressBar;

	private Handler mUIHandler;

	/**
	 * Message codes handled by UIHandler: a height change reported by the page, and the switch
	 * from spinner to content.
	 */
	public final static int UPDATE_TEXT_SIZE = 0;
	public final static int UPDATE_UI_DATA = 1;

	/**
	 * setupViews must run first because getIntentData writes into the text views it looks up, and
	 * setWebView needs the id, title and time that getIntentData stores.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);

		setupViews();
		getIntentData();
		setWebView(mUrl);
	}

	private void setupViews() {
		// Created on the main thread here, so its messages are handled there; the JavaScript
		// bridge methods run off the main thread, which is why they post to this handler rather
		// than touching views.
		mUIHandler = new UIHandler();
		mFileUtil = new MTFileUtil();
		mNewsDAO = new MTNewsDAO(this.getApplicationContext());
		mChangeTextDialog = new MTNewsChangeTextDialog(this,
				R.style.ChangeTextSizeDialog);
		mSavedStockUtil = MTSavedStockUtil.getInstance(this
				.getApplicationContext());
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
		// Paired with onPause so the WebView's processing follows the activity's lifecycle.
		mWebView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		mNewsId = intent.getStringExtra("NEWS_ID");
		mTitle = intent.getStringExtra("NEWS_TITLE");
		String source = intent.getStringExtra("NEWS_SOURCE");
		// -1 marks a missing time; it still flows into setDayAndCurrentTime and into the cache
		// file name.
		mTime = intent.getLongExtra("NEWS_ISSUE_TIME", -1);
		mUrl = intent.getStringExtra("NEWS_NEWS_URL");

		mTitleTextView.setText(mTitle);
		mSourceTextView.setText(source);
		setDayAndCurrentTime(mDayTextView, mTimeTextView, mTime);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		mWebView.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAppCacheEnabled(true);

		mWebSettings.setAllowFileAccess(false);

		// Exposes LocalJavascript to page script as window.local_obj; the injected calls in
		// onPageFinished and changeWebText depend on this name.
		mWebView.addJavascriptInterface(new LocalJavascript(), "local_obj");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The spinner is hidden as soon as loading starts, so the content area appears
				// before the page has finished.
				if (mProgressBar != null) {
					mUIHandler.sendEmptyMessage(UPDATE_UI_DATA);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Sends the whole rendered document to saveHTML, which stores it under the name
				// setWebView later reads offline.
				view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");
				MTLog.d("onPageFinished : url=" + url);
				// Relies on the loaded page defining window.changeColor and window.setFontSize.
				view.loadUrl("javascript:window.changeColor('#FFFFFF','#999999');");
				MTLog.d("onPageFinished : url=" + url);
				int textSize = MTUserInfoManager
						.getInstance(MTNewsDetailActivity.this).getTextSize();
				// Stored sizes 1, 2 and 3 map to 14, 17 and 20; any other value applies no size
				// and leaves the page default.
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
				if (!url.equals("about:blank")) {
					MTLog.d("shouldOverrideUrlLoading : url=" + url);
					// For example, a link containing "StockChannel/600000" gives "600000";
					// checkNum returns a market id only when that code matches a saved stock.
					String stockId = getStockIDFromUrl(url);
					String marketId = checkNum(stockId);
					if (marketId != null) {
						Intent intent = new Intent(MTNewsDetailActivity.this,
								MTDetailActivity.class);
						// checkNum only returns "0" or "1", so the parse succeeds; id would stay 0
						// if it failed.
						int id = 0;
						try {
							id = Integer.valueOf(marketId);
						} catch (Exception e) {

						}
						String stockName = MTSavedStockUtil
								.getStockNameByStockIdAndMarketId(
										MTNewsDetailActivity.this, stockId, id);
						// The stock reaches MTDetailActivity through the shared MTCacheStock
						// instance, not through intent extras; clearing it first drops fields left
						// from an earlier stock.
						MTCacheStock instance = MTCacheStock.getInstance();
						instance.clear();
						instance.setId(stockId);
						instance.setName(stockName);
						instance.setMarketId(id);
						startActivity(intent);
					} else {

						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// A URL that no installed app can view is only logged.
						try {
							startActivity(intent);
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

	/**
	 * When online, the live URL is always loaded. When offline, the file saved by saveHTML is
	 * read, and the URL serves only as the base for relative links.
	 */
	private void setWebView(String url) {
		if (MTNetworkHelper.isNetworkConnected(this)) {
			mWebView.loadUrl(url);
		} else {
			String fileName = getCacheFileName(mNewsId, mTitle, mTime);
			String fileString = null;
			try {
				fileString = mFileUtil.getFileAsString(fileName);
			} catch (IOException e) {
			}
			// A missing file, or an IOException that leaves fileString null, shows a centered
			// placeholder message instead.
			if (fileString == null) {
				mWebView.loadDataWithBaseURL(url,
						"<br/><br/><br/><br/><br/><center>"
								+ "<font color=\"#FFFFFF\">" + "正文内容为空"
								+ "</font>" + "</center>", null, "utf-8", null);
			} else {
				mWebView.loadDataWithBaseURL(url, fileString, null, "utf-8",
						null);
			}
		}
	}

	/**
	 * Joins id, title and time with underscores and replaces '/', '\\' and NUL with '_', so a
	 * title cannot add path segments. For example, "42", "A/B" and 1000 give "42_A_B_1000"; null
	 * parts appear as "null".
	 */
	private static String getCacheFileName(String newsId, String title, Long time) {
		String name = newsId + "_" + title + "_" + String.valueOf(time);
		return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
	}

	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TEXT_SIZE:
				int height = Integer.valueOf((String) msg.obj);
				ViewGroup.LayoutParams layoutParams = mWebView
						.getLayoutParams();
				layoutParams.height = height * 2;
				mWebView.setLayoutParams(layoutParams);
				break;
			case UPDATE_UI_DATA:
				mProgressBar.setVisibility(View.GONE);
				mDataAreaView.setVisibility(View.VISIBLE);
				mProgressArea.setVisibility(View.GONE);

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	// Returns the market id ("0" for .SH, "1" otherwise) of a saved stock matching the given id.
	private String checkNum(String stockid) {
		// A saved id matches when it contains stockid, and its market is read from the text after
		// the first stockid.length() characters. A single match is returned directly. With several
		// matches, the one equal to getMarketIDFromStockID's prefix guess wins, and no match gives
		// null. For example, saved "000001.SH" and "000001.SZ" for "000001" give ["0","1"], and
		// the prefix "00" picks "1".
		if (stockid == null)
			return null;
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
			String defaultId = (String) mLocalStockWrappedData.get(i).get(
					"stockid");
			if (defaultId.contains(stockid)) {
				list.add(defaultId.substring(stockid.length()).equals(".SH") ? "0"
						: "1");
			}
		}

		if (list.size() == 1) {
			return list.get(0);
		}
		for (String marketId : list) {
			if (marketId.equals(getMarketIDFromStockID(stockid))) {
				return marketId;
			}
		}
		return null;
	}

	/**
	 * Takes exactly the six characters after "StockChannel/"; returns null when the marker is
	 * absent or fewer than six characters follow it.
	 */
	private static String getStockIDFromUrl(String url) {
		int index = url.indexOf("StockChannel/");
		if (index < 0)
			return null;
		String stockString = "StockChannel/";
		int startIndex = index + stockString.length();
		int endIndex = index + stockString.length() + 6;
		if (endIndex > url.length())
			return null;
		return url.substring(startIndex, endIndex);
	}

	/**
	 * Guesses the market from the code prefix: "60" gives "0"; "00", "30", "399" and "395" give
	 * "1"; anything else gives "0". Codes not starting with 60, 00 or 30 need at least three
	 * characters.
	 */
	private static String getMarketIDFromStockID(String stockId) {
		return stockId.substring(0, 2).equals("60") ? "0"
				: stockId.substring(0, 2).equals("00") || stockId.substring(0, 2).equals("30") ? "1"
						: stockId.substring(0, 3).equals("399") ? "1"
								: stockId.substring(0, 3).equals("395") ? "1"
										: "0";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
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
	 * Maps TEXT_SMALL, TEXT_MIDDLE and TEXT_BIG to 14, 17 and 20, then asks the page for its new
	 * height through getHeight. setHeight posts that height to UIHandler, which resizes the
	 * WebView.
	 */
	public void changeWebText(int textChange) {
		switch (textChange) {
		case TEXT_SMALL:
			mWebView.loadUrl("javascript:window.setFontSize(\"14\");");
			break;
		case TEXT_MIDDLE:
			mWebView.loadUrl("javascript:window.setFontSize(\"17\");");
			break;
		case TEXT_BIG:
			mWebView.loadUrl("javascript:window.setFontSize(\"20\");");
			break;
		}
		mWebView.loadUrl("javascript:window.local_obj.setHeight(getHeight())");
	}

	public final static int TEXT_SMALL = 0;
	public final static int TEXT_MIDDLE = 1;
	public final static int TEXT_BIG = 2;

	@Override
	public void finish() {
		// Both the back button and the back key close through here, so every close plays the
		// slide-out animation.
		super.finish();
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled; repeats from holding the key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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

	/**
	 * Bridge object exposed as local_obj. Page script calls its methods on a WebView thread, so
	 * setHeight hands its work to UIHandler.
	 */
	final class LocalJavascript {
		LocalJavascript() {
		}

		@JavascriptInterface
		public void saveHTML(String html) {
			// Uses the same name setWebView reads offline. The article is marked as cached only
			// when writeToFile reports success, and an IOException leaves nothing recorded.
			String fileName = getCacheFileName(mNewsId, mTitle, mTime);
			try {
				if (mFileUtil.writeToFile(html.getBytes(), fileName)) {
					mNewsDAO.postNewsCached(mNewsId, true, fileName);
				}
			} catch (IOException e) {
			}

		}

		@JavascriptInterface
		public void setHeight(String height) {
			Message msg = mUIHandler.obtainMessage(UPDATE_TEXT_SIZE);
			msg.obj = height;
			mUIHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hideKeyboard();
	}

}

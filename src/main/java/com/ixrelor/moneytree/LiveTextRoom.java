/*
 * Shows a two-tab web screen, a live hall page and a popularity ranking page, whose addresses come
 * from the intent's "detailUrl" and "popularityUrl" extras. Every load goes through getNewUrl,
 * which appends the decoded credentials when the user is logged in and the target host matches the
 * logout server's host. Tapping a tab resets both tab styles, highlights and disables the chosen
 * one, and loads its page. Closing the screen loads the logout address, and mLoggingOut moves
 * destruction of the WebView from onDestroy to the end of that load.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.aes.MD5;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTConst;

public class LiveTextRoom extends Activity implements View.OnClickListener {

	public static final String TAG 		   			 = "LiveTextRoom";

	private WebView   		   mWebView;
	private String    		   mPhoneNum 			 = null;
	private String    		   mPwd      			 = null;
	private String    		   mDetailUrl;
	private String    		   mPopularityUrl;
	/**
	 * Set only by finish; it tells onPageFinished to destroy the WebView and tells onDestroy to
	 * leave it alive so the logout load can complete.
	 */
	private boolean            mLoggingOut           = false;

	private LinearLayout	   mLiveHall;
	private LinearLayout	   mPopularityRanking;
	private ImageView 		   mBtnBack;
	private View               mLiveHallBottom;
	private View			   mPopularityRankingBottom;
	private TextView           mLiveHallTextView;
	private TextView		   mLivePopularityRankingTextView;
	private LinearLayout	   mMainLinear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede initControl, whose first load goes through getNewUrl and reads the decoded
		// credentials.
		getUserInfo();
		initView();
		initDatas();
		initControl();
	}

	private void initView() {
		setContentView(R.layout.live_text_room);
		mMainLinear              = (LinearLayout) findViewById(R.id.live_text_main);
		mWebView                 = (WebView)findViewById(R.id.webview_livetextroom);
		mBtnBack                 = (ImageView) findViewById(R.id.livetextroombtn_back);
		mLiveHall                = (LinearLayout) findViewById(R.id.live_hall);
		mPopularityRanking       = (LinearLayout) findViewById(R.id.popularity_ranking);
		mLiveHallBottom          = findViewById(R.id.live_hall_bottom);
		mPopularityRankingBottom = findViewById(R.id.popularity_ranking_bottom);
		
		mBtnBack.setOnClickListener(this);
		mLiveHall.setOnClickListener(this);
		mPopularityRanking.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void initDatas() {
		Bundle bundle       = getIntent().getExtras();
		// A missing or null value yields an empty string, so getNewUrl gets a string to parse.
		mDetailUrl          = bundle.getString("detailUrl","");
		mPopularityUrl      = bundle.getString("popularityUrl","");
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initControl() {
		
		// Starts with the live hall tab selected, matching the page loaded at the end of this
		// method.
		restoreView();
		clickLiveHall();
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.setWebViewClient(new WebViewClient(){  
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		        // Loading the link in the same view and returning true keeps navigation inside
		        // this WebView.
		        view.loadUrl(url);
		        return true;  
		    }  

		    @Override
		    public void onPageFinished(WebView view, String url) {
		        // The view is destroyed only after the logout page finishes, so the load started
		        // in finish is not cut off.
		        if (mLoggingOut) {
		            view.destroy();
		        }
		    }
		}); 
		mWebView.loadUrl(getNewUrl(mDetailUrl));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.livetextroombtn_back:
			finish();
			break;
		case R.id.live_hall:
			// The selected tab was made unclickable, so a tab branch runs only when switching from
			// the other tab.
			restoreView();
			clickLiveHall();
			mWebView.loadUrl(getNewUrl(mDetailUrl));
			break;
		case R.id.popularity_ranking:
			restoreView();
			clickPopularityRanking();
			mWebView.loadUrl(getNewUrl(mPopularityUrl));
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Set before loadUrl so that onPageFinished for the logout page sees it and destroys the
		// view.
		mLoggingOut = true;
		mWebView.loadUrl(MTConst.server("http://qa.company.example/logout", "web/logout"));
		super.finish();
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null){
			mWebView.removeAllViews();
			mMainLinear.removeView(mWebView);
			// When finish started a logout load, onPageFinished owns the destroy; otherwise, for
			// example when the system destroys the activity, it happens here.
			if (!mLoggingOut) {
				mWebView.destroy();
			}
		}
		super.onDestroy();
	}
	
	/**
	 * Returns both tabs to the unselected, clickable look; clickLiveHall or clickPopularityRanking
	 * then marks one as selected.
	 */
	private void restoreView() {
		mLiveHall.setClickable(true);
		mLiveHall.setBackgroundColor(getResources().getColor(R.color.live_text_room_normal_gray));
		mLiveHallBottom.setBackgroundColor(getResources().getColor(R.color.live_text_room_bottom_gray));
		mPopularityRanking.setClickable(true);
		mPopularityRanking.setBackgroundColor(getResources().getColor(R.color.live_text_room_normal_gray));
		mPopularityRankingBottom.setBackgroundColor(getResources().getColor(R.color.live_text_room_bottom_gray));
	}
	
	private void clickLiveHall(){
		mLiveHall.setClickable(false);
		mLiveHall.setBackgroundColor(getResources().getColor(R.color.live_text_room_click_gray));
		mLiveHallBottom.setBackgroundColor(getResources().getColor(R.color.live_text_room_bottom_red));
	}
	
	private void clickPopularityRanking(){
		mPopularityRanking.setClickable(false);
		mPopularityRanking.setBackgroundColor(getResources().getColor(R.color.live_text_room_click_gray));
		mPopularityRankingBottom.setBackgroundColor(getResources().getColor(R.color.live_text_room_bottom_red));
	}

	public void getUserInfo() {
		String telString = MTUserInfoManager.getInstance(this).getUserName();
		String pwdString = MTUserInfoManager.getInstance(this).getPassword();
		if (telString == null || pwdString == null) {
			return;
		}
		// Each decode is tried separately; if either field stays null, getNewUrl leaves URLs
		// without credentials.
		try {
			mPhoneNum = AESClientUtil.Decrypt(telString);
			Log.d(TAG, "mPhoneNum=" + mPhoneNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String tPwd = AESClientUtil.Decrypt(pwdString);
			mPwd = MD5.getMD5Str(tPwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getNewUrl(String url){
		String newUrl;
		newUrl          = url;
		boolean islogined = MTUserInfoManager.getInstance(this).haveLogined();
		// The sign-in goes only to the room's own server, the one finish() logs out of.
		String room = MTConst.server("http://qa.company.example/logout", "web/logout");
		if(mPhoneNum != null && mPwd != null && islogined
				&& TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(room).getHost())){
			newUrl = url + "?app=1&mobile=" + mPhoneNum + "&psw=" + mPwd;
		}
		return newUrl;
	}
}

/*
 * Shows a page's full-screen custom view in a separate FrameLayout container instead of the web
 * view. On a show request the view goes into the container, this web view is hidden and the host
 * activity is forced to landscape. Hiding removes the view, shows the web view again and forces
 * portrait. setCustomViewContainer must be called first; without a container, show and hide both
 * do nothing. The context must be an Activity, because both orientation calls cast it.
 */
package com.ixrelor.moneytree.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import org.apache.cordova.CordovaWebView;

/**
 * 继承CordovaWebView类实现视频全屏播放特效
 */

public class MTCordovaWebView extends CordovaWebView {

	/**
	 * Full-size, centred params used for every custom view added to the container.
	 */
	private static final FrameLayout.LayoutParams LAYOUT_PARAMS = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

	/**
	 * Non-null exactly while a custom view is in the container; isCustomViewShowing reports this.
	 */
	private View mCustomView;
	private FrameLayout mCustomContainer;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	public MTCordovaWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	public MTCordovaWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MTCordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTCordovaWebView(Context context) {
		super(context);
	}

	public void setCustomViewContainer(FrameLayout customViewContainer) {
		mCustomContainer = customViewContainer;
	}

	@Override
	public void showCustomView(View view,
			WebChromeClient.CustomViewCallback callback) {
		if (mCustomContainer == null) {
			return;
		}

		// A request while a view is already showing closes the current one and declines the new
		// one through its callback, instead of swapping the views.
		if (mCustomView != null) {
			hideCustomView();
			if (callback != null) {
				callback.onCustomViewHidden();
			}
			return;
		}

		((Activity) getContext())
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		mCustomView = view;
		mCustomViewCallback = callback;
		mCustomContainer.addView(mCustomView, LAYOUT_PARAMS);
		mCustomContainer.setVisibility(View.VISIBLE);
		setVisibility(View.GONE);
	}

	@Override
	public boolean isCustomViewShowing() {
		return mCustomView != null;
	}

	@Override
	public void hideCustomView() {
		if (mCustomContainer == null) {
			return;
		}

		((Activity) getContext())
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mCustomContainer.setVisibility(View.GONE);
		mCustomContainer.removeView(mCustomView);

		setVisibility(View.VISIBLE);

		mCustomView = null;

		// The stored callback is signalled once and then dropped, so a repeated hide does not
		// signal it again.
		if (mCustomViewCallback != null) {
			mCustomViewCallback.onCustomViewHidden();
			mCustomViewCallback = null;
		}
	}

	@Override
	public WebChromeClient getWebChromeClient() {
		return super.getWebChromeClient_2();
	}
}

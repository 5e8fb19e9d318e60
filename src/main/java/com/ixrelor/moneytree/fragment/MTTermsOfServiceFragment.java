/*
 * Displays the bundled terms of service HTML asset in a WebView with a white background. It also
 * tracks through mIsOnAttach whether its view currently exists: onCreateView sets it true and
 * onDestroyView sets it false.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTConst;

public class MTTermsOfServiceFragment extends MTBaseFragment {	
	@SuppressWarnings("unused")
	private final String TAG = "MTTermsOfServiceFragment";

	private View mContentView;
	private Activity mSelf;
	private WebView mServiceWebView;
	private Boolean mIsOnAttach;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The page is loaded only when the view is first inflated; a reused view keeps the content
		// it already loaded.
		if (mContentView == null) {
			mSelf = getActivity();

			mContentView = inflater.inflate(R.layout.term_of_service, null);
			mServiceWebView = (WebView) mContentView
					.findViewById(R.id.exceptions_text);
			setTextFromFile();
		} else {
			removeFromParent(mContentView);
		}
		mIsOnAttach = true;
		return mContentView;
	}

	private void setTextFromFile() {
		mServiceWebView.loadUrl("file:///android_asset/terms_of_service.html");
		mServiceWebView.setBackgroundColor(MTConst.WHITE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mIsOnAttach = false;
	}

	/**
	 * Returns null until onCreateView has run once, because the field is an unset Boolean rather
	 * than a boolean.
	 */
	public Boolean isOnAttach() {
		return mIsOnAttach;
	}
}

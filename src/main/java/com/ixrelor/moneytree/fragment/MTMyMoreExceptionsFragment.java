/*
 * Shows the exceptions help page, loaded from the asset exceptions.html into a WebView, beneath a
 * checkbox. Unchecking the box opens MTMoreContentSelectPopupWindow with POPUP_TYPE 1, the value
 * that separates this popup from the upgrade variant. The static changeCheckBox ticks the box
 * again. The checkbox sits in a static field, so that method reaches the box from the most
 * recently inflated view without an instance.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixrelor.moneytree.MTMoreContentSelectPopupWindow;
import com.ixrelor.moneytree.MTMyMoreContentActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTConst;

public class MTMyMoreExceptionsFragment extends MTBaseFragment implements
		View.OnClickListener {

	/** 用于填充fragment的View */
	private View mContentView;

	private Activity mSelf;
	private MTMyMoreContentActivity mMTMyMoreContentActivity;

	private WebView mExceptionsTextView;

	/**
	 * Static, so it points at the checkbox of the last instance that ran setupViews.
	 */
	private static CheckBox mIs_check;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mContentView == null) {

			mSelf = getActivity();

			mMTMyMoreContentActivity = (MTMyMoreContentActivity) getActivity();
			mContentView = inflater.inflate(
					R.layout.my_more_exceptions_fragment, null);

			setupViews();
			setTextFromFile();

		} else {
			removeFromParent(mContentView);
		}

		return mContentView;
	}

	private void setupViews() {
		mIs_check = (CheckBox) mContentView.findViewById(R.id.is_check);

		mIs_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Only unchecking opens the popup. Checking, including a programmatic
						// check through changeCheckBox, does nothing, so re-ticking never opens it
						// again.
						if (!isChecked) {
							// 取消勾选时弹出选择窗口

							Intent intent = new Intent();

							intent.putExtra("POPUP_TYPE", 1);

							intent.setClass(mMTMyMoreContentActivity,
									MTMoreContentSelectPopupWindow.class);

							startActivity(intent);
						}
					}
				});

		mExceptionsTextView = (WebView) mContentView
				.findViewById(R.id.exceptions_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/** 加载异常处理说明页面 */
	private void setTextFromFile() {
		// The page is read from the APK's assets, and the background colour is then set from
		// MTConst.
		mExceptionsTextView.loadUrl("file:///android_asset/exceptions.html");
		mExceptionsTextView.setBackgroundColor(MTConst.BLACK_BG);
	}

	/**
	 * 将复选框设为选中
	 */
	public static void changeCheckBox() {
		// setupViews must have run at least once, or the field is still null. setChecked(true)
		// fires the listener with isChecked true, which opens nothing.
		mIs_check.setChecked(true);
	}
}

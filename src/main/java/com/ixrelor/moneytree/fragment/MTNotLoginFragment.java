/*
 * Shows the screen for a user who is not logged in, inside an MTMyActivity host. The layout is
 * inflated once and reused. Its button records a touch event, then opens the login activity with a
 * slide-in from the right. A double click on the border image turns on test mode. The view and the
 * login Intent are built on first creation and kept across later onCreateView calls.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;

public class MTNotLoginFragment extends MTBaseFragment implements View.OnClickListener, OnDoubleClickListener {
	public final String TAG = "MTNotLoginFragment";

	/**
	 * 上下文对象
	 */
	private Activity mSelf;

    /**
     * Cast from the host activity, so this fragment only works when attached to an MTMyActivity;
     * any other host makes the cast in onCreateView throw.
     */
    private MTMyActivity mMTMyActivity;

    /**
	 * 父容器
	 */
	private View mContentView;
	/**
	 * Intent
	 */
	private Intent mIntent;
	/**
	 * 注册登录按钮
	 */
	private Button mLogin_register_btn;

	private ImageView mTestView;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is cached; on later calls it is first detached from its old parent, because a
		// view that still has a parent can't be added to a new container.
		if (mContentView == null) {
			mSelf = getActivity();
            mMTMyActivity = (MTMyActivity) getActivity();
			mContentView = inflater.inflate(R.layout.not_login_layout, null);
			setupViews();
		} else {
			ViewGroup vg = (ViewGroup) mContentView.getParent();
			if (vg != null) {
				vg.removeView(mContentView);
			}
		}
		return mContentView;
	}

	@SuppressWarnings("deprecation")
	private void setupViews() {
		// Built once and reused for every button click.
		mIntent = new Intent();
		mIntent.setClass(mSelf, MTLoginActivity.class);

		mLogin_register_btn = (Button) mContentView
				.findViewById(R.id.login_register_btn);
		mLogin_register_btn.setOnClickListener(this);
		mTestView = (ImageView)mContentView.findViewById(R.id.my_image_border);
		// Makes this fragment the image's double-click listener.
		MTActivity.registerDoubleClickListener(mTestView, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.login_register_btn: // 登陆 注册界面 弹出新的activity
            ((MTMyActivity) mSelf).getmTouchHistoryUtil().saveTouchEvent(1001, "loginPage");
			startActivity(mIntent);

			// 添加动画效果 从右侧进入,左侧退出
            mMTMyActivity.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

			break;

		default:
			break;

		}
	}

	@Override
	public  void OnSingleClick(View v){
	}

	@Override
	public void  OnDoubleClick(View v){
		// Sets the static test flag before asking the host to show the test view.
		MTActivity.setmIsTest(true);
		mMTMyActivity.showTest();
	}

}

/*
 * Shows the diagnosis-service promotion inside MTFlagshipStoreActivity. The layout is inflated
 * once and reused. Tapping the image asks the host activity to switch to its stock-tool details
 * fragment, and the buy button starts MTPayActivity.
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

import com.ixrelor.moneytree.MTFlagshipStoreActivity;
import com.ixrelor.moneytree.MTPayActivity;
import com.ixrelor.moneytree.R;

/**
 * 显示体验诊股服务界面逻辑
 * 
 */
public class MTMoneyTreeDiagnosisFragment extends MTBaseFragment implements
		View.OnClickListener {
	private Button mbuyBtn;
	private ImageView mImage;
	private Activity mSelf;
	private View mContentView;
	private MTFlagshipStoreActivity mMTFlagshipStoreActivity;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = getActivity();
			// The same activity is kept twice: once as a plain Activity for intents and once cast,
			// which requires the host to be an MTFlagshipStoreActivity.
			mMTFlagshipStoreActivity = (MTFlagshipStoreActivity) getActivity();
			mContentView = inflater.inflate(
					R.layout.moneytree_diagnosis_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		mbuyBtn = (Button) mContentView
				.findViewById(R.id.moneytree_diagnosis_buy_btn);
		mImage = (ImageView) mContentView
				.findViewById(R.id.moneytree_diagnosis_image);
		
		mbuyBtn.setOnClickListener(this);
		mImage.setOnClickListener(this);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moneytree_diagnosis_image:
			// 切换显示详情界面
			mMTFlagshipStoreActivity.changeFragment(
					mMTFlagshipStoreActivity.getStockToolManageDetailsFragment(), false);
			break;
		case R.id.moneytree_diagnosis_buy_btn:
			// 去购买界面
			startActivity(new Intent(mSelf, MTPayActivity.class));
			break;
		default:
			break;
		}
	}

}

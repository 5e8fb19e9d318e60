/*
 * Lets the user pick one of three data categories, stored as the codes 1 for stock, 2 for futures
 * and 3 for spot in MTUserInfoManager. On setup the saved code is read and the matching image is
 * highlighted. A click on a category row highlights its image and saves its code straight away.
 * The root view is inflated once and reused.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

public class MTOptionslOthersFragment extends MTBaseFragment implements View.OnClickListener {
	private Activity mSelf;
	private View mContentView;
	public final String TAG = "MTOptionslOthersFragment";
	
	private View mStockDataView;
	private View mSpotDataView;
	private View mFutureDataView;
	private View mSpotSignView;
	private ImageView mStockDataImageView;
	private ImageView mSpotDataImageView;
	private ImageView mFuturesDataImageView;
	private int mUserChoosenData;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call builds the views and reads the saved choice. Later calls return the
		// cached view after passing it to removeFromParent.
		if (null == mContentView) {
			mSelf = getActivity();
			// 获取根布局
			mContentView = inflater.inflate(
					R.layout.optional_edit_others, null);

			setupViews();
		} else {
			removeFromParent(mContentView);
		}

		return mContentView;
	}
	
	private void setupViews() {
		mStockDataView = mContentView.findViewById(R.id.my_stock_layout);
		mSpotDataView = mContentView.findViewById(R.id.my_spot_layout);
		mFutureDataView = mContentView.findViewById(R.id.my_futures_layout);
		mSpotSignView = mContentView.findViewById(R.id.sign_spot_area);

		mStockDataView.setOnClickListener(this);
		mSpotDataView.setOnClickListener(this);
		mFutureDataView.setOnClickListener(this);

		mStockDataImageView = (ImageView) mContentView.findViewById(R.id.stock_select_img);
		mSpotDataImageView = (ImageView) mContentView.findViewById(R.id.spot_select_img);
		mFuturesDataImageView = (ImageView) mContentView.findViewById(R.id.futures_select_img);

		// The spot row and its sign area are forced visible whatever the layout declares.
		mSpotDataView.setVisibility(View.VISIBLE);
		mSpotSignView.setVisibility(View.VISIBLE);
		
		// A saved code other than 1, 2 or 3 falls to the default branch, so no image is
		// highlighted.
		mUserChoosenData = MTUserInfoManager.getInstance(mSelf).getUserChoosenData();
		switch (mUserChoosenData) {
		case 1:
			setBackground(mStockDataImageView);
			break;
		case 2:
			setBackground(mFuturesDataImageView);
			break;
		case 3:
			setBackground(mSpotDataImageView);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The clicked row's id selects the category. Each case first moves the highlight and then
		// persists the new code, so the screen and the stored value agree.
		switch (v.getId()) {
		case R.id.my_stock_layout:
			setBackground(mStockDataImageView);
			mUserChoosenData = 1;
			MTUserInfoManager.getInstance(mSelf).setUserChoosenData(mUserChoosenData);
			break;
		case R.id.my_futures_layout:
			setBackground(mFuturesDataImageView);
			mUserChoosenData = 2;
			MTUserInfoManager.getInstance(mSelf).setUserChoosenData(mUserChoosenData);
			break;
		case R.id.my_spot_layout:
			setBackground(mSpotDataImageView);
			mUserChoosenData = 3;
			MTUserInfoManager.getInstance(mSelf).setUserChoosenData(mUserChoosenData);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Every image is reset to the normal background first and then the chosen one is set to the
	 * checked background, so only one image stays highlighted.
	 */
	public void setBackground(ImageView selectImg) {
		mStockDataImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_type_normal));
		mSpotDataImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_type_normal));
		mFuturesDataImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_type_normal));
		selectImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_type_checked));
	}
}

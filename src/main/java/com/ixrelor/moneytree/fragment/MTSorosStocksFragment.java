/*
 * Shows a screen inside MTFlagshipStoreActivity with an image and a buy button. The buy button
 * opens MTMyInfoOrderActivity. Tapping the image asks the host activity to switch to its
 * stock-tool details fragment. The view is inflated once and is detached from its old parent and
 * reused when the view is created again.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTFlagshipStoreActivity;
import com.ixrelor.moneytree.MTMyInfoOrderActivity;
import com.ixrelor.moneytree.R;

public class MTSorosStocksFragment extends MTBaseFragment implements View.OnClickListener {

	private View mContentView;
	private Activity mSelf;
	private Button mbuyBtn;
	private ImageView mImage;
	
	
	private MTFlagshipStoreActivity mMTFlagshipStoreActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates the view and wires the listeners; later calls return the
		// same view instance.
		if (mContentView == null) {
			this.mSelf = getActivity();
			// The host must be an MTFlagshipStoreActivity, or this cast throws ClassCastException
			// the first time the view is created.
			mMTFlagshipStoreActivity = (MTFlagshipStoreActivity) getActivity();
			mContentView = inflater.inflate(
					R.layout.soros_stocks_fragment, null);
			setupViews();

		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		
		mbuyBtn = (Button) mContentView.findViewById(R.id.soros_stocks_buy_btn); // 购买工具币
		mbuyBtn.setOnClickListener(this);
		mImage = (ImageView) mContentView.findViewById(R.id.soros_stocks_image);
		mImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Both views registered in setupViews use this fragment as their listener, so the click is
		// routed by view id.
		switch (v.getId()) {
		case R.id.soros_stocks_buy_btn:
			startActivity(new Intent(mSelf, MTMyInfoOrderActivity.class));
			break;
		case R.id.soros_stocks_image:
			mMTFlagshipStoreActivity.changeFragment(
					mMTFlagshipStoreActivity.getStockToolManageDetailsFragment(), false);

			break;
		default:
			break;
		}
	}
}

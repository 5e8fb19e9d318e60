/*
 * Inflates the head-cut layout once, reuses it on later onCreateView calls, and registers itself
 * as the click listener of the head image.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTMyInfoActivity;
import com.ixrelor.moneytree.R;

public class MTMyInfoCutPictureFragment extends MTBaseFragment implements
		View.OnClickListener {

	private ImageView mMy_head;

	private View mContentView;
	private MTMyInfoActivity mSelf;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			// This cast requires the fragment to live inside an MTMyInfoActivity.
			mSelf = (MTMyInfoActivity) getActivity();
			mContentView = inflater.inflate(
					R.layout.my_info_head_cut_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		mMy_head = (ImageView) mContentView.findViewById(R.id.my_head);
		mMy_head.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

}

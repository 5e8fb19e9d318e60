/*
 * Hosts a ViewPager of three pages, in this order: MTMoneyTreeDiagnosisFragment,
 * MTBuffettOptionFragment and MTSorosStocksFragment. The pager's adapter is built on the child
 * fragment manager because the pages live inside this fragment. The view is inflated once and
 * reused on later onCreateView calls. On the first call setupViews must run before initViewPager,
 * since the adapter is built from mFragmentManager.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.R;

public class MTStockToolManageFragment extends MTBaseFragment implements
		View.OnClickListener {

	@SuppressWarnings("unused")
	private final String TAG = "MTOptionalFragment";

	private Activity mSelf;
	private View mContentView;
	private ViewPager mViewPager;
	private MTMoneyTreeDiagnosisFragment mMTMoneyTreeDiagnosisFragment;
	private MTBuffettOptionFragment mMTBuffettOptionFragment;
	private MTSorosStocksFragment mMTSorosStocksFragment;
	private PositionImitateFragmentAdapter mPositionImitateFragmentAdapter;
	private FragmentManager mFragmentManager;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the views and pager; a later call returns the cached view
		// after passing it to removeFromParent.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(
					R.layout.stock_tool_manage_frament, null);
			setupViews();
			initViewPager();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		mFragmentManager = getChildFragmentManager();
	}

	/**
	 * Creates the fragment on first request and returns the same instance afterwards, as do the
	 * other two page getters.
	 */
	private MTMoneyTreeDiagnosisFragment getMoneyTreeDiagnosisFragment() {
		if (mMTMoneyTreeDiagnosisFragment == null) {
			mMTMoneyTreeDiagnosisFragment = new MTMoneyTreeDiagnosisFragment();
		}
		return mMTMoneyTreeDiagnosisFragment;
	}

	private MTBuffettOptionFragment getBuffettOptionFragment() {
		if (mMTBuffettOptionFragment == null) {
			mMTBuffettOptionFragment = new MTBuffettOptionFragment();
		}
		return mMTBuffettOptionFragment;
	}

	private MTSorosStocksFragment getMTSorosStocksFragment() {
		if (mMTSorosStocksFragment == null) {
			mMTSorosStocksFragment = new MTSorosStocksFragment();
		}
		return mMTSorosStocksFragment;
	}

	private void initViewPager() {
		mPositionImitateFragmentAdapter = new PositionImitateFragmentAdapter(
				mFragmentManager);
		mViewPager = (ViewPager) mContentView
				.findViewById(R.id.optional_change_area);
		mViewPager.setAdapter(mPositionImitateFragmentAdapter);
	}

	@Override
	public void onClick(View v) {

	}

	class PositionImitateFragmentAdapter extends FragmentPagerAdapter {

		public PositionImitateFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 2 map to the three pages; getCount returns 3, so the pager never asks
			// for the position that falls through to null.
			switch (position) {

			case 0:
				return getMoneyTreeDiagnosisFragment();
			case 1:
				return getBuffettOptionFragment();
			case 2:
				return getMTSorosStocksFragment();
			default:
				break;
			}
			return null;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}
}

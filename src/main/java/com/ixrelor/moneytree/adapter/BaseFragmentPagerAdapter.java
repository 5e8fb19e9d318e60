/*
 * Pages through a caller-supplied fragment list, with optional titles set by setTITLES.
 */
package com.ixrelor.moneytree.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
	
	protected ArrayList<Fragment> mFragmentList = null;
	private String[] TITLES = null;
	public BaseFragmentPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragmentList) {
		super(fm);
		this.mFragmentList = fragmentList;
	}
	
	public void setmFragmentList(
			ArrayList<Fragment> fragmentList) {
		// Replacing the list does not call notifyDataSetChanged.
		this.mFragmentList = fragmentList;
	}
	
	public void setTITLES(String[] tITLES) {
		TITLES = tITLES;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		if(TITLES!=null){
			// TITLES is indexed by page position, so it needs at least getCount() entries.
			return TITLES[position];
		}
		return super.getPageTitle(position);
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Positions past the end return the first fragment, which needs a non-empty list.
		return position < mFragmentList.size() ? mFragmentList.get(position)
				: mFragmentList.get(0);
	}

}

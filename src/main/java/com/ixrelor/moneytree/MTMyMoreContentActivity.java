/*
 * Shows one of three fragments in R.id.fragmentRoot under a shared title bar. Each getter creates
 * its fragment only once and sets the title on every call. onCreate shows the content fragment
 * without a back-stack entry. The recommend and exceptions getters are public. The return image
 * and the back key share one rule: finish when the content fragment is attached, otherwise pop the
 * back stack. The finish override builds an intent to MTMyActivity before closing.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTMyMoreContentFragment;
import com.ixrelor.moneytree.fragment.MTMyMoreExceptionsFragment;
import com.ixrelor.moneytree.fragment.MTMyMoreRecommendFragment;

/*
 * 更多内容
 */
public class MTMyMoreContentActivity extends MTActivity implements
		View.OnClickListener {
	public TextView mTitle_text;
	private FragmentManager mFragmentManager;
	private MTMyMoreContentFragment mMTMyMoreContentFragment;
	private MTMyMoreRecommendFragment mMTMyMoreRecommendFragment;
	private MTMyMoreExceptionsFragment mMTMyMoreExceptionsFragment;
	private ImageView mReturn_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_more_content_layout);
		initViews();
		// Passing true skips the back stack, so the content fragment is the base screen, and back
		// on it finishes the activity rather than popping an empty stack.
		changeFragment(getMTMyMoreContentFragment(), true);
	}

	private void initViews() {
		mFragmentManager = this.getSupportFragmentManager();
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mReturn_img = (ImageView) findViewById(R.id.return_img);
		mReturn_img.setOnClickListener(this);
	}

	private MTMyMoreContentFragment getMTMyMoreContentFragment() {
		if (mMTMyMoreContentFragment == null) {
			mMTMyMoreContentFragment = new MTMyMoreContentFragment();

		}
		// The title changes even when the cached fragment is returned, so a getter should be
		// called only when its fragment is about to be shown.
		mTitle_text.setText(R.string.string_my_more_content);
		return mMTMyMoreContentFragment;
	}

	// 每日推荐
	public MTMyMoreRecommendFragment getMTMyMoreRecommendFragment() {
		if (mMTMyMoreRecommendFragment == null) {
			mMTMyMoreRecommendFragment = new MTMyMoreRecommendFragment();
		}
		mTitle_text.setText(R.string.string_my_more_recommend);
		return mMTMyMoreRecommendFragment;
	}

	// 异动解读
	public MTMyMoreExceptionsFragment getmMTMyMoreExceptionsFragment() {
		if (mMTMyMoreExceptionsFragment == null) {
			mMTMyMoreExceptionsFragment = new MTMyMoreExceptionsFragment();
		}
		mTitle_text.setText(R.string.string_my_more_exceptions);
		return mMTMyMoreExceptionsFragment;
	}

	/**
	 * addToTop true replaces without a back-stack entry. false records the replace so popBackStack
	 * restores the previous fragment, though the title is not reset by a pop.
	 */
	public void changeFragment(Fragment fragment, boolean addToTop) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.fragmentRoot, fragment);
		if (!addToTop) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_img:
			// The content fragment is checked first. A replace detaches it, so once another
			// fragment has been shown, the later branches pop the stack instead.
			if (mMTMyMoreContentFragment != null
					&& mMTMyMoreContentFragment.isAdded()) {// "每日内容"
				finish();
			} else if (mMTMyMoreRecommendFragment != null
					&& mMTMyMoreRecommendFragment.isAdded()) {// "每日推荐"
				mFragmentManager.popBackStack();
			} else if (mMTMyMoreExceptionsFragment != null
					&& mMTMyMoreExceptionsFragment.isAdded()) {// "异动解读"
				mFragmentManager.popBackStack();
			}
			break;
		}
	}

	// 监听按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held key acts only once. The event is consumed even when no
		// fragment branch matches.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (mMTMyMoreContentFragment != null
					&& mMTMyMoreContentFragment.isAdded()) {// "每日内容"
				finish();
			} else if (mMTMyMoreRecommendFragment != null
					&& mMTMyMoreRecommendFragment.isAdded()) {// "每日推荐"
				mFragmentManager.popBackStack();
			} else if (mMTMyMoreExceptionsFragment != null
					&& mMTMyMoreExceptionsFragment.isAdded()) {// "异动解读"
				mFragmentManager.popBackStack();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		 // The intent targets MTMyActivity. It gets main_fragment_index 3 and is started only when
		 // resolveActivity returns null; super.finish runs either way.
		 Intent intent = new Intent();
	        intent.setClass(getApplicationContext(), MTMyActivity.class);
	        if (intent.resolveActivity(getPackageManager()) == null) {
	            intent.putExtra("main_fragment_index", 3);
	            startActivity(intent);
	        }

		super.finish();
	}
}

/*
 * Hosts the personal-info pages in one container. onCreate shows the details page without a
 * back-stack entry, and the head-image and privilege pages are pushed with one, so back pops to
 * the details and then finishes. Each getter creates its fragment once, reuses it afterward, and
 * sets the title text for its page whenever it is called.
 */
package com.ixrelor.moneytree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTMyInfoDetailsFragment;
import com.ixrelor.moneytree.fragment.MTMyInfoHeadFragment;
import com.ixrelor.moneytree.fragment.MTMyInfoPrivilegeFragment;

/**
 * 个人信息: the details page (MTMyInfoDetailsFragment, which sets its own title), and from it the
 * head image and privilege pages. Same fragment host as MTMyMoreContentActivity.
 */
public class MTMyInfoActivity extends MTActivity implements View.OnClickListener {

	public View title_layout;
	public TextView mTitle_text;
	private ImageView mReturn_img;
	private FragmentManager mFragmentManager;
	private MTMyInfoDetailsFragment mMTMyInfoDetailsFragment;
	private MTMyInfoHeadFragment mMTMyInfoHeadFragment;
	private MTMyInfoPrivilegeFragment mMTMyInfoPrivilegeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mt_my_info);
		initViews();
		// The base page gets no back-stack entry, so back from it finishes the activity.
		changeFragment(getMTMyInfoDetailsFragment(), true);
	}

	private void initViews() {
		mFragmentManager = getSupportFragmentManager();
		title_layout = findViewById(R.id.title_layout);
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mReturn_img = (ImageView) findViewById(R.id.return_img);
		mReturn_img.setImageResource(R.drawable.head_back_gray);
		mReturn_img.setOnClickListener(this);
	}

	/**
	 * Private, unlike the other getters, so within this class only onCreate shows the details
	 * page.
	 */
	private MTMyInfoDetailsFragment getMTMyInfoDetailsFragment() {
		if (mMTMyInfoDetailsFragment == null) {
			mMTMyInfoDetailsFragment = new MTMyInfoDetailsFragment();
		}
		mTitle_text.setText(R.string.string_myinfo);
		return mMTMyInfoDetailsFragment;
	}

	// 头像
	public MTMyInfoHeadFragment getMTMyInfoHeadFragment() {
		if (mMTMyInfoHeadFragment == null) {
			mMTMyInfoHeadFragment = new MTMyInfoHeadFragment();
		}
		// The title is set on every call, so call a getter only for the page about to be shown.
		mTitle_text.setText("修改头像");
		return mMTMyInfoHeadFragment;
	}

	// 特权
	public MTMyInfoPrivilegeFragment getMTMyInfoPrivilegeFragment() {
		if (mMTMyInfoPrivilegeFragment == null) {
			mMTMyInfoPrivilegeFragment = new MTMyInfoPrivilegeFragment();
		}
		mTitle_text.setText("我的特权");
		return mMTMyInfoPrivilegeFragment;
	}

	/**
	 * addToTop true replaces without a back-stack entry, as for the first page; false pushes an
	 * entry so back returns to the details.
	 */
	public void changeFragment(Fragment fragment, boolean addToTop) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.fragmentRoot, fragment);
		if (!addToTop) {
			// A null name makes goBack pop one entry per press.
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_img) {
			goBack();
		}
	}

	/**
	 * Popping restores the previous fragment only; this activity changes the title just in its
	 * getters.
	 */
	private void goBack() {
		if (mFragmentManager.getBackStackEntryCount() > 0) {
			mFragmentManager.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats of a held key go to super.onKeyDown; only the first press navigates.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

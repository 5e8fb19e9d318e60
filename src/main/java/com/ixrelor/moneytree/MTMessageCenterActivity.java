/*
 * Hosts the message-center pages in one container, R.id.fragmentRoot. onCreate shows the list
 * without a back-stack entry, and each later page is pushed with one, so back pops to the list.
 * Each page getter lazily creates its fragment and also rewrites the shared title bar, so the
 * getter must run for the page about to be shown. The text-size and share buttons appear only on
 * the news page and forward to that fragment. Back, from the key or the bar's arrow, pops one page
 * or finishes with a slide-out animation.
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

import com.ixrelor.moneytree.fragment.MTInfoCenterFragment;
import com.ixrelor.moneytree.fragment.MTInfoEarlyWarningFragment;
import com.ixrelor.moneytree.fragment.MTInfoNewsPushFragment;
import com.ixrelor.moneytree.fragment.MTInfoPanZhongZhiJiFragment;
import com.ixrelor.moneytree.fragment.MTInfoPastdueNotificationFragment;
import com.ixrelor.moneytree.fragment.MTInfoSystemFragment;
import com.ixrelor.moneytree.fragment.MTSendRedPacketsFragment;
import com.ixrelor.moneytree.view.MTUserMessaageChangeTextDialog;

/**
 * 消息中心: the message list (MTInfoCenterFragment) and, on top of it, the page of the message
 * type tapped. Same fragment host as MTNotificationReturnActivity, opened from the app instead of
 * from a push.
 */
public class MTMessageCenterActivity extends MTActivity implements View.OnClickListener {

	/**
	 * Set in initView before any transaction; changeFragment and goBack both rely on it.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * Page fragments, each created on first request and reused afterward, so every replace shows
	 * the same instance again.
	 */
	private MTInfoCenterFragment mMTInfoCenterFragment;
	private MTInfoSystemFragment mMTInfoSystemFragment;
	private MTSendRedPacketsFragment mMTSendRedPacketsFragment;
	private MTInfoPastdueNotificationFragment mMTInfoPastdueNotificationFragment;
	private MTInfoNewsPushFragment mMTInfoNewsPushFragment;
	private MTInfoPanZhongZhiJiFragment mMTInfoPanZhongZhiJiFragment;
	private MTInfoEarlyWarningFragment mMTInfoEarlyWarningFragment;

	public TextView mTitle_text;
	private ImageView mReturn_img, mChageTextBtn, mShareBtn;
	private MTUserMessaageChangeTextDialog mChangeTextDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mt_message_center);
		initView();
		// true makes the list the base page, so back from it finishes the activity instead of
		// popping an empty stack.
		changeFragment(getMTInfoCenterFragment(), true);
	}

	private void initView() {
		mFragmentManager = getSupportFragmentManager();
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mReturn_img = (ImageView) findViewById(R.id.return_img);
		mReturn_img.setImageResource(R.drawable.head_back_gray);
		mChageTextBtn = (ImageView) findViewById(R.id.change_text_size);
		mChageTextBtn.setImageResource(R.drawable.text_size);
		mShareBtn = (ImageView) findViewById(R.id.share);
		mReturn_img.setOnClickListener(this);
		mChageTextBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		// Back to the list: its title and bar come back with it.
		mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (mFragmentManager.getBackStackEntryCount() == 0) {
					// The returned fragment is discarded; popping has already put the list back in
					// the container.
					getMTInfoCenterFragment();
				}
			}
		});
	}

	/**
	 * @param addToTop true replaces without a back-stack entry (the first page); false pushes an
	 *                 entry, so back returns to the list
	 */
	public void changeFragment(Fragment fragment, boolean addToTop) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.fragmentRoot, fragment);
		if (!addToTop) {
			// A null name makes goBack pop only the top entry, one page per press.
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	/**
	 * Each getter creates its fragment once, sets the title and the bar's buttons; call it right
	 * before changeFragment.
	 */
	public MTInfoCenterFragment getMTInfoCenterFragment() {
		if (mMTInfoCenterFragment == null) {
			mMTInfoCenterFragment = new MTInfoCenterFragment();
		}
		// false hides the text-size and share buttons that the news page may have left visible.
		setTitleBar(R.string.string_message_message_center, false);
		return mMTInfoCenterFragment;
	}

	public MTInfoSystemFragment getMTInfoSystemFragment() {
		if (mMTInfoSystemFragment == null) {
			mMTInfoSystemFragment = new MTInfoSystemFragment();
		}
		setTitleBar(R.string.string_message_system, false);
		return mMTInfoSystemFragment;
	}

	public MTSendRedPacketsFragment getMTSendRedPacketsFragment() {
		if (mMTSendRedPacketsFragment == null) {
			mMTSendRedPacketsFragment = new MTSendRedPacketsFragment();
		}
		setTitleBar(R.string.string_message_red_packets, false);
		return mMTSendRedPacketsFragment;
	}

	public MTInfoPastdueNotificationFragment getMTInfoPastdueNotificationFragment() {
		if (mMTInfoPastdueNotificationFragment == null) {
			mMTInfoPastdueNotificationFragment = new MTInfoPastdueNotificationFragment();
		}
		setTitleBar(R.string.string_message_account, false);
		return mMTInfoPastdueNotificationFragment;
	}

	/**
	 * The news page is the one with a text-size choice and sharing.
	 */
	public MTInfoNewsPushFragment getMTInfoNewsPushFragment() {
		if (mMTInfoNewsPushFragment == null) {
			mMTInfoNewsPushFragment = new MTInfoNewsPushFragment();
		}
		// This is the only getter that passes true, so the text-size and share buttons show only
		// while this page's title bar is set.
		setTitleBar(R.string.string_message_big_news, true);
		return mMTInfoNewsPushFragment;
	}

	public MTInfoPanZhongZhiJiFragment getMTInfoPanZhongZhiJiFragment() {
		if (mMTInfoPanZhongZhiJiFragment == null) {
			mMTInfoPanZhongZhiJiFragment = new MTInfoPanZhongZhiJiFragment();
		}
		setTitleBar(R.string.string_message_spot_live, false);
		return mMTInfoPanZhongZhiJiFragment;
	}

	public MTInfoEarlyWarningFragment getMTInfoEarlyWarningFragment() {
		if (mMTInfoEarlyWarningFragment == null) {
			mMTInfoEarlyWarningFragment = new MTInfoEarlyWarningFragment();
		}
		setTitleBar(R.string.string_message_stock_notify, false);
		return mMTInfoEarlyWarningFragment;
	}

	private void setTitleBar(int titleRes, boolean newsTools) {
		mTitle_text.setText(titleRes);
		mChageTextBtn.setVisibility(newsTools ? View.VISIBLE : View.GONE);
		mShareBtn.setVisibility(newsTools ? View.VISIBLE : View.GONE);
	}

	/**
	 * 改变新闻字体, from MTUserMessaageChangeTextDialog: 0 small, 1 middle, 2 big.
	 */
	public void changeWebText(int mode) {
		// Reached from the dialog that the text-size button opens, and only the news page shows
		// that button, so re-applying the news title bar through the getter leaves the bar as it
		// was.
		getMTInfoNewsPushFragment().changeWebText(mode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_img:
				goBack();
				break;
			case R.id.change_text_size:
				// One dialog, created on the first tap and reused afterward.
				if (mChangeTextDialog == null) {
					mChangeTextDialog = new MTUserMessaageChangeTextDialog(this, R.style.ChangeTextSizeDialog);
				}
				mChangeTextDialog.show();
				break;
			case R.id.share:
				// Goes through the same getter as the shown page, so the share runs on the cached
				// news fragment.
				getMTInfoNewsPushFragment().shareNews();
				break;
			default:
				break;
		}
	}

	/**
	 * Back leaves a message page for the list, and the list for the screen before.
	 */
	private void goBack() {
		// Example: the list with the news page pushed gives a count of 1, so back pops to the
		// list; at a count of 0 the activity finishes.
		if (mFragmentManager.getBackStackEntryCount() > 0) {
			mFragmentManager.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key navigates; repeats fall through to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish so that the slide replaces the default exit animation.
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}

	@Override
	public boolean isDisable() {
		return false;
	}
}

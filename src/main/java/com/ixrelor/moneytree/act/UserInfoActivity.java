/*
 * Account settings screen that shows the avatar, nickname and decrypted user name rows from
 * MTUserInfoManager. For logged-in users it opens the avatar chooser or the nickname editor, and
 * refreshes the matching row when they return. Each refresh posts an UpdateUserEvent so other
 * subscribers can reload. The activity is on EventBus from init_View until onDestroy, and an
 * ExitEvent received in that window closes the activity stack while keeping MTMyActivity.
 */
package com.ixrelor.moneytree.act;

import android.content.Intent;
import android.view.View;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyInfoUpdateNicknameActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.bean.events.ExitEvent;
import com.ixrelor.moneytree.bean.events.UpdateUserEvent;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.view.ItemsSimpleView;
import com.ixrelor.moneytree.view.MTLogoutDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends FrameActivity {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to choose
	 * which row to refresh.
	 */
	public static final int SAVE_AVATAR = 2;
	public static final int SAVE_NAME = 1;
	/**
	 * Rows 1 and 2 are the avatar and nickname entries, which match the SAVE_AVATAR and SAVE_NAME
	 * paths; row 3 only displays the user name and gets no click handler.
	 */
	private ItemsSimpleView simpleView1;
	private ItemsSimpleView simpleView2;
	private ItemsSimpleView simpleView3;

	@Override
	protected void init_View() {
		// Registration here is paired with the unregister in onDestroy, and onExitEvent only fires
		// between the two.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_user_setting);
		FragmentHeadView headView = ViewBindHelper.findViews(getWindow()
				.getDecorView(), R.id.head_view_user_setting);
		headView.addCenterView(getString(R.string.str_user_item_zhsz));
		headView.addDefaultLeftView();

		simpleView1 = ViewBindHelper.findViews(getWindow().getDecorView(),
				R.id.item_user_setting_1);
		simpleView2 = ViewBindHelper.findViews(getWindow().getDecorView(),
				R.id.item_user_setting_2);
		simpleView3 = ViewBindHelper.findViews(getWindow().getDecorView(),
				R.id.item_user_setting_3);

		// The nickname is read from the cached detail info once at creation; it is read again only
		// after a SAVE_NAME result.
		simpleView2.showRightTv(MTUserInfoManager.getInstance()
				.getUserDetailInfo().getNickname());
		simpleView1.addRightRoundView();
		initZhanghao();
	}

	@Override
	protected void init_Data() {
		initViewClick(R.id.tv_exit_user_setting, R.id.item_user_setting_1,
				R.id.item_user_setting_2);
	}

	/**
	 * If Decrypt throws, the stack trace is printed and userName stays "", so row 3 shows empty
	 * text rather than the encrypted value.
	 */
	public void initZhanghao() {
		String userName = "";
		try {
			userName = AESClientUtil.Decrypt(MTUserInfoManager.getInstance()
					.getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		simpleView3.showRightTv(userName);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_exit_user_setting:
			// Logout goes through a confirmation dialog when logged in; otherwise a toast explains
			// there is no session.
			if (MTUserInfoManager.isLogin()) {
				MTLogoutDialog dialog = new MTLogoutDialog(this,
						R.style.LoginDialog);
				dialog.show();
			} else {
				showToast(R.string.string_toast_not_login);
			}
			break;
		case R.id.item_user_setting_1:
			// When not logged in, tapping the avatar or nickname row does nothing, with no toast.
			if (MTUserInfoManager.isLogin()) {
				Intent intent = new Intent(this,
						UserAvatarChooseActivity.class);
				startActivityForResult(intent, SAVE_AVATAR);
			}
			break;
		case R.id.item_user_setting_2:
			if (MTUserInfoManager.isLogin()) {
				Intent intent = new Intent(this,
						MTMyInfoUpdateNicknameActivity.class);
				startActivityForResult(intent, SAVE_NAME);
			}
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onExitEvent(ExitEvent event) {
		// Delivered on the main thread; it hands MTMyActivity.class to finishAllKeep on the
		// activity stack.
		FrameActivityStack.create().finishAllKeep(
				MTMyActivity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only requestCode is checked and resultCode is ignored, so the row reloads and
		// UpdateUserEvent is posted even when the user backs out without saving.
		switch (requestCode) {
		case SAVE_NAME:
			simpleView2.showRightTv(MTUserInfoManager.getInstance()
					.getUserDetailInfo().getNickname());
			EventBus.getDefault().post(new UpdateUserEvent());
			break;
		case SAVE_AVATAR:
			simpleView1.addRightRoundView();
			EventBus.getDefault().post(new UpdateUserEvent());
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering lets EventBus drop its reference to this activity after destruction.
		EventBus.getDefault().unregister(this);
	}

}

/*
 * Shows the signed-in user's profile screen: avatar, nickname, decrypted account name and a level
 * icon, all read from the shared MTUserInfoManager singleton. onCreate binds the views and builds
 * the header and icon row once. onResume redraws the avatar, nickname and account on every return
 * to the screen. Clicks open the nickname or avatar editors with request codes, and
 * onActivityResult uses those codes to redraw only the matching field.
 */
package com.ixrelor.moneytree.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyInfoUpdateNicknameActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.UserAvatarChooseActivity;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Privilege;
import com.ixrelor.moneytree.util.GlideProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MTUserInfoActivity extends MTActivity implements View.OnClickListener {

	private FragmentHeadView mHeader;
	private ImageView mPortrait;
	private TextView mUserAccount;
	private TextView mUserName;
	/**
	 * Request codes for the editor screens; onActivityResult switches on them to decide which
	 * field to reload.
	 */
	public static final int SAVE_NAME = 1;
	public static final int SAVE_AVATAR = 2;
	private LinearLayout mPermissionLinear;
	private LinearLayout mLlName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_information);
		setupView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUI();
	}

	/**
	 * Runs from onResume, so edits made on other screens show up whenever this screen comes back
	 * to the foreground.
	 */
	private void updateUI() {
		initAvatar();
		initNickName();
		initZhanghao();

	}

	public void initNickName() {
		// Guards against a call before setupView has bound the view.
		if (mUserName != null) {
			String sName = MTUserInfoManager.getInstance().getUserDetailInfo()
					.getNickname();
			// A null or empty nickname falls back to the fixed placeholder text instead of leaving
			// the field blank.
			if (sName == null || TextUtils.isEmpty(sName)) {
				mUserName.setText("未设置昵称");
			} else {
				mUserName.setText(MTUserInfoManager.getInstance()
						.getUserDetailInfo().getNickname());
			}

		}
	}

	public void initZhanghao() {
		String uName = "";
		// The stored user name is encrypted, so it is decrypted here; if decryption throws, the
		// field is set to an empty string.
		try {
			uName = AESClientUtil
					.Decrypt(MTUserInfoManager.getInstance().getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUserAccount.setText(uName);
	}

	public void initAvatar() {
		String icon = MTUserInfoManager.getInstance().getAvatarPath();
		// icon_head is shown while the image loads and when the path gives no image.
		GlideProxy.loadImgForUrlPlaceHolder(mPortrait, icon,
				R.drawable.icon_head);
	}

	private void setupView() {
		mHeader = (FragmentHeadView) findViewById(R.id.header);
		mPortrait = (ImageView) findViewById(R.id.iv_user_pic);
		mUserAccount = (TextView) findViewById(R.id.tv_account);
		mUserName = (TextView) findViewById(R.id.tv_name);
		mPermissionLinear = (LinearLayout) findViewById(R.id.linear_permission);
		mLlName = (LinearLayout) findViewById(R.id.ll_name);
		
		// The name row gets a white background only when isDefaultLogin is false, the same
		// condition under which onClick does not open the nickname editor.
		if(!MTUserInfoManager.getInstance(this).isDefaultLogin()){
			mLlName.setBackgroundColor(Color.WHITE);
		}
		mHeader.addCenterView("我的资料");

		mHeader.headImag(R.drawable.head_back_gray, true).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		// Calls the no-argument overload, which shows the level icon rather than the privilege
		// list.
		initPermissionLinear();
	}

	private void initPermissionLinear(List<Privilege> privileges) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Sorting happens before the rows are inflated, so rows appear with the earliest expiry
		// date first.
		sortPrivilegesByDate(privileges);
		if (null != privileges && privileges.size() > 0) {
			for (Privilege privilege : privileges) {
				View view = layoutInflater
						.inflate(R.layout.permission_ui, null);
				ImageView permissionIcon = (ImageView) view
						.findViewById(R.id.permission_icon);
				TextView permissionName = (TextView) view
						.findViewById(R.id.permission_name);
				TextView permissionDate = (TextView) view
						.findViewById(R.id.permission_date);
				permissionIcon.setImageDrawable(MTMyActivity.getIcon(privilege
						.getId()));
				permissionName.setText(privilege.getName());
				permissionDate.setText(privilege.getExpire() + "到期");
				// The tag is set next to the matching text color, naming the same title_normal
				// color and textColor attribute.
				permissionName.setTag("skin:title_normal:textColor");
				permissionName.setTextColor(getResources().getColorStateList(
						R.color.title_normal));
				permissionDate.setTag("skin:title_normal:textColor");
				permissionDate.setTextColor(getResources().getColorStateList(
						R.color.title_normal));
				mPermissionLinear.addView(view);
			}
		}
	}

	private void initPermissionLinear() {
		// Clearing first keeps repeated calls from stacking duplicate icons.
		mPermissionLinear.removeAllViews();
		// 初始化用户图标
		int idUIconLv = MTUserInfoManager.getInstance(this).getUIconLv();
		Drawable drawable = null;
		// A level of 3 looks up getIcon("3"); a level of 0 looks up "0", which is the same key
		// String.valueOf(0) would give.
		if (idUIconLv != 0) {
			drawable = MTMyActivity.getIcon(String.valueOf(idUIconLv));
		} else {
			drawable = MTMyActivity.getIcon(String.valueOf("0"));
		}
		// If no drawable exists for the level, the row stays empty.
		if (drawable != null) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					AutoUtils.getPercentWidthSize(130), AutoUtils.getPercentWidthSize(130));
			imageView.setLayoutParams(params);
			imageView.setImageDrawable(drawable);
			mPermissionLinear.addView(imageView);
		}

	}

	private void sortPrivilegesByDate(List<Privilege> privileges) {
		// Expiry strings are parsed as year-month-day, so comparing the parsed dates orders them
		// by calendar date.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CANADA);
		Collections.sort(privileges, new Comparator<Privilege>() {
			@Override
			public int compare(Privilege privilege1, Privilege privilege2) {
				int result = 0;
				try {
					result = dateFormat.parse(privilege1.getExpire()).compareTo(
							dateFormat.parse(privilege2.getExpire()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return result;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_name:
			// Only a default login may edit the nickname or avatar; otherwise the tap does
			// nothing.
			if (MTUserInfoManager.getInstance(this).isDefaultLogin()) {
				startActivityForResult(new Intent(this,
						MTMyInfoUpdateNicknameActivity.class), SAVE_NAME);
			}
			break;
		case R.id.iv_user_pic:
			if (MTUserInfoManager.getInstance(this).isDefaultLogin()) {
				startActivityForResult(new Intent(this,
						UserAvatarChooseActivity.class), SAVE_AVATAR);
			}
			break;
		case R.id.ll_qq:
			// QQ binding opens without a result request and without the login check.
			startActivity(new Intent(this, MTMyInfoQQBindActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the matching field whatever the resultCode, even when the editor was cancelled.
		switch (requestCode) {
		case SAVE_NAME:
			initNickName();
			break;
		case SAVE_AVATAR:
			initAvatar();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Shows the user's profile page inside MTMyInfoActivity: avatar, decrypted phone number, nickname
 * and a row of privilege icons. The view is built once, when addImageView adds the icons. onResume
 * refreshes the avatar, phone number, nickname and the host's title bar each time the page
 * returns. Each icon image comes from a local mainmenu.json under a www directory named by the
 * saved H5_VERSION, so getIcon, getNaviPath and getNaviPathImage must agree on that directory.
 * Taps on the rows either swap in sibling fragments through the host or open the nickname editor.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixrelor.moneytree.MTMyInfoActivity;
import com.ixrelor.moneytree.MTMyInfoUpdateNicknameActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Privilege;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.ShapedImageView;

import java.io.File;
import java.util.List;

public class MTMyInfoDetailsFragment extends MTBaseFragment implements
		View.OnClickListener {
	
	public static String TAG = "MTMyInfoDetailsFragment";
	/**
	 * Name of the menu description file that getNaviPath joins onto the versioned www directory.
	 */
	private static final String fileName = "mainmenu.json";

	private ImageView mMy_head_img;
	private TextView mMy_phone_value;
	/**
	 * Public so code outside this class can write the nickname. onClick also reads it back as the
	 * current value.
	 */
	public TextView mMy_nickname_value;
	private RelativeLayout mHead_layout;
	private RelativeLayout mNickname_layout;

	private RelativeLayout mPrivilege_layout;

	private View mContentView;
	private MTMyInfoActivity mSelf;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = (MTMyInfoActivity) getActivity();
			mContentView = inflater.inflate(R.layout.my_info_detail_fragment,
					null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// title_layout and mTitle_text belong to the host activity. They are reset here because
		// sibling fragments may change them.
		mSelf.title_layout.setVisibility(View.VISIBLE);
		Glide.with(getActivity())
				.load(MTUserInfoManager.getInstance(getActivity()).getHeadUrl())
				.into(mMy_head_img);
		mSelf.mTitle_text.setText(R.string.string_myinfo);
		try {
			// The stored user name is decrypted for display as the phone number. If decryption
			// throws, the stack trace is printed and the field keeps its previous text.
			String phoneValue = AESClientUtil.Decrypt(MTUserInfoManager
					.getInstance(mSelf).getUserName());
			mMy_phone_value.setText(phoneValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MTDataModel userDataModel = MTUserInfoManager.getInstance(mSelf)
				.getUserDataModel();

		if (userDataModel != null) {
			mMy_nickname_value.setText(userDataModel.getUserNick());
		}
	}

	private void setupViews() {
		mMy_head_img = (ShapedImageView) mContentView
				.findViewById(R.id.my_head_img);
		mMy_phone_value = (TextView) mContentView
				.findViewById(R.id.my_phone_value);
		mMy_nickname_value = (TextView) mContentView
				.findViewById(R.id.my_nickname_value);
		mHead_layout = (RelativeLayout) mContentView
				.findViewById(R.id.head_layout);
		mPrivilege_layout = (RelativeLayout) mContentView
				.findViewById(R.id.privilege_layout);
		mNickname_layout = (RelativeLayout) mContentView
				.findViewById(R.id.nickname_layout);

		mHead_layout.setOnClickListener(this);
		mPrivilege_layout.setOnClickListener(this);
		mNickname_layout.setOnClickListener(this);
		addImageView();
	}

	/**
	 * 直接代码写入imageview等
	 */
	@SuppressLint("InlinedApi")
	public void addImageView() {
		MTDataModel userDataModel = MTUserInfoManager.getInstance(mSelf)
				.getUserDataModel();
		RelativeLayout mLayout = (RelativeLayout) mContentView.findViewById(R.id.add_limits);
		// With no user model, no icons are added at all, not even the placeholder.
		if (userDataModel == null) {
			return;
		}
		List<Privilege> lsp = userDataModel.getPrivileges();
		// When there are no privileges, only the placeholder image at index 6 is shown, pinned to
		// the top-right corner.
		if (lsp == null || lsp.size() <= 0) {
			ImageView iv = new ImageView(mSelf);
			iv.setImageResource(images[6]);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					calculateDpToPx(33), calculateDpToPx(33));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = 0; 
			iv.setId(6);
			iv.setLayoutParams(layoutParams);
			mLayout.addView(iv);
			return;
		}

			for (int i = 0; i < lsp.size(); i++) {
				ImageView iv = new ImageView(mSelf);
				iv.setImageDrawable(getIcon(lsp.get(i).getId()));
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						calculateDpToPx(33), calculateDpToPx(33));
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Each icon is 33dp wide and shifted 40dp further left per index. Index 0 sits at
				// the right edge, index 1 at 40dp from it, and so on, leaving a 7dp gap between
				// icons.
				layoutParams.rightMargin = calculateDpToPx(40) * i; 
				iv.setId(i);
				iv.setLayoutParams(layoutParams);
				mLayout.addView(iv);
			}
	}
	
	
	
	private int[] images = {
			R.drawable.type_stock,R.drawable.right_diagnosis,
			R.drawable.right_screen,R.drawable.right_stocks,
			R.drawable.type_future, R.drawable.type_spot,//以上是权限
			R.drawable.icon_domestic_consumer//无权限时显示
			};
	
	/**
	 * The icon path is looked up by using pageId as an index into the userLevel list of
	 * mainmenu.json, then resolved against the versioned directory. For pageId "2", entry 2 of
	 * userLevel is appended to that directory and decoded. A missing file, missing list, empty
	 * entry or failed lookup returns null.
	 */
	public Drawable getIcon(String pageId) {
		String mNaviPath = getNaviPath();
		// The file is made readable and writable before it is read.
		MTFileUtil.chmodReadAndWrite(mNaviPath);
		String jsonStr = MTFileUtil.readStringFromeFile(mNaviPath);

		MainmenuJson javaBean = JSON.parseObject(jsonStr, MainmenuJson.class);
		if (javaBean == null) {
			return null;
		}
		String path = "";
		List<String> mUserLevelUrl = javaBean.getUserLevel();
		if (mUserLevelUrl == null) {
			return null;
		}

		try {
			path = mUserLevelUrl.get(Integer.parseInt(pageId));//pageId要与该页面级别对应
		} catch (RuntimeException e) {
			MTLog.i(TAG, "parse path exception");
			return null;
		}
		if (path.equals("")) {
			MTLog.i(TAG, "target path icons is null");
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(getNaviPathImage() + path);
		return convertBitmap2Drawable(bitmap);
	}


	public Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
	
	/**
	 * 本地安卓项目的导航页面构造文件
	 */
	private  String getNaviPath() {
		String fileDir = "";
			// The parent of the app's files directory is used as the base, and a www subfolder is
			// created if it does not exist.
			String filesDir = mSelf.getFilesDir().getParent();
			fileDir = filesDir + File.separator + "www";
			new File(fileDir).mkdirs();
			MTFileUtil.chmodReadAndWrite(fileDir);
		SharedPreferences share = mSelf.getSharedPreferences(
				mSelf.getPackageName(), Context.MODE_PRIVATE);
		// If H5_VERSION has never been saved, the null becomes the literal text "null" in the
		// path.
		String currentH5Version = share.getString("H5_VERSION", null);
		String path = fileDir + File.separator + currentH5Version + File.separator
				+ fileName;
		return path;
	}
	
	private String getNaviPathImage() {
		String fileDir = "";
			String filesDir = mSelf.getFilesDir().getParent();
			fileDir = filesDir + File.separator + "www";
		new File(fileDir).mkdirs();
		MTFileUtil.chmodReadAndWrite(fileDir);
		SharedPreferences share = mSelf.getSharedPreferences(
				mSelf.getPackageName(), Context.MODE_PRIVATE);
		String currentH5Version = share.getString("H5_VERSION", null);

		// Ends with a separator, so getIcon can append a relative path from userLevel directly.
		String path = fileDir + File.separator + currentH5Version + File.separator;
		return path;
	}

	private int calculateDpToPx(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 33dp becomes
		// 49.5 + 0.5 = 50px.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_layout:
			// The false argument is passed unchanged to the host's changeFragment.
			mSelf.changeFragment(mSelf.getMTMyInfoHeadFragment(), false);
			break;
		case R.id.nickname_layout:
			Intent intent = new Intent();
			// The nickname currently on screen is handed to the editor under the "nickname" extra.
			intent.putExtra("nickname", mMy_nickname_value.getText()
					.toString());
			intent.setClass(mSelf, MTMyInfoUpdateNicknameActivity.class);
			startActivity(intent);
			break;
		case R.id.privilege_layout:
			mSelf.changeFragment(mSelf.getMTMyInfoPrivilegeFragment(), false);
			break;
		}
	}

	@Override
	public void onResponse(Object response, String apiName,
			boolean requestSuccessFlag) {
		super.onResponse(response, apiName, requestSuccessFlag);
		// After a UserLogin response, the avatar and nickname are cleared until onResume fills
		// them again.
		if (apiName.contains("UserLogin")) {

			mMy_head_img.setImageURI(null);

			mMy_nickname_value.setText("");

		}
	}

}

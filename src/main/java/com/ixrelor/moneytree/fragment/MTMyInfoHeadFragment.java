/*
 * Shows the user's avatar and offers two ways to get a new picture: picking an image from the
 * gallery or taking one with the camera. The content view is inflated once and kept, so later
 * calls to onCreateView return the same view. onResume makes the activity's title bar visible and
 * loads the avatar through Glide whenever the user info manager holds a non-empty head URL. A
 * gallery pick and a camera shot start their activities with request codes 0 and 1, so a result
 * handler can tell them apart. The camera writes to DCIM/Camera under a name stamped from the
 * clock.
 */
package com.ixrelor.moneytree.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelor.moneytree.MTMyInfoActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 个人信息页面fragment
 * 
 * 
 */
public class MTMyInfoHeadFragment extends MTBaseFragment implements
		View.OnClickListener {

	private MTMyInfoActivity mMTMyInfoActivity;

	// 用于填充fragment的View
	private View mContentView;

	/** boss头像 */
	public ImageView mMy_head;
	/** 从相册中获取 */
	private TextView mPhoto_btn;
	/** 拍摄获取 */
	private TextView mShoot_btn;

	/**
	 * Name stamp of the latest camera request, without the .jpg suffix, which is appended when the
	 * file path is built; public static, so it can be read outside this instance.
	 */
	public static String timeString;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated only once. On later calls the cached view is passed to
		// removeFromParent first, because a View cannot be added to a new parent while it still
		// has one.
		if (mContentView == null) {

			mMTMyInfoActivity = (MTMyInfoActivity) getActivity();

			mContentView = inflater.inflate(R.layout.my_info_head_fragment,
					null);

			setupViews();

		} else {
			removeFromParent(mContentView);
		}

		return mContentView;
	}

	/**
	 * 搭建界面
	 */
	private void setupViews() {
		// 股神头像
		mMy_head = (ImageView) mContentView.findViewById(R.id.my_head);

		// 从相册获取按钮
		mPhoto_btn = (TextView) mContentView.findViewById(R.id.photo_btn);
		// 拍摄获取按钮
		mShoot_btn = (TextView) mContentView.findViewById(R.id.shoot_btn);

		mMy_head.setOnClickListener(this);
		mPhoto_btn.setOnClickListener(this);
		mShoot_btn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		mMTMyInfoActivity.title_layout.setVisibility(View.VISIBLE);

		// 头像加载
		String headurl = MTUserInfoManager.getInstance(getActivity())
				.getHeadUrl();
		// A null or empty URL skips loading, so the layout's default image stays in place.
		if (headurl != null && !headurl.equals("")) {
			Glide.with(getActivity()).load(MTUserInfoManager.getInstance(getActivity()).getHeadUrl())
					.into(mMy_head);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Tapping the avatar itself does nothing.
		case R.id.my_head:
			break;

		// 从相册获取按钮
		case R.id.photo_btn:
			// 选择图片
			Intent intent1 = new Intent(Intent.ACTION_PICK, null);
			intent1.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent1, 0);
			break;

		// 拍摄获取按钮
		case R.id.shoot_btn:

			// The quoted IMG is literal text, followed by an underscore and a fourteen-digit
			// year-to-second stamp in GMT+08. Two taps within the same second produce the same
			// name.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'IMG'_yyyyMMddHHmmss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
			timeString = dateFormat.format(date);

			// The directory has to exist before the camera app writes to it. It is created only
			// when external storage is mounted.
			createSDCardDir();

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

			// 你的摄像头应用程序将会保存拍摄后的图像到这个路径，这样你就可以在onActivityResult()方法中获取图片
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory() + "/DCIM/Camera",
							timeString + ".jpg")));
			startActivityForResult(intent, 1);// 采用ForResult打开

			break;
		}
	}

	/**
	 * 在SD卡上创建目录
	 */
	public void createSDCardDir() {
		// If storage is not mounted, nothing is created and no error is reported.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 外部存储器下相机目录的路径
			String sdcardDir = Environment.getExternalStorageDirectory()
					.getPath() + "/DCIM/Camera";
			File path = new File(sdcardDir);
			if (!path.exists()) {
				// 若不存在，创建目录
				path.mkdirs();
			}
		}
	}

}

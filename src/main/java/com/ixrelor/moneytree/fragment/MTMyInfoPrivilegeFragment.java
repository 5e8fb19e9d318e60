/*
 * Shows the "my privileges" list and resolves a privilege icon for a user level. Icon lookup reads
 * mainmenu.json from a www/<H5_VERSION>/ folder under the app's data directory and parses it with
 * fastjson into MainmenuJson. It treats the level string as an index into the parsed user-level
 * list and decodes the image file that this entry names, relative to the same folder. Every
 * failure along that path returns null instead of throwing. The list uses PrivilegeListAdapter,
 * built with the host activity, and rows reuse their views through a holder kept in the view tag.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTMyInfoActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;

import java.io.File;
import java.util.List;

/**
 * 我的特权页面fragment
 * 
 * 
 */
public class MTMyInfoPrivilegeFragment extends MTBaseFragment implements
		View.OnClickListener {

	/**
	 * Tag used for the log lines written by getIcon.
	 */
	public static String TAG = "MTMyInfoPrivilegeFragment";
	private static final String fileName = "mainmenu.json";

	private MTMyInfoActivity mSelf;

	// 用于填充fragment的View
	private View mContentView;

	private RelativeLayout mPrivilege_layout;

	/** 特权列表 */
	private ListView mListView;

	/** ListView中数据适配器 */
	private BaseAdapter mAdapter;

	private RelativeLayout mHead_layout;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mContentView == null) {

			mSelf = (MTMyInfoActivity) getActivity();

			mContentView = inflater.inflate(
					R.layout.my_info_privilege_fragment, null);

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
		// 特权列表
		mListView = (ListView) mContentView.findViewById(R.id.privilege_list);
		// The host activity serves as the adapter's context, so rows are inflated with the
		// activity's inflater.
		mAdapter = new PrivilegeListAdapter(mSelf);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 设置特权icon
	 * 
	 * @param path
	 *            用户等级
	 * @return 对应特权icon
	 */
	public Drawable setImage(String path) {

		// Only delegates to getIcon, so it has the same null results.
		return getIcon(path);
	}

	/**
	 * 得到特权icon
	 * 
	 * @param path
	 *            用户等级
	 * @return 对应特权icon
	 */
	public Drawable getIcon(String path) {

		String naviPath = getNaviPath();

		MTFileUtil.chmodReadAndWrite(naviPath);

		String json = MTFileUtil.readStringFromeFile(naviPath);

		// When parsing yields no object, for example because the file's text was empty, the lookup
		// ends with null.
		MainmenuJson main = JSON.parseObject(json, MainmenuJson.class);
		if (main == null) {
			return null;
		}

		List<String> icons = main.getUserLevel();

		if (icons == null) {
			return null;
		}

		String iconPath;
		// The level is a decimal string: "2" selects the third entry. A non-numeric or null level
		// throws NumberFormatException and an index past the list end throws
		// IndexOutOfBoundsException. Both are RuntimeExceptions, so both are logged and give null.
		try {
			iconPath = icons.get(Integer.parseInt(path));
		} catch (RuntimeException e) {
			MTLog.i(TAG, "parse path exception");
			return null;
		}

		// An empty entry means the level has no icon.
		if (iconPath.equals("")) {
			MTLog.i(TAG, "target path icons is null");
			return null;
		}

		// The entry is relative to the version folder, and that folder path ends in a separator.
		// For example, the entry "icons/a.png" resolves to <data>/www/<version>/icons/a.png.
		Bitmap bitMap = BitmapFactory.decodeFile(getNaviPathImage() + iconPath);

		return convertBitmap2Drawable(bitMap);
	}

	@SuppressWarnings("deprecation")
	public Drawable convertBitmap2Drawable(Bitmap bitmap) {
		// This BitmapDrawable constructor takes no Resources and is deprecated, which is why the
		// warning is suppressed.
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 得到fileName的路径
	 * 
	 * @return path
	 */
	private String getNaviPath() {

		// The root is the parent of getFilesDir, which is the app's data directory, plus "www". It
		// is created and chmodded on every call. The version segment comes from the preferences
		// file named after the package.
		String wwwPath = mSelf.getFilesDir().getParent() + File.separator
				+ "www";
		new File(wwwPath).mkdirs();
		MTFileUtil.chmodReadAndWrite(wwwPath);

		String h5Version = mSelf
				.getSharedPreferences(mSelf.getPackageName(), Context.MODE_PRIVATE).getString(
						"H5_VERSION", null);
		String h5RootPath = wwwPath + File.separator + h5Version
				+ File.separator;

		// For example <data>/www/<version>/mainmenu.json.
		return h5RootPath + fileName;
	}

	/**
	 * icon存放的路径
	 * 
	 * @return path
	 */
	private String getNaviPathImage() {

		// The same root as getNaviPath, without the file name, and ending in a separator so that
		// icon entries can be appended directly.
		String wwwPath = mSelf.getFilesDir().getParent() + File.separator
				+ "www";
		new File(wwwPath).mkdirs();
		MTFileUtil.chmodReadAndWrite(wwwPath);

		String h5Version = mSelf
				.getSharedPreferences(mSelf.getPackageName(), Context.MODE_PRIVATE).getString(
						"H5_VERSION", null);
		String h5RootPath = wwwPath + File.separator + h5Version
				+ File.separator;

		return h5RootPath;
	}

	/**
	 * 特权列表适配器
	 * 
	 * 
	 */
	@SuppressLint("InflateParams")
	class PrivilegeListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public PrivilegeListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DataHandler dataHandler = null;

			// View-holder pattern: a row is inflated only when no recycled view arrives, and its
			// child views are looked up once and stored in the tag. Recycled rows get them back
			// from the tag instead of calling findViewById again.
			if (convertView == null) {

				dataHandler = new DataHandler();

				convertView = mInflater.inflate(
						R.layout.my_info_privilege_fragment_item, null);

				dataHandler.image = (ImageView) convertView
						.findViewById(R.id.image);
				dataHandler.name = (TextView) convertView
						.findViewById(R.id.name);
				dataHandler.time = (TextView) convertView
						.findViewById(R.id.time);

				convertView.setTag(dataHandler);

			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			return convertView;
		}

		/**
		 * Child views of one list row, kept in the row's tag.
		 */
		private class DataHandler {

			public ImageView image;
			/** 特权名字 */
			public TextView name;
			/** 赠送时间 */
			public TextView time;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.head_layout:

			break;
		}
	}

	@Override
	public void onResponse(Object response, String url, boolean success) {

		super.onResponse(response, url, success);

		if (url.contains("UserLogin")) {

		}
	}
}

/*
 * Backs a grid of main-menu entries: getView turns each MainmenuItems into an icon and a label. In
 * DELETE or ADD mode it also shows a second corner icon, and taps on it are passed to a ModifyData
 * listener along with the row position. The mode is fixed by the constructor. The item list, the
 * light flag and the listener can be swapped later, but the setters only store values, so the
 * caller must refresh the grid itself. Ordinary icons are loaded from files under the app's
 * private www folder, in a subfolder named by the H5_VERSION preference.
 */
package com.ixrelor.moneytree.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTViewTools;

import java.io.File;
import java.util.List;

public class DispalyGridAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mSelf;
	private LayoutInflater mInflater;
	/**
	 * Mode chosen at construction, one of NORMAL, DELETE or ADD. It decides whether the corner
	 * icon img2 is shown and which ModifyData call onClick makes.
	 */
	private int mType = 0;
	private List<MainmenuItems> mDatas;
	public final static int DELETE = 1;
	public final static int ADD = 2;
	public final static int NORMAL = 0;
	public final static boolean IS_LIGHT = true;
	public final static boolean NOT_LIGHT = false;
	/**
	 * Name that marks the more-functions entry. getView gives it a bundled drawable instead of a
	 * file icon, and compares its type field with ENABLE_TYPE to pick which drawable.
	 */
	public final static String MORE_CONTENT = "更多功能";
	public final static String ENABLE_TYPE = "enable";
	public final static String DISABLE_TYPE = "disable";

	/**
	 * When true, getView reads each item's enabled image file; otherwise it reads the disabled
	 * one.
	 */
	private boolean mIsLight = false;

	private ModifyData mModifyData;
	private boolean canClick = false;

	public DispalyGridAdapter(Context mContext, int type,
			List<MainmenuItems> datas, boolean isLight) {
		this.mSelf = mContext;
		mInflater = LayoutInflater.from(mSelf);
		mType = type;
		mDatas = datas;
		mIsLight = isLight;
	}

	public boolean ismIsLight() {
		return mIsLight;
	}

	public void setmIsLight(boolean mIsLight) {
		this.mIsLight = mIsLight;
	}

	public List<MainmenuItems> getmDatas() {
		return mDatas;
	}

	public void setmDatas(List<MainmenuItems> mDatas) {
		this.mDatas = mDatas;
	}

	/**
	 * 设置是否可以点击
	 */
	public void setCanClick(boolean enable) {
		canClick = enable;
	}

	public void setInterModifyData(ModifyData modifyData) {
		mModifyData = modifyData;
	}

	/**
	 * Drops the listener, after which onClick ignores taps on the corner icon.
	 */
	public void regesistModifyData() {
		if (mModifyData != null) {
			mModifyData = null;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing until setmDatas supplies one.
		return (mDatas == null) ? 0 : mDatas.size();

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a holder once per inflated row and reuses it through the view tag. For recycled rows
	 * only the position tag on img2, the skin and the content are refreshed.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_home_griditem,
					null);
			holder = new GridViewHolder();
			holder.mLinearMain = (LinearLayout) convertView
					.findViewById(R.id.linear_main);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.imgName = (TextView) convertView.findViewById(R.id.imgName);
			// img2 is looked up only in DELETE and ADD modes. In NORMAL mode it stays null, so the
			// null check below skips it and no click listener exists.
			switch (mType) {

			case DELETE:
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.img2.setVisibility(View.VISIBLE);
				holder.img2.setOnClickListener(this);
				holder.img2.setTag(position);
				break;
			case ADD:
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.img2.setVisibility(View.VISIBLE);
				holder.img2.setOnClickListener(this);
				holder.img2.setTag(position);
				break;
			case NORMAL:

				break;

			default:
				break;
			}
			AutoUtils.autoSize(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		if (holder.img2 != null) {
			// 复用的视图也要刷新对应的位置
			holder.img2.setTag(position);
		}
		// The skin key is set on the row background before injectSkin on every call, so reused
		// rows also take the current skin colour.
		holder.mLinearMain.setTag("skin:bg_color_normal:background");
		SkinManager.getInstance().injectSkin(convertView);
		convertView.setTag(holder);
		if (null != mDatas) {
			MainmenuItems items = mDatas.get(position);

			// An item with this name is a blank placeholder. The label and the image are
			// cleared.
			if (items.getName().equals("空的标志")) {
				holder.imgName.setText("");
				holder.img.setImageDrawable(null);
			} else if (items.getName().equals(MORE_CONTENT)) {
				holder.imgName.setText(MORE_CONTENT);
				// The type field selects the bundled more icon: ENABLE_TYPE gets the enabled one,
				// and any other value gets the disabled one.
				if (items.getType().equals(ENABLE_TYPE)) {
					Bitmap b = MTViewTools.readBitMap(mSelf,
							R.drawable.home_enable_more);
					holder.img.setImageBitmap(b);

				} else {
					Bitmap b = MTViewTools.readBitMap(mSelf,
							R.drawable.home_disable_more);
					holder.img.setImageBitmap(b);
				}
			} else {

				// The file path is the versioned www folder plus the item's image file name,
				// picked by mIsLight.
				String path = "";
				if (mIsLight) {
					path = getNaviPathImage() + items.getImg_enable();
				} else {
					path = getNaviPathImage() + items.getImg_disable();
				}

				// The drawable is built from the file at that path and then wrapped by
				// getCustomStateBgForBitmap before it is shown.
				BitmapDrawable drawablebbject = new BitmapDrawable(
						mSelf.getResources(), path);

				holder.img.setImageDrawable(MTViewTools
						.getCustomStateBgForBitmap(null, drawablebbject));
				holder.imgName.setText(items.getName());
			}

		}
		return convertView;
	}

	@Override
	public void onClick(View view) {

		// The tag is the Integer position set in getView, so the listener receives the index of
		// the row whose corner icon was tapped.
		int pos = (Integer) view.getTag();
		if (mModifyData != null) {
			switch (mType) {

			case DELETE:
				mModifyData.delete(pos);
				break;
			case ADD:
				mModifyData.add(pos);
				break;
			case NORMAL:

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Builds the folder that holds icon files: the parent of the app files dir, then www, then the
	 * H5_VERSION preference value, ending with a separator so a file name can be appended. The www
	 * folder is created and its permissions changed on every call, and getView makes one call per
	 * plain item. If H5_VERSION is not stored, string concatenation inserts the text null as that
	 * segment.
	 */
	private String getNaviPathImage() {
		String path = mSelf.getFilesDir().getParent() + File.separator + "www";
		File file = new File(path);
		file.mkdirs();
		MTFileUtil.chmodReadAndWrite(path);
		SharedPreferences sp = mSelf.getSharedPreferences(
				mSelf.getPackageName(), Context.MODE_PRIVATE);
		String versionName = sp.getString("H5_VERSION", null);
		path = path + File.separator + versionName + File.separator;
		return path;
	}

	/**
	 * Caches a row's child views in the row tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private static class GridViewHolder {
		LinearLayout mLinearMain;
		ImageView img;
		ImageView img2;
		TextView imgName;
	}
}

/*
 * Shows a list screen from a fixed layout: the root view is inflated once and reused across calls
 * to onCreateView. The list adapter creates or recycles row views through a holder kept in each
 * row's tag and reports a constant row count. It writes no text or image into those rows. The
 * click handler has no cases, so every click falls through to the default branch.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;

public class MTMyMoreRecommendFragment extends MTBaseFragment implements
		View.OnClickListener {
	private Activity mSelf;
	private View mContentView;

	private ListView mListView;
	private BaseAdapter mAdapter;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built only the first time; mSelf is also captured only then. On later
		// calls the cached view is passed to removeFromParent before it is returned again.
		if (null == mContentView) {
			mSelf = getActivity();
			// 获取根布局
			mContentView = inflater.inflate(
					R.layout.my_more_recommend_fragment, null);

			setupViews();
		} else {
			removeFromParent(mContentView);
		}

		return mContentView;
	}

	private void setupViews() {
		mListView = (ListView) mContentView.findViewById(R.id.recommend_list);
		// The adapter gets the hosting activity as its context, which it uses only to obtain the
		// LayoutInflater.
		mAdapter = new RecommendListAdapter(mSelf);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	class RecommendListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public RecommendListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler = null;

			// A new row inflates the item layout and stores its image, name and time views in a
			// holder set as the tag. A recycled row reads that holder back instead of searching
			// the views again.
			if (null == convertView) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.my_more_recommend_fragment_item, null);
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

		@Override
		public int getCount() {
			// The count does not depend on any data, so the list always shows 22 item rows.
			return 22;
		}

		@Override
		public Object getItem(int position) {
			// No per-row object or id is exposed: every position yields null here and 0 from
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private class DataHandler {
			public ImageView image;
			public TextView name;
			public TextView time;
		}

	}

}

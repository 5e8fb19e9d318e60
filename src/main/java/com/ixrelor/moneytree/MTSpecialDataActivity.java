/*
 * Shows an expandable list of four ranking groups, each holding the same generated list of twenty
 * SpecialData rows. setAdapter fills mList through test() and then builds the inner adapter, which
 * reads mList directly for every child count and row. Group headers switch between two string
 * resources depending on whether the group is open, and the first group starts expanded. Both
 * click listeners return false, so the list keeps its default expand, collapse and row behaviour.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrelor.moneytree.bean.SpecialData;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 综合数据
 *
 */
public class MTSpecialDataActivity extends MTActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * 综合数据list
	 */
	private ExpandableListView mListView;
	// 适配器
	private BaseExpandableListAdapter mAdapter;

	/**
	 * Shared by all four groups and read by the adapter for every count and row, so it must be
	 * filled before the adapter is attached.
	 */
	private List<SpecialData> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_data_layout);
		setupViews();
	}

	private void setupViews() {
		mListView = (ExpandableListView) findViewById(R.id.list);
		setAdapter();
	}

	protected void setAdapter() {
		test();
		mAdapter = new SpecialDataAdapter(this);
		mListView.setAdapter(mAdapter);
		// Called after setAdapter so that group 0 exists; its header is then drawn with the
		// expanded title.
		mListView.expandGroup(0);
		mListView.setGroupIndicator(null);
		mListView.setOnChildClickListener(this);
		mListView.setOnGroupClickListener(this);
	}

	public void test() {
		// Builds twenty rows. The code is string concatenation, so i = 3 gives "6001123" and i =
		// 12 gives "60011212", and the score is 88.88 plus i.
		mList = new ArrayList<SpecialData>();
		for (int i = 0; i < 20; i++) {
			SpecialData data = new SpecialData();
			data.setId("" + i);
			data.setName("中国电信" + i);
			data.setCode("600112" + i);
			data.setScore(88.88 + i);
			mList.add(data);
		}

	}

	/**
	 * 列表项点击返回
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		return false;
	}

	/**
	 * 点击折叠
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
								int groupPosition, long id) {
		// Returning false lets the list expand or collapse the group itself, which redraws the
		// header with the other title.
		return false;
	}


	@SuppressLint("InflateParams")
	class SpecialDataAdapter extends BaseExpandableListAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public SpecialDataAdapter(Context baseContext) {
			mContext = baseContext;
			mInflater = LayoutInflater.from(baseContext);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Ignores groupPosition, so every group reports all of the mList rows.
			return mList.size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			// Rows reuse recycled views. The DataHandler stored as the view's tag keeps the four
			// TextViews, so findViewById runs only when a row is first inflated.
			DataHandler handler;
			if (convertView == null) {
				handler = new DataHandler();
				convertView = mInflater.inflate(R.layout.special_data_item, null);
				handler.id = (TextView) convertView.findViewById(R.id.id);
				handler.name = (TextView) convertView.findViewById(R.id.name);
				handler.code = (TextView) convertView.findViewById(R.id.code);
				handler.score = (TextView) convertView.findViewById(R.id.score);
				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}
			// Only childPosition is used, so row n shows mList item n in whichever group it
			// appears.
			handler.id.setText(mList.get(childPosition).getId());
			handler.name.setText(mList.get(childPosition).getName());
			handler.code.setText(mList.get(childPosition).getCode());
			handler.score.setText(mList.get(childPosition).getScore()
					+ "");
			return convertView;
		}

		@Override
		public int getGroupCount() {
			// Fixed at four to match cases 0 to 3 in getGroupView.
			return 4;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {

			// A recycled header is reused as it is; its title text is overwritten below for each
			// position.
			if (convertView == null) {
				if (groupPosition == 0) {
					// listItem
					convertView = mInflater.inflate(R.layout.special_data_group_title, null);
				} else {
					convertView = mInflater.inflate(R.layout.special_data_group_title, null);
				}


			}
				TextView content = (TextView) convertView
						.findViewById(R.id.title);
				content.setTag(groupPosition);

				// Each group uses the resource with the trailing underscore when open and the
				// plain one when closed, so an expanded group 1 shows string_score_increase_.
				switch (groupPosition) {
					case 0:
						content.setText(isExpanded ? R.string.string_score_ : R.string.string_score);
						// 评分
						break;
					case 1:
						content.setText(isExpanded ? R.string.string_score_increase_ : R.string.string_score_increase);
						// 评分上升排行榜
						break;
					case 2:
						content.setText(isExpanded ? R.string.string_score_depreciate_ : R.string.string_score_depreciate);
						break;

					case 3:
						// 热点榜
						content.setText(isExpanded ? R.string.string_hot_pint_bibcock_ : R.string.string_hot_pint_bibcock);
						break;
					default:
						break;
				}

			return convertView;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * View holder kept in each row's tag by getChildView.
		 */
		private class DataHandler {
			public TextView id;
			public TextView name;
			public TextView code;
			public TextView score;
		}

	}


}

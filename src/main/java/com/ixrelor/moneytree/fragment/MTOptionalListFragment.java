/*
 * Lets the user edit the saved stock list: reorder rows by dragging, tick rows or select all,
 * delete the ticked stocks, and open warning settings for one stock. The rows come from
 * mSavedStockList, which is loaded from MTSavedCustomStockUtil and reloaded by
 * updateSavedStockList after each delete and after each network sync. Selection lives in several
 * shared fields: mCheckedStocks records which stocks are ticked, mCheckButton maps positions to
 * bound boxes, mDeleteListLength counts ticks, and mDeleteAll marks select-all. Checkbox listeners
 * in the adapter and the select-all and delete clicks in onClick keep these fields in step. The
 * sync listener is registered only between onResume and onPause.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTOptionalWarningActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.view.MTDragListView;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MTOptionalListFragment extends MTBaseFragment implements
		View.OnClickListener, MTSavedCustomStockUtil.OnSyncFromNetworkListener {
	private final String TAG = "MTOptionalListFragment";
	private Activity mSelf;
	private View mContentView;

	private MTDragListView mOptionalListView;
	private BaseAdapter mOptionalEditAdapter;

	/**
	 * Backs the adapter by position. Drag reordering changes this list in place, and
	 * updateSavedStockList replaces it with a fresh getSavedList result.
	 */
	private List<MTCustomStockModel> mSavedStockList;
	private MTSavedCustomStockUtil mSavedCustomStockUtil;

	private CheckBox mAllCheckedButton;
	private CheckBox[] mCheckButton;
	// The stocks checked for deletion. A row's box shows this state whenever it is bound.
	private Set<MTCustomStockModel> mCheckedStocks;
	private ImageView mDeleteButton;
	/**
	 * Holds the positions to delete, rebuilt from scratch on each delete click.
	 */
	private List<Integer> mDeleteList;
	/**
	 * Counts ticked rows, kept between 0 and the list size by the checkbox listeners.
	 */
	private int mDeleteListLength;
	private MTLoginDialog mLoginDialog;
	/**
	 * True while select-all is in effect, and it chooses the delete-everything path in onClick.
	 */
	private Boolean mDeleteAll;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view and all the state built in setupViews are created only once, and later
		// calls reuse them.
		if (null == mContentView) {
			mSelf = getActivity();
			// 获取根布局
			mContentView = inflater.inflate(R.layout.optional_edit_list, null);

			setupViews();
		} else {
			removeFromParent(mContentView);
		}

		return mContentView;
	}

	private void setupViews() {
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mSelf);
		mSavedStockList = mSavedCustomStockUtil.getSavedList();
		mOptionalListView = (MTDragListView) mContentView.findViewById(R.id.optional_edit_list);
		mOptionalEditAdapter = new OptionalEditListAdapter(mSelf);
		mOptionalListView.setAdapter(mOptionalEditAdapter);
		
		
		// Moves the stock at from to to by swapping neighbours one step at a time. For example, in
		// [A,B,C,D] with from 1 and to 3, the swaps give [A,C,D,B]. Tick state follows the moved
		// stock because mCheckedStocks keys on the stock object, not the position.
		mOptionalListView.setOnChangeListener(new MTDragListView.OnChanageListener() { 
            public void onChange(int from, int to) { 
            	MTCustomStockModel temp = mSavedStockList.get(from);
            	if (from < to) { 
					for (int i = from; i < to; i++) { 
						Collections.swap(mSavedStockList, i, i + 1); 
					} 
				} else if (from > to) { 
					for (int i = from; i > to; i--) { 
						Collections.swap(mSavedStockList, i, i - 1); 
					} 
				} 
				// After the swaps the moved stock already sits at to, so this writes the same
				// element there before the rows are redrawn.
				mSavedStockList.set(to, temp);
				mOptionalEditAdapter.notifyDataSetChanged();
		}
		});
		
		mAllCheckedButton = (CheckBox) mContentView.findViewById(R.id.btn_select_all);
		mDeleteButton = (ImageView) mContentView.findViewById(R.id.btn_delete_optional);
		// Holds one slot per saved stock. Slots are filled in getView as rows are bound, so slots
		// for rows never bound stay null. The select-all loops skip those nulls.
		mCheckButton = new CheckBox[mSavedStockList.size()];
		mCheckedStocks = new HashSet<MTCustomStockModel>();

		mDeleteButton.setOnClickListener(this);
		mAllCheckedButton.setOnClickListener(this);

		mDeleteList = new ArrayList<Integer>();
		mDeleteAll = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sync results reach onCompleted only while the fragment is resumed, because the listener
		// is removed again in onPause.
		mSavedCustomStockUtil.setOnSyncFromNetworkListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mSavedCustomStockUtil.removeOnSyncFromNetworkListener();
	}

	/**
	 * Built on first use and reused afterwards. Touching outside the dialog does not dismiss it.
	 */
	private MTLoginDialog getLoginDialog() {
		if (null == mLoginDialog) {
			mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
			mLoginDialog.setCanceledOnTouchOutside(false);
		}

		return mLoginDialog;
	}

	class OptionalEditListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public OptionalEditListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			DataHandler dataHandler = null;

			// New rows inflate the item layout and cache their child views in a holder tag.
			// Recycled rows reuse that holder, so every field below must be rebound for the
			// current position.
			if (null == convertView) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.optional_edit_list_item, null);
				dataHandler.chooseCheckBox = (CheckBox) convertView.findViewById(R.id.optional_check);
				dataHandler.stockName = (TextView) convertView.findViewById(R.id.optional_edit_name);
				dataHandler.stockId = (TextView) convertView.findViewById(R.id.optional_edit_code);
				dataHandler.warning = (CheckBox) convertView.findViewById(R.id.optional_edit_warning);
				dataHandler.stockDetail = (TextView) convertView.findViewById(R.id.optional_edit_detail);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			String stockName = mSavedStockList.get(position).getStockName();
			String stockId = mSavedStockList.get(position).getStockId();
			int marketId = mSavedStockList.get(position).getMarketId();

			dataHandler.stockName.setText(stockName);
			dataHandler.stockId.setText(stockId);
			
			// Records the checkbox bound to this position so the select-all handler can reach it
			// by index.
			for (int i = 0; i < mCheckButton.length; i++) {
				if (mCheckButton[i] == dataHandler.chooseCheckBox) {
					mCheckButton[i] = null;
				}
			}
			mCheckButton[position] = dataHandler.chooseCheckBox;
			// The previous listener is detached first, so showing this stock's kept state on a
			// recycled box changes neither the count nor the checked stocks.
			dataHandler.chooseCheckBox.setOnCheckedChangeListener(null);
			dataHandler.chooseCheckBox.setChecked(mCheckedStocks.contains(mSavedStockList.get(position)));
			dataHandler.chooseCheckBox.setTag(position);
			dataHandler.chooseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton keepView, boolean isChecked) {
					// Once every row has been counted under select-all, toggling any box is copied
					// to the select-all box and flag, so unticking one row turns select-all off.
					// Calling setChecked on the select-all box does not fire its click listener.
					if (mDeleteAll && mDeleteListLength == mSavedStockList.size()) {
						mAllCheckedButton.setChecked(isChecked);
						mDeleteAll = isChecked;
					}
					// The position comes from the tag written during the latest bind, so a
					// recycled box acts on the stock it currently shows.
					MTCustomStockModel stock = mSavedStockList.get((Integer) keepView.getTag());
					if (isChecked) {
						mCheckedStocks.add(stock);
						// The count never goes above the list size. When a tick makes it equal the
						// size, select-all switches on: with 3 stocks, the third tick raises the
						// count from 2 to 3.
						if (mDeleteListLength < mSavedStockList.size()) {
							mDeleteListLength++;
						}
						if (mDeleteListLength == mSavedStockList.size()) {
							mAllCheckedButton.setChecked(true);
							mDeleteAll = true;
						}
					} else {
						mCheckedStocks.remove(stock);
						// The count never drops below 0, and any untick that lowers it turns the
						// select-all flag off.
						if (mDeleteListLength > 0) {
							mDeleteListLength--;
							mDeleteAll = false;
						}
					}
				}
			});

			// markets 200 and 400 have no warning setting
			switch (marketId) {
			case 200:
				dataHandler.warning.setVisibility(View.GONE);
				break;
				
			case 400:
				dataHandler.warning.setVisibility(View.GONE);
				break;
			default:
				dataHandler.warning.setVisibility(View.VISIBLE);
				break;
			}
			
			// The warning drawable is set only for a logged-in user: an alarm value of 0 gives the
			// normal drawable and 1 gives the checked one. Any other value, or a logged-out user,
			// leaves the drawable untouched.
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				int alertValue = mSavedStockList.get(position).getAlarm();
				if (alertValue == 0) {
					alertValue = 0;
				}else {
					alertValue = mSavedStockList.get(position).getAlarm();
				}
				
				switch (alertValue) {
				case 0:
					changeBackground(false, dataHandler.warning);
					break;
				case 1:
					changeBackground(true, dataHandler.warning);
					break;
				}
			}
			
		
			
			// The row's position is stored for the click handler. A logged-in user goes to
			// MTOptionalWarningActivity with the stock's name, id and market id plus a slide
			// animation. A logged-out user gets the login dialog.
			dataHandler.warning.setTag(position);
			dataHandler.warning.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View keepView) {
					if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
						int position = (Integer) keepView.getTag();
						Intent intent = new Intent(mSelf, MTOptionalWarningActivity.class);
						intent.putExtra("key_stock_name", mSavedStockList.get(position).getStockName());
						intent.putExtra("key_stock_id", mSavedStockList.get(position).getStockId());
						intent.putExtra("key_stock_market_id", mSavedStockList.get(position).getMarketId());
						startActivity(intent);
						mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
					} else {
						getLoginDialog().show();
					}

				}
			});

			return convertView;
		}

		private class DataHandler {
			public CheckBox chooseCheckBox;
			public TextView stockName;
			public TextView stockId;
			public CheckBox warning;
			public TextView stockDetail;
		}

		@Override
		public int getCount() {
			// Reports zero rows while no list has been loaded.
			if (null != mSavedStockList) {
				return mSavedStockList.size();
			} else {
				return 0;
			}
			
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	/**
	 * Picks the checked warning drawable when warning is true and the plain one otherwise.
	 */
	private void changeBackground(boolean warning, CheckBox warningBox) {
		if (warning) {
			warningBox.setButtonDrawable(R.drawable.btn_optional_warning_checked);
		} else {
			warningBox.setButtonDrawable(R.drawable.btn_optional_warning);
		}
	}

	@Override
	public void onClick(View mClickView) {
		if (mClickView == mDeleteButton) {
			// Under select-all, every index is queued from last to first. Each stock is deleted by
			// market id and stock id, then the list is pushed to the remote side once, reloaded,
			// and a toast is shown.
			if (mDeleteAll) {
				mDeleteList.clear();
				for (int i = mSavedStockList.size() - 1; i >= 0; i--) {
					mDeleteList.add(i);
				}
				for (int j = 0; j < mDeleteList.size(); j++) {
					int position = mDeleteList.get(j);

					int marketId = mSavedStockList.get(position).getMarketId();
					String stockId = mSavedStockList.get(position).getStockId();
					mSavedCustomStockUtil.deleteStock(marketId, stockId);
				}
				mSavedCustomStockUtil.syncListToRemote();
				updateSavedStockList();
				Toast.makeText(mSelf, "自选股列表已清空", Toast.LENGTH_SHORT).show();

			} else {
				// Without select-all, collects in ascending order the positions whose stock is in
				// mCheckedStocks.
				mDeleteList.clear();
				for (int i = 0; i < mSavedStockList.size(); i++) {
					if (mCheckedStocks.contains(mSavedStockList.get(i))) {
						mDeleteList.add(i);
						MTLog.d(TAG, "i: " + i);
					}
					
				}
				if (mDeleteList.size() > 0) {
					for (int j = 0; j < mDeleteList.size(); j++) {
						// The list is sorted so that higher positions come first: ticked positions
						// [0,2,5] are handled as 5, 2, 0. If a position equals the current list
						// size, the handler returns before syncing or reloading.
						Collections.sort(mDeleteList, new ComparatorList());
						int position = mDeleteList.get(j);
						MTLog.d(TAG, "mSavedStockList.size(): "+mSavedStockList.size());
						MTLog.d(TAG, "position: "+position);
						if (position == mSavedStockList.size()) {
							return;
						}
						int marketId = mSavedStockList.get(position).getMarketId();
						String stockId = mSavedStockList.get(position).getStockId();
						mSavedCustomStockUtil.deleteStock(marketId, stockId);
					}
					mSavedCustomStockUtil.syncListToRemote();
					updateSavedStockList();
					MTLog.d(TAG, "mSavedStockList.size(): "+mSavedStockList.size());
				} else {
					// Nothing ticked: only a toast is shown and no data changes.
					Toast.makeText(mSelf, "没有选中的删除选项", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (mClickView == mAllCheckedButton) {
			// The box has already toggled by the time its click listener runs, so isChecked is the
			// new state. Setting bound boxes here also fires their listeners; the set ignores the
			// repeated stocks and the count is capped at the size. Unbound slots are null and are
			// skipped.
			if (mAllCheckedButton.isChecked()) {
				mDeleteListLength = mSavedStockList.size();
				mCheckedStocks.addAll(mSavedStockList);
				for (int i = 0; i < mSavedStockList.size(); i++) {
					if (mCheckButton[i] != null) {
						mCheckButton[i].setChecked(true);
					}
				}
				mDeleteAll = true;
			} else {
				for (int i = 0; i < mSavedStockList.size(); i++) {
					if (mCheckButton[i] != null) {
						mCheckButton[i].setChecked(false);
					}
				}
				// The row listeners lower the count on each untick, but the count and set are
				// reset here anyway so the end state does not depend on which rows were bound.
				mCheckedStocks.clear();
				mDeleteListLength = 0;
				mDeleteAll = false;
			}
		}

	}

	/**
	 * Returns 1 when the second value is larger and -1 otherwise, so larger positions sort first:
	 * [0,2,5] becomes [5,2,0].
	 */
	public class ComparatorList implements Comparator<Integer> {

		public int compare(Integer arg0, Integer arg1) {
			return (arg1 - arg0) > 0 ? 1 : -1;
		}
	}

	/**
	 * Reloads the list and resizes the checkbox slots only when the length changed. All tick state
	 * is reset, and notifyDataSetChanged rebinds the visible rows, which refills the slots.
	 */
	private void updateSavedStockList() {
		mSavedStockList = mSavedCustomStockUtil.getSavedList();
		if (null == mCheckButton || mCheckButton.length != mSavedStockList.size()) {
			mCheckButton = new CheckBox[mSavedStockList.size()];
		}
		// A reloaded list starts with no stock checked and select-all off.
		mCheckedStocks.clear();
		mDeleteListLength = 0;
		mDeleteAll = false;
		mAllCheckedButton.setChecked(false);
		mOptionalEditAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCompleted() {
		// Fetches the util instance again before reloading the list from it.
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mSelf);
		updateSavedStockList();
	}

	@Override
	public void onFail() {
		
	}
}

/*
 * Shows a search dialog in which the user types a stock code or letters, filters a locally saved
 * stock list on a background looper thread, and passes the chosen stock to the owning
 * MTSimulatedStockTradingActivity. SearchTextWatcher sends each edit to QueryThread as a delayed
 * message. QueryHandler collects up to 20 matches and posts a copy of them to mUiHandler.
 * mUiHandler either refreshes the list or, when exactly one match remains, selects that match at
 * once. mAdapterDataList is the shared result list: only mUiHandler writes it, and the adapter,
 * onItemClick and onCommand read it by position.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.keyboard.KeyboardUtil;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.json.MTJSONStock;
import com.ixrelor.moneytree.view.MTStockEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  simulated trading search dialog
 */
public class MTSimulatedStockTradingSearchDialog extends Dialog implements
		AdapterView.OnItemClickListener, KeyboardUtil.OnKeyboardCommandListener {
	private final String TAG = "MTSimulatedStockTradingSearchDialog";
	private MTStockEditText mSearchTextBox;
	private SearchTextWatcher mTextWatcher;
	private BaseAdapter mSearchListAdapter;
	private KeyboardUtil mKeyboardUtil;
	private Context mContext;
	private View mContentView;
	private QueryThread mQueryThread;
	private ListView mSearchListView;
	private MTSavedStockUtil mSavedStockUtil;
	/**
	 * Every saved stock, loaded once in initData and read only by the query thread; each map is
	 * read through the keys "stockid" (code, a dot, then a market suffix), "stockname" and
	 * "stockpinyin".
	 */
	private List<Map<String, Object>> mLocalStockWrappedData;
	/**
	 * Current search results and the rows of the list; mUiHandler replaces its whole contents on
	 * each update.
	 */
	private List<Map<String, Object>> mAdapterDataList;
	private View[] mHintView;
	/**
	 * Set when the latest result set held exactly one entry; a selection made while it is set
	 * first empties the text box.
	 */
	private Boolean mNeedClean;
	private MTSavedCustomStockUtil mSavedCustomStockUtil;
	/**
	 * UPDATE_ADAPTER and SHOW_KEYBOARD are message codes for mUiHandler, while NUMBER, STRING and
	 * ALL are codes for the query handler; the two sets overlap in value (1 and 2) but go to
	 * different handlers.
	 */
	public static final int UPDATE_ADAPTER = 1;
	public static final int SHOW_KEYBOARD = 2;
	public static final int NUMBER = 1;
	public static final int STRING = 2;
	public static final int ALL = 3;

	@SuppressLint("HandlerLeak")
	private Handler mUiHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_ADAPTER:
				List<Map<String, Object>> results = (List<Map<String, Object>>) msg.obj;
				// The keyboard's command key is enabled only when exactly one stock matches.
				boolean singleMatch = results.size() == 1 ? true : false;
				mKeyboardUtil.setFuncEnabled(singleMatch);
				mKeyboardUtil.enableFunNow(singleMatch);
				mAdapterDataList.clear();
				mAdapterDataList.addAll(results);
				if (mAdapterDataList != null) {
					mHintView = new View[mAdapterDataList.size()];
				}
				if ((mAdapterDataList != null) && (mAdapterDataList.size() == 1)) {
					mNeedClean = true;
				} else {
					mNeedClean = false;
				}
				// a single match is selected right away
				if ((mAdapterDataList != null) && (mAdapterDataList.size() == 1)) {
					Map<String, Object> data = mAdapterDataList.get(0);
					try {
						if (mNeedClean) {
							mNeedClean = false;
							// Emptying the box fires SearchTextWatcher, which queues a code-0
							// query that later posts an empty list.
							mSearchTextBox.setText("");
						}
						String stockName = (String) data.get("stockname");
						String stockInfo = (String) data.get("stockid");
						// The id is split at the dot: "600000.SH" gives id "600000" and market 1,
						// and a numeric suffix is parsed as the market itself; an id without a dot
						// throws, and the catch below only logs it, leaving the dialog open.
						String[] result = stockInfo.split("\\.");
						String id = result[0];
						// SH gives market 1 and SZ gives market 2, as in onItemClick.
						Integer marketId = 1;
						if (result[1].equals("SH")) {
							marketId = 1;
						} else if (result[1].equals("SZ")) {
							marketId = 2;
						} else {
							marketId = Integer.parseInt(result[1]);
						}
						MTJSONStock stock = new MTJSONStock(id, marketId, "");
						mKeyboardUtil.onHideKeyboard();
						((MTSimulatedStockTradingActivity) mContext)
								.getSearchResult(stockName, stock.getStockID(),
										stock.getMarketID(), null);
						MTSimulatedStockTradingSearchDialog.this.dismiss();
					} catch (Exception e) {
						MTLog.e(TAG, e.toString());
					}
				} else {
					// Zero or several matches only refresh the list and wait for the user to pick
					// one.
					mSearchListAdapter.notifyDataSetChanged();
				}
				break;
			case SHOW_KEYBOARD:
				mKeyboardUtil.showKeyBoard();
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * The context must be an MTSimulatedStockTradingActivity, because every selection path casts
	 * it to that type.
	 */
	public MTSimulatedStockTradingSearchDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.st_simulated_stock_search_dialog);
		setupViews();
	}

	private void setupViews() {
		mContentView = findViewById(R.id.search_view);
		mContentView.setBackgroundDrawable(this.getContext().getResources()
				.getDrawable(R.color.bg_color_normal));
		// The tag tells SkinManager which skin resource to reapply to the background.
		mContentView.setTag("skin:bg_color_normal:background");
		SkinManager.getInstance().injectSkin(mContentView);

		mSearchTextBox = (MTStockEditText) findViewById(R.id.input);

		mKeyboardUtil = new KeyboardUtil(mContext, mContentView);
		// The custom keyboard is bound to the search box, and its command key is routed to
		// onCommand.
		mKeyboardUtil.registerKeyBoard(mSearchTextBox);// 注册软键盘
		mKeyboardUtil.setCommandText("搜索");
		mKeyboardUtil.setOnCommandListener(this);
		mTextWatcher = new SearchTextWatcher();
		mSearchTextBox.addTextChangedListener(mTextWatcher);
		mQueryThread = new QueryThread();
		// The thread creates its handler inside run, so a send made before its looper is ready is
		// dropped by the null check in sendMessage.
		mQueryThread.start();
		// mAdapterDataList must exist before the adapter is attached and before any update reaches
		// mUiHandler.
		initData();
		mSearchListView = (ListView) findViewById(R.id.search_list);
		mSearchListAdapter = new SearchListAdapter(mContext);
		mSearchListView.setAdapter(mSearchListAdapter);
		mSearchListView.setOnItemClickListener(this);
		mNeedClean = false;
	}

	private void initData() {
		mSavedStockUtil = MTSavedStockUtil.getInstance(mContext
				.getApplicationContext());
		mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();
		mAdapterDataList = new Vector<Map<String, Object>>();
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mContext.getApplicationContext());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		if (mNeedClean) {
			mNeedClean = false;
			mSearchTextBox.setText("");
		}
		Map<String, Object> data = mAdapterDataList.get(position);
		String stockName = (String) data.get("stockname");
		String stockInfo = (String) data.get("stockid");
		String[] result = stockInfo.split("\\.");
		String id = result[0];
		Integer marketId = 1;
		if (result[1].equals("SH")) {
			marketId = 1;
		} else if (result[1].equals("SZ")) {
			marketId = 2;
		} else {
			marketId = Integer.parseInt(result[1]);
		}
		((MTSimulatedStockTradingActivity) mContext).getSearchResult(stockName,
				id, marketId, null);
		MTSimulatedStockTradingSearchDialog.this.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press (repeat count 0) is handled: it clears MTConst.ISCLICK,
		// dismisses and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			MTConst.ISCLICK = false;
			MTSimulatedStockTradingSearchDialog.this.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class SearchTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable editable) {
			// Spaces are stripped, so "60 0" is searched as "600".
			String input = editable.toString().replaceAll(" +", "");
			char[] inputChars = input.toCharArray();
			// The values 2 and 1 equal STRING and NUMBER on the query handler, so these two calls
			// cancel any query still waiting out its 200 ms delay; fast typing therefore runs only
			// the search for the latest text.
			mQueryThread.removeCallbacks(SHOW_KEYBOARD);
			mQueryThread.removeCallbacks(UPDATE_ADAPTER);

			if (input.equals("")) {// input null, clears the list
				// Code 0 matches no case in QueryHandler, so an empty result list is posted at
				// once.
				mQueryThread.sendMessage(0, null);
			} else {
				// Digits-only input goes as NUMBER with a String and other input as STRING with a
				// char array; both end in checkAll.
				if (isNumber(input)) {// input is number
					mQueryThread.sendMessage(NUMBER, input, 200);
				} else {// input is string
					mQueryThread.sendMessage(STRING, inputChars, 200);
				}
			}
		}

		private boolean isNumber(String input) {
			// Matches the whole string, so "60a" is not a number and an empty string never reaches
			// here.
			Pattern pattern = Pattern.compile("[0-9]+");
			Matcher matcher = pattern.matcher(input);
			if (matcher.matches()) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before,
				int count) {

		}
	}

	@SuppressLint({ "HandlerLeak", "DefaultLocale" })
	class QueryThread extends Thread {

		private final static int QUIT = 4;
		private List<Map<String, Object>> mHandlerList;
		private QueryHandler mQueryHandler;
		// Shared message slot, overwritten by each send.
		private Message msg;

		// Sends are dropped while the looper thread has not yet created its handler.
		public void sendMessage(int what, Object obj) {
			if (mQueryHandler == null) {
				return;
			}
			msg = mQueryHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			mQueryHandler.sendMessage(msg);
		}

		public void sendMessage(int what, Object obj, long delayMillis) {
			if (mQueryHandler == null) {
				return;
			}
			msg = mQueryHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			mQueryHandler.sendMessageDelayed(msg, delayMillis);
		}

		public void removeCallbacks(int what) {
			if (mQueryHandler != null) {
				mQueryHandler.removeMessages(what);
			}
		}

		@Override
		public void run() {
			Looper.prepare();
			mQueryHandler = new QueryHandler();
			mHandlerList = new ArrayList<Map<String, Object>>();
			Looper.loop();
			// Runs only after Looper.loop returns on QUIT; no Runnable is given, so Thread.run
			// does nothing here.
			super.run();
		}

		public void quit() {
			// QUIT is queued behind any pending queries, so those still run before the looper
			// stops.
			sendMessage(QUIT, null);
		}

		class QueryHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				// The list is reset for each message; the UI receives a copy, so later clears
				// never change what it shows.
				mHandlerList.clear();
				switch (msg.what) {
				case NUMBER:
					String number = (String) msg.obj;
					checkAll(number.toCharArray());
					break;
				case STRING:
					char[] s = (char[]) msg.obj;
					checkAll(s);
					break;
				case ALL:
					mHandlerList.addAll(mLocalStockWrappedData);
					break;
				case QUIT:
					Looper.myLooper().quit();
					break;
				}

				// Every message, including an empty query and QUIT, ends by posting its results to
				// the UI thread.
				Message newMsg = mUiHandler.obtainMessage();
				newMsg.what = UPDATE_ADAPTER;
				newMsg.obj = new ArrayList<Map<String, Object>>(mHandlerList);
				mUiHandler.sendMessage(newMsg);
			}

			private void checkNum(String num) {
				StringBuilder sb = new StringBuilder();
				sb.append("\\d*");
				sb.append(num);
				sb.append("\\d*");
				sb.append("\\.\\S\\S");
				Pattern pattern = Pattern.compile(sb.toString());
				for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
					Map<String, Object> map = mLocalStockWrappedData.get(i);
					String stockId = (String) map.get("stockid");
					Matcher matcher = pattern.matcher(stockId);
					if (matcher.matches()) {
						mHandlerList.add(map);
						if (mHandlerList.size() >= 20) {
							return;
						}
					}
				}
			}

			private void checkString(char[] chars) {
				StringBuilder sb = new StringBuilder();
				sb.append(".*");
				for (int i = 0; i < chars.length; i++) {
					sb.append(chars[i]);
					sb.append(".*");
				}
				Pattern pattern = Pattern.compile(sb.toString());
				for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
					Map<String, Object> map = mLocalStockWrappedData.get(i);
					String stockPinYing = (String) map.get("stockpinyin");
					Matcher matcher = pattern.matcher(stockPinYing);

					if (matcher.matches()) {
						mHandlerList.add(map);
						if (mHandlerList.size() >= 20) {
							return;
						}
					}
				}
			}

			/**
			 * Builds ".*c1.*c2.*" from the input, so the characters must appear in order but not
			 * next to each other: "60" becomes ".*6.*0.*" and matches "600000.SH". The pattern is
			 * case-insensitive and both fields are lowercased. The match is tested against the
			 * pinyin or the code, and the scan stops once 20 maps are kept.
			 */
			private void checkAll(char[] chars) {
				StringBuilder sb = new StringBuilder();
				sb.append(".*");
				for (int i = 0; i < chars.length; i++) {
					sb.append(chars[i]);
					sb.append(".*");
				}
				Pattern pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
				for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
					Map<String, Object> map = mLocalStockWrappedData.get(i);
					String stockPinYing = (String) map.get("stockpinyin");
					String stockId = (String) map.get("stockid");
					Matcher matcher = pattern.matcher(stockPinYing
							.toLowerCase());
					Matcher matchers = pattern
							.matcher(stockId.toLowerCase());
					if (matcher.matches() || matchers.matches()) {
						// Matches whose code contains neither "SH" nor "SZ" are skipped and do not
						// count toward the limit of 20.
						if (stockId.contains("SH") || stockId.contains("SZ")) {
							mHandlerList.add(map);
						} else {
							continue;
						}
						if (mHandlerList.size() >= 20) {
							return;
						}
					}
				}
			}

		}
	}

	@SuppressLint("InflateParams")
	class SearchListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private MTCustomStockModel mStockModel;

		public SearchListAdapter(Context c) {
			this.mContext = c;
			mInflater = LayoutInflater.from(mContext);
			mStockModel = new MTCustomStockModel();
		}

		@Override
		public int getCount() {
			if (mAdapterDataList != null) {
				return mAdapterDataList.size();
			}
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

		@SuppressWarnings("unchecked")
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their two TextViews in a DataHandler stored as the view's tag,
			// which avoids repeated lookups.
			DataHandler dh = null;
			if (convertView == null) {
				dh = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.st_simulated_stock_search_dialog_item, null);
				dh.searchName = (TextView) convertView
						.findViewById(R.id.stock_name);
				dh.searchCode = (TextView) convertView
						.findViewById(R.id.stock_code);
				SkinManager.getInstance().injectSkin(convertView);
				convertView.setTag(dh);
			} else {
				dh = (DataHandler) convertView.getTag();
			}

			Map<String, Object> data = mAdapterDataList.get(position);

			// A null entry hides its row instead of filling it.
			if (data == null) {
				convertView.setVisibility(View.GONE);
			} else {
				String stockNameS = (String) data.get("stockname");
				String stockInfo = (String) data.get("stockid");
				String[] result = stockInfo.split("\\.");
				String id = result[0];
				Integer marketId = 1;
				if (result[1].equals("SH")) {
					marketId = 1;
				} else if (result[1].equals("SZ")) {
					marketId = 2;
				} else {
					marketId = Integer.parseInt(result[1]);
				}
				mStockModel.setStockId(id);
				dh.searchName.setText(stockNameS);
				// The full stockid, including its market suffix, is shown as the code.
				dh.searchCode.setText(stockInfo);
			}
			return convertView;
		}

		private class DataHandler {
			public TextView searchName;
			public TextView searchCode;
		}

	}

	/**
	 * Stops the query thread by queueing QUIT; nothing in this class calls it.
	 */
	public void ondestroy() {
		mQueryThread.quit();
	}

	@Override
	public void onCommand() {
		if (mAdapterDataList.size() > 0) {
			Map<String, Object> data = mAdapterDataList.get(0);
			try {
				if (mNeedClean) {
					mNeedClean = false;
					mSearchTextBox.setText("");
				}
				String stockName = (String) data.get("stockname");
				String stockInfo = (String) data.get("stockid");
				String[] result = stockInfo.split("\\.");
				String id = result[0];
				Integer marketId = 1;
				if (result[1].equals("SH")) {
					marketId = 1;
				} else if (result[1].equals("SZ")) {
					marketId = 2;
				} else {
					marketId = Integer.parseInt(result[1]);
				}
				MTJSONStock stock = new MTJSONStock(id, marketId, "");
				mKeyboardUtil.onHideKeyboard();
				((MTSimulatedStockTradingActivity) mContext)
						.getSearchResult(stockName, stock.getStockID(),
								stock.getMarketID(), null);
				MTSimulatedStockTradingSearchDialog.this.dismiss();
			} catch (Exception e) {
				MTLog.e(TAG, e.toString());
			}
		}
	}
}

/*
 * Buy page of a simulated stock-trading screen: it fetches the chosen stock's five-level quote
 * ("STOCKINFO") and the user's account figures ("INDEX") through SimulatedtradingAPI, parses each
 * reply in onResponse, and posts a message to UIHandler, which redraws the quote table or the
 * balance. The user edits price and quantity; a price watcher filters the text and shows how many
 * shares mAvailableMoney can pay for. Quick-fill checkboxes, quote-row taps and the ±0.01 buttons
 * fill those fields, and the buy button runs a chain of checks before passing the order to the
 * host activity's showHintDialog. The host must be MTSimulatedStockTradingActivity, because mSelf
 * is cast to it throughout.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STIndex;
import com.ixrelor.moneytree.model.STStock;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.AutoText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模拟买入股票
 */
@SuppressLint("HandlerLeak")
public class MTSimulatedStockTradingBuyFragment extends MTBaseFragment implements View.OnClickListener {
	/**
	 * Market id of the current stock; it is sent as a string in the STOCKINFO request and passed
	 * on with the order.
	 */
	private int mMarkeId;
	private String mStockCode, mStockName;
	private TextView mBtnBuy;
	private CheckBox mQuanCang, mErFenZhiYi, mSanFenZhiYi, mSiFenZhiYi;
	private TextView mLimitUp, mLimitDown;
	private AutoText mBuyOnePriceTextView, mBuyOneAmountTextView, mBuyTwoPriceTextView, mBuyTwoAmountTextView,
			mBuyThreePriceTextView, mBuyThreeAmountTextView, mBuyFourPriceTextView, mBuyFourAmountTextView,
			mBuyFivePriceTextView, mBuyFiveAmountTextView, mSaleOnePriceTextView, mSaleOneAmountTextView,
			mSaleTwoPriceTextView, mSaleTwoAmountTextView, mSaleThreePriceTextView, mSaleThreeAmountTextView,
			mSaleFourPriceTextView, mSaleFourAmountTextView, mSaleFivePriceTextView, mSaleFiveAmountTextView;
	private TextView mKeYongZiJin, mStockNameCode;
	/**
	 * Copied from the activity's static field each time the page becomes visible; while it is
	 * null, the affordable-share count and the quick-fill buttons do nothing.
	 */
	public Float mAvailableMoney;
	/**
	 * Last parsed reply; its type field decides whether mStIndex or mStockDetailInfo is replaced.
	 */
	private MTDataModel mDataModel;
	private STIndex mStIndex;
	/**
	 * Null until the first STOCKINFO reply; the buy button refuses to go on while it is null.
	 */
	private STStock mStockDetailInfo;
	/**
	 * Created in setupViews, so its messages run on the thread that created the view, where
	 * touching views is allowed.
	 */
	private UIHandler mUIHandler;

	private View mItemSalePrice5, mItemSalePrice4, mItemSalePrice3, mItemSalePrice2, mItemSalePrice1, mItemBuyPrice1,
			mItemBuyPrice2, mItemBuyPrice3, mItemBuyPrice4, mItemBuyPrice5;
	/**
	 * The `what` codes UIHandler switches on: UPDATE_UI redraws the quote, UPDATE_USER_MONEY
	 * redraws the balance.
	 */
	private static final int UPDATE_UI = 1;
	private static final int UPDATE_USER_MONEY = 2;
	// 4个按键 加减已经输入框
	private EditText mOrderPrice, mOrderAmount;
	private ImageView mOrderPriceAdd, mOrderPriceMinus;
	private TextView mKeMaiHint, mGuHint;

	private TextView mCanBuyAmount;
	private Context mSelf;
	/**
	 * mStockYclose holds the previous close; setColorfulTextView compares each quote price against
	 * it.
	 */
	private float mBuyPrice, mStockYclose;
	/**
	 * Scratch text reused for both the price field and the quantity field when the buy button is
	 * pressed.
	 */
	private String buyAmountStr;
	/**
	 * Taken from each stock-info reply; an order is accepted only when this is strictly greater
	 * than the requested quantity.
	 */
	private Integer mBuyNum;
	private int mBuyAmount;
	private SimulatedtradingAPI mSimulatedtradingAPI;
	private View mContentView;
	public static final float TEXT_SCALE = 0.6f;
	/**
	 * Placeholder text from resources; updatePrice also treats it as "no price here" and ignores
	 * taps on such rows.
	 */
	private String NULL_DATA;

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and kept; when the fragment is shown again, it is detached
		// from its old parent first, since a view with a parent cannot be added to another
		// container.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.st_simulated_stock_buys, null);
			// setupViews runs before initData because it reads mStockCode from the host activity,
			// and initData returns early without it.
			setupViews();
			// Calling setUserVisibleHint(true) here copies the balance and requests both the quote
			// and the balance on first creation.
			setUserVisibleHint(true);
			initData();
		} else {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		}
		return mContentView;
	}

	private void setupViews() {
		// The handler must exist before any request goes out, because onResponse posts to it.
		mUIHandler = new UIHandler();
		NULL_DATA = this.getResources().getString(R.string.string_null_data_short);
		mKeMaiHint = (TextView) mContentView.findViewById(R.id.kemai);
		mGuHint = (TextView) mContentView.findViewById(R.id.gu);
		mCanBuyAmount = (TextView) mContentView.findViewById(R.id.can_buy_amount);

		mStockNameCode = (TextView) mContentView.findViewById(R.id.stock_name_code);
		mOrderPrice = (EditText) mContentView.findViewById(R.id.order_price);
		mLimitUp = (TextView) mContentView.findViewById(R.id.limit_up);
		mLimitDown = (TextView) mContentView.findViewById(R.id.limit_down);

		mOrderAmount = (EditText) mContentView.findViewById(R.id.order_amount);

		mKeYongZiJin = (TextView) mContentView.findViewById(R.id.st_keyongzijin);

		// this 事件
		mOrderPriceAdd = initViewClick(R.id.order_price_add);
		// Tapping the name/code label opens the activity's search dialog (see onClick).
		mStockNameCode = initViewClick(R.id.stock_name_code);
		mOrderPriceMinus = initViewClick(R.id.order_price_minus);
		mQuanCang = initViewClick(R.id.quancang);
		mErFenZhiYi = initViewClick(R.id.erfenzhiyi);
		mSanFenZhiYi = initViewClick(R.id.sanfenzhiyi);
		mSiFenZhiYi = initViewClick(R.id.sifenzhiyi);
		mStockNameCode.setOnClickListener(this);
		mQuanCang = initViewClick(R.id.quancang);
		mErFenZhiYi = initViewClick(R.id.erfenzhiyi);
		mSanFenZhiYi = initViewClick(R.id.sanfenzhiyi);
		mSiFenZhiYi = initViewClick(R.id.sifenzhiyi);

		// 点击五档事件
		mItemSalePrice5 = initViewClick(R.id.item_sale_price_5);
		mItemSalePrice4 = initViewClick(R.id.item_sale_price_4);
		mItemSalePrice3 = initViewClick(R.id.item_sale_price_3);
		mItemSalePrice2 = initViewClick(R.id.item_sale_price_2);
		mItemSalePrice1 = initViewClick(R.id.item_sale_price_1);
		mItemBuyPrice1 = initViewClick(R.id.item_buy_price_1);
		mItemBuyPrice2 = initViewClick(R.id.item_buy_price_2);
		mItemBuyPrice3 = initViewClick(R.id.item_buy_price_3);
		mItemBuyPrice4 = initViewClick(R.id.item_buy_price_4);
		mItemBuyPrice5 = initViewClick(R.id.item_buy_price_5);

		// Every quote cell starts with TEXT_SCALE and the neutral colour; setupNumbers later
		// recolours the price cells against the previous close.
		mBuyOnePriceTextView = (AutoText) mContentView.findViewById(R.id.buy_one_price);
		mBuyOnePriceTextView.setmScale(TEXT_SCALE);
		mBuyOnePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		mBuyTwoPriceTextView = (AutoText) mContentView.findViewById(R.id.buy_two_price);
		mBuyTwoPriceTextView.setmScale(TEXT_SCALE);
		mBuyTwoPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		mBuyThreePriceTextView = (AutoText) mContentView.findViewById(R.id.buy_three_price);
		mBuyThreePriceTextView.setmScale(TEXT_SCALE);
		mBuyThreePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		mBuyFourPriceTextView = (AutoText) mContentView.findViewById(R.id.buy_four_price);
		mBuyFourPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		mBuyFourPriceTextView.setmScale(TEXT_SCALE);
		mBuyFivePriceTextView = (AutoText) mContentView.findViewById(R.id.buy_five_price);
		mBuyFivePriceTextView.setmScale(TEXT_SCALE);
		mBuyFivePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		mBuyOneAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_one_amount);
		mBuyOneAmountTextView.setmScale(TEXT_SCALE);
		mBuyOneAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		mBuyTwoAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_two_amount);
		mBuyTwoAmountTextView.setmScale(TEXT_SCALE);
		mBuyTwoAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		mBuyThreeAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_three_amount);
		mBuyThreeAmountTextView.setmScale(TEXT_SCALE);
		mBuyThreeAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		mBuyFourAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_four_amount);
		mBuyFourAmountTextView.setmScale(TEXT_SCALE);
		mBuyFourAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		mBuyFiveAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_five_amount);
		mBuyFiveAmountTextView.setmScale(TEXT_SCALE);
		mBuyFiveAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

		mSaleOnePriceTextView = (AutoText) mContentView.findViewById(R.id.sale_one_price);
		mSaleOnePriceTextView.setmScale(TEXT_SCALE);
		mSaleOnePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		mSaleTwoPriceTextView = (AutoText) mContentView.findViewById(R.id.sale_two_price);
		mSaleTwoPriceTextView.setmScale(TEXT_SCALE);
		mSaleTwoPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		mSaleThreePriceTextView = (AutoText) mContentView.findViewById(R.id.sale_three_price);
		mSaleThreePriceTextView.setmScale(TEXT_SCALE);
		mSaleThreePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		mSaleFourPriceTextView = (AutoText) mContentView.findViewById(R.id.sale_four_price);
		mSaleFourPriceTextView.setmScale(TEXT_SCALE);
		mSaleFourPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		mSaleFivePriceTextView = (AutoText) mContentView.findViewById(R.id.sale_five_price);
		mSaleFivePriceTextView.setmScale(TEXT_SCALE);
		mSaleFivePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		mSaleOneAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_one_amount);
		mSaleOneAmountTextView.setmScale(TEXT_SCALE);
		mSaleOneAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		mSaleTwoAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_two_amount);
		mSaleTwoAmountTextView.setmScale(TEXT_SCALE);
		mSaleTwoAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		mSaleThreeAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_three_amount);
		mSaleThreeAmountTextView.setmScale(TEXT_SCALE);
		mSaleThreeAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		mSaleFourAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_four_amount);
		mSaleFourAmountTextView.setmScale(TEXT_SCALE);
		mSaleFourAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		mSaleFiveAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_five_amount);
		mSaleFiveAmountTextView.setmScale(TEXT_SCALE);
		mSaleFiveAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

		mBtnBuy = initViewClick(R.id.sure_to_buy);

		// Added after the hint views are looked up, because the watcher writes to mKeMaiHint,
		// mGuHint and mCanBuyAmount.
		addPriceTextWatcher();

		// Stock identity comes from the host activity; a different host type would fail here with
		// ClassCastException.
		mStockCode = ((MTSimulatedStockTradingActivity) mSelf).getmStockId();
		mStockName = ((MTSimulatedStockTradingActivity) mSelf).getmStockName();
		mMarkeId = ((MTSimulatedStockTradingActivity) mSelf).getmMarketId();
	}

	private void addPriceTextWatcher() {
		mOrderPrice.addTextChangedListener(new TextWatcher() {
			// Last text that passed stringFilter; onTextChanged puts it back when an edit breaks
			// the pattern. The restored text passes the filter, so the nested change event stops
			// there.
			String mLastInput = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String currentStr = mOrderPrice.getText().toString();
				if (!stringFilter(currentStr)) {
					// For example, typing a second dot into "12.5" gives "12.5.", which fails; the
					// field goes back to "12.5" with the cursor at its end.
					mOrderPrice.setText(mLastInput);
					mOrderPrice.setSelection(mLastInput.length());
				} else {
					mLastInput = currentStr;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the affordable-share label after every accepted edit; a text that
				// fails the filter is skipped, because onTextChanged has already reverted it.
				String input = s.toString().trim();

				if (!stringFilter(input)) {
					return;
				}
				// An empty price hides the surrounding hint words, restores a right margin of
				// GP(30) and shows the grey placeholder.
				if (TextUtils.isEmpty(input)) {
					mKeMaiHint.setVisibility(View.GONE);
					mGuHint.setVisibility(View.GONE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCanBuyAmount.getLayoutParams();
					params.rightMargin = MTMyActivity.GP(30);
					mCanBuyAmount.setLayoutParams(params);
					mCanBuyAmount.setTextColor(MTSimulatedStockTradingBuyFragment.this.getResources().getColor(R.color.chart_group_gray));
					mCanBuyAmount.setText(NULL_DATA);
				} else {
					if (mAvailableMoney != null) {
						if (TextUtils.isEmpty(input)) {
							return;
						}
						// A lone "." is read as 0, so it takes the zero-price branch below instead
						// of failing to parse.
						Float price = Float.valueOf(".".equals(input) ? "0" : input);
						if (price == 0) {
							mKeMaiHint.setVisibility(View.GONE);
							mGuHint.setVisibility(View.GONE);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCanBuyAmount.getLayoutParams();
							params.rightMargin = MTMyActivity.GP(30);
							mCanBuyAmount.setLayoutParams(params);
							mCanBuyAmount.setTextColor(MTSimulatedStockTradingBuyFragment.this.getResources().getColor(R.color.chart_group_gray));
							mCanBuyAmount.setText(NULL_DATA);
						} else {
							// Affordable shares are money divided by price, printed with "%.0f",
							// which rounds to the nearest whole number. For example, 10000 / 12.5
							// gives "800" and 10000 / 0.6 gives "16667". Nothing here rounds to
							// lots of 100, unlike changeOrderAmout.
							Float result = mAvailableMoney / price;
							mKeMaiHint.setVisibility(View.VISIBLE);
							mGuHint.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCanBuyAmount.getLayoutParams();
							params.rightMargin = 0;
							mCanBuyAmount.setLayoutParams(params);
							mCanBuyAmount.setTextColor(getResources().getColor(R.color.st_a_little_yellow));
							mCanBuyAmount.setText(String.format("%.0f", result));
							result.floatValue();
						}
					}
				}
			}
		});
	}

	/**
	 * Accepts an optional sign, any digits, one decimal point, then any digits; or digits only.
	 * "12.5", "12.", ".", "12" and the empty string match (as in the sale page). The price
	 * watcher reverts any edit that stops matching.
	 */
	public boolean stringFilter(String string) {
		Pattern pattern = Pattern.compile("^[+-]?\\d*\\.\\d*$|^\\d*");
		Matcher matcher = pattern.matcher(string);
		return matcher.matches();
	}

	/**
	 * Created on first use and then reused for every request from this page.
	 */
	private SimulatedtradingAPI getSimulatedtradingAPI() {
		if (mSimulatedtradingAPI == null) {
			mSimulatedtradingAPI = new SimulatedtradingAPI();
		}
		return mSimulatedtradingAPI;
	}

	/**
	 * Requests the quote for the current stock; with no stock code it sends nothing. The reply
	 * arrives in onResponse with type STOCKINFO.
	 */
	public void initData() {
		if (mStockCode == null || mStockCode.equals("")) {
			return;
		}
		if (mSelf != null) {
			((MTSimulatedStockTradingActivity) mSelf).showLoading();
		}
		// The market id goes out as a decimal string; the trailing nulls leave the order-related
		// arguments unset for a quote request.
		getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), "STOCKINFO", mMarkeId + "", mStockCode,
				null, null, null, null, null, null, null);
	}

	/**
	 * Requests the account summary; the reply arrives in onResponse with type INDEX and only
	 * updates the balance label.
	 */
	public void refreshUserMoney() {
		if (mSelf != null) {
			((MTSimulatedStockTradingActivity) mSelf).showLoading();
		}
		getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), "INDEX", null, null, null, null, null, null,
				null, null, null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the page becomes visible, it logs the visit, takes a fresh balance snapshot
		// and reloads both the quote and the balance.
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "simulationDealBuyPage");
			// 获取可用金额
			mAvailableMoney = MTSimulatedStockTradingActivity.mAvailableMoney;

			initData();
			refreshUserMoney();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResponse(Object result, String apiName, boolean errorInfo) {
		// The loading dialog is dismissed first, so it closes whatever the reply contains.
		super.onResponse(result, apiName, errorInfo);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {

			// A null reply counts as a network error and ends in the toast in the catch block;
			// only MTException is caught here.
			if (result == null)
				throw new MTException(MTException.NETWORK_ERROR);
			String content = (String) result;
			// Only replies whose API name contains "Simulate" are parsed; the reply type then
			// decides which field is replaced and which message is posted.
			if (apiName.contains("Simulate")) {
				MTBaseModel bastBean = FastJSONParser.getBean(content, MTBaseModel.class);
				if (bastBean != null) {
					String code = bastBean.getCode();
					if (code.equals("200")) {
						mDataModel = bastBean.getResult();
						// A reply with code "200" but no model or no type is ignored without
						// feedback.
						if (mDataModel == null || mDataModel.getType() == null) {
						} else if (mDataModel.getType().equals("STOCKINFO")) {
							mStockDetailInfo = mDataModel.getStockInfo();
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						} else if (mDataModel.getType().equals("INDEX")) {
							mStIndex = mDataModel.getIndex();
							mUIHandler.sendEmptyMessage(UPDATE_USER_MONEY);
						}
					} else {
						// This code is handed to the activity's setTokenInvalid; every other
						// non-"200" code shows the server's message as a toast.
						if (code.equals("990502")) {
							((MTActivity) mSelf).setTokenInvalid((MTSimulatedStockTradingActivity) mSelf);
						} else {
							if (bastBean != null) {
								Toast.makeText(mSelf, bastBean.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}

			}
		} catch (MTException e) {
			if (e.getCode() == MTException.NETWORK_ERROR) {
				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows the available-money figure from the INDEX reply with String.valueOf, so 10000 appears
	 * as "10000.0". It does not change mAvailableMoney, which the share calculations use.
	 */
	private void updateUserData() {
		if (mStIndex != null) {
			float availableMoney = mStIndex.getAvailableMoney();
			mKeYongZiJin.setText(String.valueOf(availableMoney));
		}
	}

	/**
	 * Redraws the quote table, price limits, title and default price from mStockDetailInfo; it
	 * runs on the handler after each STOCKINFO reply.
	 */
	public void setupNumbers() {
		if (mStockDetailInfo == null)
			return;
		// This label is replaced further down with name and code whenever both are non-empty.
		mStockNameCode.setText(((MTSimulatedStockTradingActivity) mSelf).getmStockName() + " "
				+ ((MTSimulatedStockTradingActivity) mSelf).getmMarketId());
		// Set before any setColorfulTextView call, because the colours are chosen by comparing
		// against it.
		mStockYclose = mStockDetailInfo.getYclose();

		Integer pauseSate = mStockDetailInfo.getPause();
		// When the pause flag is 1, all twenty price and volume cells show the placeholder in the
		// neutral colour, so tapping a row fills nothing.
		if (pauseSate != null && pauseSate == 1) {// 停牌状态
			mBuyOnePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
			mBuyTwoPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
			mBuyThreePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
			mBuyFourPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
			mBuyFivePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
			mBuyOnePriceTextView.setStr(NULL_DATA);
			mBuyTwoPriceTextView.setStr(NULL_DATA);
			mBuyThreePriceTextView.setStr(NULL_DATA);
			mBuyFourPriceTextView.setStr(NULL_DATA);
			mBuyFivePriceTextView.setStr(NULL_DATA);
			mBuyOneAmountTextView.setStr(NULL_DATA);
			mBuyTwoAmountTextView.setStr(NULL_DATA);
			mBuyThreeAmountTextView.setStr(NULL_DATA);
			mBuyFourAmountTextView.setStr(NULL_DATA);
			mBuyFiveAmountTextView.setStr(NULL_DATA);

			mSaleOnePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
			mSaleTwoPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
			mSaleThreePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
			mSaleFourPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
			mSaleFivePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
			mSaleOnePriceTextView.setStr(NULL_DATA);
			mSaleTwoPriceTextView.setStr(NULL_DATA);
			mSaleThreePriceTextView.setStr(NULL_DATA);
			mSaleFourPriceTextView.setStr(NULL_DATA);
			mSaleFivePriceTextView.setStr(NULL_DATA);
			mSaleOneAmountTextView.setStr(NULL_DATA);
			mSaleTwoAmountTextView.setStr(NULL_DATA);
			mSaleThreeAmountTextView.setStr(NULL_DATA);
			mSaleFourAmountTextView.setStr(NULL_DATA);
			mSaleFiveAmountTextView.setStr(NULL_DATA);
		} else {
			// 买入报价
			float mBuyPrice1 = mStockDetailInfo.getBuyPrice1();
			float mBuyPrice2 = mStockDetailInfo.getBuyPrice2();
			float mBuyPrice3 = mStockDetailInfo.getBuyPrice3();
			float mBuyPrice4 = mStockDetailInfo.getBuyPrice4();
			float mBuyPrice5 = mStockDetailInfo.getBuyPrice5();

			setColorfulTextView(mBuyOnePriceTextView, mBuyPrice1);
			setColorfulTextView(mBuyTwoPriceTextView, mBuyPrice2);
			setColorfulTextView(mBuyThreePriceTextView, mBuyPrice3);
			setColorfulTextView(mBuyFourPriceTextView, mBuyPrice4);
			setColorfulTextView(mBuyFivePriceTextView, mBuyPrice5);

			// 买入量
			float mBuyVolume1 = mStockDetailInfo.getBuyVolume1();
			float mBuyVolume2 = mStockDetailInfo.getBuyVolume2();
			float mBuyVolume3 = mStockDetailInfo.getBuyVolume3();
			float mBuyVolume4 = mStockDetailInfo.getBuyVolume4();
			float mBuyVolume5 = mStockDetailInfo.getBuyVolume5();

			// Volumes are cut to whole numbers before display, so 1234.9 shows as "1234".
			mBuyOneAmountTextView.setStr(String.valueOf((int) mBuyVolume1));
			mBuyOneAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
			mBuyTwoAmountTextView.setStr(String.valueOf((int) mBuyVolume2));
			mBuyTwoAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
			mBuyThreeAmountTextView.setStr(String.valueOf((int) mBuyVolume3));
			mBuyThreeAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
			mBuyFourAmountTextView.setStr(String.valueOf((int) mBuyVolume4));
			mBuyFourAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
			mBuyFiveAmountTextView.setStr(String.valueOf((int) mBuyVolume5));
			mBuyFiveAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

			// 卖出报价
			float mSalePrice1 = mStockDetailInfo.getSalePrice1();
			float mSalePrice2 = mStockDetailInfo.getSalePrice2();
			float mSalePrice3 = mStockDetailInfo.getSalePrice3();
			float mSalePrice4 = mStockDetailInfo.getSalePrice4();
			float mSalePrice5 = mStockDetailInfo.getSalePrice5();

			setColorfulTextView(mSaleOnePriceTextView, mSalePrice1);
			setColorfulTextView(mSaleTwoPriceTextView, mSalePrice2);
			setColorfulTextView(mSaleThreePriceTextView, mSalePrice3);
			setColorfulTextView(mSaleFourPriceTextView, mSalePrice4);
			setColorfulTextView(mSaleFivePriceTextView, mSalePrice5);

			// 卖出量
			float mSaleVolume1 = mStockDetailInfo.getSaleVolume1();
			float mSaleVolume2 = mStockDetailInfo.getSaleVolume2();
			float mSaleVolume3 = mStockDetailInfo.getSaleVolume3();
			float mSaleVolume4 = mStockDetailInfo.getSaleVolume4();
			float mSaleVolume5 = mStockDetailInfo.getSaleVolume5();
			mSaleOneAmountTextView.setStr(String.valueOf((int) mSaleVolume1));
			mSaleOneAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
			mSaleTwoAmountTextView.setStr(String.valueOf((int) mSaleVolume2));
			mSaleTwoAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
			mSaleThreeAmountTextView.setStr(String.valueOf((int) mSaleVolume3));
			mSaleThreeAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
			mSaleFourAmountTextView.setStr(String.valueOf((int) mSaleVolume4));
			mSaleFourAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
			mSaleFiveAmountTextView.setStr(String.valueOf((int) mSaleVolume5));
			mSaleFiveAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		}

		Float lastClosePrice = mStockDetailInfo.getYclose();
		if (lastClosePrice != null) {
			// Limit prices are ±10% of the previous close; for example, a close of 10.00 gives
			// "11.00" and "9.00" after two-decimal formatting. The buy check applies the same
			// bounds.
			float limitUpPrice = lastClosePrice * 1.1f;
			float limitDownPrice = lastClosePrice * 0.9f;
			mLimitUp.setText(String.format("%.2f", limitUpPrice));
			mLimitDown.setText(String.format("%.2f", limitDownPrice));
		}

		if (mStockName != null && !"".equals(mStockName) && mStockCode != null && !"".equals(mStockCode)) {
			mStockNameCode.setText(mStockName + " " + mStockCode);
		}

		// Stored for the buy check, which requires it to be strictly greater than the order
		// quantity.
		mBuyNum = mStockDetailInfo.getBuyNum();
		Float price1 = mStockDetailInfo.getBuyPrice1();
		if (price1 != null) {
			// Every quote reply overwrites the order price with the best bid; this setText fires
			// the price watcher, which recomputes the affordable count.
			mOrderPrice.setText(String.format("%.2f", price1));
		}
	}

	// 5档数据处理显示价格
	private void setColorfulTextView(AutoText priceTextView, float price) {
		// With a previous close of 10.00, a price of 10.05 is red, 9.95 is green and 10.00 is
		// neutral; the text always has two decimals.
		if (price > mStockYclose) {// 红色
			priceTextView.setColorText(MTConst.RED);
		} else if (price < mStockYclose) {// 绿色
			priceTextView.setColorText(MTConst.GREEN);
		} else {
			priceTextView.setColorText(getResources().getColor(R.color.title_normal));
		}
		priceTextView.setStr(String.format("%.2f", price));
	}

	@Override
	public void onClick(View v) {
		// 隐藏键盘
		((MTActivity) mSelf).hideKeyboard();
		switch (v.getId()) {
		case R.id.order_price_add:
			// Steps of one cent; setEditText clamps the result at zero and rewrites it with two
			// decimals.
			setEditText(mOrderPrice, 0.01f);
			break;
		case R.id.order_price_minus:
			setEditText(mOrderPrice, -0.01f);
			break;
		case R.id.quancang:
			// 全仓
			changeOrderAmout(1);
			mQuanCang.setChecked(true);
			break;
		case R.id.erfenzhiyi:
			// 2分之一
			changeOrderAmout(2);
			mErFenZhiYi.setChecked(true);
			break;
		case R.id.sanfenzhiyi:
			// 3分之一
			changeOrderAmout(3);
			mSanFenZhiYi.setChecked(true);
			break;
		case R.id.sifenzhiyi:
			// 4分之一
			changeOrderAmout(4);
			mSiFenZhiYi.setChecked(true);
			break;
		case R.id.item_buy_price_1:
			// Tapping a quote row copies that level's displayed price into the order price field.
			updatePrice(mBuyOnePriceTextView);
			break;
		case R.id.item_buy_price_2:
			updatePrice(mBuyTwoPriceTextView);
			break;
		case R.id.item_buy_price_3:
			updatePrice(mBuyThreePriceTextView);
			break;
		case R.id.item_buy_price_4:
			updatePrice(mBuyFourPriceTextView);
			break;
		case R.id.item_buy_price_5:
			updatePrice(mBuyFivePriceTextView);
			break;
		case R.id.item_sale_price_5:
			// 填充卖出盘口5价格
			updatePrice(mSaleFivePriceTextView);
			break;
		case R.id.item_sale_price_4:
			// 填充卖出盘口4价格
			updatePrice(mSaleFourPriceTextView);
			break;
		case R.id.item_sale_price_3:
			// 填充卖出盘口3价格
			updatePrice(mSaleThreePriceTextView);
			break;
		case R.id.item_sale_price_2:
			// 填充卖出盘口2价格
			updatePrice(mSaleTwoPriceTextView);
			break;
		case R.id.item_sale_price_1:
			// 填充卖出盘口1价格
			updatePrice(mSaleOnePriceTextView);
			break;
		case R.id.stock_name_code:
			((MTSimulatedStockTradingActivity) mSelf).showSearchDialog();
			break;
		case R.id.sure_to_buy:
			// The checks run in a fixed order: quote loaded, stock chosen, price non-zero,
			// quantity non-zero, quantity a positive multiple of 100, mBuyNum greater than
			// quantity, price within ±10% of the previous close. Only an order that passes every
			// check reaches showHintDialog.
			if (mStockDetailInfo == null) {
				Toast.makeText(mSelf, "暂无数据，请稍后再试！！！", Toast.LENGTH_SHORT).show();
				break;
			}
			// An empty field sets mBuyPrice or mBuyAmount to zero, so the empty checks below
			// catch it.
			buyAmountStr = mOrderPrice.getText().toString();
			if (!buyAmountStr.equals("")) {
				// A lone "." is read as zero, so it is caught by the price-zero check instead of
				// failing to parse.
				mBuyPrice = Float.valueOf(".".equals(buyAmountStr) ? "0" : buyAmountStr);
			} else {
				mBuyPrice = 0;
			}
			buyAmountStr = mOrderAmount.getText().toString();
			if (!buyAmountStr.equals("")) {
				mBuyAmount = Integer.valueOf(buyAmountStr);
			} else {
				mBuyAmount = 0;
			}

			if (mStockCode == null || mStockCode.equals("") || mStockName == null || mStockName.equals("")) {
				Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint1), Toast.LENGTH_SHORT).show();
				return;
			}
			if (mBuyPrice == 0) {
				Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint2), Toast.LENGTH_SHORT).show();
				return;
			}
			if (mBuyAmount == 0) {
				Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint3), Toast.LENGTH_SHORT).show();
				return;
			}
			// For example, 250 is rejected and 300 passes; 50 fails because the quantity must be
			// at least 100.
			if (!(mBuyAmount >= 100 && mBuyAmount % 100 == 0)) {
				Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint4), Toast.LENGTH_SHORT).show();
				return;
			}
			float yclose = mStockDetailInfo.getYclose();
			// Equal values are rejected as well: with mBuyNum 300 and a quantity of 300, hint6 is
			// shown.
			if (mBuyNum == null || mBuyNum <= mBuyAmount) {
				Toast.makeText(mSelf, getResources().getString(R.string.simulated_trading_empty_hint6), Toast.LENGTH_SHORT).show();
				break;
			}
			// With a previous close of 10.00, a price of 11.05 is rejected and 10.95 passes; the
			// bounds are computed in double arithmetic.
			if (mBuyPrice > 1.1 * yclose || mBuyPrice < yclose * 0.9) {
				Toast.makeText(mSelf, getResources().getString(R.string.simulated_trading_empty_hint7), Toast.LENGTH_SHORT).show();
				return;
			}
			((MTSimulatedStockTradingActivity) mSelf).showHintDialog(mStockCode, mStockName, mMarkeId, mBuyPrice, mBuyAmount, 0, "", null);
			break;
		}
	}

	/**
	 * Fills the quantity with whole lots of 100. For example, 10000 / 2 / 12.5 gives 400; 10000 /
	 * 3 / 30 gives 111, cut down to 100. An empty or invalid price leaves the quantity unchanged.
	 */
	private void changeOrderAmout(int percent) {
		restoreAllCheckBox();
		if (mAvailableMoney != null) {
			String price = mOrderPrice.getText().toString().trim();
			boolean filter = stringFilter(price);
			if (filter && !TextUtils.isEmpty(price)) {
				Float priceFloat = Float.valueOf(".".equals(price) ? "0" : price);
				// A price of zero makes this Infinity, and the int cast turns that into
				// Integer.MAX_VALUE; the zero check below forces the result back to 0.
				int result = (int) (mAvailableMoney / percent / priceFloat);
				if (result < 100 || priceFloat == 0) {
					result = 0;
				}
				result = result - result % 100;
				mOrderAmount.setText(String.valueOf(result));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T initViewClick(int id) {
		View mView = mContentView.findViewById(id);
		mView.setOnClickListener(this);
		return (T) mView;
	}

	/**
	 * Unchecks all four quick-fill boxes so that at most one stays checked after a quick-fill tap.
	 */
	private void restoreAllCheckBox() {
		mQuanCang.setChecked(false);
		mErFenZhiYi.setChecked(false);
		mSanFenZhiYi.setChecked(false);
		mSiFenZhiYi.setChecked(false);
	}

	private void updatePrice(AutoText autoText) {
		// Placeholder cells are skipped; any other text, such as "10.05", goes into the price
		// field and passes through the price watcher.
		if (!autoText.getStr().equals(NULL_DATA)) {
			mOrderPrice.setText(autoText.getStr().trim());
		}
	}

	private void setEditText(EditText editText, Float value) {
		// An empty field or a lone "." counts as 0; text that fails the filter is left unchanged.
		// For example, "10.05" plus 0.01 shows "10.06", and "0.00" minus 0.01 is clamped to
		// "0.00".
		String inputValue = editText.getText().toString();
		if (TextUtils.isEmpty(inputValue)) {
			inputValue = "0";
		}
		boolean filter = stringFilter(inputValue);
		if (filter) {
			if (".".equals(inputValue)) {
				inputValue = "0";
			}
			float price = Float.valueOf(inputValue);
			float result = price + value;
			if (result < 0) {
				editText.setText(String.format("%.2f", 0f));
			} else
				editText.setText(String.format("%.2f", result));
		}
	}

	/**
	 * Switches the page to another stock: it updates the local fields and the host activity's
	 * copies, then reloads the quote. Because it uses mSelf and mStockNameCode, it only works
	 * after onCreateView has run.
	 */
	public void getStockFromActivity(String stockName, String stockCode, int marketId) {
		this.mStockName = stockName;
		this.mStockCode = stockCode;
		this.mMarkeId = marketId;
		((MTSimulatedStockTradingActivity) mSelf).setmStockId(mStockCode);
		((MTSimulatedStockTradingActivity) mSelf).setmMarketId(mMarkeId);
		((MTSimulatedStockTradingActivity) mSelf).setmStockName(mStockName);
		mStockNameCode.setText(mStockName + " " + mStockCode);
		initData();
	}

	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Both branches touch views, so they run here on the handler's thread and not in the
			// network callback.
			switch (msg.what) {
			case UPDATE_UI:
				setupNumbers();
				break;

			case UPDATE_USER_MONEY:
				updateUserData();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

}

/*
 * Confirmation dialog for a simulated buy, sale or cancel order. The caller builds it, then calls
 * setShowData, which fills the views and sets the request fields for the chosen mode. Confirming
 * passes those fields to the host activity's gotoTrade and closes the dialog, so the context must
 * be an MTSimulatedStockTradingActivity.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;

import java.util.Locale;

public class MTSimulatedStockTradingHintDialog extends Dialog implements View.OnClickListener {
	private final String TAG = "MTSimulatedStockTradingHintDialog";
	private Context mContext;
	// 控件
	private TextView mTitle;
	private TextView mStockCodeTextView;
	private TextView mStockNameTextView;
	private TextView mPrice;
	private TextView mAmount;
	private TextView mHintString;
	private String mStockCode;
	private String mStockName;
	private int mMarketId;
	/**
	 * Boxed so gotoTrade can format them directly; both are set on every setShowData call.
	 */
	private Float mPriceFloat;
	private Integer mAmountInteger;
	private int mType; // 0表示买入，1表示卖出，2表示撤单
	private String mTradeType; // buy表示买入，sale表示卖出
	/**
	 * "TRADE" for buy and sale, "CANCEL" for cancelling an order.
	 */
	private String mSimulateType;
	private String mTradeId;
	/**
	 * Null for buy and sale; in cancel mode it holds the order's oper value from the list.
	 */
	private Integer mCancelType;
	private TextView mCloseTextView, mSureTextView;
	private LinearLayout mDiaLayout;
	private ColorStateList mAmountColors, mPriceColors, mHintColors;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param theme
	 */
	public MTSimulatedStockTradingHintDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.st_simulated_hint_dialogs);
		setupViews();
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		mDiaLayout = (LinearLayout) findViewById(R.id.simu_dialog_layout);
		SkinManager.getInstance().injectSkin(mDiaLayout);
		mCloseTextView = (TextView) findViewById(R.id.close);
		mSureTextView = (TextView) findViewById(R.id.sure);
		mCloseTextView.setOnClickListener(this);
		mSureTextView.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.hint_title);
		mHintString = (TextView) findViewById(R.id.hint_type);
		mStockCodeTextView = (TextView) findViewById(R.id.stock_code);
		mStockNameTextView = (TextView) findViewById(R.id.stock_name);
		mPrice = (TextView) findViewById(R.id.commission_price);
		mAmount = (TextView) findViewById(R.id.commission_amount);
		// The layout's original colors are saved here so a buy or sale can restore them after
		// cancel mode has turned the texts red on the same dialog.
		mAmountColors = mAmount.getTextColors();
		mPriceColors = mPrice.getTextColors();
		mHintColors = mHintString.getTextColors();
	}

	/**
	 * 页面显示的数据
	 * 
	 * @param stockCode
	 * @param stockName
	 * @param marketId
	 * @param price
	 * @param amount
	 * @param type
	 * @param tradeId
	 * @param cancelType
	 */
	public void setShowData(String stockCode, String stockName, int marketId, float price, int amount, int type, String tradeId, Integer cancelType) {
		this.mStockCode = stockCode;
		this.mStockName = stockName;
		this.mMarketId = marketId;
		this.mPriceFloat = price;
		this.mAmountInteger = amount;

		mStockCodeTextView.setText(mStockCode);
		mStockNameTextView.setText(mStockName);
		// The display uses the default locale, while gotoTrade formats with Locale.US so the
		// request always has a '.' separator; 12.5 becomes "12.50".
		mPrice.setText(String.format("%.2f", mPriceFloat));
		mAmount.setText(mAmountInteger + "");

		this.mType = type;
		// Buy and sale restore the saved colors, undoing any red left by an earlier cancel.
		if (mType == 0 || mType == 1) {
			mAmount.setTextColor(mAmountColors);
			mPrice.setTextColor(mPriceColors);
			mHintString.setTextColor(mHintColors);
		}

		// For a type other than 0, 1 or 2, the mode fields keep their values from the previous
		// call.
		switch (mType) {
		case 0: // 买入
			mSimulateType = "TRADE";
			mTradeType = "buy";
			mTradeId = null;
			mCancelType = null;
			mTitle.setText(mContext.getString(R.string.simulated_trading_hint_title_buy));
			mHintString.setText(mContext.getString(R.string.simulated_trading_hint_commission));

			break;
		case 1: // 卖出
			mSimulateType = "TRADE";
			mTradeType = "sale";
			mTradeId = null;
			mCancelType = null;
			mTitle.setText(mContext.getString(R.string.simulated_trading_hint_title_sale));
			mHintString.setText(mContext.getString(R.string.simulated_trading_hint_commission));
			break;
		case 2: // 撤单
			mSimulateType = "CANCEL";
			mTradeType = null;
			mTradeId = tradeId;
			mCancelType = cancelType;
			// Cancel mode tints amount, price and hint red and keeps the order id and cancel type
			// for the request.
			int red = getContext().getResources().getColor(R.color.chart_group_red);
			mAmount.setTextColor(red);
			mPrice.setTextColor(red);
			mHintString.setTextColor(red);
			mTitle.setText(mContext.getString(R.string.simulated_trading_hint_title_cancel));
			mHintString.setText(mContext.getString(R.string.simulated_trading_hint_cancel));
			break;
		}
	}

	/**
	 * 跳转到委托页面
	 * 
	 */
	private void gotoTrade() {
		((MTSimulatedStockTradingActivity)mContext).gotoTrade(mSimulateType, mTradeType, mTradeId, mStockCode, mMarketId, String.format(Locale.US, "%.2f", mPriceFloat), mAmountInteger + "", mCancelType);
	}

	/**
	 * Close only dismisses. Sure sends the request through gotoTrade before dismissing, so the
	 * stored fields are read while the dialog is still open.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close: // 取消
			dismiss();
			break;
		case R.id.sure: // 确认，
			gotoTrade();
			dismiss();
			break;
		}
	}
}

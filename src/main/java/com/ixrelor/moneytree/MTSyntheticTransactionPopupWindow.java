/*
 * Shows a popup activity with stock, silver, spot-goods and cancel buttons, where any button click
 * or any touch left unconsumed by its views simply finishes it.
 */
package com.ixrelor.moneytree;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class MTSyntheticTransactionPopupWindow extends Activity implements
		View.OnClickListener {

	private Button mTradeStockBtn;
	private Button mTradeSilverBtn;
	private Button mTradeSpotGoodsBtn;
	private Button mTradeCancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.synthetic_transaction_popup_window);
		mTradeStockBtn = (Button) findViewById(R.id.stock_btn);
		mTradeSilverBtn = (Button) findViewById(R.id.silver_btn);
		mTradeSpotGoodsBtn = (Button) findViewById(R.id.spot_goods_btn);
		mTradeCancelBtn = (Button) findViewById(R.id.btn_cancel);

		mTradeStockBtn.setOnClickListener(this);
		mTradeSilverBtn.setOnClickListener(this);
		mTradeSpotGoodsBtn.setOnClickListener(this);
		mTradeCancelBtn.setOnClickListener(this);
	}

	// Touching anywhere closes the popup
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true consumes the touch after closing.
		finish();
		return true;
	}

	/**
	 * Each of the four buttons only closes the popup; none starts a trade screen.
	 */
	public void onClick(View v) {
		finish();
	}
}

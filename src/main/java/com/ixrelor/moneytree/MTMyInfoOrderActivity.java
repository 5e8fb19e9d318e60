/*
 * Shows the price and unit text for one order tier, chosen by the integer intent extra
 * "ORDER_TYPE", along with a divider colour that matches the tier. Tiers 0 to 4 each map to their
 * own string and colour set, and any other value leaves the layout's default text. Both the pay
 * and return views just close the screen. mAlipay_layout is given this listener, but onClick has
 * no case for its id.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * 我的理财工具费
 */
public class MTMyInfoOrderActivity extends MTActivity implements
		View.OnClickListener {
	public final String TAG = MTMyInfoOrderActivity.class.getSimpleName();
	private ImageView mReturn_btn;
	private Button mPay_btn;
	private TextView mMoney_text, mDiscount_money_text;
	private RelativeLayout mAlipay_layout;
	private View mLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_order_layout);
		setupViews();
	}

	private void setupViews() {

		Intent it = getIntent();
		// When the extra is missing, the value 0 applies, so the first tier is shown.
		int orderType = it.getIntExtra("ORDER_TYPE", 0);
		mMoney_text = (TextView) findViewById(R.id.money_text);
		mReturn_btn = (ImageView) findViewById(R.id.return_img);
		mPay_btn = (Button) findViewById(R.id.pay_btn);
		mDiscount_money_text = (TextView) findViewById(R.id.discount_money_text);
		mAlipay_layout = (RelativeLayout) findViewById(R.id.alipay_layout);
		mLine = findViewById(R.id.line);

		mReturn_btn.setOnClickListener(this);
		mPay_btn.setOnClickListener(this);
		mAlipay_layout.setOnClickListener(this);

		// For example, ORDER_TYPE 2 shows string_my_treasure_rmb_three and
		// string_my_treasure_unit_three with the vertical_line3 colour.
		switch (orderType) {
		case 0:
			mMoney_text.setText(R.string.string_my_treasure_rmb_one);
			mDiscount_money_text
					.setText(R.string.string_my_treasure_unit_one);
			mLine.setBackgroundColor(getResources().getColor(
					R.color.vertical_line1));
			break;
		case 1:
			mMoney_text.setText(R.string.string_my_treasure_rmb_two);
			mDiscount_money_text
					.setText(R.string.string_my_treasure_unit_two);
			mLine.setBackgroundColor(getResources().getColor(
					R.color.vertical_line2));
			break;
		case 2:
			mMoney_text.setText(R.string.string_my_treasure_rmb_three);
			mDiscount_money_text
					.setText(R.string.string_my_treasure_unit_three);
			mLine.setBackgroundColor(getResources().getColor(
					R.color.vertical_line3));
			break;
		case 3:
			mMoney_text.setText(R.string.string_my_treasure_rmb_four);
			mDiscount_money_text
					.setText(R.string.string_my_treasure_unit_four);
			mLine.setBackgroundColor(getResources().getColor(
					R.color.vertical_line4));
			break;
		case 4:
			mMoney_text.setText(R.string.string_my_treasure_rmb_five);
			mDiscount_money_text
					.setText(R.string.string_my_treasure_unit_five);
			mLine.setBackgroundColor(getResources().getColor(
					R.color.vertical_line5));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The pay button and the return image both end in finish(), so paying does nothing more on
		// this screen.
		switch (v.getId()) {
		case R.id.pay_btn:
			finish();
			break;
		case R.id.return_img:
			finish();
			break;
		}

	}
}

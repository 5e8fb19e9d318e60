/*
 * Shows a popup-style activity with three tappable choices, labelled by the integer extra
 * "POPUP_TYPE": 0 gives the one-, two- and three-year labels and 1 gives the three payment-method
 * labels. A tap on any choice, on the finish button, or anywhere the touch reaches the activity
 * itself closes the popup, and no result is set for the caller.
 */
package com.ixrelor.moneytree;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * @ClassName: MTOrderSelectPopupWindow
 * @Description: 下单时选择规格或支付方式弹出窗口
 */
public class MTOrderSelectPopupWindow extends Activity implements View.OnClickListener {

    private Button mAccomplish_btn; // 完成
    private TextView mText1, mText2, mText3;
    /**
     * Chooses which label set onCreate applies; any value other than 0 or 1 leaves the layout's
     * own text in place.
     */
    private int popup_type; // pop_type

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_specification_or_payment_popup_window);

        mText1 = (TextView) findViewById(R.id.text1);
        mText2 = (TextView) findViewById(R.id.text2);
        mText3 = (TextView) findViewById(R.id.text3);
        mAccomplish_btn = (Button) findViewById(R.id.accomplish_btn);

        mText1.setOnClickListener(this);
        mText2.setOnClickListener(this);
        mText3.setOnClickListener(this);

        mAccomplish_btn.setOnClickListener(this);

        // Without the extra this defaults to 0, so the duration labels are shown.
        popup_type = getIntent().getIntExtra("POPUP_TYPE", 0);

        if (popup_type == 0) {

            mText1.setText(R.string.string_year);
            mText2.setText(R.string.string_two_year);
            mText3.setText(R.string.string_three_year);

        } else if (popup_type == 1) {

            mText1.setText(R.string.string_alipay_net);
            mText2.setText(R.string.string_alipay_wallet);
            mText3.setText(R.string.string_unionpay);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed get here, so tapping outside the choices
        // dismisses the popup.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Whichever view was clicked, control falls through to finish(), so one tap always closes
        // the window.
        switch (v.getId()) {
            case R.id.accomplish_btn:
                switch (popup_type) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
        }
        finish();
    }
}

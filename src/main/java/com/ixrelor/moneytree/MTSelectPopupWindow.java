/*
 * Shows a confirmation popup whose message and confirm-button label depend on the POPUP_TYPE
 * extra: the cache prompt for 0, which is also the default when the extra is missing, or the
 * logout prompt for 1. A click on the message or on either button closes it, and so does any touch
 * that reaches the activity itself.
 */
package com.ixrelor.moneytree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 弹窗
 */
public class MTSelectPopupWindow extends Activity implements View.OnClickListener {

	private TextView mText;

	private Button mBtn_cancel;
	private Button mBtn_confim;

	private int popup_type;
	/**
	 * Values compared with the POPUP_TYPE extra; any other value leaves the layout's own message
	 * text and confirm label in place.
	 */
	private final int CACHE =0 ;
	private final int LOGOUT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_window);

		mText = (TextView) findViewById(R.id.text);

		mBtn_confim = (Button) findViewById(R.id.btn_confim);
		mBtn_cancel = (Button) findViewById(R.id.btn_cancel);

		mBtn_cancel.setText(R.string.string_cancel);

		mText.setOnClickListener(this);
		mBtn_confim.setOnClickListener(this);
		mBtn_cancel.setOnClickListener(this);

		Intent intent = getIntent();
		popup_type = intent.getIntExtra("POPUP_TYPE", CACHE);

		if(popup_type == CACHE){
			// 显示缓存提示
			mText.setText(R.string.string_cache_text);
			mBtn_confim.setText(R.string.string_clean_cache);
		}else if(popup_type == LOGOUT){
			// 显示退登提示
			mText.setText(R.string.string_logout_text);
			mBtn_confim.setText(R.string.string_logout_user);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes arrive here, so tapping outside the buttons
		// dismisses the popup.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_confim:
				if(CACHE == popup_type){

				}else if(LOGOUT == popup_type){

				}
				break;
			case R.id.btn_cancel:
				break;
			default:
				break;
		}
		finish();
	}

}

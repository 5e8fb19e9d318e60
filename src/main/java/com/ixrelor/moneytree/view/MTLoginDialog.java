/*
 * Shows login_dialog with a close and a login button, styled by SkinManager. Close only dismisses;
 * login records a touch event, starts MTLoginActivity for a result on the owning Activity under
 * mRequestCode, applies a slide transition and dismisses.
 */
package com.ixrelor.moneytree.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

public class MTLoginDialog extends Dialog implements View.OnClickListener {
	private final String TAG = "MTLoginDialog";
	private Context mContext;
	private TextView mCloseTextView;
	private TextView mLoginTextView;
	/**
	 * Default request code, kept by the two-argument constructor; the three-argument one replaces
	 * it.
	 */
	private int mRequestCode = 99;

	public MTLoginDialog(Context context, int theme, int requestCode) {
		super(context, theme);
		this.mContext = context;
		this.mRequestCode = requestCode;
		setContentView(R.layout.login_dialog);
		setupViews();
	}

	public MTLoginDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		setContentView(R.layout.login_dialog);
		setupViews();
	}

	private void setupViews() {
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.linear);

		// The skin is applied to the root layout before the buttons are looked up and wired.
		SkinManager.getInstance().injectSkin(rootLayout);

		mCloseTextView = (TextView) findViewById(R.id.close);
		mLoginTextView = (TextView) findViewById(R.id.login);

		mCloseTextView.setOnClickListener(this);
		mLoginTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.login:

			// The context must be an Activity for the casts below; the login result returns to
			// that Activity's onActivityResult with mRequestCode, and overridePendingTransition is
			// called right after the launch so the slide animation applies to it.
			MTTouchHistoryUtil.getInstance(mContext).saveTouchEvent(
					1001, "loginPage");
			((Activity) mContext).startActivityForResult(new Intent(mContext,
					MTLoginActivity.class), mRequestCode);
			((Activity) mContext).overridePendingTransition(
					R.anim.come_from_right, R.anim.move_to_left);
			dismiss();
			break;
		default:
			break;
		}
	}

}

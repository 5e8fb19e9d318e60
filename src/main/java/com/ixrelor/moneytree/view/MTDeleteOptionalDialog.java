/*
 * Confirmation dialog built from a layout with a skin applied to its root. Cancel only closes the
 * dialog. The delete button calls addToCustom on the hosting activity and then closes.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;

/**
 * 删除自定义板块的提示dialog
 */
public class MTDeleteOptionalDialog extends Dialog implements
		View.OnClickListener {

	private Context mContext;

	private final String TAG = "MTLoginDialog";

	/** 取消按钮 */
	private TextView mCloseTextView;
	/** 删除按钮 */
	private TextView mDeleteTextView;

	public MTDeleteOptionalDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;

		setContentView(R.layout.delete_optional_dialog);
		setupViews();
	}

	private void setupViews() {
		LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
		// The skin is injected into the root LinearLayout before the buttons are looked up and
		// wired.
		SkinManager.getInstance().injectSkin(linear);
		mCloseTextView = (TextView) findViewById(R.id.btn_cancel);
		mDeleteTextView = (TextView) findViewById(R.id.btn_delete);
		mCloseTextView.setOnClickListener(this);
		mDeleteTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_delete:
			((MTDetailActivity)mContext).addToCustom();
			dismiss();
			break;
		}
	}

}

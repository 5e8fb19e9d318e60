/*
 * Shows logout_dialog, styled by SkinManager, with close and upgrade buttons; close only
 * dismisses, while upgrade shows the host's loading dialog, logs the user out through
 * UserManagerHelper and then dismisses.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.changeskin.SkinManager;

public class MTLogoutDialog extends Dialog implements View.OnClickListener {
	private final String TAG = "MTLogoutDialog";
	private Context mSelf;
	private TextView mCloseTextView;
	private TextView mUpgradeTextView;
	private LinearLayout mLinearLayout;

	public MTLogoutDialog(Context context, int theme) {
		super(context, theme);
		this.mSelf = context;
		setContentView(R.layout.logout_dialog);
		setupViews();
	}

	private void setupViews() {

		mLinearLayout = (LinearLayout) findViewById(R.id.loginout_layout);
		SkinManager.getInstance().injectSkin(mLinearLayout);

		mCloseTextView = (TextView) findViewById(R.id.close);
		mUpgradeTextView = (TextView) findViewById(R.id.upgrade);

		mCloseTextView.setOnClickListener(this);
		mUpgradeTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.upgrade:
			// 退出登录
			((MTActivity) mSelf).showLoadingDialog();
			// The context must be an MTActivity; the loading dialog is shown before the logout
			// call, and this dialog is dismissed right after the call returns.
			UserManagerHelper.LoginOutConfig((MTActivity) mSelf);
			dismiss();
			break;
		default:
			break;
		}

	}
}

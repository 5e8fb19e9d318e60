/*
 * Shows an upgrade prompt with cancel and confirm buttons that back presses and outside touches
 * cannot close, built through the nested Builder. The Builder creates the dialog and attaches the
 * inflated layout in its constructor, so its setters only record values that create() copies onto
 * the views. onCreate, which runs when the dialog is first shown, then finds both buttons in that
 * attached layout and routes their clicks to onClick.
 */
package com.lanvara.moneytree.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

/**
 * 升级Dialog
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

	/**
	 * Stays null unless the Builder was given a listener.
	 */
	UpgradeListener mUpgradeListener;
	private TextView mCancel, mSure;

	public void registerListener(UpgradeListener upgradeListener) {
		this.mUpgradeListener = upgradeListener;
	}

	public UpgradeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		mCancel = (TextView) findViewById(R.id.cancel);
		mSure = (TextView) findViewById(R.id.sure);
		mCancel.setOnClickListener(this);
		mSure.setOnClickListener(this);
	}

	public static class Builder {
		private String title, version, content;
		private boolean isUpgrade = false;
		private UpgradeListener upgradeListener;
		private Context context;
		private View layout;
		private UpgradeDialog dialog;

		public Builder(Context context) {
			this.context = context;
			dialog = new UpgradeDialog(context);
			layout = View.inflate(context, R.layout.z_upgrade_dialog, null);
			// The layout is attached here rather than in create(), so each call to create()
			// returns the same dialog with the same views.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(AutoUtils.getPercentWidthSize(860), AutoUtils.getPercentHeightSize(893)));
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setVersion(String version) {
			this.version = version;
			return this;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public Builder setUpgrade(boolean isUpgrade) {
			this.isUpgrade = isUpgrade;
			return this;
		}

		public Builder setSureListener(UpgradeListener upgradeListener) {
			this.upgradeListener = upgradeListener;
			return this;
		}

		public UpgradeDialog create() {

			// The version and content texts are applied only when a title was set.
			if (title != null) {
				((TextView) layout.findViewById(R.id.tv_upgrade_version)).setBackground(SelectorUtil.getShape(
						HelperUtil.getResColor(R.color.col_FC3443), DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 2.0F), 0, 0));
				((TextView) layout.findViewById(R.id.tv_upgrade_version)).setText(version);
				((TextView) layout.findViewById(R.id.content)).setText(content);
			}

			// For a forced upgrade the cancel button is hidden; because the dialog cannot be
			// cancelled, confirm is then the only way to close it.
			if (isUpgrade) {
				layout.findViewById(R.id.cancel).setVisibility(View.GONE);
			}

			if (upgradeListener != null) {
				this.dialog.registerListener(upgradeListener);
			}


			this.dialog.setCancelable(false);
			this.dialog.setCanceledOnTouchOutside(false);

			return this.dialog;
		}
	}

	@Override
	public void onClick(View v) {
		// Cancel just dismisses, while confirm calls the listener first and then dismisses.
		switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				break;
			case R.id.sure:
				if (mUpgradeListener != null) {
					mUpgradeListener.sure();
				}
                dismiss();
				break;
		}
	}


	public interface UpgradeListener {
		void sure();
	}
}

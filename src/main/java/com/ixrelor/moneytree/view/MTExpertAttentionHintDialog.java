/*
 * Hint dialog whose message names an expert. setText fills a string resource template with the
 * name, the close text dismisses the dialog, and a checkbox writes its state to MTUserInfoManager
 * on every change.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

/**
 * 关注专家的提示dialog
 */
public class MTExpertAttentionHintDialog extends Dialog implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Context mContext;

	private final String TAG = "MTExpertAttentionHintDialog";

	private TextView mAttentionHint;

	/** 关闭按钮 */
	private TextView mCloseTextView;
	/** 选择框 */
	private CheckBox mCheckBox;

	public MTExpertAttentionHintDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;

		setContentView(R.layout.expert_attention_dialog);
		setupViews();
	}

	private void setupViews() {
		mAttentionHint = (TextView) findViewById(R.id.attention_hint);
		mCloseTextView = (TextView) findViewById(R.id.dismiss_dialog);
		mCloseTextView.setOnClickListener(this);
		mCheckBox = (CheckBox) findViewById(R.id.not_hint_more);
		mCheckBox.setOnCheckedChangeListener(this);
	}

	public void setText(String name) {
		String hint = mContext.getString(R.string.string_expert_attention_hint);
		// The resource must hold a format specifier for the name; e.g. a template with one %s gets
		// the name in its place.
		hint = String.format(hint, name);
		mAttentionHint.setText(hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dismiss_dialog:
			dismiss();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checked state is passed unchanged on each toggle, so it is saved at once rather than
		// when the dialog closes.
		MTUserInfoManager.getInstance(mContext).setShowExpertAttentionDialog(
				isChecked);
	}

}

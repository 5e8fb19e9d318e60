/*
 * A dialog that shows an upgrade hint built from a formatted string resource and offers close and
 * upgrade buttons. The constructor inflates the layout, applies the current skin, wires both
 * buttons to onClick and fills in a default hint for level 2. Callers can replace the hint with
 * setText and open a web page with skipH5.
 */
package com.ixrelor.moneytree.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.OpenAppletActivity;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.helper.ContextHelper;

public class MTUpgradeDialog extends Dialog implements View.OnClickListener
{

	public final String TAG = "MTLoginDialog";

	private Context mContext;
	private TextView mUpgradeHint, mCloseTextView, mUpgradeTextView;
	private Intent mH5Intent;
	private String mPrivilege, mHint, mPrivilegeName;

	private int[] mBuyTitle = { R.string.securities_loan,
			R.string.moneytree_diagnosis_title, R.string.buffett_option_title,
			R.string.soros_stocks_title };

	public MTUpgradeDialog(Context context, int themeResId)
	{
		super(context, themeResId);
		mContext = context;
		setContentView(R.layout.upgrade_dialog);
		setupViews();
	}

	private void setupViews()
	{
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.linear);
		SkinManager.getInstance().injectSkin(rootLayout);
		mUpgradeHint = (TextView) findViewById(R.id.upgrade_hint);
		mCloseTextView = (TextView) findViewById(R.id.close);
		mUpgradeTextView = (TextView) findViewById(R.id.upgrade);
		mCloseTextView.setOnClickListener(this);
		mUpgradeTextView.setOnClickListener(this);
		setText(2);
	}

	/**
	 * Levels 2, 3 and 4 each insert a fixed feature name into the hint template; any other level
	 * sets an empty hint.
	 */
	public void setText(int level)
	{
		String hint = "";
		switch (level)
		{
		case 2:
			hint = String.format(
					mContext.getString(R.string.string_upgrade_hint), "诊股器");
			break;
		case 3:
			hint = String.format(
					mContext.getString(R.string.string_upgrade_hint), "选股器");
			break;
		case 4:
			hint = String.format(
					mContext.getString(R.string.string_upgrade_hint), "炒股器");
			break;

		default:
			break;
		}
		mUpgradeHint.setText(hint);
	}

	/**
	 * A null or empty name leaves the previous hint and privilege unchanged, but the dialog is
	 * shown either way.
	 */
	public void setText(String name, String privilege)
	{
		if (name != null && !name.equals(""))
		{
			mHint = String.format(
					mContext.getString(R.string.string_upgrade_hint), name);
			mPrivilege = privilege;
			mPrivilegeName = name;
			mUpgradeHint.setText(mHint);
		}
		show();
		return;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.close)
		{
			dismiss();
		} else if (id == R.id.upgrade)
		{
			// The dialog stays open after the upgrade screen starts; only the close button
			// dismisses it.
			ContextHelper.getRequiredActivity(mContext).startAct(
					OpenAppletActivity.class);
		}
	}

	/**
	 * The intent is built once with FLAG_ACTIVITY_CLEAR_TOP and then reused, with its extras
	 * overwritten on each call. mContext must be an Activity for the transition cast.
	 */
	public void skipH5(String path, String content)
	{
		if (mH5Intent == null)
		{
			mH5Intent = new Intent(mContext, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		mH5Intent.putExtra("KEY_H5_PATH", path);
		mH5Intent.putExtra("KEY_H5_CONTENT", content);
		mContext.startActivity(mH5Intent);
		((Activity) mContext).overridePendingTransition(R.anim.come_from_right,
				R.anim.move_to_left);
		dismiss();
	}

	public void showText(String hint)
	{
	};
}

/*
 * Rating prompt with two buttons. Both record a choice code and the current time through
 * MTGradeManager, then dismiss the dialog; the rating button also opens the app's store page.
 * Views are bound in onCreate. setmGradeManager must be called before either button is clicked.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTGradeManager;

/**
 * 评分的dialog
 */
public class MTGradeDialog extends Dialog implements View.OnClickListener {

	private Button mSureButton;
	private Button mDelayButton;
	private MTGradeManager mGradeManager;
	private Context mContext;

	public MTGradeDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public MTGradeDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_to_grade);
		mSureButton = (Button) findViewById(R.id.popup_to_grade);
		mDelayButton = (Button) findViewById(R.id.popup_return);
		mSureButton.setOnClickListener(this);
		mDelayButton.setOnClickListener(this);
	}

	public void setmGradeManager(MTGradeManager mGradeManager) {
		this.mGradeManager = mGradeManager;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_return:
			// Code "2" records the postpone choice together with the click time.
			mGradeManager.changeGrade("2", System.currentTimeMillis());
			dismiss();
			break;
		case R.id.popup_to_grade:
			// Code "1" is recorded before the store is opened, so it stays saved even when no app
			// can handle the link.
			mGradeManager.changeGrade("1", System.currentTimeMillis());
			try {
				// A market URI carrying this app's package name, which asks an installed store app
				// for its details page.
				String str = "market://details?id="
						+ mContext.getPackageName();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(str));
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, "啊哦！您未安装任何电子市场", Toast.LENGTH_SHORT).show();
			}
			dismiss();
			break;
		}
	}

}

/*
 * Shows a screen titled QQ with a number field and a bind button. The header back arrow hides the
 * soft keyboard and then closes the activity.
 */
package com.ixrelor.moneytree.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;

public class MTMyInfoQQBindActivity extends MTActivity {

	private Button mBtnBinding;
	private FragmentHeadView mHeader;
	/**
	 * The number field is kept as a plain View, so its text is never read in this class.
	 */
	private View mEtQQNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_binding);
		setupViews();
	}

	private void setupViews() {
		mHeader = (FragmentHeadView) findViewById(R.id.header);
		mBtnBinding = (Button) findViewById(R.id.btn_binding);
		mEtQQNumber = findViewById(R.id.et_qq_number);
		mBtnBinding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});
		mHeader.headMidText("QQ");
		// headImag returns the header's image view, and the back handler is attached to that view.
		ImageView ivBack = mHeader.headImag(R.drawable.head_back_gray, true);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				finish();
			}
		});
	}

}

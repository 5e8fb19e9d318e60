/*
 * Shows a details panel that the user toggles between a collapsed and an expanded layout, plus a
 * buy button that opens MTMyInfoOrderActivity. onCreateView inflates the layout once, setupViews
 * builds the shared entrance animation and wires both click targets to onClick, and onClick flips
 * OPEN_OR_CLOSE to decide which layout is visible and which label the toggle text shows.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyInfoOrderActivity;
import com.ixrelor.moneytree.R;

public class MTStockToolManageDetailsFragment extends MTBaseFragment implements View.OnClickListener {
	
	private final int CLOSE = 0;
	private final int OPEN = 1;
	
	private Activity mSelf;
	private View mContentView;//开户或收缩页面及按钮
	private Button mBuyBtn;
	private TextView mShrinkText;
	private LinearLayout mCloseLayout;
	private LinearLayout mOpentLayout;
	
	private LayoutAnimationController mController;
	
	/**
	 * Starts at 0, which equals CLOSE, so the first tap on the toggle text expands the panel.
	 */
	private int OPEN_OR_CLOSE;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is inflated once and kept; on later calls the same view goes through
		// removeFromParent before being returned, so setupViews and the listeners run only on the
		// first call.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.stock_tool_manage_details_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}
	
	private void setupViews() {
		initAnimation();
		
		mBuyBtn = (Button)mContentView.findViewById(R.id.buy_btn);
		mShrinkText = (TextView)mContentView.findViewById(R.id.shrink_text);
		mCloseLayout = (LinearLayout)mContentView.findViewById(R.id.close_layout);
		mOpentLayout = (LinearLayout)mContentView.findViewById(R.id.open_layout);
		
		mBuyBtn.setOnClickListener(this);
		mShrinkText.setOnClickListener(this);
	}
	
	public void initAnimation(){
		AnimationSet animationSet = new AnimationSet(true);
		Animation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(50);
		animationSet.addAnimation(alpha);
		// The x offset stays at one own width (from 1 to 1) while y moves from minus one own
		// height to plus one, over 100 ms, together with the 50 ms fade in.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
				1.0f);
		animation.setDuration(100);
		animationSet.addAnimation(animation);
		// A delay of 0.5 starts each child of the animated layout half an animation duration after
		// the one before it.
		mController = new LayoutAnimationController(animationSet, 0.5f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_btn:
			startActivity(new Intent(mSelf, MTMyInfoOrderActivity.class));
			break;
		case R.id.shrink_text:
			// Each branch sets the controller only on the layout it has just made visible, and
			// switches the toggle text between the pack-up and details strings.
			if(OPEN_OR_CLOSE == CLOSE){
				OPEN_OR_CLOSE = OPEN;
				mShrinkText.setText(R.string.string_pack_up);
				mCloseLayout.setVisibility(View.GONE);
				mOpentLayout.setVisibility(View.VISIBLE);
				mOpentLayout.setLayoutAnimation(mController);
			}else if(OPEN_OR_CLOSE == OPEN){
				OPEN_OR_CLOSE = CLOSE;
				mShrinkText.setText(R.string.string_details);
				mCloseLayout.setVisibility(View.VISIBLE);
				mOpentLayout.setVisibility(View.GONE);
				mCloseLayout.setLayoutAnimation(mController);
			}
			break;
		}
	}

}

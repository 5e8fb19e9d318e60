/*
 * Hosts an editor screen with two fragments in change_area: the list fragment shown on create, and
 * the others fragment opened by the others button. Both back routes pop back to the list while the
 * others fragment is on top and otherwise finish. Finishing pushes the saved custom-stock list to
 * the remote side.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTOptionalListFragment;
import com.ixrelor.moneytree.fragment.MTOptionslOthersFragment;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;

public class MTOptionalEditActivity extends MTActivity implements View.OnClickListener{
	public final String TAG = "MTOptionalEditActivity";
	
	private MTOptionalListFragment mOptionalListFragment;
	private MTOptionslOthersFragment mOptionslOthersFragment;
	private FragmentManager mFragmentManager;
	private ImageView mBackButton;
	private TextView mOthersButton, mOptionalEditTitle;
	private String STRING_OPTIONAL, STRING_OTHERS;
	private MTSavedCustomStockUtil mSavedCustomStockUtil; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optional_edit);
		initViews();
		// Added to the back stack, so the entry count is 1 while only the list shows.
		changeFragment(getOptionalListFragment(), false);
	}
	
	private void initViews(){
		STRING_OPTIONAL = getResources().getString(R.string.string_optional);
		STRING_OTHERS = getResources().getString(R.string.string_others);
		mFragmentManager = getSupportFragmentManager();
		mOptionalEditTitle = (TextView) findViewById(R.id.optional_edit_title);
		mBackButton = (ImageView) findViewById(R.id.back_btn);
		mOthersButton = (TextView) findViewById(R.id.others_button);
		mBackButton.setOnClickListener(this);
		mOthersButton.setOnClickListener(this);
	}
	
	private MTOptionalListFragment getOptionalListFragment(){
		if(mOptionalListFragment == null)
			mOptionalListFragment = new MTOptionalListFragment();
		return mOptionalListFragment;
	}
	
	private MTOptionslOthersFragment getOptionslOthersFragment(){
		if(mOptionslOthersFragment == null)
			mOptionslOthersFragment = new MTOptionslOthersFragment();
		return mOptionslOthersFragment;
	}
	
	private void changeFragment(Fragment f,boolean tag){
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.change_area, f);
		// tag false adds the transaction to the back stack, and every caller here passes false.
		if(tag == false)
			ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			// A count above one means the others fragment is on top (list 1, others 2). It is
			// popped, and the list's title and button are restored.
			if(mFragmentManager.getBackStackEntryCount() > 1){
				mOptionalEditTitle.setText(STRING_OPTIONAL);
				mOthersButton.setVisibility(View.VISIBLE);
				mFragmentManager.popBackStack();
			}
			else
				finish();
			break;
		case R.id.others_button:
			changeFragment(getOptionslOthersFragment(), false);
			mOptionalEditTitle.setText(STRING_OTHERS);
			// Kept invisible while the others fragment shows; an invisible view takes no clicks,
			// so that fragment can't be stacked twice.
			mOthersButton.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Only the first press counts, not auto-repeats. Returning true stops the default back
		// handling from also running.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			// Resets the shared MTConst.ISCLICK flag on each back press.
			MTConst.ISCLICK = false;
			if(mFragmentManager.getBackStackEntryCount() > 1){
				mOptionalEditTitle.setText(STRING_OPTIONAL);
				mOthersButton.setVisibility(View.VISIBLE);
				mFragmentManager.popBackStack();
			}
			else
				finish();
			return true; 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), MTDetailActivity.class);
		if(i.resolveActivity(getPackageManager()) == null){
			i.putExtra("main_fragment_index",1);
			startActivity(i);
		}

		// Syncs the saved custom-stock list to the remote side on every finish, whether from back
		// or the button.
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(this);
		mSavedCustomStockUtil.syncListToRemote();
		
		super.finish();
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}
}

/*
 * Runs password recovery in two fragments swapped into R.id.retrieve_password_change_area: an
 * auth-code step, then a set-password step given the username held by the auth-code fragment. The
 * close button steps back through the fragment back stack and finishes once it is empty, while the
 * back-to-login link finishes at once. finish plays a slide-out animation.
 */
package com.ixrelor.moneytree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTRetrievePasswordAuthCodeFragment;
import com.ixrelor.moneytree.fragment.MTRetrieveSetPasswordFragment;

public class MTRetrievePasswordActivity extends MTActivity implements
		View.OnClickListener {
	public final String TAG = MTRetrievePasswordActivity.class.getSimpleName();
	private FragmentManager mFragmentManager;
	private MTRetrievePasswordAuthCodeFragment mRetrievePasswordAuthCodeFragment;
	private MTRetrieveSetPasswordFragment mRetrieveSetPasswordFragment;
	private ImageView mReturnButton;
	private TextView mTurnToLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);

		setupViews();
		// Passing true keeps this first fragment off the back stack, so closing from it finishes
		// the activity.
		changeFragment(getRetrievePasswordAuthCodeFragment(), true);
	}

	private void setupViews() {
		mReturnButton = (ImageView) findViewById(R.id.retrieve_btn_close);
		mReturnButton.setOnClickListener(this);
		mTurnToLogin = (TextView) findViewById(R.id.tv_back_to_login);
		mTurnToLogin.setOnClickListener(this);

		mFragmentManager = getSupportFragmentManager();
	}

	/**
	 * Created once and returned again on later calls.
	 */
	private MTRetrievePasswordAuthCodeFragment getRetrievePasswordAuthCodeFragment() {
		if (mRetrievePasswordAuthCodeFragment == null) {
			mRetrievePasswordAuthCodeFragment = new MTRetrievePasswordAuthCodeFragment();
		}
		return mRetrievePasswordAuthCodeFragment;
	}

	private MTRetrieveSetPasswordFragment getRetrieveSetPasswordFragment() {
		// Built fresh on each call with the username the auth-code fragment holds at that moment;
		// that fragment must already exist, which onCreate ensures.
		mRetrieveSetPasswordFragment = new MTRetrieveSetPasswordFragment();
		Bundle b = new Bundle();
		b.putString("username",mRetrievePasswordAuthCodeFragment.mUserName);
		mRetrieveSetPasswordFragment.setArguments(b);
			return mRetrieveSetPasswordFragment;
	}

	/**
	 * Adds to the back stack only when backstack is false, so only switches made through
	 * trunToSetPassword push an entry.
	 */
	private void changeFragment(Fragment fragment, boolean backstack) {
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.retrieve_password_change_area,
				fragment);
		if (!backstack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}

	public void trunToSetPassword() {
		changeFragment(getRetrieveSetPasswordFragment(), false);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.retrieve_btn_close:
			// Each trunToSetPassword call adds one entry. With zero entries the activity
			// closes, and any larger count pops back.
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			} else {
				hideKeyboard();
				finish();
			}
			break;
		case R.id.tv_back_to_login:
			// Closes the activity however many set-password steps are stacked.
			finish();
			overridePendingTransition(R.anim.come_from_left,
					R.anim.move_to_right);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.come_from_left,
				R.anim.move_to_right);
	
	}
}

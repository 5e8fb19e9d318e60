/*
 * Runs a registration flow in which an account-number step, a set-password step and a
 * terms-of-service page are swapped into R.id.register_change_area. The public trunToSetPassword
 * and turnToShowTermsOfService methods move forward, and the set-password step receives the
 * username read from the account-number fragment at switch time. The close button, the back key
 * and the back-to-login link each check which fragment reports isOnAttach and then finish, step
 * back or reopen login. finish plays a slide-out animation.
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

import com.ixrelor.moneytree.fragment.MTRegisterAccountNumberFragment;
import com.ixrelor.moneytree.fragment.MTRegisterSetPasswordFragment;
import com.ixrelor.moneytree.fragment.MTTermsOfServiceFragment;

public class MTRegisterAcitivity extends MTActivity implements View.OnClickListener {
	public final String TAG = MTRegisterAcitivity.class.getSimpleName();

	private FragmentManager mFragmentManager;
	/**
	 * Replaced by a new instance on each call to its getter, like the set-password fragment; the
	 * terms fragment is instead created once and reused.
	 */
	private MTRegisterAccountNumberFragment mRegisterAccountNumberFragment;
	private MTRegisterSetPasswordFragment mRegisterSetPasswordFragment;
	private MTTermsOfServiceFragment mTermsOfServiceFragment;
	private ImageView mReturnButton;
	private TextView mBackLogin;

	private TextView mLoginClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		setupViews();

		changeFragment(getRegisterAccountNumberFragment(), false);

	}

	private void setupViews() {
		mReturnButton = (ImageView) findViewById(R.id.login_btn_close);
		mReturnButton.setOnClickListener(this);

		mBackLogin = (TextView) findViewById(R.id.tv_back_to_login);
		mBackLogin.setOnClickListener(this);

		mFragmentManager = getSupportFragmentManager();
	}

	private MTRegisterAccountNumberFragment getRegisterAccountNumberFragment() {
		mRegisterAccountNumberFragment = new MTRegisterAccountNumberFragment();
		return mRegisterAccountNumberFragment;
	}

	private MTRegisterSetPasswordFragment getRegisterSetPasswordFragment() {
		mRegisterSetPasswordFragment = new MTRegisterSetPasswordFragment();
		Bundle b = new Bundle();
		// Reads mUserName from the account-number fragment, which must exist; onCreate creates it
		// before any other switch can run.
		b.putString("username",
				mRegisterAccountNumberFragment.mUserName);
		mRegisterSetPasswordFragment.setArguments(b);
		return mRegisterSetPasswordFragment;
	}

	private MTTermsOfServiceFragment geTermsOfServiceFragment() {
		if (mTermsOfServiceFragment == null) {
			mTermsOfServiceFragment = new MTTermsOfServiceFragment();
		}
		return mTermsOfServiceFragment;
	}

	/**
	 * Adds to the back stack only when backstack is false. Every caller in this class passes
	 * false, so each switch, including the first one in onCreate, pushes an entry.
	 */
	private void changeFragment(Fragment fragment, boolean backstack) {
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.register_change_area, fragment);
		if (!backstack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}

	public void trunToSetPassword() {
		changeFragment(getRegisterSetPasswordFragment(), false);
	}

	public void turnToShowTermsOfService() {
		changeFragment(geTermsOfServiceFragment(), false);
	}

	/**
	 * The three checks are separate ifs, so each is evaluated even after finish(). From the
	 * account step the activity closes, from the set-password step it opens MTLoginActivity and
	 * closes, and from the terms page it returns to a fresh set-password step.
	 */
	public void back2Login() {
		hideKeyboard();
		if (mRegisterAccountNumberFragment != null
				&& mRegisterAccountNumberFragment.isOnAttach()) {
			finish();
		}
		if (mRegisterSetPasswordFragment != null
				&& mRegisterSetPasswordFragment.isOnAttach()) {
			Intent intent = new Intent(MTRegisterAcitivity.this,
					MTLoginActivity.class);
			startActivity(intent);
			finish();
		}

		if (mTermsOfServiceFragment != null
				&& mTermsOfServiceFragment.isOnAttach()) {
			trunToSetPassword();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Same as back2Login except that the set-password step goes back to a new account-number
		// fragment instead of opening login.
		case R.id.login_btn_close:
			hideKeyboard();
			if (mRegisterAccountNumberFragment != null
					&& mRegisterAccountNumberFragment.isOnAttach()) {
				finish();
			}
			if (mRegisterSetPasswordFragment != null
					&& mRegisterSetPasswordFragment.isOnAttach()) {
				changeFragment(getRegisterAccountNumberFragment(), false);
			}

			if (mTermsOfServiceFragment != null
					&& mTermsOfServiceFragment.isOnAttach()) {
				trunToSetPassword();
			}

			break;
		case R.id.tv_back_to_login:
			back2Login();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获返回事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			hideKeyboard();
			if (mRegisterAccountNumberFragment != null
					&& mRegisterAccountNumberFragment.isOnAttach()) {
				finish();
			}
			if (mRegisterSetPasswordFragment != null
					&& mRegisterSetPasswordFragment.isOnAttach()) {
				changeFragment(getRegisterAccountNumberFragment(), false);
			}

			if (mTermsOfServiceFragment != null
					&& mTermsOfServiceFragment.isOnAttach()) {
				trunToSetPassword();
			}
		}
		return false;
	}

	@Override
	public void onResponse(Object object, String tag, boolean flag) {
		super.onResponse(object, tag, flag);
		tag.contains("UserRegister");

	}

}

/*
 * Hosts the flagship store screen: a fragment container that first shows
 * MTStockToolManageFragment, plus a return button, a consult button and a counselor button. The
 * consult button opens the phone dialer with a number filled in, and the counselor button shows a
 * confirmation toast. Fragments are created lazily and kept in fields, and changeFragment swaps
 * them into the container.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixrelor.moneytree.fragment.MTStockToolManageDetailsFragment;
import com.ixrelor.moneytree.fragment.MTStockToolManageFragment;

public class MTFlagshipStoreActivity extends MTActivity implements View.OnClickListener {

    private FragmentManager mFragmentManager;

    private ImageButton mReturnBtn;
    private Button mConsultBtn;
    private Button mCounselorBtn;

    private MTStockToolManageFragment mMTStockToolManageFragment;
    private MTStockToolManageDetailsFragment mMTStockToolManageDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flagship_store_layout);
        initViews();

        // Passing false puts even this first replace on the back stack, so a back press reverses
        // it before the activity finishes.
        changeFragment(getStockToolManageFragment(), false);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        mFragmentManager = getSupportFragmentManager();

        mReturnBtn = (ImageButton) findViewById(R.id.flagship_return_button);
        mConsultBtn = (Button) findViewById(R.id.flagship_consult_btn);
        mCounselorBtn = (Button) findViewById(R.id.flagship_counselor);

        mReturnBtn.setOnClickListener(this);
        mConsultBtn.setOnClickListener(this);
        mCounselorBtn.setOnClickListener(this);
    }

    /**
     * Created on first use and kept in the field, so later calls return the same instance.
     */
    private MTStockToolManageFragment getStockToolManageFragment() {
        if (mMTStockToolManageFragment == null) {
            mMTStockToolManageFragment = new MTStockToolManageFragment();
        }
        return mMTStockToolManageFragment;
    }

    /**
     * Public and lazy like the getter above, so each call after the first returns the same details
     * fragment.
     */
    public MTStockToolManageDetailsFragment getStockToolManageDetailsFragment() {
        if (mMTStockToolManageDetailsFragment == null) {
            mMTStockToolManageDetailsFragment = new MTStockToolManageDetailsFragment();
        }
        return mMTStockToolManageDetailsFragment;
    }

    /**
     * 切换fragment
     *
     * @param fragment fragment
     * @param isFirst if true, the transaction is not added to the back stack
     */
    public void changeFragment(Fragment fragment, boolean isFirst) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // replace removes any fragment already in fragmentRoot before adding the new one.
        transaction.replace(R.id.fragmentRoot, fragment);
        if (!isFirst) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flagship_return_button:
                finish();
                break;
            case R.id.flagship_consult_btn:
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "5550100"));
                startActivity(intent);
                break;
            case R.id.flagship_counselor:
                Toast.makeText(this, "您的要求已成功发出,理财顾问将尽快回电", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

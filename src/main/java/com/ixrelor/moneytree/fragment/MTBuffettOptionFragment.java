/*
 * Flagship-store page with an image and a buy button: the button opens the order activity, and the
 * image asks the host activity to switch to its stock-tool details fragment. The content view is
 * inflated and wired only once and kept in a field, so later onCreateView calls return the same
 * view.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTFlagshipStoreActivity;
import com.ixrelor.moneytree.MTMyInfoOrderActivity;
import com.ixrelor.moneytree.R;

public class MTBuffettOptionFragment extends MTBaseFragment implements View.OnClickListener {

    private View mContentView;
    private ImageView mImage;
    private Button mbuyBtn;
    private Activity mSelf;
    private MTFlagshipStoreActivity mMTFlagshipStoreActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (mContentView == null) {
            mSelf = getActivity();
            // The host must be an MTFlagshipStoreActivity; in any other activity this cast throws
            // ClassCastException.
            mMTFlagshipStoreActivity = (MTFlagshipStoreActivity) getActivity();
            // Inflating with a null parent drops the root element's layout_* attributes. Because
            // the cached view outlives any one container, the else branch detaches it before it is
            // returned again.
            mContentView = inflater.inflate(R.layout.buffett_option_fragment, null);
            setupViews();
        } else {
            // Reuse the cached view; detach it from its old parent first
            removeFromParent(mContentView);
        }
        return mContentView;
    }

    private void setupViews() {
        mbuyBtn = (Button) mContentView.findViewById(R.id.buffett_option_buy_btn);
        mImage = (ImageView) mContentView.findViewById(R.id.buffett_option_image);
        mbuyBtn.setOnClickListener(this);
        mImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buffett_option_buy_btn:
                startActivity(new Intent(mSelf, MTMyInfoOrderActivity.class));
                break;
            case R.id.buffett_option_image:
                // Hands the switch to the host, which receives the fragment from its own
                // getStockToolManageDetailsFragment.
                mMTFlagshipStoreActivity.changeFragment(mMTFlagshipStoreActivity.getStockToolManageDetailsFragment(), false);
                break;
            default:
                break;
        }
    }

}

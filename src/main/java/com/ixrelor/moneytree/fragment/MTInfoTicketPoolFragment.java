/*
 * Inflates a content view once, reuses it whenever the view is recreated, and sets the message
 * center title to the stock pool string each time the fragment resumes.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.MTMessageCenterActivity;
import com.ixrelor.moneytree.R;

public class MTInfoTicketPoolFragment extends MTBaseFragment {

    private View mContentView;
    private MTMessageCenterActivity mMTMessageCenterActivity;
    private Activity mSelf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in mContentView, so later calls pass it to removeFromParent and
        // return the same instance instead of inflating again.
        if (mContentView == null) {
            mSelf = getActivity();
            // The host activity must be an MTMessageCenterActivity, because this cast runs on
            // first creation and onResume uses the result.
            mMTMessageCenterActivity = (MTMessageCenterActivity) getActivity();
            mContentView = inflater.inflate(R.layout.info_ticket_pool_fragment, null);
            setupViews();
        } else {
            removeFromParent(mContentView);
        }
        return mContentView;
    }

    private void setupViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mMTMessageCenterActivity.mTitle_text.setText(R.string.string_message_stock_pool);
    }
}

/*
 * Builds a fixed-height row of a small spinner and a hint text inside a vertical outer layout.
 * setState picks the text and shows the spinner only while loading. XListView stretches the footer
 * by changing the inner row's bottom margin, not the outer height. hide() sets the row's height
 * and margin to 0 and makes it gone, while show() restores only the height.
 */
package com.ixrelor.moneytree.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-up footer of XListView, built in code. Pulling up grows the bottom margin of its content;
 * hide() folds it to nothing while it stays in the list.
 */
class XListViewFooter extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final LinearLayout mContent;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;
    private final int mContentHeight;

    XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 48 dp in px; show() restores this height after hide().
        mContentHeight = (int) (48 * density);

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        int p = (int) (20 * density);
        mContent.addView(mProgressBar, new LayoutParams(p, p));
        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(Color.GRAY);
        mHintView.setPadding((int) (8 * density), 0, 0, 0);
        mContent.addView(mHintView);
        // The row carries LinearLayout.LayoutParams, which setBottomMargin, getBottomMargin, hide
        // and show cast to.
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));
        // Sets the first hint text and hides the spinner.
        setState(STATE_NORMAL);
    }

    void setState(int state) {
        // Any state other than ready or loading gets the normal text.
        mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                mHintView.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mHintView.setText("正在加载...");
                break;
            default:
                mHintView.setText("查看更多");
                break;
        }
    }

    void setBottomMargin(int margin) {
        // A negative margin leaves the previous one in place, so the footer does not shrink below
        // its last non-negative margin.
        if (margin < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.bottomMargin = margin;
        mContent.setLayoutParams(lp);
    }

    int getBottomMargin() {
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }

    void setTextColor(int color) {
        mHintView.setTextColor(color);
    }

    void hide() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = 0;
        // The margin is cleared too, so a stretched footer leaves no blank space while hidden.
        lp.bottomMargin = 0;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(GONE);
    }

    void show() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        // The margin is not restored; it stays 0 after hide().
        lp.height = mContentHeight;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(VISIBLE);
    }
}

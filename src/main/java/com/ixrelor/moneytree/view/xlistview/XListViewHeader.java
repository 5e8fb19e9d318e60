/*
 * Builds a content row at the bottom of an outer layout whose list layout params start at height
 * 0; the row holds a spinner and two stacked texts, the hint and the last refresh time. XListView
 * changes that height through setVisibleHeight as the user pulls. onMeasure forces the measured
 * height to match it, so the content row is uncovered from the bottom up as the header grows.
 * setState changes the hint text and the spinner only when the state really changes.
 */
package com.ixrelor.moneytree.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-down header of XListView, built in code. Its visible height is the height of this outer
 * layout (0 when closed); the content row of fixed height sits at its bottom.
 */
class XListViewHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout mContent;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;
    private final TextView mTimeView;
    private final int mContentHeight;
    private int mState = -1;

    XListViewHeader(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // 60 dp in px: a release beyond this height starts a refresh, and a refreshing header
        // settles at it.
        mContentHeight = (int) (60 * density);
        // Bottom gravity keeps the content row next to the list rows, so a partly open header
        // shows the lower part of the row first.
        setGravity(Gravity.BOTTOM);

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        int p = (int) (24 * density);
        mContent.addView(mProgressBar, new LayoutParams(p, p));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding((int) (10 * density), 0, 0, 0);
        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(Color.GRAY);
        texts.addView(mHintView);
        mTimeView = new TextView(context);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeView.setTextColor(Color.GRAY);
        // The time line stays hidden until setRefreshTime is first called.
        mTimeView.setVisibility(GONE);
        texts.addView(mTimeView);
        mContent.addView(texts);

        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));
        // Height 0 makes the header start closed; getVisibleHeight and setVisibleHeight use this
        // field.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ListView measures a header whose height is 0 as UNSPECIFIED, which would show the whole
        // content row at rest: the outer height is always the visible height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getVisibleHeight(), MeasureSpec.EXACTLY));
    }

    int getContentHeight() {
        return mContentHeight;
    }

    void setState(int state) {
        // mState starts at -1, so the constructor's first setState call is always applied.
        if (state == mState) {
            return;
        }
        mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                mHintView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHintView.setText("正在加载...");
                break;
            default:
                mHintView.setText("下拉刷新");
                break;
        }
        mState = state;
    }

    void setRefreshTime(String time) {
        mTimeView.setText("上次更新时间：" + time);
        mTimeView.setVisibility(View.VISIBLE);
    }

    void setTextColor(int color) {
        mHintView.setTextColor(color);
        mTimeView.setTextColor(color);
    }

    void setVisibleHeight(int height) {
        // Negative heights clamp to 0, so a drag or animation past closed leaves the header shut;
        // setLayoutParams asks for a new layout.
        if (height < 0) {
            height = 0;
        }
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    int getVisibleHeight() {
        // Reads the layout params field rather than the measured height, so it returns the value
        // just set even before the next layout.
        return getLayoutParams().height;
    }
}

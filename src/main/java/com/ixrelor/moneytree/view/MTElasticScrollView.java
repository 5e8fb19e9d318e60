/*
 * The constructor builds the one inner layout and puts the header in it, with a progress bar and a
 * hint text. onTouchEvent turns the finger's distance below its start into a visible header height
 * and moves mState through DONE, PULL, RELEASE and REFRESHING. setHeaderVisibleHeight shows that
 * height by changing the header's top padding, and updateHeader sets the hint and progress for the
 * current state. REFRESHING lasts until the owner calls onRefreshComplete, and moves are ignored
 * until then.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Scroll view with pull-down-to-refresh. Its only child is an inner vertical layout whose first
 * row is the refresh header (hidden above the top by a negative padding); page content goes in
 * after it through addChild(view, 1).
 */
public class MTElasticScrollView extends ScrollView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    /** finger distance / header movement */
    private static final float RATIO = 2f;

    private final LinearLayout mInnerLayout;
    private final LinearLayout mHeader;
    private final TextView mHintView;
    private final ProgressBar mProgress;
    /**
     * 50 dp in pixels (150 at density 3). It is both the hint row's height and the pull distance
     * that arms a refresh.
     */
    private final int mHeaderHeight;

    private OnRefreshListener mRefreshListener;
    private int mState = STATE_DONE;
    /**
     * -1 means no pull anchor. An anchor is set only while the content is scrolled to the top.
     */
    private float mStartY = -1;

    public MTElasticScrollView(Context context) {
        this(context, null);
    }

    public MTElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (50 * density);

        mInnerLayout = new LinearLayout(context);
        mInnerLayout.setOrientation(LinearLayout.VERTICAL);
        // Index -1 appends, so the inner layout is the scroll view's single child.
        super.addView(mInnerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        mHeader.addView(mProgress, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
        // the hint row gives the header its height; the negative top padding hides it
        mHintView = new TextView(context);
        mHintView.setTextColor(Color.GRAY);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHintView.setPadding((int) (8 * density), 0, 0, 0);
        mHintView.setGravity(Gravity.CENTER_VERTICAL);
        mHeader.addView(mHintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mHeaderHeight));
        mInnerLayout.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Visible height 0 means a top padding of minus the header height, so the header sits
        // above the top.
        setHeaderVisibleHeight(0);
        updateHeader();
    }

    /** Adds page content to the inner layout; index 0 is the refresh header. */
    public void addChild(View child, int position) {
        // Position 1 puts the content right after the header; position 0 would put it above the
        // header.
        mInnerLayout.addView(child, position);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** Hides the header again once the data has been reloaded. */
    public void onRefreshComplete() {
        mState = STATE_DONE;
        updateHeader();
        setHeaderVisibleHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_REFRESHING) {
                    break;
                }
                // A gesture that began while scrolled down can still start a pull once the content
                // reaches the top.
                if (mStartY < 0 && getScrollY() == 0) {
                    mStartY = ev.getY();
                }
                if (mStartY >= 0) {
                    // For example, with a header of 150 px, 240 px of finger travel gives 120
                    // (PULL), and 300 px gives 150 (RELEASE).
                    int pulled = (int) ((ev.getY() - mStartY) / RATIO);
                    if (pulled > 0 && getScrollY() == 0) {
                        setHeaderVisibleHeight(pulled);
                        int newState = pulled >= mHeaderHeight ? STATE_RELEASE : STATE_PULL;
                        if (newState != mState) {
                            mState = newState;
                            updateHeader();
                        }
                        // Returning without calling super stops ScrollView from also scrolling the
                        // content while the header is pulled.
                        return true;
                    } else if (mState != STATE_DONE) {
                        mState = STATE_DONE;
                        updateHeader();
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                // Only a release past the threshold refreshes; the header then stays fully shown
                // until onRefreshComplete. A short pull just hides it again.
                if (mState == STATE_RELEASE) {
                    mState = STATE_REFRESHING;
                    updateHeader();
                    setHeaderVisibleHeight(mHeaderHeight);
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                } else if (mState == STATE_PULL) {
                    mState = STATE_DONE;
                    updateHeader();
                    setHeaderVisibleHeight(0);
                }
                break;
        }
        // Every other event, including the final up, still reaches ScrollView, so normal scrolling
        // and flings keep working.
        return super.onTouchEvent(ev);
    }

    private void setHeaderVisibleHeight(int height) {
        // The padding is the visible height minus the header height, with the visible height
        // capped at three header heights. For example, with a header of 150, 60 gives -90 (60 px
        // showing), and 500 is capped at 450, giving +300, a gap above the header.
        mHeader.setPadding(0, Math.min(height, mHeaderHeight * 3) - mHeaderHeight, 0, 0);
    }

    private void updateHeader() {
        // PULL and DONE share the default hint. The progress bar shows only while refreshing.
        switch (mState) {
            case STATE_RELEASE:
                mProgress.setVisibility(View.GONE);
                mHintView.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mProgress.setVisibility(View.VISIBLE);
                mHintView.setText("正在刷新...");
                break;
            default:
                mProgress.setVisibility(View.GONE);
                mHintView.setText("下拉刷新");
                break;
        }
    }
}

/*
 * Drives both the pull-down header and the pull-up footer from onTouchEvent. Each move resizes
 * them by the finger distance divided by OFFSET_RATIO; the release decides whether to start a
 * refresh or a load and then animates them back through one shared Scroller that computeScroll
 * applies. mScrollBack records which of the two the running animation belongs to. The view is its
 * own scroll listener, tracking the total item count used to detect the bottom and passing scroll
 * events on to the owner's listener. mPullRefreshing and mPullLoading stop a second refresh or
 * load until stopRefresh or stopLoadMore is called.
 */
package com.ixrelor.moneytree.view.xlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with pull-down-to-refresh and pull-up-to-load-more. The refresh header is always list
 * position 0; the load footer follows the adapter rows and can also be tapped. The owner gets
 * IXListViewListener.onRefresh/onLoadMore and ends them with stopRefresh/stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Scroll listener that also hears the header and footer moving. */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** px the footer must be pulled up before a release loads more */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** finger distance / header movement */
    private static final float OFFSET_RATIO = 1.8f;

    private final Scroller mScroller;
    private final XListViewHeader mHeaderView;
    private final XListViewFooter mFooterView;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private TextView mMoreFooterView;

    /**
     * -1 means no gesture start is known yet; onTouchEvent then takes the current raw Y, so the
     * first move has a zero delta.
     */
    private float mLastY = -1;
    private int mScrollBack;
    /**
     * Count from the last onScroll call, header and footers included; the bottom counts as reached
     * when the last visible position equals this minus one.
     */
    private int mTotalItemCount;
    /**
     * Pull-to-refresh starts enabled, while loading more stays off until setPullLoadEnable(true).
     */
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // super is called because this class overrides setOnScrollListener to store the owner's
        // listener instead; without this, onScroll would never run and mTotalItemCount would never
        // update.
        super.setOnScrollListener(this);
        mHeaderView = new XListViewHeader(context);
        // Added as not selectable, so taps on it are not item clicks; being added first, it is the
        // position 0 that onTouchEvent tests for.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        // Hidden and not clickable until setPullLoadEnable(true); a tap goes through
        // startLoadMore, which also checks the enabled flag.
        mFooterView.hide();
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterView.setClickable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, after any other footers, so it stays the last row
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears a load in progress, so the footer can start a new load even if
            // stopLoadMore was never called.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setClickable(true);
        } else {
            mFooterView.hide();
            mFooterView.setClickable(false);
        }
    }

    /** More pages exist: show the load footer again. */
    public void showLoadFooter() {
        setPullLoadEnable(true);
    }

    /** Last page reached: hide the load footer and stop loading more. */
    public void disLoadFooter() {
        setPullLoadEnable(false);
    }

    /**
     * Adds (once) a clickable "查看更多" row after the list rows; it is an ordinary list position
     * for the OnItemClickListener.
     */
    public void addMoreFooterView() {
        if (mMoreFooterView != null) {
            return;
        }
        // The row height of 44 dp is converted to px with the screen density.
        float density = getResources().getDisplayMetrics().density;
        mMoreFooterView = new TextView(getContext());
        mMoreFooterView.setText("查看更多");
        mMoreFooterView.setGravity(Gravity.CENTER);
        mMoreFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMoreFooterView.setTextColor(Color.GRAY);
        mMoreFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (44 * density)));
        addFooterView(mMoreFooterView);
    }

    /** Day/night: text colour of the header, footers and time. */
    public void chanSkinColor(@ColorRes int colorRes) {
        // The same colour reaches the more row only if it already exists; a row added later keeps
        // its gray text.
        int color = getResources().getColor(colorRes);
        mHeaderView.setTextColor(color);
        mFooterView.setTextColor(color);
        if (mMoreFooterView != null) {
            mMoreFooterView.setTextColor(color);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            // Runs after mPullRefreshing is cleared, so the header animates all the way closed
            // instead of stopping at its content height.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderView.setRefreshTime(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    private void invokeOnScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // delta is cut to an int before adding, so moves under 1 px add nothing; a 9 px finger
        // move, divided by 1.8 in onTouchEvent, adds 5 px.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // With a 60 dp content row at density 2 (120 px), a visible height of 121 px means
            // ready and 120 px means normal.
            mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the list at position 0 while the header grows, so the pull opens the header
        // instead of scrolling the rows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // while refreshing, a header pulled no further than its content stays as it is
        if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
            return;
        }
        // While refreshing, the header settles at the content height so the spinner row stays in
        // view; otherwise it closes to 0. Pulled to 200 px with 120 px of content, the scroller
        // runs from 200 by -80.
        int finalHeight = mPullRefreshing ? mHeaderView.getContentHeight() : 0;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The pull grows the content row's bottom margin; a total below 0 is ignored by
        // setBottomMargin.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // A margin above 50 px means ready: releasing now loads more.
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only a stretched footer animates; it scrolls from its current margin down to 0.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Both the footer tap and the release end up here; the guard keeps a running load from
        // starting twice.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture can reach here without ACTION_DOWN; the first event seen then becomes its
        // start.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move at the top when it is already open or the finger moves
                // down; otherwise the footer takes it at the bottom when it is stretched or the
                // finger moves up. If both apply, as in a list shorter than the view, the header
                // wins.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                    invokeOnScrolling();
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The sign is flipped, so an upward move (negative delta) grows the footer.
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            // Runs for UP, CANCEL and any other action, so a cancelled gesture also settles the
            // header and footer.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when the header was pulled past its full content
                    // height; the listener is told before the header animates back to that height.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event still goes to ListView, so normal scrolling, flings and item clicks keep
        // working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each animation frame writes the scroller's current value into the header height or
        // footer margin, and postInvalidate asks for the next frame until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the bottom test in onTouchEvent.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

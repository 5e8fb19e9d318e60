package com.ixrelor.moneytree.view.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.R;

/**
 * Vertical RecyclerView with pull-down-to-refresh and load-more at the end of the list.
 * Structure: mPtrFrameLayout (the pull-to-refresh frame) > container RelativeLayout
 * (R.id.ptr_frame_refresh_recycler_container, where pinned headers can be added) > mRecyclerView,
 * plus an optional empty view shown while the adapter has no rows and a small progress bar at the
 * bottom while a page is loading. Load-more fires once when the last row scrolls into view, and
 * again only after enableLoadmore() (the owner calls it when a full page arrived).
 */
public class PtrRefreshRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        /**
         * @param pageIndex index of the page to load (the first page is 0, so 1 for the first load-more)
         * @param pageSize  rows per page
         */
        void loadMore(int pageIndex, int pageSize);
    }

    /** The pull-to-refresh frame; refreshComplete() ends the refresh (and a pending load-more). */
    public class PtrFrameLayout extends SwipeRefreshLayout {
        PtrFrameLayout(Context context) {
            super(context);
        }

        public void refreshComplete() {
            setRefreshing(false);
            if (mLoadingMore && mPageIndex > 0) {
                mPageIndex--;
            }
            finishLoadMore();
        }
    }

    private static final int PAGE_SIZE = 10;

    public final PtrFrameLayout mPtrFrameLayout;
    public final RecyclerView mRecyclerView;
    private final RelativeLayout mContainer;
    private final ProgressBar mLoadMoreProgress;

    private FrameRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private View mEmptyView;
    private RecyclerView.Adapter mAdapter;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoadingMore;
    private int mPageIndex;

    private final RecyclerView.AdapterDataObserver mEmptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public PtrRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PtrRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPtrFrameLayout = new PtrFrameLayout(context);
        addView(mPtrFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mContainer = new RelativeLayout(context);
        mContainer.setId(R.id.ptr_frame_refresh_recycler_container);
        mPtrFrameLayout.addView(mContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mContainer.addView(mRecyclerView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadMoreProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mLoadMoreProgress.setVisibility(GONE);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = size / 3;
        mContainer.addView(mLoadMoreProgress, lp);

        // the frame's direct child is the container, so ask the list whether it can still scroll up
        mPtrFrameLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return mRecyclerView.canScrollVertically(-1);
            }
        });
        mPtrFrameLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        mRecyclerView.setAdapter(adapter);
        updateEmptyView();
    }

    public void setRefreshCallBackListener(FrameRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** More pages exist: the next scroll to the end loads one. */
    public void enableLoadmore() {
        mLoadMoreEnabled = true;
        finishLoadMore();
    }

    /** Last page reached: no more loading at the end. */
    public void disableLoadmore() {
        mLoadMoreEnabled = false;
        finishLoadMore();
    }

    /** Ends the refresh (and a load-more still showing). */
    public void refreshComplete() {
        mPtrFrameLayout.refreshComplete();
    }

    /** Shows the refresh animation and reloads, as if the user had pulled. */
    public void autoRefreshViews() {
        mPtrFrameLayout.setRefreshing(true);
        startRefresh();
    }

    /** View shown in place of the list while the adapter has no rows; replaces an earlier one. */
    public void setEmptyPreviewView(View emptyView) {
        if (mEmptyView != null) {
            mContainer.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null) {
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            mContainer.addView(emptyView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updateEmptyView();
    }

    private void startRefresh() {
        mPageIndex = 0;
        if (mRefreshListener != null) {
            mRefreshListener.refresh();
        } else {
            mPtrFrameLayout.setRefreshing(false);
        }
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnabled || mLoadingMore || mLoadMoreListener == null || mPtrFrameLayout.isRefreshing()) {
            return;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || lm.getItemCount() == 0) {
            return;
        }
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            mLoadingMore = true;
            mLoadMoreProgress.setVisibility(VISIBLE);
            mPageIndex++;
            mLoadMoreListener.loadMore(mPageIndex, PAGE_SIZE);
        }
    }

    private void finishLoadMore() {
        mLoadingMore = false;
        mLoadMoreProgress.setVisibility(GONE);
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            boolean empty = mAdapter == null || mAdapter.getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}

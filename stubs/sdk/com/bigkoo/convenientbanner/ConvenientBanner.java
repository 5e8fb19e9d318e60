// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.ConvenientBanner): a horizontal banner that pages through
// its items in a loop. Each page is inflated from the creator's layout and bound through its Holder. With more than
// one item it shows page dots and, once startTurning is called, turns to the next page every interval; turning pauses
// while the banner is touched or off the window. Its own views are built in code.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    /** A looping banner offers this many rounds of its items to either side. */
    private static final int LOOP_ROUNDS = 1000;

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final RecyclerView mPager;
    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final LinearLayout mDots;
    private final BannerAdapter mAdapter = new BannerAdapter();

    private CBViewHolderCreator mCreator;
    private List<T> mData = new ArrayList<T>();
    private int[] mIndicatorRes;
    private int mCurrent;
    private long mTurnTime;
    private boolean mTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning && mData.size() > 1) {
                mPager.smoothScrollToPosition(mCurrent + 1);
                postDelayed(mTurnTask, mTurnTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mPager.setLayoutManager(mLayoutManager);
        mPager.setAdapter(mAdapter);
        mSnapHelper.attachToRecyclerView(mPager);
        mPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View page = mSnapHelper.findSnapView(mLayoutManager);
                    if (page != null) {
                        mCurrent = mLayoutManager.getPosition(page);
                        updateDots();
                    }
                }
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(10);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(ALIGN_PARENT_BOTTOM);
        dotsParams.addRule(CENTER_HORIZONTAL);
        dotsParams.setMargins(margin, margin, margin, margin);
        addView(mDots, dotsParams);
    }

    /** Replaces the items; the banner starts again at the first one. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        mCreator = creator;
        mData = data != null ? data : new ArrayList<T>();
        mAdapter.notifyDataSetChanged();
        mCurrent = mData.size() > 1 ? mData.size() * LOOP_ROUNDS : 0;
        mLayoutManager.scrollToPosition(mCurrent);
        buildDots();
        return this;
    }

    /** Dots drawables: {normal, selected}. */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorRes) {
        mIndicatorRes = indicatorRes;
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mDots.getLayoutParams();
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        mDots.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> startTurning(long turnTime) {
        mTurnTime = turnTime;
        mTurning = true;
        removeCallbacks(mTurnTask);
        postDelayed(mTurnTask, mTurnTime);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTurning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mTurnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mTurnTask);
                postDelayed(mTurnTask, mTurnTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mTurnTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private void buildDots() {
        mDots.removeAllViews();
        if (mIndicatorRes == null || mData.size() <= 1) {
            mDots.setVisibility(GONE);
            return;
        }
        mDots.setVisibility(VISIBLE);
        int padding = dp(4);
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            mDots.addView(dot);
        }
        updateDots();
    }

    private void updateDots() {
        if (mIndicatorRes == null || mData.isEmpty()) {
            return;
        }
        int selected = mCurrent % mData.size();
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(mIndicatorRes[i == selected ? 1 : 0]);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(mCreator.getLayoutId(), parent, false);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return mCreator.createHolder(itemView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(Holder holder, int position) {
            holder.updateUI(mData.get(position % mData.size()));
        }

        @Override
        public int getItemCount() {
            return mData.size() > 1 ? mData.size() * LOOP_ROUNDS * 2 : mData.size();
        }
    }
}

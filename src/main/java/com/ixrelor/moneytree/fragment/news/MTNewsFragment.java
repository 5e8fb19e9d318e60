/*
 * Hosts a two-tab news screen: a ViewPager holding MTTopNewsFragment at index 0 and
 * MTVideoNewsFragment at index 1, with a clickable title above each page. A tap on a title moves
 * the pager. Every page change, whether from a tap or a swipe, reaches setPageTitleText through
 * onPageSelected, so the title styling always follows the pager. The inflated view is cached in
 * mContentView and reused when the view is recreated. Between onCreate and onDestroy the fragment
 * listens on EventBus and passes VoiceEvent on to the top news page while that page is showing.
 */
package com.ixrelor.moneytree.fragment.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.BaseFragmentPagerAdapter;
import com.ixrelor.moneytree.bean.events.VoiceEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTNewsFragment extends MTBaseFragment implements View.OnClickListener {

    private ViewPager mViewPageNews;

    private ArrayList<MTNewsTitle> mTitles;
    private View mContentView;

    /**
     * Pager pages in order; the indexes must match the title tags 0 and 1 and the mTitles order,
     * because onVoiceEvent casts index 0 to MTTopNewsFragment.
     */
    private ArrayList<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, titles and child fragments are built only on the first call, so later calls do
        // not create the child fragments again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_news, container, false);

            setupViews();
            // Must run after setupViews, which builds mTitles; it marks the first title as
            // selected to match the pager's starting page 0.
            setPageTitleText(0);
        } else {
            // A View can have only one parent, so the cached view goes through removeFromParent
            // before it is returned to the new container.
            removeFromParent(mContentView);
        }

        SkinManager.getInstance().injectSkin(mContentView);
        return mContentView;
    }

    private void setupViews() {
        mViewPageNews = (ViewPager) mContentView.findViewById(R.id.view_page_news);
        RelativeLayout rlTopNews = (RelativeLayout) mContentView.findViewById(R.id.top_news_relative);
        TextView tvTopNews = (TextView) mContentView.findViewById(R.id.tv_top_news);
        View topNewsLine = mContentView.findViewById(R.id.top_news_line);
        MTNewsTitle mtTopNews = new MTNewsTitle(rlTopNews, tvTopNews, topNewsLine);

        RelativeLayout rlVideoNews = (RelativeLayout) mContentView.findViewById(R.id.video_news_relative);
        TextView tvVideoNews = (TextView) mContentView.findViewById(R.id.tv_video_news);
        View videoNewsLine = mContentView.findViewById(R.id.video_news_line);
        MTNewsTitle mtVideoNews = new MTNewsTitle(rlVideoNews, tvVideoNews, videoNewsLine);

        // The tags are the page indexes that onClick passes to setCurrentItem; for example,
        // tapping the video title reads tag 1 and shows fragments.get(1).
        rlTopNews.setTag(0);
        rlVideoNews.setTag(1);

        rlTopNews.setOnClickListener(this);
        rlVideoNews.setOnClickListener(this);

        mTitles = new ArrayList<>();
        mTitles.add(mtTopNews);
        mTitles.add(mtVideoNews);

        fragments = new ArrayList<>();
        fragments.add(MTTopNewsFragment.newInstance());
        fragments.add(MTVideoNewsFragment.newInstance());

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPageNews.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both child fragments attached while switching,
        // so neither is torn down and rebuilt.
        mViewPageNews.setOffscreenPageLimit(2);
        mViewPageNews.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setPageTitleText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Marks only the title at currentIndex as selected, in bold and with its line VISIBLE; every
     * other title is unselected, normal weight, with its line GONE. Both branches set the same
     * text size.
     */
    private void setPageTitleText(int currentIndex) {
        int length = mTitles.size();
        for (int i = 0; i < length; i++) {
            if (currentIndex == i) {
                mTitles.get(i).tv.setSelected(true);
                mTitles.get(i).tv.setTextSize(MTMyActivity.GP(52));
                mTitles.get(i).tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTitles.get(i).line.setVisibility(View.VISIBLE);
            } else {
                mTitles.get(i).tv.setSelected(false);
                mTitles.get(i).tv.setTextSize(MTMyActivity.GP(52));
                mTitles.get(i).tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTitles.get(i).line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_news_relative || id == R.id.video_news_relative) {
            if (mViewPageNews != null) {
                // Animates to the page in the tapped title's tag; the onPageSelected that follows
                // restyles the titles.
                mViewPageNews.setCurrentItem((Integer) v.getTag(), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceEvent(VoiceEvent event) {
        // Only the top news page is refreshed, and only while it is the current page; events that
        // arrive while the video page shows do nothing.
        if (mViewPageNews.getCurrentItem() == 0)
            ((MTTopNewsFragment)fragments.get(0)).refreshVoiceView();
    }

    /**
     * Groups the views of one tab title so setPageTitleText can restyle them by index.
     */
    public static class MTNewsTitle {
        public RelativeLayout relativeLayout;
        public TextView tv;
        public View line;

        public MTNewsTitle(RelativeLayout rlTitle, TextView tvTitle, View titleLine) {
            this.relativeLayout = rlTitle;
            this.tv = tvTitle;
            this.line = titleLine;
        }
    }

}

/*
 * Builds the market screen: a header with a search icon, a two-tab title strip, and a content area
 * that holds one child fragment at a time. initData first wires the tab strip, then adds the
 * market list fragment to the content container. Tapping a title swaps the content through the
 * inherited changeFragment and moves the strip's highlight by hand, since no pager drives it. The
 * container id R.id.rl_content_market_center_fg is shared by initFragment and every tab switch.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameFragment;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.util.HelperUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Function: 行情 -- 行情列表 / 科创板
 */
public class MarketCenterFragment extends FrameFragment {
    /**
     * Title string resources in tab order. The click handler below maps index 0 to the market list
     * and any other index to the science-board fragment, so reordering this array changes which
     * tab opens which page.
     */
    private int[] mutlTitles = new int[]{
            R.string.string_market_plate_1,
            R.string.string_market_plate_2,
    };
    private FragmentHeadView mFragmentHeadView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_center, container, false);
    }

    @Override
    protected void initViews() {
        mFragmentHeadView = (FragmentHeadView) findViews(R.id.header);
        mFragmentHeadView.addCenterView("行情");
        // Tapping the header's search icon opens MTSearchActivity as a new screen.
        mFragmentHeadView.headImag(R.drawable.search_gray, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MTSearchActivity.class));
            }
        });

    }

    @Override
    protected void initData() {
        initMutiIndicator(mutlTitles, R.id.rl_market_plate_title);
        initFragment(R.id.rl_content_market_center_fg, getMarketFragment());
    }

    protected void initFragment(int id, Fragment targetFg) {
        // Adds the child under a tag equal to its simple class name, e.g. "MTMarketFragment", the
        // same string getMarketFragment passes to getFragment. commitAllowingStateLoss lets the
        // commit run even after state has been saved, at the cost of the transaction possibly not
        // being restored.
        getChildFragmentManager().beginTransaction().add(id, targetFg, targetFg.getClass().getSimpleName()).show(targetFg).commitAllowingStateLoss();
    }

    private MTMarketFragment getMarketFragment() {
        return getFragment("MTMarketFragment", MTMarketFragment.class);
    }

    private ScienceTecBoardFg getScienceTecBoardFragment() {
        return getFrameFragment("ScienceTecBoardFg", ScienceTecBoardFg.class);
    }

    private void initMutiIndicator(final int[] titles, int rlRoot) {
        final MagicIndicator magicIndicator = (MagicIndicator) findViews(rlRoot);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the two titles across the full width of the strip instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(HelperUtil.getResColor(R.color.col_333333));
                colorTransitionPagerTitleView.setSelectedColor(HelperUtil.getResColor(R.color.col_EB3434));
                // The size from MTMyActivity.GP is in raw pixels, so the unit must stay
                // COMPLEX_UNIT_PX.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no ViewPager attached, the indicator does not track selection by
                        // itself. The click switches the content, then onPageSelected recolors the
                        // titles, and onPageScrolled with offset 0 snaps the underline to the
                        // tapped title. Tapping index 1 shows ScienceTecBoardFg and moves the line
                        // under the second title.
                        changeFragment(index == 0 ? getMarketFragment() : getScienceTecBoardFragment(), R.id.rl_content_market_center_fg);
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0f, 0);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title text rather than the
                // whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(HelperUtil.getResColor(R.color.col_EB3434));
                return linePagerIndicator;
            }
        });


        magicIndicator.setNavigator(commonNavigator);
    }

}

/*
 * Builds the market screen: a header with a search button, a strip of three market quote items, a
 * pager of two block modules and a pager of three ranking lists. Each pager has a tab bar of
 * titles bound to it. The five child fragments are also kept as IRefreshCommon so they can be told
 * to refresh together. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy, and while registered each UpdateTaskEvent refreshes the quote strip through
 * MTCommonPlate. When the fragment becomes hidden, pending HTTP requests tagged with the simple
 * name of MTMarketBillboardFragment are cancelled.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.BaseFragmentPagerAdapter;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.bean.enums.StockBlockType;
import com.ixrelor.moneytree.bean.events.UpdateTaskEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.model.threeBan.MTCommonPlate;
import com.ixrelor.moneytree.network.MTOKHttpClient;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.view.MTItemViewMarket;
import com.ixrelor.moneytree.view.MTViewPager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTMarketFragment extends MTBaseFragment {

    private FragmentHeadView mFragmentHeadView;
    private MTViewPager mVpMuti;
    /**
     * All five child pages, in the order setupViews creates them; each must implement
     * IRefreshCommon, because setupViews casts them.
     */
    private ArrayList<IRefreshCommon> mSubFragments = new ArrayList<>();
    private MTViewPager mViewPagerBillboard;
    private LinearLayout mMarketStockQuotes;
    /**
     * Three quote item slots, passed to MTItemViewMarket.addMarketView together with the quote
     * container and later to MTCommonPlate.updateMarket.
     */
    private MTItemViewMarket[] mMarketView = new MTItemViewMarket[3];
    /**
     * String resource IDs for the block pager's tab titles; their count sets the number of tabs.
     */
    private int[] mutlTitles = {R.string.string_plate_multi, R.string.string_plate_sensi};
    /**
     * String resource IDs for the three ranking tabs, in the same order as the ranking pages added
     * in setupViews.
     */
    private int[] billboadrdTitles = {R.string.string_performer, R.string.string_turn_over_list, R.string.string_amplitude_list};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, including while its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_market, container, false);
        setupViews();
        SkinManager.getInstance().injectSkin(mRootView);
        // Called after setupViews has passed mMarketView to addMarketView.
        initThreeBan();
        return mRootView;
    }

    private void initThreeBan() {
        MTCommonPlate.getInstance().updateMarket(mMarketView);
    }

    private void setupViews() {
        mFragmentHeadView = (FragmentHeadView) findViews(R.id.header);
        mFragmentHeadView.addCenterView("行情");
        mFragmentHeadView.headImag(R.drawable.search_gray, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MTSearchActivity.class));
            }
        });
        mMarketStockQuotes = (LinearLayout) findViews(R.id.market_stock_quotes);
        mViewPagerBillboard = (MTViewPager) findViews(R.id.view_pager_billboards);
        mVpMuti = (MTViewPager) findViews(R.id.flayout_plate_multi);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPagerBillboard.getLayoutParams();
        // Fixed height of eleven GP(186) units plus GP(6); if GP returned its argument unchanged,
        // this would be 186 * 11 + 6 = 2052 pixels.
        layoutParams.height = MTMyActivity.GP(186) * 11 + MTMyActivity.GP(6);
        mViewPagerBillboard.setLayoutParams(layoutParams);
        // Both pagers use getChildFragmentManager, so the pages belong to this fragment and follow
        // its lifecycle.
        MTBaseFragment threeBanFragment = MTMarketModuleFragment.newInstance(StockBlockType.ZH_Block);
        MTBaseFragment threeFragment = MTMarketModuleFragment.newInstance(StockBlockType.MG_Block);
        MTBaseFragment ranking = MTMarketBillboardFragment.newInstance(RankType.ZF_Rank);
        MTBaseFragment ranking2 = MTMarketBillboardFragment.newInstance(RankType.HSL_Rank);
        MTBaseFragment ranking3 = MTMarketBillboardFragment.newInstance(RankType.SWING_Rank);
        ArrayList<Fragment> rankingList = new ArrayList<>();
        rankingList.add(ranking);
        rankingList.add(ranking2);
        rankingList.add(ranking3);

        ArrayList<Fragment> list = new ArrayList<>();
        list.add(threeBanFragment);
        list.add(threeFragment);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), list);
        mVpMuti.setAdapter(adapter);
        BaseFragmentPagerAdapter billboardAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), rankingList);

        // These casts throw ClassCastException if a page does not implement IRefreshCommon.
        mSubFragments.add((IRefreshCommon) threeBanFragment);
        mSubFragments.add((IRefreshCommon) threeFragment);
        mSubFragments.add((IRefreshCommon) ranking);
        mSubFragments.add((IRefreshCommon) ranking2);
        mSubFragments.add((IRefreshCommon) ranking3);
        mViewPagerBillboard.setAdapter(billboardAdapter);
        // A limit of 3 exceeds the two neighbours any of the three pages can have, so every
        // ranking page stays alive once created and keeps its data while swiping.
        mViewPagerBillboard.setOffscreenPageLimit(3);
        MTItemViewMarket.addMarketView(mMarketView, mMarketStockQuotes);

        // Gives focus to the container at start so that no child view takes it.
        findViews(R.id.rl_container).setFocusableInTouchMode(true);
        findViews(R.id.rl_container).requestFocus();
        initMutiIndicator(mutlTitles, mVpMuti, R.id.rl_plate_multi_title);
        initMutiIndicator(billboadrdTitles, mViewPagerBillboard, R.id.rl_plate_billboards_title);
    }

    /**
     * Asks every child page to refresh, passing null as the data.
     */
    private void refreshData() {
        for (IRefreshCommon refresh : mSubFragments) {
            refresh.refreshData(null);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only hiding triggers the cancel; showing the fragment again does nothing here.
        if (!visible) {
            MTOKHttpClient.getInstance().cancelAll(MTMarketBillboardFragment.class.getSimpleName());
        }
    }

    /**
     * Builds a tab bar in the MagicIndicator with the given ID: one coloured title per string
     * resource and a line indicator under the selected one. ViewPagerHelper.bind keeps the
     * selection in step with swipes. The titles parameter shadows the field of the same name.
     */
    private void initMutiIndicator(final int[] mutlTitles, final MTViewPager mVpContent, int rlPlMultiTitle) {
        MagicIndicator magicIndicator = (MagicIndicator) findViews(rlPlMultiTitle);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles evenly across the width instead of scrolling them.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mutlTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(HelperUtil.getResColor(R.color.col_333333));
                colorTransitionPagerTitleView.setSelectedColor(HelperUtil.getResColor(R.color.col_EB3434));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
                colorTransitionPagerTitleView.setText(mutlTitles[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to that page, and the indicator follows
                        // through the binding.
                        mVpContent.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(HelperUtil.getResColor(R.color.col_EB3434));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mVpContent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 取消订阅
    }

    @Override
    public void onResponse(Object result, String msg, boolean isFail) {

    }

    /**
     * Delivered on the main thread, and before subscribers of lower priority for events posted
     * from the same thread. The quote strip is refreshed whether or not the fragment is visible.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onUpdateTaskEvent(UpdateTaskEvent event) {
        if (isVisible()) {

        }
        initThreeBan();

    }
}

/*
 * Hosts a swipeable pager of quote detail pages, one for each instrument in the lists held by
 * MTCacheStock, plus a floating action menu. onCreate records the live instance. initStockData
 * then copies the cached id, name and market-id lists and the selected index, setupViews builds
 * the menu, and initViewPager creates the adapter and jumps to that index. mFragmentList is a slot
 * list parallel to those lists: the adapter fills a slot lazily and nulls it when the page is
 * destroyed, and refresh, add-to-custom, scroll locking and finish read fragments from it by pager
 * position. Each slot's market id chooses its fragment class.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrelor.moneytree.act.utils.mp3.CompositeUtil;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.fragment.MTFuturesDetailFragment;
import com.ixrelor.moneytree.fragment.MTSpotsDetailFragment;
import com.ixrelor.moneytree.fragment.MTStocksDetailFragment;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTDeleteOptionalDialog;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTViewPager;
import com.ixrelor.moneytree.view.customview.FloatingActionButton;
import com.ixrelor.moneytree.view.customview.FloatingActionMenu;
import com.ixrelor.moneytree.view.customview.SubActionButton;

import java.util.ArrayList;
import java.util.List;

public class MTDetailActivity extends MTActivity implements View.OnClickListener,
        MTStockChartView.IChartView, FloatingActionMenu.IOpenOrClose {

    /**
     * These static fields are shared by all instances. finish resets them to 0 and
     * "TIME_BASE_INFO".
     */
    public static int KLINE = 0;
    public static String KLINES = "TIME_BASE_INFO";
    private ArrayList<String> mIDList;
    private ArrayList<String> mNameList;
    private int mIndexOfList;
    /**
     * Set in onCreate and cleared in onDestroy, so it points at the most recently created live
     * instance.
     */
    public static MTDetailActivity mInstance = null;
    private MTViewPager mStocksDetailViewPager;
    private String mName;
    private String mId;
    private List<MTBaseFragment> mFragmentList;
    private ArrayList<Integer> mMarketIDList;
    private int mMarketId;
    /**
     * This is the page count the adapter reports. It is the smallest of the three list sizes, so
     * every page position is valid in all three lists.
     */
    private int mLengthOfList;
    private FragmentStatePagerAdapter mStocksDetailFragmentAdapter;
    private MTSavedCustomStockUtil mSavedCustomStockUtil;
    private MTDeleteOptionalDialog mDeleteOptionalDialog;
    private View mBgTransparency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page);
        mBgTransparency = findViewById(R.id.bg_transparency);
        mInstance = this;
        mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(getApplicationContext());
        initStockData();
        setupViews();
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    private void initStockData() {
        MTCacheStock mtCacheStock = MTCacheStock.getInstance();
        mIDList = mtCacheStock.getIdList();
        mNameList = mtCacheStock.getNameList();
        mMarketIDList = mtCacheStock.getMarketIdList();
        mIndexOfList = mtCacheStock.getIndex();

        // The cached lists are used only when all three are non-empty and the index fits in each.
        // Example: 5 ids, 5 names, 4 market ids and index 3 give 4 pages (0..3) starting at page
        // 3. With index 4 the check fails, mId stays null, and the fallback below runs.
        if (EmptyUtils.isNotEmpty(mIDList) && EmptyUtils.isNotEmpty(mNameList) && EmptyUtils.isNotEmpty(mMarketIDList)
                && mIndexOfList < mIDList.size() && mIndexOfList < mNameList.size() && mIndexOfList < mMarketIDList.size()) {
            mLengthOfList = Math.min(mIDList.size(), mNameList.size());
            mLengthOfList = Math.min(mLengthOfList, mMarketIDList.size());
            mId = mIDList.get(mIndexOfList);
            mName = mNameList.get(mIndexOfList);
            mMarketId = mMarketIDList.get(mIndexOfList);

            // The slots are prefilled with null so set(position, …) has a slot to replace and
            // getItem can detect a page that has no fragment yet.
            mFragmentList = new ArrayList<MTBaseFragment>();
            for (int i = 0; i < mLengthOfList; i++) {
                mFragmentList.add(null);
            }
        }
        // Fallback for unusable lists or an empty selected id: single-entry lists are built from
        // the cache's single id, name and market id, so the pager has exactly one page at index 0.
        if (mId == null || mId.equals("")) {
            mId = mtCacheStock.getId();
            mName = mtCacheStock.getName();
            mMarketId = mtCacheStock.getMarketId();
            mIndexOfList = 0;
            mLengthOfList = 1;

            mIDList = new ArrayList<>();
            mIDList.add(mId);
            mNameList = new ArrayList<>();
            mNameList.add(mName);
            mMarketIDList = new ArrayList<>();
            mMarketIDList.add(mMarketId);

            mFragmentList = new ArrayList<MTBaseFragment>();
            for (int i = 0; i < mLengthOfList; i++) {
                mFragmentList.add(null);
            }
        }

    }

    private void initViewPager() {
        mStocksDetailFragmentAdapter = new StocksDetailFragmentAdapter(getSupportFragmentManager());
        mStocksDetailViewPager = (MTViewPager) findViewById(R.id.stocks_change_area);
        mStocksDetailViewPager.setAdapter(mStocksDetailFragmentAdapter);
        // One page on each side stays alive. Pages farther away are destroyed, which nulls their
        // slots in destroyItem.
        mStocksDetailViewPager.setOffscreenPageLimit(1);
        mStocksDetailViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int location) {
                // The selected position is written back to the cache, and mName/mId follow the
                // visible page.
                MTCacheStock.getInstance().setIndex(location);
                mName = mNameList.get(location);
                mId = mIDList.get(location);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mStocksDetailViewPager.setCurrentItem(mIndexOfList);
    }

    /**
     * Jumps without animation. The size checks leave mName and mId unchanged when location falls
     * outside the lists.
     */
    public void setCurrentFragemmt(int location) {
        mStocksDetailViewPager.setCurrentItem(location, false);
        if (location < mNameList.size())
            mName = mNameList.get(location);
        if (location < mIDList.size())
            mId = mIDList.get(location);
    }

    private void setupViews() {
        setFloatingAction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.refresh:
                // Refresh acts on the page currently shown. A null slot means its fragment has not
                // been created yet or was already destroyed, so only a toast is shown.
                int currentIndex = mStocksDetailViewPager.getCurrentItem();
                mMarketId = mMarketIDList.get(currentIndex);
                MTBaseFragment fragment = mFragmentList.get(currentIndex);
                if (fragment == null) {
                    ToastUtil.showToast("刷新失败");
                    return;
                }
                // Each cast must match the class getItem created for the same market id: 400 gives
                // the futures fragment, 200 the spots fragment, and any other value the stocks
                // fragment.
                switch (mMarketId){
                    case 400:
                        ((MTFuturesDetailFragment) fragment).initTotalData();
                        break;
                    case 200:
                        ((MTSpotsDetailFragment) fragment).initTotalData();
                        break;
                    default:
                        ((MTStocksDetailFragment) fragment).refreshData();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built on first use and reused on later calls.
     */
    public void showDeleteDialog() {
        if (mDeleteOptionalDialog == null) {
            mDeleteOptionalDialog = new MTDeleteOptionalDialog(this, R.style.LoginDialog);
            mDeleteOptionalDialog.setCanceledOnTouchOutside(false);
        }
        mDeleteOptionalDialog.show();
    }

    /**
     * Uses the same current-page lookup and market-id dispatch as refresh, and delegates to the
     * page's fragment.
     */
    public void addToCustom() {
        int currentIndex = mStocksDetailViewPager.getCurrentItem();
        mMarketId = mMarketIDList.get(currentIndex);
        MTBaseFragment fragment = mFragmentList.get(currentIndex);
        if (fragment == null) {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (mMarketId){
            case 400:
                ((MTFuturesDetailFragment) fragment).addToCustom();
                break;
            case 200:
                ((MTSpotsDetailFragment) fragment).addToCustom();
                break;
            default:
                ((MTStocksDetailFragment) fragment).addToCustom();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 means holding Back triggers finish only once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit path runs through this override: the Back key, the back button and menu item 2.
     * It resets the statics, clears network requests of stock fragments still held in slots, and
     * clears entries that CompositeUtil keeps under this activity's local class name.
     */
    @Override
    public void finish() {
        KLINE = 0;
        KLINES = "TIME_BASE_INFO";
        Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), MTMyActivity.class);

        if (intent.resolveActivity(getPackageManager()) == null) {
            intent.putExtra("main_fragment_index", 2);
            this.startActivity(intent);
        }
        if (EmptyUtils.isNotEmpty(mFragmentList)) {
            for (MTBaseFragment fragment : mFragmentList) {
                if (fragment instanceof MTStocksDetailFragment) {
                    ((MTStocksDetailFragment) fragment).clearNetRequest();
                }
            }
        }
        CompositeUtil.getInstance().clearSub(getLocalClassName());
        super.finish();
    }

    class StocksDetailFragmentAdapter extends FragmentStatePagerAdapter {

        public StocksDetailFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Nulling the slot keeps mFragmentList holding only fragments the pager still has, so
         * getItem builds a new one when the page comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            MTBaseFragment fragment = mFragmentList.get(position);
            if (fragment != null) {
                mFragmentList.set(position, null);
            }
            super.destroyItem(container, position, object);
        }

        /**
         * Builds a slot's fragment on first request. The saved flag comes from whether the
         * custom-stock store contains a model with this id, market id and name. This also
         * overwrites mId, mName and mMarketId with the requested position's values, so after the
         * pager creates an offscreen neighbour those fields can describe that neighbour instead of
         * the visible page.
         */
        @Override
        public Fragment getItem(int position) {
            MTBaseFragment fragment = mFragmentList.get(position);
            if (fragment == null) {
                mId = mIDList.get(position);
                mName = mNameList.get(position);
                mMarketId = mMarketIDList.get(position);
                Boolean isSaved = false;
                MTCustomStockModel model = new MTCustomStockModel();
                model.setStockId(mId);
                model.setMarketId(mMarketId);
                model.setStockName(mName);
                if (mSavedCustomStockUtil.contains(model)) {
                    isSaved = true;
                }
                switch (mMarketId){
                    case 200:
                        fragment = MTSpotsDetailFragment.newInstance(mId, mName, mMarketId, isSaved);
                        break;
                    case 400:
                        fragment = MTFuturesDetailFragment.newInstance(mId, mName, mMarketId, isSaved);
                        break;
                    default:
                        fragment = MTStocksDetailFragment.newInstance(mId, mName, mMarketId, isSaved);
                        ((MTStocksDetailFragment) fragment).setIChartView(MTDetailActivity.this);
                        break;
                }
                mFragmentList.set(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mLengthOfList;
        }

    }

    /**
     * true locks the pager and the current stock fragment. false unlocks the pager and every stock
     * fragment still held, since !flag is true in that branch.
     */
    @Override
    public void onTouchInter(boolean flag) {
        if (flag) {
            mStocksDetailViewPager.setCanScroll(false);
            MTBaseFragment savedFragment = mFragmentList.get(mStocksDetailViewPager.getCurrentItem());
            if (savedFragment instanceof MTStocksDetailFragment){
                ((MTStocksDetailFragment) savedFragment).setCanScroll(false);
            }
        } else {
            mStocksDetailViewPager.setCanScroll(true);
            if (mFragmentList != null) {
                for (MTBaseFragment fragment : mFragmentList) {
                    if (fragment instanceof MTStocksDetailFragment) {
                        ((MTStocksDetailFragment) fragment).setCanScroll(!flag);
                    }
                }
            }
        }
    }

    /**
     * 功能按钮
     */
    public void setFloatingAction() {

        // The main button and the sub buttons share the same GP(150) size.
        int contentSize = MTMyActivity.GP(150);
        int margin = getResources().getDimensionPixelOffset(R.dimen.action_button_margin);
        int iconPaddingSize = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_size);
        int radius = MTMyActivity.GP(342);
        int subContentSize = MTMyActivity.GP(150);

        ImageView rlIcon = new ImageView(this);
        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(contentSize, contentSize);
        // The bottom margin adds 50dp on top of action_button_margin, lifting the button above the
        // bottom edge.
        rlp.setMargins(margin, margin, margin, margin + DensityUtil.dip2px(this, 50.0f));
        rlIcon.setLayoutParams(rlp);
        FrameLayout.LayoutParams rlp2 = new FrameLayout.LayoutParams(iconPaddingSize, iconPaddingSize);
        rlp2.setMargins(0, 0, 0, 0);
        FloatingActionButton actionButton = new FloatingActionButton
                .Builder(this)
                .setContentView(rlIcon, rlp2)
                .setPosition(FloatingActionButton.POSITION_BOTTOM_RIGHT)
                .setLayoutParams(rlp)
                .build();
        actionButton.setBackgroundResource(R.drawable.stock_detail_function_start_black);

        SubActionButton.Builder subBuilder = new SubActionButton.Builder(this);
        subBuilder.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_action_blue_selector));
        FrameLayout.LayoutParams blueContentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        blueContentParams.setMargins(0, 0, 0, 0);
        subBuilder.setLayoutParams(blueContentParams);
        subBuilder.setLayoutParams(new FrameLayout.LayoutParams(subContentSize, subContentSize));

        ImageView blueContentIcon0 = new ImageView(this);
        ImageView blueContentIcon1 = new ImageView(this);
        ImageView blueContentIcon2 = new ImageView(this);
        blueContentIcon0.setImageDrawable(getResources().getDrawable(R.drawable.stock_detail_function_0));
        blueContentIcon1.setImageDrawable(getResources().getDrawable(R.drawable.stock_detail_function_1));
        blueContentIcon2.setImageDrawable(getResources().getDrawable(R.drawable.stock_detail_function_3));

        // The three sub buttons are added in order, and that order is the index the click handlers
        // below switch on.
        FloatingActionMenu leftCenterMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(subBuilder.setContentView(blueContentIcon0, blueContentParams).build())
                .addSubActionView(subBuilder.setContentView(blueContentIcon1, blueContentParams).build())
                .addSubActionView(subBuilder.setContentView(blueContentIcon2, blueContentParams).build())
                .setRadius(radius)
                .setStartAngle(270)
                .setEndAngle(180)
                .attachTo(actionButton)
                .build();

        leftCenterMenu.setIOpenOrClose(this);

        if (leftCenterMenu.getSubActionItems() != null && leftCenterMenu.getSubActionItems().size() > 0) {
            for (int i = 0; i < leftCenterMenu.getSubActionItems().size(); i++) {
                // A final copy of i is needed so each anonymous listener keeps its own position. 0
                // opens the function model, 1 opens function 7, and 2 closes this screen and opens
                // MTMyActivity with pageIndex 1.
                final int itemIndex = i;
                FloatingActionMenu.Item subActionItem = leftCenterMenu.getSubActionItems().get(i);
                subActionItem.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (itemIndex) {
                            case 0:
                                MainMenu.getInstance().openFunctionModel(MTDetailActivity.this);
                                break;
                            case 1:
                                MainMenu.getInstance().openFunctionById(MTDetailActivity.this, 7);
                                break;
                            case 2:
                                finish();
                                Intent intent = new Intent(MTDetailActivity.this, MTMyActivity.class);
                                intent.putExtra("pageIndex", 1);
                                startActivity(intent);
                                break;

                        }
                    }
                });
            }
        }
    }

    /**
     * The menu calls this through setIOpenOrClose. A tinted overlay is shown while the menu is
     * open, and isClose hides it and makes it transparent again.
     */
    @Override
    public void isOpen() {
        mBgTransparency.setVisibility(View.VISIBLE);
        mBgTransparency.setBackgroundColor(getResources().getColor(R.color.edition_4_0_normal_tansparency));
    }

    @Override
    public void isClose() {
        mBgTransparency.setVisibility(View.GONE);
        mBgTransparency.setBackgroundColor(getResources().getColor(R.color.transparent));
    }
}

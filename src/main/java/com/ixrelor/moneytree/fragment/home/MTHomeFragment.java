/*
 * Builds and drives the home screen. The layout is inflated and set up once, then kept for reuse;
 * it holds market quote rows, a banner, a nine-digit counter, five advanced-course entries with
 * matching time labels, a horizontal tutor news list and a news pager, whose data is then loaded
 * over the network. Clicks from these views come back through onClick, while head-view touches
 * arrive in headTouch and are routed by Integer tag. EventBus subscriptions, held from onCreate to
 * onDestroy, toggle the advanced panel or, through MTMyHandler, refresh the market rows on the
 * main thread. The advanced entries keep their selection state in two SparseArrays that
 * changeCurrentTimeH5View rewrites from the clock.
 */
package com.ixrelor.moneytree.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.GlodStockLimitedActivity;
import com.ixrelor.moneytree.act.UserCenterActivity;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.adapter.BaseFragmentPagerAdapter;
import com.ixrelor.moneytree.adapter.TutorNewsAdapter;
import com.ixrelor.moneytree.bean.events.ExitEvent;
import com.ixrelor.moneytree.bean.events.PermissionEvent;
import com.ixrelor.moneytree.bean.events.UpdateTaskEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTH5BaseFragment;
import com.ixrelor.moneytree.fragment.news.MTNewsFragment;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.BannerHelper;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.IPostApi;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.Response2Bean;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.jpush.MTPushManager;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.model.threeBan.MTCommonPlate;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTViewTools;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.MTItemViewMarket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 首页
 */
@SuppressWarnings("ResourceType")
public class MTHomeFragment extends MTH5BaseFragment implements FragmentHeadView.onFragmentHeadTouch, View.OnClickListener {

    /**
     * Message code that MTMyHandler acts on; onUpdateTaskEvent sends it so the three market rows
     * are refreshed.
     */
    public static final int REFRESH_THREE_BAN = 0X62;
    /**
     * Integer tags that headTouch switches on; setupView tags the search icon with SEARCH.
     */
    static final int LOGIN = 0;
    static final int SEARCH = 1;
    static final int USER_LEVEL = 2;
    private CoordinatorLayout mContentView;
    private LinearLayout mTitleContent;
    private ConvenientBanner bannerView;
    /**
     * Three market row slots; MTItemViewMarket.addMarketView fills them in setupView and
     * MTCommonPlate.updateMarket refreshes them from the handler.
     */
    private MTItemViewMarket[] mHomeMarketView = new MTItemViewMarket[3];
    //用户等级
    private ImageView mUserLevelImg;//用户等级图标
    private TextView mLoginTv;
    /**
     * Recreated on every onCreateView; onUpdateTaskEvent reads it into a local first so the null
     * check and the send use the same instance.
     */
    private MTMyHandler mHandler;

    private ViewPager mViewPageNews;
    private View mMainView;
    /**
     * Title and underline pairs styled by setPageTitleText, where list index equals pager
     * position.
     */
    private ArrayList<MTNewsFragment.MTNewsTitle> mTitles;
    /**
     * Pager pages; the app bar listener in initWorldLiveView casts entry 0 to NewsFlashFragment,
     * so that list must start with one.
     */
    private ArrayList<Fragment> fragments;
    // 高级h5标题
    private SparseArray<TextView> tvExceedTitleArrays = new SparseArray<>();
    // 高级h5时间
    private SparseArray<TextView> tvExceedTimeArrays = new SparseArray<>();

    /**
     * Created empty in initBaseView and filled later, asynchronously, by getTutorNewsData.
     */
    private TutorNewsAdapter tutorAdapter;

    private FragmentHeadView mFragmentHeadView;

    /**
     * Parent of the nine generated digit cells; its child count keeps addDiagnoseCountView from
     * adding them twice.
     */
    private LinearLayout mDiagnoseCountRoot;


    /**
     * Registration here is balanced by the unregister in onDestroy, tying the subscriptions to the
     * fragment's lifetime rather than to its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mContentView and mMainView, so setupView and initWebReq
        // run only when no view is cached yet; on later calls the cached view is passed to
        // removeFromParent before being returned again. The handler, skin injection and data loads
        // below run on every call.
        if (mContentView == null) {
            mMainView = inflater.inflate(R.layout.home_page_new, null);
            mRootView = mMainView;
            mContentView = (CoordinatorLayout) findViews(R.id.ll_home_content);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mRootView.setLayoutParams(layoutParams);
            setupView();
            initWebReq();
        } else {
            removeFromParent(mMainView);
        }
        // A no-argument Handler binds to the calling thread's looper, which is the main thread
        // here because onCreateView runs there.
        mHandler = new MTMyHandler(this);
        SkinManager.getInstance().injectSkin(mMainView);
        firstLoadData();
        return mMainView;
    }

    @Override
    public void onResume() {
        // While no user is logged in, the push alias is set from the device on each resume.
        super.onResume();
        if (!MTUserInfoManager.isLogin()) {
            MTPushManager.setDeviceIdAlias();
        }
    }

    /**
     * Runs on every onCreateView, so each view creation refetches the banner, the counter, the
     * tutor news and the shared market data.
     */
    private void firstLoadData() {
        // 轮播图
        BannerHelper.getBannerData(bannerView, "indextop");
        // 获取被收录数
        getDiagnoseCount();
        // 股道学院
        getTutorNewsData();
        MTCommonPlate.getInstance().synData();
    }


    /**
     * H5进入本地 提前处理
     */
    public void initWebReq() {
        // Posting to the content view defers the check until the view has been attached, and
        // getActivity is tested for null first. The host must be an MTMyActivity or the cast
        // throws. The flag is cleared before gotoMainMenu runs, so one web-to-app entry is handled
        // once.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (((MTMyActivity) getActivity()).isWeb2AppFlag) {
                    ((MTMyActivity) getActivity()).isWeb2AppFlag = false;
                    gotoMainMenu();
                }
            }
        });
    }


    public void gotoMainMenu() {
        // Splits the stored query on '&' into key=value pairs and skips pieces without exactly one
        // '='. For each mode pair with an integer value, it opens that menu function when logged
        // in, or the login screen otherwise. Example: "mode=3&from=x" opens function 3 for a
        // logged-in user.
        String qureryData = SavePreferenceUtil.getStr(getActivity(), MTConst.INTENT_QUERY_DATA);
        String[] queryArray = qureryData.split("&");
        for (String str : queryArray) {
            String[] tmp = str.split("=");
            if (tmp.length != 2) {
                continue;
            }
            if (tmp[0].equals("mode")) {

                // A non-numeric mode value is skipped.
                int mode;
                try {
                    mode = Integer.valueOf(tmp[1]);
                } catch (NumberFormatException e) {
                    continue;
                }
                if (MTUserInfoManager.getInstance(getActivity()).haveLogined()) {
                    MainMenu.getInstance().openFunctionById(getActivity(), mode);
                    // 没有后续参数时剩余部分为空
                    int separatorIndex = qureryData.indexOf("&");
                    String queryDataRemain = separatorIndex >= 0 ? qureryData.substring(separatorIndex, qureryData.length()) : "";
                    SavePreferenceUtil.save(getActivity(), MTConst.INTENT_QUERY_DATA, queryDataRemain);
                } else {
                    // On this path the stored query is not trimmed.
                    Intent i = new Intent(getActivity(), MTLoginActivity.class);
                    getActivity().startActivity(i);
                }
            }
        }
    }

    /**
     * Looks up the quote row, banner and head view, fills the market slots, configures the head
     * view, then builds each section in turn. It runs from onCreateView only while no view is
     * cached.
     */
    public void setupView() {

        mTitleContent = (LinearLayout) mContentView.findViewById(R.id.home_stock_quotes);
        bannerView = (ConvenientBanner) ViewBindHelper.findViews(mContentView, R.id.auto_poster_main_common);
        // 市场注入
        MTItemViewMarket.addMarketView(mHomeMarketView, mTitleContent);
        mFragmentHeadView = (FragmentHeadView) mMainView.findViewById(R.id.home_title);

        mFragmentHeadView.setBackgroundColor(Color.WHITE);
        mFragmentHeadView.addCenterView(getResources().getString(R.string.string_home_page));
        // The SEARCH tag set here is what headTouch later reads to open search.
        mFragmentHeadView.headImag(R.drawable.search_gray, false).setTag(SEARCH);

        mFragmentHeadView.setOnFragmentHeadTouch(this);
        mDiagnoseCountRoot = (LinearLayout) mContentView.findViewById(R.id.ll_home_diagnose_count);


        initBaseView();
        // 添加 收录次数
        addDiagnoseCountView();
        // 高级操盘手
        initAdvancedPermissionView();
        // 世界快讯View
        initWorldLiveView();

    }


    /**
     * 收录次数View
     */
    public void addDiagnoseCountView() {
        // A click on the counter row or on the id field opens the diagnose screen (see onClick).
        // The method then builds nine fixed-width cells. Each cell is a two-tone background column
        // with a centred white TextView on top, tagged "0" to "8" and starting at "0";
        // updateDiagnoseCount finds the cells by those tags, with "8" the rightmost digit.
        findViews(R.id.rl_home_diagnose_2).setOnClickListener(this);
        findViews(R.id.et_diagnose_ids).setOnClickListener(this);
        // 防止重复添加
        if (mDiagnoseCountRoot.getChildCount() > 0) {
            return;
        }
        // The count of nine matches the 8 - i tag lookup in updateDiagnoseCount.
        for (int i = 0; i < 9; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MTMyActivity.GP(65), LinearLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.setPadding(MTMyActivity.GP(19), 0, 0, 0);
            mDiagnoseCountRoot.addView(relativeLayout);
            // 见RelativeLayout的双层布局
            LinearLayout linearLayout = new LinearLayout(getContext());
            RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            relativeLayout.addView(linearLayout, linearLayoutParams);
            // 上部 背景
            View upBg = new View(getContext());
            LinearLayout.LayoutParams upParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            // Zero height with weight 1; the bottom half reuses these same params, so the two
            // halves share the height equally.
            upParams.weight = 1;
            // Top half uses the 0x99-alpha colour with its 1dp radii in the first four slots; the
            // bottom half below uses the 0xE0-alpha colour with its radii in the last four slots.
            upBg.setBackground(SelectorUtil.getShapeRadii(0X99FC3443, new float[]{DensityUtil.dip2px(getContext(), 1), DensityUtil.dip2px(getContext(), 1), DensityUtil.dip2px(getContext(), 1), DensityUtil.dip2px(getContext(), 1), 0, 0, 0, 0}, 0, 0));
            upBg.setLayoutParams(upParams);
            linearLayout.addView(upBg);
            // 底部 背景
            View downBg = new View(getContext());
            downBg.setBackground(SelectorUtil.getShapeRadii(0XE0FC3443, new float[]{0, 0, 0, 0, DensityUtil.dip2px(getContext(), 1), DensityUtil.dip2px(getContext(), 1), DensityUtil.dip2px(getContext(), 1), DensityUtil.dip2px(getContext(), 1),}, 0, 0));
            downBg.setLayoutParams(upParams);
            linearLayout.addView(downBg);

            // 上层文字
            TextView tvNumber = new TextView(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            MTViewTools.setTextPx(tvNumber, 48);
            tvNumber.setTextColor(Color.WHITE);
            tvNumber.setGravity(Gravity.CENTER);
            // This tag is the key updateDiagnoseCount uses to find the cell; it is set as a
            // String, so lookups must use String tags too.
            tvNumber.setTag("" + i);
            tvNumber.setText("0");
            tvNumber.setLayoutParams(lp);
            relativeLayout.addView(tvNumber);
        }

    }


    /**
     * 基础功能入口及股道学院列表
     */
    private void initBaseView() {
        // Sends the five shortcut entries' clicks to onClick and sets up the tutor list as a
        // horizontal list. Its adapter stays empty until getTutorNewsData delivers items.
        findViews(R.id.tv_home_fg_h5_1).setOnClickListener(this);
        findViews(R.id.tv_home_fg_h5_2).setOnClickListener(this);
        findViews(R.id.tv_home_fg_h5_3).setOnClickListener(this);
        findViews(R.id.tv_home_fg_h5_4).setOnClickListener(this);
        findViews(R.id.tv_home_fg_h5_5).setOnClickListener(this);

        //  股道学院数据 RecycleView
        RecyclerView recyclerTutorView = (RecyclerView) findViews(R.id.recycler_tutor_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerTutorView.setLayoutManager(linearLayoutManager);
        tutorAdapter = new TutorNewsAdapter();
        recyclerTutorView.setAdapter(tutorAdapter);

    }


    /**
     * 高级 权限View
     */
    private void initAdvancedPermissionView() {
        // Stores the five title views in tvExceedTitleArrays, then every child of the time row in
        // tvExceedTimeArrays with a selected/unselected colour and icon. Every child of that row
        // must be a TextView or the cast throws.
        initExceedTitleView(R.id.tv_home_fg_exceed_1);
        initExceedTitleView(R.id.tv_home_fg_exceed_2);
        initExceedTitleView(R.id.tv_home_fg_exceed_3);
        initExceedTitleView(R.id.tv_home_fg_exceed_4);
        initExceedTitleView(R.id.tv_home_fg_exceed_5);
        LinearLayout llTimeRoot = (LinearLayout) findViews(R.id.ll_home_fg_exceed_time_root);
        for (int i = 0; i < llTimeRoot.getChildCount(); i++) {
            TextView tv = (TextView) llTimeRoot.getChildAt(i);
            tv.setTextColor(SelectorUtil.getSelectedColors(0xff737070, 0xff000000));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, SelectorUtil.getDrawableWithSelectedCommon(R.drawable.icon_home_time_un_selected, R.drawable.icon_home_time_selected), null, null);
            tv.setOnClickListener(this);
            tvExceedTimeArrays.put(tv.getId(), tv);
        }
        // 设置默认值
        tvExceedTimeArrays.valueAt(2).setSelected(true);
        // The advanced panel is shown only when isJoinClass holds; onPermissionEvent repeats this
        // same check later.
        if (UserManagerHelper.isJoinClass()) {
            findViews(R.id.rl_exceed_home_fg_root).setVisibility(View.VISIBLE);
            // 时间变化事件
            changeCurrentTimeH5View();
        } else {
            findViews(R.id.rl_exceed_home_fg_root).setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前时间变化 选中不同的高级H5
     */
    public void changeCurrentTimeH5View() {
        // 时间显示数组
        for (int i = 0; i < tvExceedTitleArrays.size(); i++) {
            // Clears the selection on every title and time label except position 2, which stays
            // selected. It then selects the pair for the current local time window. Example: 14:30
            // gives hour 14, minute 30, so position 1; 12:00 matches no window and leaves only
            // position 2 selected.
            if (i == 2) {
                continue;
            }
            tvExceedTitleArrays.valueAt(i).setSelected(false);
        }

        for (int i = 0; i < tvExceedTimeArrays.size(); i++) {
            if (i == 2) {
                continue;
            }
            tvExceedTimeArrays.valueAt(i).setSelected(false);
        }


        // Local time from the default Calendar; HOUR_OF_DAY runs 0 to 23.
        long time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // 7:30 ~ 9:01
        if ((hour == 7 && minute >= 30) || (hour == 9 && minute < 1) || hour == 8) {
            tvExceedTitleArrays.valueAt(0).setSelected(true);
            tvExceedTimeArrays.valueAt(0).setSelected(true);
            // 14:20 ~ 14:40
        } else if (hour == 14 && minute >= 20 && minute <= 40) {
            tvExceedTitleArrays.valueAt(1).setSelected(true);
            tvExceedTimeArrays.valueAt(1).setSelected(true);
            // 19:30 ~ 19:50
        } else if (hour == 19 && minute >= 30 && minute <= 50) {
            tvExceedTitleArrays.valueAt(3).setSelected(true);
            tvExceedTimeArrays.valueAt(3).setSelected(true);
            // 20:00 ~ 20:30
        } else if (hour == 20 && minute >= 0 && minute <= 30) {
            tvExceedTitleArrays.valueAt(4).setSelected(true);
            tvExceedTimeArrays.valueAt(4).setSelected(true);
        }

    }


    /**
     * 公用设置方法
     */
    private void initExceedTitleView(@IdRes int textViewId) {
        // Gives the title a selected/unselected text colour and top icon, sends its clicks to
        // onClick, and stores it under its own id. The third title uses the selected icon for both
        // states and starts selected, which matches changeCurrentTimeH5View leaving position 2
        // untouched.
        TextView textView = (TextView) findViews(textViewId);
        textView.setTextColor(SelectorUtil.getSelectedColors(0x89000000, 0xff000000));
        StateListDrawable stateListDrawable = null;
        switch (textViewId) {
            case R.id.tv_home_fg_exceed_1:
                stateListDrawable = SelectorUtil.getDrawableWithSelectedCommon(R.drawable.icon_home_exceed_1_un_selected, R.drawable.icon_home_exceed_1_selected);
                break;
            case R.id.tv_home_fg_exceed_2:
                stateListDrawable = SelectorUtil.getDrawableWithSelectedCommon(R.drawable.icon_home_exceed_2_un_selected, R.drawable.icon_home_exceed_2_selected);
                break;
            case R.id.tv_home_fg_exceed_3:
                stateListDrawable = SelectorUtil.getDrawableWithSelectedCommon(R.drawable.icon_home_exceed_3_selected, R.drawable.icon_home_exceed_3_selected);
                textView.setSelected(true);
                break;
            case R.id.tv_home_fg_exceed_4:
                stateListDrawable = SelectorUtil.getDrawableWithSelectedCommon(R.drawable.icon_home_exceed_4_un_selected, R.drawable.icon_home_exceed_4_selected);
                break;
            case R.id.tv_home_fg_exceed_5:
                stateListDrawable = SelectorUtil.getDrawableWithSelectedCommon(R.drawable.icon_home_exceed_5_un_selected, R.drawable.icon_home_exceed_5_selected);
                break;
        }
        // For an id outside the five cases the drawable stays null, so no top icon is set.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
        textView.setOnClickListener(this);
        tvExceedTitleArrays.put(textViewId, textView);

        // The two panel backgrounds (light fills with 0.6dp borders) are applied on each of the
        // five calls, with the same result every time.
        findViews(R.id.ll_one_learn).setBackground(SelectorUtil.getShape(0XFFFFFBF4, 0, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 0.6f), 0XFFFF7800));
        findViews(R.id.rl_advanced_learn).setBackground(SelectorUtil.getShape(0XFFFFF7F8, 0, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 0.6f), 0XFFFC3443));

    }


    /**
     * 世界快讯View
     */
    private void initWorldLiveView() {
        // Puts one NewsFlashFragment page into the pager and ties that page's pull-to-refresh to
        // the app bar's collapse state.
        mViewPageNews = (ViewPager) mContentView.findViewById(R.id.view_page_news);

        fragments = new ArrayList<>();
        fragments.add(NewsFlashFragment.newInstance(0));
        BaseFragmentPagerAdapter adapterNews = new BaseFragmentPagerAdapter(
                getChildFragmentManager(), fragments);

        mViewPageNews.setAdapter(adapterNews);
        // With a single page, the limit of 1 has no neighbour to keep.
        mViewPageNews.setOffscreenPageLimit(1);
        AppBarLayout mAppBarLayout = (AppBarLayout) findViews(R.id.appBarLayout_act_author_detail);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses.
                // So the news list's pull-to-refresh is enabled only while the bar is fully open.
                if (verticalOffset >= 0) {
                    ((NewsFlashFragment) fragments.get(0)).newsflash_rv.mPtrFrameLayout.setEnabled(true);
                } else {
                    ((NewsFlashFragment) fragments.get(0)).newsflash_rv.mPtrFrameLayout.setEnabled(false);
                }
            }
        });

    }


    /**
     * Builds a three-tab news layout with three title/underline pairs. The tab rows carry tags 0
     * to 2, which onClick passes to setCurrentItem, and the pages are HomeNewsItemFg instances
     * created with 1, 2 and 0 in that order. It replaces the pager adapter and the fragments list
     * that initWorldLiveView sets.
     */
    private void initVpagerGuideView() {
        mViewPageNews = (ViewPager) mContentView.findViewById(R.id.view_page_news);
        TextView tvNews1 = (TextView) mContentView.findViewById(R.id.tv_home_news_1);
        View viewNews1 = mContentView.findViewById(R.id.tv_home_news_1_line);
        MTNewsFragment.MTNewsTitle mTNewsTitle1 = new MTNewsFragment.MTNewsTitle(null, tvNews1, viewNews1);

        TextView tvNews2 = (TextView) mContentView.findViewById(R.id.tv_home_news_2);
        View viewNews2 = mContentView.findViewById(R.id.tv_home_news_2_line);
        MTNewsFragment.MTNewsTitle mTNewsTitle2 = new MTNewsFragment.MTNewsTitle(null, tvNews2, viewNews2);

        TextView tvNews3 = (TextView) mContentView.findViewById(R.id.tv_home_news_3);
        View viewNews3 = mContentView.findViewById(R.id.tv_home_news_3_line);
        MTNewsFragment.MTNewsTitle mTNewsTitle3 = new MTNewsFragment.MTNewsTitle(null, tvNews3, viewNews3);

        RelativeLayout rlNews1 = (RelativeLayout) mContentView.findViewById(R.id.rl_home_news_1);
        RelativeLayout rlNews2 = (RelativeLayout) mContentView.findViewById(R.id.rl_home_news_2);
        RelativeLayout rlNews3 = (RelativeLayout) mContentView.findViewById(R.id.rl_home_news_3);
        rlNews1.setTag(0);
        rlNews2.setTag(1);
        rlNews3.setTag(2);
        rlNews1.setOnClickListener(this);
        rlNews2.setOnClickListener(this);
        rlNews3.setOnClickListener(this);

        mTitles = new ArrayList<>();
        mTitles.add(mTNewsTitle1);
        mTitles.add(mTNewsTitle2);
        mTitles.add(mTNewsTitle3);

        fragments = new ArrayList<>();
        fragments.add(HomeNewsItemFg.newInstance(1));
        fragments.add(HomeNewsItemFg.newInstance(2));
        fragments.add(HomeNewsItemFg.newInstance(0));
        BaseFragmentPagerAdapter adapterNews = new BaseFragmentPagerAdapter(
                getChildFragmentManager(), fragments);

        mViewPageNews.setAdapter(adapterNews);
        // With three pages, a limit of 2 keeps both neighbours of any page, so all three stay
        // created.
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

        // Styles the tabs once for page 0, since the listener fires only on later page changes.
        setPageTitleText(0);
    }

    /**
     * Marks only the tab at selectPosition as selected, bold and underlined; all other tabs are
     * set to normal weight with the underline gone. The text size is the same in both branches.
     */
    private void setPageTitleText(int selectPosition) {
        int len = mTitles.size();
        for (int i = 0; i < len; i++) {
            if (selectPosition == i) {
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


    /**
     * Each advanced title and its time label share one destination. The clicked view's text
     * becomes the H5 page title, so both views must be TextViews. The fifth advanced entry appends
     * the advanced class id to its URL. Shortcuts 2 and 3 open their H5 page only for
     * isJoinGoldClass users and otherwise start the limited-access activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 高级操盘手
            case R.id.tv_home_fg_exceed_1:
            case R.id.tv_home_fg_exceed_time_1:
                // 走势分析
                HelperUtil.goToHomeAdvancedH5(getActivity(), ((TextView) v).getText().toString(), MTConst.H5Url.H5_Home_Trend_Url);
                break;
            case R.id.tv_home_fg_exceed_2:
            case R.id.tv_home_fg_exceed_time_2:
                // 热点追踪
                HelperUtil.goToHomeAdvancedH5(getActivity(), ((TextView) v).getText().toString(), MTConst.H5Url.H5_Home_HotSpot_Url);
                break;
            case R.id.tv_home_fg_exceed_3:
            case R.id.tv_home_fg_exceed_time_3:
                HelperUtil.startGoldAdvancedAct(ContextHelper.getRequiredActivity(getActivity()));
                break;
            case R.id.tv_home_fg_exceed_4:
            case R.id.tv_home_fg_exceed_time_4:
                HelperUtil.goToHomeAdvancedH5(getActivity(), ((TextView) v).getText().toString(), MTConst.H5Url.H5_Home_Live_Url);
                break;
            case R.id.tv_home_fg_exceed_5:
            case R.id.tv_home_fg_exceed_time_5:
                // 每日交易计划
                HelperUtil.goToHomeAdvancedH5(getActivity(), ((TextView) v).getText().toString(), MTConst.H5Url.H5_Home_Daily_Trading_Url + UserManagerHelper.getAdvancedClassId());
                break;


            case R.id.tv_home_fg_h5_1:
                // 头条
                HelperUtil.goToHomeH5(getActivity(), ((TextView) v).getText().toString(), MTConst.H5Url.H5_Home_TopLine_Url);
                break;
            case R.id.tv_home_fg_h5_2:
                if (UserManagerHelper.isJoinGoldClass()) {
                    HelperUtil.goToHome580H5(getActivity(), ((TextView) v).getText().toString(), MTConst.H5Url.H5_Home_StockBang_Url);
                } else {
                    startAct(GlodStockLimitedActivity.class);
                }
                break;
            case R.id.tv_home_fg_h5_3:
                if (UserManagerHelper.isJoinGoldClass()) {
                    // 风险板块
                    HelperUtil.goToHome580H5(getActivity(), ((TextView) v).getText().toString(), MTConst.H5Url.H5_Home_RiskBang_Url);
                } else {
                    startAct(GlodStockLimitedActivity.class);
                }
                break;
            case R.id.tv_home_fg_h5_4:
                HelperUtil.start580GoldAct(ContextHelper.getRequiredActivity(getActivity()));
                break;
            case R.id.tv_home_fg_h5_5:
                HelperUtil.openDiagnoseClass(ContextHelper.getRequiredActivity(getActivity()));
                break;


            case R.id.rl_home_news_1:
            case R.id.rl_home_news_2:
            case R.id.rl_home_news_3:
                if (mViewPageNews != null) {
                    // The Integer tag set in initVpagerGuideView selects the matching page with a
                    // smooth scroll.
                    mViewPageNews.setCurrentItem((Integer) v.getTag(), true);
                }
                break;
            // There is no break here, so a click on the id field continues into the next case and
            // also opens the diagnose screen.
            case R.id.et_diagnose_ids:
                EditText editText = (EditText) findViews(R.id.et_diagnose_ids);
            case R.id.rl_home_diagnose_2:
                // 打开诊股
                HelperUtil.openDiagnoseClass((MTActivity) getActivity());
                break;
            default:
                break;

        }
    }

    /**
     * Views with no tag, or a non-Integer tag, are ignored. The tag value picks login, search or
     * the user centre.
     */
    @Override
    public void headTouch(View head, int index) {
        if (head.getTag() == null) {
            return;
        }
        if (!(head.getTag() instanceof Integer)) {
            return;
        }

        switch ((Integer) head.getTag()) {
            case LOGIN:
                ContextHelper.getRequiredActivity(getActivity()).startAct(MTLoginActivity.class);
                break;
            case SEARCH:
                HelperUtil.goToSearchAct((MTActivity) getActivity());
                break;
            case USER_LEVEL:
                ContextHelper.getRequiredActivity(getActivity()).startAct(UserCenterActivity.class);
                break;
        }
    }


    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep it reachable. A
     * message is acted on only when the fragment is still referenced and its what is
     * REFRESH_THREE_BAN. It runs on the looper current at construction, which is the main one from
     * onCreateView.
     */
    public static class MTMyHandler extends Handler {

        WeakReference<MTHomeFragment> mMTFragment;

        MTMyHandler(MTHomeFragment fragment) {
            mMTFragment = new WeakReference<MTHomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MTHomeFragment fragment = mMTFragment.get();
            if (fragment != null && msg.what == REFRESH_THREE_BAN) {
                MTCommonPlate.getInstance().updateMarket(fragment.mHomeMarketView);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 获取被收录次数
     */
    public void getDiagnoseCount() {
        // Posts the user's last-class request to the diagnose-hot endpoint without blocking. Code
        // "8200" carries the count string in msg for updateDiagnoseCount, and "990506" is dropped
        // silently. Any other code goes to loginTokenInvalid and its msg is toasted. Transport
        // failures in onFailure are ignored.
        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext())
                .getSpeUrlService(MTConst.BaseApi.LVD_URL, IPostApi.class)
                .getServerJsonData2(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserLastClass("/sd/get_user_diagnose_hot.sduds")), MTConst.BaseApi.USE_SHOUDAO_API + "/sd/get_user_diagnose_hot.sduds")
                .enqueue(new retrofit2.Callback<Response2Bean>() {
                    @Override
                    public void onResponse(Call<Response2Bean> call, Response<Response2Bean> response) {
                        Response2Bean responseBody = response.body();
                        // Any exception thrown here is caught and toasted, including the one from
                        // a null body, which Retrofit returns for non-2xx responses.
                        try {
                            if ("8200".equals(responseBody.getCode())) {
                                String data = responseBody.getMsg();
                                updateDiagnoseCount(data);
                            } else if ("990506".equals(responseBody.getCode())) {
                                // 此错误码不提示

                            } else {
                                // 统一处理loginToken
                                NetHelper.loginTokenInvalid(responseBody.getCode());
                                ToastUtil.showToast(responseBody.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response2Bean> call, Throwable t) {

                    }
                });

    }


    /**
     * 股道学院等 新闻
     */
    private void getTutorNewsData() {

        // Requests the news list. A null or empty parse result leaves the tutor section as it was;
        // otherwise the adapter is switched to type index 2 and filled, and the section is made
        // visible.
        NetHelper.getJsonDataShouDao(MapParamsHelper.getTutorNewsMap("/sd/get_info.sdlvd", 0, 2, 6), "/sd/get_info.sdlvd",
                new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        List<NewsBean> list = FastJSONParser.getBeanList(response, NewsBean.class);
                        if (EmptyUtils.isEmpty(list)) {
                            return;
                        }
                        tutorAdapter.setTypeIndex(2);
                        tutorAdapter.updateViews(list);
                        findViews(R.id.ll_home_tutor_root).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }, getActivity());
    }

    /**
     * 更新被收录次数
     */
    public void updateDiagnoseCount(String content) {
        // Right-aligns the string across the nine cells: the character i places from the end goes
        // to the cell tagged 8 - i. Example: "1234" puts 1, 2, 3, 4 into cells 5 to 8 and leaves
        // cells 0 to 4 unchanged. Past nine characters the tags turn negative, no view matches,
        // and those leading characters are dropped. Characters are shown as they are, digit or
        // not.
        if (EmptyUtils.isEmpty(content)) {
            return;
        }
        // 更新被收录次数
        char resultChar;
        TextView tv;
        for (int i = 0; i < content.length(); i++) {
            // 从最后一个字符开始取
            resultChar = content.charAt(content.length() - 1 - i);
            tv = (TextView) mDiagnoseCountRoot.findViewWithTag("" + (8 - i));
            if (tv != null) {
                tv.setText("" + resultChar);
            }
        }
    }


    /**
     * 可见时刷新高级H5选中状态及被收录次数
     */
    @Override
    public void onVisibilityChanged(boolean isVisibility) {
        // Each time the fragment becomes visible, the time-based selection and the counter are
        // refreshed.
        super.onVisibilityChanged(isVisibility);
        if (isVisibility) {
            changeCurrentTimeH5View();
            getDiagnoseCount();
        }
    }

    /**
     * Unregisters here, balancing the register in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on a background thread, so it only posts REFRESH_THREE_BAN to the handler, which
     * does the view work on the main thread. Nothing is sent before the first onCreateView has set
     * mHandler.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.BACKGROUND)
    public void onUpdateTaskEvent(UpdateTaskEvent event) {
        MTMyHandler handler = mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(REFRESH_THREE_BAN);
        }
    }

    /**
     * 访问权限
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onPermissionEvent(PermissionEvent event) {
        // Repeats the access check from initAdvancedPermissionView when permissions change, and
        // refreshes the time selection whenever the panel is shown.
        if (UserManagerHelper.isJoinClass()) {
            findViews(R.id.rl_exceed_home_fg_root).setVisibility(View.VISIBLE);
            // 时间变化事件
            changeCurrentTimeH5View();
        } else {
            findViews(R.id.rl_exceed_home_fg_root).setVisibility(View.GONE);
        }
    }


    /**
     * 退出登陆
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onExitEvent(ExitEvent event) {
        // On logout the advanced panel is hidden without checking permissions.
        findViews(R.id.rl_exceed_home_fg_root).setVisibility(View.GONE);
    }
}

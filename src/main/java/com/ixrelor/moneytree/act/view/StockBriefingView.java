/*
 * A two-tab panel for one stock code. The first tab shows a company profile. The second lists the
 * ten largest holders, and two sub-buttons switch it between two holder lists. After setScode,
 * firstLoadData selects the first tab and fires three requests: profile, holders and flow holders.
 * Their results arrive on the main thread and are kept in fields that the tabs read later. A tab
 * click hides both content views and calls loadData, which shows the chosen one. Page 2 simulates
 * a click on its first sub-button the first time it opens.
 */
package com.ixrelor.moneytree.act.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.mp3.CompositeUtil;
import com.ixrelor.moneytree.adapter.StockHolderAdapter;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.bean.CompanyProfileBean;
import com.ixrelor.moneytree.bean.stocks.StockholderBean;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.Response3Bean;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.ItemsBriefingView;
import com.ixrelor.moneytree.view.recyclerview.FullyLinearLayoutManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 简介数据
 */
public class StockBriefingView extends AutoLinearLayout implements View.OnClickListener {

    /**
     * Maps the view ids of the two tabs and the two sub-buttons to their TextViews. Selection is
     * shown with setSelected on these entries.
     */
    private SparseArray<TextView> titleArrays = new SparseArray<>();

    /**
     * Index 0 holds the profile content and index 1 the holder content. loadData, loadDataPage1
     * and loadDataPage2 depend on this order.
     */
    private View[] contentViews;

    /**
     * Id of the selected tab. It stays 0 until firstLoadData picks the first tab.
     */
    private int selectTitleIds = 0;
    /**
     * Makes firstLoadData take effect only on its first call.
     */
    private boolean isFirstTag = true;

    private String scode;

    /**
     * Stays null until the profile request returns a non-empty list. loadDataPage1 uses null to
     * decide whether to send the requests.
     */
    CompanyProfileBean profileBean;

    private TextView tvDes;
    private RecyclerView stockHolderView;
    private StockHolderAdapter holderAdapter;
    /**
     * Both holder lists stay null until their requests return, and each is sorted by holding
     * count, largest first. Later responses do not refresh the list on screen; only a sub-button
     * click shows them.
     */
    List<StockholderBean> tenStockHolders;
    List<StockholderBean> tenFlowStockHolders;

    public StockBriefingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StockBriefingView(Context context) {
        this(context, null);
    }

    public StockBriefingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // 要在这里面进行inflate
        inflate(context, R.layout.layout_stock_briefing, this);
        // Both tabs must be in titleArrays before anything is selected, because onClick and
        // firstLoadData look them up there.
        initTitleViewBg(R.id.tv_briefing_title_1);
        initTitleViewBg(R.id.tv_briefing_title_2);

        contentViews = new View[]{
                findViewById(R.id.root_briefing_content_1), findViewById(R.id.root_briefing_content_2)
        };

        // Must run after contentViews is built, because it indexes contentViews[1].
        initPage2Views();
    }

    private void initTitleViewBg(@IdRes int id) {
        TextView v = ViewBindHelper.getTextView(this, id);
        // Builds a two-state background from two shapes. One is transparent with a 1dp grey
        // border, and the other is filled with col_EB3434, both with 3dp corners. The text color
        // list pairs grey with white.
        v.setBackground(SelectorUtil.getStateDrawable(
                SelectorUtil.getShape(Color.TRANSPARENT, DensityUtil.dip2px(getContext().getApplicationContext(), 3),
                        DensityUtil.dip2px(getContext(), 1), HelperUtil.getResColor(R.color.col_999999)),
                SelectorUtil.getShape(HelperUtil.getResColor(R.color.col_EB3434),
                        DensityUtil.dip2px(getContext(), 3), 0, Color.TRANSPARENT)));
        v.setTextColor(SelectorUtil.getColorListState(HelperUtil.getResColor(R.color.col_999999), Color.WHITE));
        v.setOnClickListener(this);
        titleArrays.put(id, v);
    }

    private void initTitleChildViewBg(@IdRes int... ids) {
        // A single 0.6dp grey outline goes around the shared header of the sub-buttons. Unlike the
        // tabs, each button's own transparent shape has no border.
        ViewBindHelper.findViews(this, R.id.ll_child_header_root).setBackground(SelectorUtil.getShape(Color.TRANSPARENT,
                DensityUtil.dip2px(getContext().getApplicationContext(), 3), DensityUtil.dip2px(getContext(), 0.6f),
                HelperUtil.getResColor(R.color.col_999999)));
        for (int id : ids) {
            TextView v = ViewBindHelper.getTextView(this, id);
            v.setBackground(SelectorUtil.getStateDrawable(
                    SelectorUtil.getShape(Color.TRANSPARENT, DensityUtil.dip2px(getContext().getApplicationContext(), 3), 0, Color.TRANSPARENT),
                    SelectorUtil.getShape(HelperUtil.getResColor(R.color.col_EB3434),
                            DensityUtil.dip2px(getContext(), 3), 0, Color.TRANSPARENT)));
            v.setTextColor(SelectorUtil.getColorListState(HelperUtil.getResColor(R.color.col_999999), Color.WHITE));
            v.setOnClickListener(this);
            titleArrays.put(id, v);
        }
    }

    private void initPage2Views() {
        View logo = ViewBindHelper.get(contentViews[1], R.id.view_item_stock_getten_header);
        logo.setBackground(SelectorUtil.getShape(HelperUtil.getResColor(R.color.col_EB3434),
                DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 2), 0, Color.TRANSPARENT));
        // The small header marker gets a filled shape with a 2dp corner radius and is turned 90
        // degrees. loadDataPage1 styles the profile marker the same way.
        logo.setRotation(90f);
        initTitleChildViewBg(R.id.tv_briefing_2_click_1, R.id.tv_briefing_2_click_2);

        // Found through the whole panel, while the recycler view is searched only inside
        // contentViews[1].
        tvDes = (TextView)findViewById(R.id.tv_stock_holder_des);
        stockHolderView = (RecyclerView) ViewBindHelper.get(contentViews[1], R.id.recyclerview_stock_holder);
        stockHolderView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        holderAdapter = new StockHolderAdapter();
        stockHolderView.setAdapter(holderAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_briefing_title_1:
            case R.id.tv_briefing_title_2:
                // Clicking the tab that is already selected does nothing, so the data is not
                // reloaded.
                if (selectTitleIds == v.getId()) {
                    break;
                }

                titleArrays.get(selectTitleIds).setSelected(false);
                selectTitleIds = v.getId();
                titleArrays.get(selectTitleIds).setSelected(true);
                loadData();
                break;
            case R.id.tv_briefing_2_click_1:
                // The selection flips even when no data has arrived yet. The list and summary
                // update only when the list is present.
                titleArrays.get(R.id.tv_briefing_2_click_2).setSelected(false);
                titleArrays.get(R.id.tv_briefing_2_click_1).setSelected(true);
                if (tenFlowStockHolders == null) {
                    break;
                }
                holderAdapter.updateViews(tenFlowStockHolders);
                // Sums every holding count and percentage. For example, holders with 3000 and 2000
                // shares at 1.5 and 1.0 percent give 5000, formatted by StockDataHelper, and 2.5.
                // The percent sign is appended outside the format string, where a bare percent
                // sign would be read as a format specifier.
                tvDes.setText(String.format("前十大流通股票累计持股%s，占比%s",
                        StockDataHelper.getStockNumStr(getAllStockNum(tenFlowStockHolders)),
                        getAllStockPct(tenFlowStockHolders))+"%");
                break;
            case R.id.tv_briefing_2_click_2:
                titleArrays.get(R.id.tv_briefing_2_click_1).setSelected(false);
                titleArrays.get(R.id.tv_briefing_2_click_2).setSelected(true);
                if (tenStockHolders == null) {
                    break;
                }
                holderAdapter.updateViews(tenStockHolders);
                tvDes.setText(String.format("前十大股东累计持股%s，占比%s",
                        StockDataHelper.getStockNumStr(getAllStockNum(tenStockHolders)),
                        getAllStockPct(tenStockHolders))+"%");
                break;
        }
    }

    /**
     * Unlike loadData, this does not hide the content views first.
     */
    public void firstLoadData() {
        if (isFirstTag) {
            selectTitleIds = R.id.tv_briefing_title_1;
            titleArrays.get(selectTitleIds).setSelected(true);
            loadDataPage1();
            isFirstTag = false;
        }
    }


    public void loadData() {
        // Both pages are hidden first. If no tab is selected yet (id 0), neither page is shown
        // again.
        for (View view : contentViews) {
            view.setVisibility(View.GONE);
        }
        switch (selectTitleIds) {
            case R.id.tv_briefing_title_1:
                loadDataPage1();
                break;
            case R.id.tv_briefing_title_2:
                loadDataPage2();
                break;
        }
    }

    /**
     * Makes page 2 apply its default sub-button click only once.
     */
    private boolean isFirstPage2Tag = true;
    /**
     * Only the first non-empty code is kept, and later calls are ignored. The code must be set
     * before firstLoadData, since the requests read it.
     */
    public void setScode(String scode) {
        if (TextUtils.isEmpty(this.scode))
            this.scode = scode;
    }

    private void loadDataPage1() {
        contentViews[0].setVisibility(View.VISIBLE);
        // While the profile is still null, each visit to page 1 sends all three requests again.
        // This happens the first time, and also after a failed request or an empty result.
        if (profileBean == null) {
            View block = ViewBindHelper.get(contentViews[0], R.id.view_item_stock_briefing_header);
            block.setBackground(SelectorUtil.getShape(HelperUtil.getResColor(R.color.col_EB3434),
                    DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 2), 0, Color.TRANSPARENT));
            block.setRotation(90f);
            getcomprofileData();
            getTenFlowStockData();
            getTenStockData();
        }
    }

    private void loadDataPage2() {
        contentViews[1].setVisibility(View.VISIBLE);
        if (isFirstPage2Tag) {
            // performClick goes through onClick. It selects the first sub-button and shows the
            // flow-holder list if that list has already loaded.
            titleArrays.get(R.id.tv_briefing_2_click_1).performClick();
            isFirstPage2Tag = false;
        }
    }

    //
    // Network
    //

    private void getcomprofileData() {
        // The request runs on the io scheduler and delivers on the main thread, so views can be
        // updated in the callback. getCominfo is parsed into a bean list.
        Subscription subscription = NetHelper.getObservable2("/shdd/getcomprofile",
                MapParamsHelper.getComprofileMap("/shdd/getcomprofile", scode))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response3Bean>() {
                    @Override
                    public void call(Response3Bean response3Bean) {
                        List<CompanyProfileBean> list = FastJSONParser.getBeanList(response3Bean.getCominfo(), CompanyProfileBean.class);
                        // An empty result leaves profileBean null, so the next visit to page 1
                        // sends the requests again.
                        if (EmptyUtils.isEmpty(list)) {
                            return;
                        }
                        profileBean = list.get(0);
                        loadDataToView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any request failure only shows its message as a toast; the fields keep
                        // their earlier values.
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
        // The subscription is handed to CompositeUtil under the hosting activity's local class
        // name.
        CompositeUtil.getInstance().addSub(subscription, ContextHelper.getRequiredActivity(getContext()).getLocalClassName());
    }

    private void loadDataToView() {
        // Fills seven items in order. Item 6 joins the holder name with its percentage in
        // brackets, and item 7 shows the percentage on its own.
        loadBriefingData(R.id.item_stock_briefing_1, profileBean.getCname());
        loadBriefingData(R.id.item_stock_briefing_2, profileBean.getRegi_addr());
        loadBriefingData(R.id.item_stock_briefing_3, profileBean.getLeg_person());
        loadBriefingData(R.id.item_stock_briefing_4, profileBean.getBoard_sectry());
        loadBriefingData(R.id.item_stock_briefing_5, profileBean.getPri_biz().trim());
        loadBriefingData(R.id.item_stock_briefing_6, String.format("%s（持有%s", profileBean.getDname(), profileBean.getHold_pct()) + "%）");
        loadBriefingData(R.id.item_stock_briefing_7, profileBean.getHold_pct());
    }

    /**
     * Each id must name an ItemsBriefingView inside contentViews[0], because of the cast.
     */
    private void loadBriefingData(@IdRes int id, String data) {
        ((ItemsBriefingView)ViewBindHelper.get(contentViews[0], id)).setTitleContent(data);
    }

    private void getTenStockData() {
        Subscription subscription = NetHelper.getObservable2("/shdd/gettenstock",
                MapParamsHelper.getComprofileMap("/shdd/gettenstock", scode))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response3Bean>() {
                    @Override
                    public void call(Response3Bean response3Bean) {
                        // Each response replaces the whole list, and the list is then sorted in
                        // place.
                        tenStockHolders = FastJSONParser.getBeanList(response3Bean.getCominfo(), StockholderBean.class);
                        sortDatas(tenStockHolders);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
        CompositeUtil.getInstance().addSub(subscription, ContextHelper.getRequiredActivity(getContext()).getLocalClassName());
    }

    private void getTenFlowStockData() {
        Subscription subscription = NetHelper.getObservable2("/shdd/gettenstockflow",
                MapParamsHelper.getComprofileMap("/shdd/gettenstockflow", scode))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response3Bean>() {
                    @Override
                    public void call(Response3Bean response3Bean) {
                        tenFlowStockHolders = FastJSONParser.getBeanList(response3Bean.getCominfo(), StockholderBean.class);
                        sortDatas(tenFlowStockHolders);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
        CompositeUtil.getInstance().addSub(subscription, ContextHelper.getRequiredActivity(getContext()).getLocalClassName());
    }

    /**
     * Each hold_num goes through Long.parseLong, so a non-numeric value throws
     * NumberFormatException. An empty list gives 0.
     */
    public long getAllStockNum(List<StockholderBean> list) {
        long num = 0;
        for (StockholderBean bean : list) {
            num += Long.parseLong(bean.getHold_num());
        }
        return num;
    }

    /**
     * Each hold_pct is added as a float, so the total can carry float rounding, for example
     * 33.300003 instead of 33.3.
     */
    public float getAllStockPct(List<StockholderBean> list) {
        float pct = 0;
        for (StockholderBean bean : list) {
            pct += Float.parseFloat(bean.getHold_pct());
        }
        return pct;
    }

    // 按持股数从大到小排序
    private void sortDatas(List<StockholderBean> list) {
        Collections.sort(list, new Comparator<StockholderBean>() {
            @Override
            public int compare(StockholderBean lhs, StockholderBean rhs) {
                // rhs is compared first, which puts the larger count first. For example, 5000
                // sorts before 3000. Long.compare cannot overflow the way subtracting the two
                // values could.
                return Long.compare(Long.parseLong(rhs.getHold_num()), Long.parseLong(lhs.getHold_num()));
            }
        });
    }
}

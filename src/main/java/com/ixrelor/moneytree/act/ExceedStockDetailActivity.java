/*
 * Shows a server-supplied list of stock entries as cards, each with its prices, name, code, tips
 * and export time, and buttons to open the market view, open the analysis page or toggle the
 * watchlist. init_View registers with EventBus and builds the header. init_Data starts the request
 * and logs a page statistics event, and the request's success callback fills goldDatas and calls
 * setViewContent to build the cards. Three EventBus subscribers then update cards: watchlist
 * changes find a card by a "stockId.marketType" tag, and mp3 load and playback events are keyed by
 * a voice path into mp3ViewData and mp3PathData. finish logs statistics again and clears the
 * subscriptions stored under the class name.
 */
package com.ixrelor.moneytree.act;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.act.bean.GoldStockBean;
import com.ixrelor.moneytree.act.utils.DataHelper;
import com.ixrelor.moneytree.act.utils.EnumHelper;
import com.ixrelor.moneytree.act.utils.mp3.CompositeUtil;
import com.ixrelor.moneytree.act.utils.mp3.LoadMp3Event;
import com.ixrelor.moneytree.act.utils.mp3.Mp3Event;
import com.ixrelor.moneytree.act.utils.mp3.Mp3ProgressView;
import com.ixrelor.moneytree.act.utils.mp3.PlayVoiceUtil;
import com.ixrelor.moneytree.act.utils.mp3.PlayerUtil;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.bean.StatisticsBean;
import com.ixrelor.moneytree.bean.events.LoginErrorEvent;
import com.ixrelor.moneytree.bean.events.ManagerStockEvent;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.util.DateFormatUtils;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExceedStockDetailActivity extends FrameActivity {

    /**
     * Header bar holding the title and the back, search and phone buttons wired in init_View.
     */
    private FragmentHeadView headView;
    /** 超大盘数据 **/
    private List<GoldStockBean> goldDatas;
    /** 用来记录播放 mp3 的状态 view **/
    private HashMap<String, View> mp3ViewData;
    /** 用来记录 mp3 文件路径的 map 集合 **/
    private HashMap<String, String> mp3PathData;
    /** 页面统计元素 **/
    StatisticsBean pageData;

    /**
     * EventBus registration comes first, so events posted while the request is still running
     * already reach this activity.
     */
    @Override
    protected void init_View() {
        // Registered before any data loads and unregistered in onDestroy. The subscribers below
        // ignore events until setViewContent has created mp3ViewData and mp3PathData.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_exceed_stock_detail);
        // 设置标题
        headView = (FragmentHeadView) findViewById(R.id.glod_stock_detail_title);
        headView.addCenterView(getString(R.string.str_home_exceed_3));
        headView.headImag(R.drawable.head_back_gray, true).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        headView.headImag(R.drawable.search_gray, false).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HelperUtil.goToSearchAct(ExceedStockDetailActivity.this);
                    }
                });
        headView.headRightImag(R.drawable.icon_gold_phone_2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HelperUtil.callPhone(ExceedStockDetailActivity.this);
                    }
                });

        // 生成背景
        View addBtn = findViewById(R.id.ll_gold_stock_detail_add_btn);
        // The button background is drawn in code with a size of 2 dp converted to pixels, so it
        // looks the same at every screen density.
        addBtn.setBackground(SelectorUtil.getShape(0xffdcc07f, DensityUtil.dip2px(
                getApplicationContext(), 2), 0, 0));
        // 绑定监听
        initViewClick(R.id.ll_gold_stock_detail_add_btn, R.id.ll_go_to_learn);

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void init_Data() {
        // The request is asynchronous, so the cards only appear when its callback runs, after
        // init_Data has returned.
        getGoldStockDetail();
        // 页面统计
        doStatisticsPage();
    }

    /**
     * 页面统计
     */
    @SuppressLint("WrongConstant")
    public void doStatisticsPage(){
        // The first call has no pageData and sends -1. If that response parses, later calls such
        // as the one in finish send its page_log_id instead.
        DataHelper.doStatisticsPageEvent(EnumHelper.getClickEvent(34), EmptyUtils.isEmpty(pageData) ? -1 : pageData.getPage_log_id(), new HttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                // On failure pageData keeps its old value, so the next call sends the previous id,
                // or -1 again.
                pageData = FastJSONParser.getBean(json, StatisticsBean.class);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * 请求网络获取数据
     */
    public void getGoldStockDetail() {
        // The same relative path is passed both to build the request parameters and as the request
        // address.
        final String url = "/sd/get_gold_stocks.sduds";
        NetHelper.getJsonDataShouDao(MapParamsHelper.get16800Stock(url), url,
                new HttpCallBack<String>() {

                    @Override
                    public void onSuccess(String json) {
                        // Each successful response replaces the whole list before the cards are
                        // built from it.
                        goldDatas = FastJSONParser.getBeanList(json,
                                GoldStockBean.class);
                        // 设置到界面
                        setViewContent();
                    }

                    @Override
                    public void onFailure(String error) {
                        // Besides the toast, a LoginErrorEvent is posted so that other subscribers
                        // can react to the failed request.
                        ToastUtil.showToast(error);
                        EventBus.getDefault().post(new LoginErrorEvent());
                    }
                });
    }

    /**
     * 初始化界面
     */
    private void setViewContent() {
        // 获取内容父控件
        AutoLinearLayout detailRoot = (AutoLinearLayout) ViewBindHelper.findViews(getWindow().getDecorView(), R.id.ll_exceed_stock_content);
        // With a null or empty list the method returns before the two maps exist, so onMp3Event
        // and onLoadMp3Event return early on their null checks.
        if (EmptyUtils.isEmpty(goldDatas)) {
            return;
        }

        // Both maps are created anew here, so any entries recorded by an earlier call are dropped.
        mp3ViewData = new HashMap<String, View>();
        mp3PathData = new HashMap<String, String>();

        // 检测数据 并生成视图
        for (final GoldStockBean item : goldDatas) {

            // Each card is inflated without a parent and then added to the content root. The loop
            // variable is final so the click listeners below can capture the card's own item.
            View detailViewItem = View.inflate(getBaseContext(),
                    R.layout.include_exceed_stock_detail, null);
            detailRoot.addView(detailViewItem);
            // 设置按钮背景
            ViewBindHelper
                    .findViews(detailViewItem, R.id.tv_look_market)
                    .setBackground(
                            SelectorUtil.getShape(
                                    0x00000000,
                                    DensityUtil.dip2px(getApplicationContext(), 2), 1,
                                    HelperUtil.getResColor(R.color.col_D0AC63)));
            ViewBindHelper
                    .findViews(detailViewItem, R.id.tv_look_analyze)
                    .setBackground(
                            SelectorUtil.getShape(
                                    0x00000000,
                                    DensityUtil.dip2px(getApplicationContext(), 2), 1,
                                    HelperUtil.getResColor(R.color.col_D0AC63)));
            ViewBindHelper
                    .findViews(detailViewItem, R.id.tv_gold_fav_btn)
                    .setBackground(
                            SelectorUtil.getShape(
                                    HelperUtil.getResColor(R.color.col_f5f5f5),
                                    DensityUtil.dip2px(getApplicationContext(), 50), 0, 0));
            // The tap only asks MTSavedCustomStockUtil to toggle the stock. The button's look is
            // refreshed in onManagerStockEvent, which finds the button by the tag set further
            // down.
            detailViewItem.findViewById(R.id.tv_gold_fav_btn)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MTSavedCustomStockUtil.getInstance(getApplicationContext()).managerCustomStock(item.getStockId(), item.getMarketType(), item.getStockName());
                        }
                    });

            detailViewItem.findViewById(R.id.tv_look_market).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelperUtil.openStockDetail(ExceedStockDetailActivity.this, item);
                }
            });

            detailViewItem.findViewById(R.id.tv_look_analyze).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The H5 page is titled with the tapped button's own text. Its address is the
                    // detail URL constant followed by the item's scode string.
                    HelperUtil.goToHomeH5(ExceedStockDetailActivity.this, ((TextView)v).getText().toString(), MTConst.H5Url.H5_GoldStock_Detail_Url + item.getScodeStr());
                }
            });

            // 设置价格数据
            ViewBindHelper.setText(detailViewItem, R.id.tv_gold_detail_price_1,
                    item.getInprice());
            ViewBindHelper.setText(detailViewItem, R.id.tv_gold_detail_price_2,
                    item.getOutprice());
            ViewBindHelper.setText(detailViewItem, R.id.tv_gold_detail_price_3,
                    item.getTargetprice());
            ViewBindHelper.setText(detailViewItem, R.id.tv_gold_detail_price_4,
                    item.getSpace());
            ViewBindHelper.setText(detailViewItem, R.id.tv_gold_stock_name,
                    item.getStockName());
            ViewBindHelper.setText(detailViewItem, R.id.tv_gold_stock_id,
                    item.getStockId());
            ViewBindHelper.setText(detailViewItem, R.id.tv_gold_stock_des,
                    item.getTips());
            // The creation time is formatted with the pattern shown, and the suffix is appended
            // after it.
            ViewBindHelper.setText(
                    detailViewItem,
                    R.id.tv_gold_detail_time,
                    DateFormatUtils.convertDateToCustomType(item.getCtime(),
                            "yyyy.MM.dd   HH:mm") + "导出");
            // 设置自选按钮状态
            TextView favTextView = ViewBindHelper.getTextView(detailViewItem,
                    R.id.tv_gold_fav_btn);
            // The tag joins the stock id and market type with a dot, for example "600000" and 1
            // give "600000.1". onManagerStockEvent looks the button up by this value.
            favTextView
                    .setTag(item.getStockId() + "." + item.getMarketType());
            HelperUtil.setCustomStockBtn(favTextView, item, 0xFFF2E5CB);

            // The description block and the mp3 area are hidden on every card built here.
            ViewBindHelper.findViews(detailViewItem, R.id.ll_exceed_stock_des).setVisibility(View.GONE);
            ViewBindHelper.findViews(detailViewItem, R.id.rl_mp3_root).setVisibility(View.GONE);
        }
    }

    /**
     * 播放进度监听
     */
    public void playProgressListener() {
        // Ticks arrive once a second and are observed on the main thread, so the views can be
        // changed inside call. Both maps are read without a null check, so this must start only
        // after setViewContent has created them.
        final Subscription mp3ProgSub = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        for (String key : mp3ViewData.keySet()) {
                            // 更新指定音乐文件的进度
                            Mp3ProgressView progressMp3Bar = (Mp3ProgressView) ViewBindHelper.findViews(mp3ViewData.get(key), R.id.progress_mp3_bar);
                            progressMp3Bar.updateViewProgress(mp3PathData.get(key));
                        }

                        if (mp3ViewData.containsKey(PlayVoiceUtil.voiceUrlPath)) {
                            // 更新正在播放的音乐文件进度
                            Mp3ProgressView progressBar = (Mp3ProgressView) ViewBindHelper.findViews(mp3ViewData.get(PlayVoiceUtil.voiceUrlPath), R.id.progress_mp3_bar);
                            progressBar.updateViewProgress(mp3PathData.get(PlayVoiceUtil.voiceUrlPath));

                            if (PlayVoiceUtil.isPlayingState()) {
                                ViewBindHelper.setImgs(mp3ViewData.get(PlayVoiceUtil.voiceUrlPath), R.id.iv_play_mp3, R.drawable.icon_pause_mp3_2);
                            } else {
                                ViewBindHelper.setImgs(mp3ViewData.get(PlayVoiceUtil.voiceUrlPath), R.id.iv_play_mp3, R.drawable.icon_play_mp3_2);
                            }
                        }
                    }
                });
        // The subscription is stored under the class name so that clearSub in finish stops the
        // timer.
        CompositeUtil.getInstance().addSub(mp3ProgSub, getLocalClassName());
    }

    /**
     * 获取正在使用自定义控件
     * @return
     */
    public Mp3ProgressView getCurrentProgressView() {
        // Returns null when the current voice path has no card.
        return mp3ViewData.containsKey(PlayVoiceUtil.voicePath) ?
                (Mp3ProgressView) ViewBindHelper.findViews(mp3ViewData.get(PlayVoiceUtil.voicePath), R.id.progress_mp3_bar) : null;
    }

    @Override
    public void onClick(View v) {
        // Only the two ids registered in init_View reach this switch, and any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_go_to_learn:
                // 进入教学课程
                HelperUtil.startLearnClass(this);
                // The click statistics event is sent after the course screen has been started.
                DataHelper.doStatisticsClickEvent(EnumHelper.getClickEvent(59));
                break;
            case R.id.ll_gold_stock_detail_add_btn:
                HelperUtil.startAchieveMentAct(this, 16800);
                break;
        }
    }

    /**
     * mp3 状态更新监听
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMp3Event(Mp3Event event) {
        // Nothing is done until the maps exist and the voice currently playing has a card.
        if (mp3ViewData == null || !mp3ViewData.containsKey(PlayVoiceUtil.voiceUrlPath)) {
            return;
        }
        View view = mp3ViewData.get(PlayVoiceUtil.voiceUrlPath);
        Mp3ProgressView progress = getCurrentProgressView();
        // Both handled tags reset the icon to play. start_TAG shows the progress text and end_TAG
        // hides it. Any other tag changes nothing.
        switch (event.getPlayTag()) {
            case Mp3Event.start_TAG:
                ViewBindHelper.setImgs(view, R.id.iv_play_mp3, R.drawable.icon_play_mp3_2);
                progress.tvContent.setVisibility(View.VISIBLE);
                break;
            case Mp3Event.end_TAG:
                ViewBindHelper.setImgs(view, R.id.iv_play_mp3, R.drawable.icon_play_mp3_2);
                progress.tvContent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 下载文件监听
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMp3Event(LoadMp3Event event) {
        // 记录 mp3 文件
        if (mp3PathData == null) {
            return;
        }
        // The path is recorded even when no card matches, so a card keyed later can still find its
        // file. A second event for the same voice replaces the earlier path.
        mp3PathData.put(event.getViocePath(), event.getMp3Path());

        // 判断当前 mp3 是否有对应的视图
        if (mp3ViewData.containsKey(event.getViocePath())) {
            ImageView playBtn = ViewBindHelper.getImageView(mp3ViewData.get(event.getViocePath()), R.id.iv_play_mp3);
            // 判断当前是否在播放
            if (!PlayVoiceUtil.isPlayingState()) {
                playBtn.setImageResource(R.drawable.icon_play_mp3_2);
                playBtn.setEnabled(true);
            }
        }
    }

    /**
     * 自选操作监听
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManagerStockEvent(ManagerStockEvent event) {
        // The lookup searches only the content root. A stock with no card on this screen returns
        // null and the event is ignored.
        LinearLayout rootView = (LinearLayout) ViewBindHelper.findViews(getWindow().getDecorView(), R.id.ll_exceed_stock_content);
        TextView favTextView = (TextView) rootView.findViewWithTag(event.getStockTags());
        if (favTextView == null) {
            return;
        }

        // This overload receives the tag string rather than the bean, and it reformats the button
        // from the event's data.
        HelperUtil.setCustomStockBtn(favTextView, event.getStockTags(), 0xFFF2E5CB);
    }

    @Override
    public void finish() {
        // The statistics call is made before finishing, so it sends the page_log_id stored by the
        // first call.
        doStatisticsPage();
        super.finish();
        // The timer subscriptions are cleared right after the activity starts finishing, so no
        // tick runs on a closing screen.
        CompositeUtil.getInstance().clearSub(getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player service is stopped before unregistering, so playback does not outlive the
        // screen.
        PlayerUtil.stopService();
        EventBus.getDefault().unregister(this);
    }

}

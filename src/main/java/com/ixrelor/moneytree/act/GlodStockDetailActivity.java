/*
 * Shows the detail of a single gold-stock pick with optional voice commentary. init_View builds
 * the header and styles the buttons, then init_Data disables the play button and requests the
 * stock list; the first item is stored in goldData and rendered by setViewContent. Audio readiness
 * and play state arrive as EventBus events, while a once-per-second Rx timer keeps the progress
 * bar in step. That timer is registered with CompositeUtil under this activity's class name, and
 * finish and onDestroy both clear it. A page-statistics call runs on entry and again on finish,
 * the second carrying the log id returned by the first.
 */
package com.ixrelor.moneytree.act;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.act.bean.GoldStockBean;
import com.ixrelor.moneytree.act.utils.DataHelper;
import com.ixrelor.moneytree.act.utils.EnumHelper;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.act.utils.mp3.CompositeUtil;
import com.ixrelor.moneytree.act.utils.mp3.LoadMp3Event;
import com.ixrelor.moneytree.act.utils.mp3.Mp3Event;
import com.ixrelor.moneytree.act.utils.mp3.Mp3ProgressView;
import com.ixrelor.moneytree.act.utils.mp3.PlayVoiceUtil;
import com.ixrelor.moneytree.act.utils.mp3.PlayerUtil;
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
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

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

/**
 * Function:产品详情
 */
public class GlodStockDetailActivity extends FrameActivity {
    private FragmentHeadView headView;
    private GoldStockBean goldData;
    private Mp3ProgressView mp3Progress;

    @Override
    protected void init_View() {
        // Registered here and unregistered in onDestroy; the subscriber methods below rely on it
        // to update the play icon and the favorite button.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_gold_stock_detail);
        headView = (FragmentHeadView) findViewById(R.id.glod_stock_detail_title);
        headView.addCenterView(getString(R.string.gold_stocks_qun));
        headView.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.headImag(R.drawable.search_gray, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperUtil.goToSearchAct(GlodStockDetailActivity.this);
            }
        });
        headView.headRightImag(R.drawable.icon_gold_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperUtil.callPhone(GlodStockDetailActivity.this);
            }
        });
        mp3Progress = (Mp3ProgressView) findViewById(R.id.progress_mp3_bar);
        findViewById(R.id.ll_go_to_learn).setBackground(SelectorUtil.getShape(HelperUtil.getResColor(R.color.home_more_btn), DensityUtil.dip2px(getApplicationContext(), 50), 0, 0));
        findViewById(R.id.ll_name_root).setBackground(SelectorUtil.getShape(0xFFFFF5F6, DensityUtil.dip2px(getApplicationContext(), 2), DensityUtil.dip2px(getApplicationContext(), 1), HelperUtil.getResColor(R.color.home_more_btn)));
        findViewById(R.id.ll_gold_stock_detail_add_btn).setBackground(SelectorUtil.getShape(0xFF9BA6C1, DensityUtil.dip2px(getApplicationContext(), 2), 0, 0));
        findViewById(R.id.tv_look_market).setBackground(SelectorUtil.getShape(Color.TRANSPARENT, DensityUtil.dip2px(getApplicationContext(), 2), 1, HelperUtil.getResColor(R.color.home_more_btn)));
        findViewById(R.id.tv_look_analyze).setBackground(SelectorUtil.getShape(Color.TRANSPARENT, DensityUtil.dip2px(getApplicationContext(), 2), 1, HelperUtil.getResColor(R.color.home_more_btn)));
        // Users who already joined the advanced class do not see the recommendation banner.
        if (UserManagerHelper.isJoinAdvancedClass()) {
            findViewById(R.id.iv_recommed_view).setVisibility(View.GONE);
        }
        initViewClick(R.id.tv_look_market, R.id.tv_look_analyze, R.id.ll_go_to_learn, R.id.ll_gold_stock_detail_add_btn, R.id.iv_play_mp3, R.id.iv_recommed_view, R.id.tv_gold_fav_btn, R.id.btn_left_view, R.id.btn_right_view);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped through PlayerUtil, and the timer subscriptions kept under this
        // class name are dropped.
        PlayerUtil.stopService();
        EventBus.getDefault().unregister(this);
        CompositeUtil.getInstance().clearSub(getLocalClassName());
    }

    @Override
    protected void init_Data() {
        // The play button stays disabled until onLoadMp3Event enables it, or until setViewContent
        // finds the item has no voice.
        ViewBindHelper.get(getWindow().getDecorView(), R.id.iv_play_mp3).setEnabled(false);
        getGoldStockDetail();
        doStatisticsPage();
    }

    /**
     * Holds the response of the last successful statistics call; null until the first call
     * succeeds.
     */
    StatisticsBean pageData;

    @SuppressLint("WrongConstant")
    public void doStatisticsPage() {
        // Example: on entry pageData is null, so -1 is sent as the page log id. If that call
        // succeeds its StatisticsBean is kept, and the call made from finish sends its page_log_id
        // instead. Failures are ignored and pageData keeps its previous value.
        DataHelper.doStatisticsPageEvent(EnumHelper.getClickEvent(33), EmptyUtils.isEmpty(pageData) ? -1 : pageData.getPage_log_id(),
                new HttpCallBack<String>() {
            @Override public void onSuccess(String json) {
                pageData = FastJSONParser.getBean(json, StatisticsBean.class);
            }

            @Override public void onFailure(String json) {
            }
        });
    }

    public void getGoldStockDetail() {
        NetHelper
                .getJsonDataShouDao(MapParamsHelper.get580Stock("/sd/get_gold_stocks.sduds"), "/sd/get_gold_stocks.sduds", new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        // Only the first item of the returned list is shown. An empty or missing
                        // list leaves the views untouched and goldData stays null.
                        List<GoldStockBean> goldDatas = FastJSONParser.getBeanList(json, GoldStockBean.class);
                        if (EmptyUtils.isNotEmpty(goldDatas)) {
                            goldData = goldDatas.get(0);
                            setViewContent();
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                        ToastUtil.showToast(json);
                        // Besides the toast, a LoginErrorEvent is posted for whichever subscribers
                        // handle it.
                        EventBus.getDefault().post(new LoginErrorEvent());
                    }
                });
    }

    private void setViewContent() {
        getTextView(R.id.tv_gold_detail_price_1).setText(goldData.getInprice());
        getTextView(R.id.tv_gold_detail_price_2).setText(goldData.getOutprice());
        getTextView(R.id.tv_gold_detail_price_3).setText(goldData.getTargetprice());
        getTextView(R.id.tv_gold_detail_price_4).setText(goldData.getSpace());
        getTextView(R.id.tv_gold_stock_name).setText(goldData.getStockName());
        getTextView(R.id.tv_gold_stock_des).setText(goldData.getTips());
        getTextView(R.id.tv_gold_stock_id).setText(goldData.getStockId());
        // Creation time is formatted as year.month.day, three spaces, then hours:minutes, followed
        // by a fixed suffix.
        getTextView(R.id.tv_gold_detail_time).setText(DateFormatUtils.convertDateToCustomType(goldData.getCtime(), "yyyy.MM.dd   HH:mm") + " 导出");
        // Sets the favorite button's state for this stock; onManagerStockEvent repeats the same
        // call.
        HelperUtil.setCustomStockBtn(getTextView(R.id.tv_gold_fav_btn), goldData, 0xFFFFF7F8);
        // The timer starts before the audio load is requested, so early ticks either reset the bar
        // or skip while another voice is current.
        playProgressListener(mp3Progress);
        // The second argument is "gold_" joined with the item id, e.g. id 12 gives gold_12.
        PlayVoiceUtil.loadMediaRes(goldData.getVoice(), "gold_" + goldData.getId());
        // With no voice the button is still enabled so a tap reaches onClick, which then shows the
        // no-resource toast; the bar is reset to its default.
        if (EmptyUtils.isEmpty(goldData.getVoice())) {
            ViewBindHelper.get(getWindow().getDecorView(), R.id.iv_play_mp3).setEnabled(true);
            mp3Progress.setDefaultProgress();
        } else {
            mp3Progress.tvContent.setVisibility(View.GONE);
        }
    }

    public void playProgressListener(final Mp3ProgressView progressView) {

        // interval emits 0, 1, 2, ... one second apart, starting one second after subscription;
        // only the tick matters, not the value. Results are observed on the main thread because
        // the callback touches views.
        Subscription subscription = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override public void call(Long aLong) {
                        // No voice: keep the bar at its default and end this tick.
                        if (TextUtils.isEmpty(goldData.getVoice())) {
                            progressView.setDefaultProgress();
                            return;
                        }
                        // PlayVoiceUtil.voiceUrlPath is shared static state naming the currently
                        // selected audio; if it belongs to another item, this page's bar is left
                        // alone.
                        if (goldData.getVoice().equals(PlayVoiceUtil.voiceUrlPath) == false) {
                            return;
                        }
                        // While playing, the icon is set to pause on every tick.
                        if (PlayVoiceUtil.isPlayingState()) {
                            ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.iv_play_mp3, R.drawable.icon_pause_mp3);
                        }
                        progressView.updateViewProgress();
                    }
                });
        // Stored under the activity's class name so that clearSub with the same name, in finish
        // and onDestroy, disposes it.
        CompositeUtil.getInstance().addSub(subscription, getLocalClassName());

    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_go_to_learn:
                HelperUtil.startLearnClass(this);
                DataHelper.doStatisticsClickEvent(EnumHelper.getClickEvent(59));
                break;
            case R.id.btn_left_view:
                HelperUtil.startLowLearnClass(this);
                break;
            case R.id.btn_right_view:
                HelperUtil.openDiagnoseClass(this);
                break;
            case R.id.iv_recommed_view:
                HelperUtil.startAdvancedBuyClass(this);
                break;
            case R.id.iv_play_mp3:
                // Tapped when the item has no voice: show a toast and do nothing else.
                if (EmptyUtils.isEmpty(goldData.getVoice())) {
                    ToastUtil.showToast("暂无资源,请稍后重试");
                    return;
                }
                // Marking this voice as current lets the progress timer start following it before
                // the play state is toggled.
                PlayVoiceUtil.voiceUrlPath = goldData.getVoice();
                // Passes both icons and the tapped view to PlayerUtil along with the play-state
                // toggle.
                PlayerUtil.changePlayStatus(R.drawable.icon_play_mp3, R.drawable.icon_pause_mp3, (ImageView) view);
                break;
            case R.id.tv_gold_fav_btn:
                // goldData is null until the detail request succeeds; taps before that are
                // ignored.
                if (EmptyUtils.isEmpty(goldData)) {
                    return;
                }
                MTSavedCustomStockUtil.getInstance(getApplicationContext()).managerCustomStock(goldData.getStockId(), goldData.getMarketType(), goldData.getStockName());
                break;
            case R.id.tv_look_market:
                HelperUtil.openStockDetail(this, goldData);
                break;
            case R.id.tv_look_analyze:
                HelperUtil.openAnalyzeDetail(this, goldData, false);
                break;
            case R.id.ll_gold_stock_detail_add_btn:
                HelperUtil.startAchieveMentAct(this, 580);
                break;
        }
    }

    /**
     * start_TAG shows the pause icon; end_TAG restores the play icon and hides the bar's text; any
     * other tag changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMp3Event(Mp3Event event) {
        switch (event.getPlayTag()) {
            case Mp3Event.start_TAG:
                ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.iv_play_mp3, R.drawable.icon_pause_mp3);
                break;
            case Mp3Event.end_TAG:
                ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.iv_play_mp3, R.drawable.icon_play_mp3);
                mp3Progress.tvContent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onLoadMp3Event(LoadMp3Event event) {
        // Stores the loaded file path and its source URL in PlayVoiceUtil's static fields, which
        // the timer and the play button read.
        PlayVoiceUtil.voicePath = event.getMp3Path();
        PlayVoiceUtil.voiceUrlPath = event.getViocePath();
        // The icon is reset to play and the button enabled only when nothing is playing, so an
        // ongoing playback keeps its pause icon.
        if (PlayVoiceUtil.isPlayingState() == false) {
            ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.iv_play_mp3, R.drawable.icon_play_mp3);
            ViewBindHelper.get(getWindow().getDecorView(), R.id.iv_play_mp3).setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onManagerStockEvent(ManagerStockEvent event) {
        // Re-reads the favorite state of the current stock into the button.
        HelperUtil.setCustomStockBtn(getTextView(R.id.tv_gold_fav_btn), goldData, 0xFFFFF7F8);
    }

    @Override public void finish() {
        // Sends the closing statistics call before the activity finishes; timer subscriptions are
        // then cleared here as well as in onDestroy.
        doStatisticsPage();
        super.finish();
        CompositeUtil.getInstance().clearSub(getLocalClassName());
    }
}

/*
 * Shows the analysis detail screen for one stock: the analysis data arrives as a Parcelable intent
 * extra and fills text fields, a space gauge, a rotated pointer and a voice clip player, while a
 * separate data request fills the live quote block. init_View sets the style, reads the extras,
 * binds the texts and starts a once-per-second progress ticker. init_Data's callback stores the
 * first timeline and last stock_info entries and then formats them into the price views. EventBus
 * events switch the play icon, record the loaded clip path and refresh the custom-stock button.
 * finish() and onDestroy() clear the ticker by class name, and onDestroy() also unregisters from
 * EventBus.
 */
package com.ixrelor.moneytree.act;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.act.bean.GoldStockBean;
import com.ixrelor.moneytree.act.utils.mp3.CompositeUtil;
import com.ixrelor.moneytree.act.utils.mp3.LoadMp3Event;
import com.ixrelor.moneytree.act.utils.mp3.Mp3Event;
import com.ixrelor.moneytree.act.utils.mp3.Mp3ProgressView;
import com.ixrelor.moneytree.act.utils.mp3.PlayVoiceUtil;
import com.ixrelor.moneytree.act.utils.mp3.PlayerUtil;
import com.ixrelor.moneytree.act.view.SuperCircleView;
import com.ixrelor.moneytree.bean.events.ManagerStockEvent;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.StockColorView;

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
 * 个股金量 - 详情页面
 */
public class StockAnalyzeDetailActivity extends FrameActivity {

    /**
     * Intent extra key for the GoldStockBean; without it goldData stays null and init_View stops
     * after styling.
     */
    public static final String Extra_Stock_Data = "stock_data";
    /**
     * Intent extra key for the style flag; a missing extra means the normal style.
     */
    public static final String Extra_Is_Advanced = "acvanced_tag";

    private GoldStockBean goldData;
    private boolean isAdvanced;

    /**
     * Play and pause drawable ids set by initAdvanceView for the chosen style, then reused by
     * onClick and the EventBus handlers to switch the play icon.
     */
    private int mp3PlayIds;
    private int mp3PauseIds;
    private Mp3ProgressView mp3Progress;
    /**
     * Last entry of the stock_info list, needed only for the turnover rate; while it is null the
     * turnover shows 0.00%.
     */
    private stock_info mStockInfo;
    /**
     * First timeline entry from the quote response; stays null until onSuccess finds a non-empty
     * timeline list.
     */
    protected timelines mTimelines;
    /**
     * Filled from the first timeline entry in onSuccess.
     */
    private Kinfos mSpecilKinfo = new Kinfos();
    /**
     * Stays 0 unless the theme type is 0 or 2, because initThemeColors has no other case.
     */
    private int normalTextColor = 0;

    @Override
    protected void init_View() {
        // Registered first so Mp3Event and LoadMp3Event handlers can fire during setup;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_stock_analyze_detail);
        initThemeColors();
        goldData = (GoldStockBean) getIntent().getParcelableExtra(Extra_Stock_Data);
        isAdvanced = getIntent().getBooleanExtra(Extra_Is_Advanced, false);
        // Must run before setViewContent, which reads mp3PauseIds to show the pause icon when this
        // clip is already playing.
        initAdvanceView();
        ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.btn_back, R.drawable.icon_back_detail);
        // Click handlers, including the back button, are wired only after this check, so with no
        // data only the styling is applied.
        if(goldData == null) return;

        //自选
        TextView btnCustomStock = getTextView(R.id.tv_add_stock);
        // The button tint depends on the style; onManagerStockEvent repeats this call with the
        // same colors to refresh the button.
        HelperUtil.setCustomStockBtn(btnCustomStock, goldData, isAdvanced ? 0xFFF2E6CA : 0xFFFFF7F8);

        setTextStr(R.id.stock_detail_title_name, goldData.getStockName());
        setTextStr(R.id.stock_detail_title_id, goldData.getStockId());
        setTextStr(R.id.tv_effect, goldData.getEffectType());
        setTextStr(R.id.tv_effect_2, goldData.getDescription());
        setTextStr(R.id.tv_voice_content, goldData.getVoiceContent());
        setTextStr(R.id.tv_market_content, goldData.getMarketContent());
        View p = findViewById(R.id.view_pointer_bg);
        p.setBackground(SelectorUtil.getShape(0xFFEBF0FD, DensityUtil.dip2px(getApplicationContext(), 50), 0, 0));

        initViewClick(R.id.btn_back, R.id.iv_play_mp3, R.id.tv_add_stock);
        mp3Progress = (Mp3ProgressView) findViewById(R.id.progress_mp3_bar);
        // Depends on mp3Progress being assigned on the previous line, since it attaches the ticker
        // to that view.
        setViewContent();
    }

    @Override
    protected void init_Data() {
        // onSuccess keeps the first timeline entry and the last stock_info entry; onFailure does
        // nothing, so the quote views keep their layout defaults.
        StockModelListener listener = new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel dataModel) {
                //交易数据
                List<timelines> times = dataModel.getTimeline();
                if (EmptyUtils.isNotEmpty(times)) {
                    mTimelines = times.get(0);
                    mSpecilKinfo.setDate(mTimelines.getTdate());
                    mSpecilKinfo.setOpen(mTimelines.getAopen());
                    mSpecilKinfo.setPrice(mTimelines.getAtrade());
                    mSpecilKinfo.setLow(mTimelines.getAlow());
                    mSpecilKinfo.setHigh(mTimelines.getAhigh());
                    mSpecilKinfo.setVolume(mTimelines.getVol());
                }

                //用于计算 股票交易换手率
                if (EmptyUtils.isNotEmpty(dataModel.getStock_info())) {
                    // Takes the last element of the list, e.g. index 2 of a three-item list.
                    mStockInfo = dataModel.getStock_info().get(dataModel.getStock_info().size() - 1);
                }

                // Runs even when no timeline arrived; mTimelines may then be null, and the catch
                // block in setStockTransactionData absorbs the resulting exception.
                setStockTransactionData();
            }

            @Override
            public void onFailure(String msg) {

            }
        };
        if (goldData == null) return;
        String flag = "timeline,minsline,indexval,stock_info,eachtrade,product_fund";
        // Symbol has the form "<stockId>.<marketType>".
        String symbo = goldData.getStockId() + "." + goldData.getMarketType();
        StockDataHelper.getStockModelData(listener, flag, symbo, null, null, "241", this);
    }

    //页面语音部分设置
    private void setViewContent() {
        // The ticker is started before the clip loads, and it only advances the bar while this
        // item's clip is the current one.
        playProgressListener(mp3Progress);
        mp3Progress.tvContent.setVisibility(View.GONE);
        // The cache name is "gold_" followed by the item id, so each item's clip is stored
        // separately.
        PlayVoiceUtil.loadMediaRes(goldData.getVoice(), "gold_" + goldData.getId());
        // Shows the pause icon when this same clip is already playing, so the button matches the
        // player's state on entry.
        if (PlayVoiceUtil.isPlayingState() && goldData.getVoice().equals(PlayVoiceUtil.voiceUrlPath)) {
            ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.iv_play_mp3, mp3PauseIds);
        }

        SuperCircleView circle = (SuperCircleView)findViewById(R.id.space_circle_view);
        // getSpace must hold an integer string; anything else makes parseInt throw
        // NumberFormatException here, outside any try block.
        circle.updateProgress(Integer.parseInt(goldData.getSpace()));

        View pointerLayout = findViewById(R.id.rl_pointer);
        // View.setRotation takes degrees.
        pointerLayout.setRotation(goldData.getEffectRotation());
    }

    private void changeTextSize(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
               MTMyActivity.GP(48));
    }

    /**
     * Chooses the play and pause icons, the market text background and the wave image for the
     * style; only the advanced style also changes the market text color and the gauge style.
     */
    private void initAdvanceView() {
        if(isAdvanced) {//只修改确定修改了的
            mp3PlayIds = R.drawable.icon_play_mp3_2;
            mp3PauseIds = R.drawable.icon_pause_mp3_2;
            //语音面板形状
            TextView tvMarket = getTextView(R.id.tv_market_content);
            tvMarket.setBackground(SelectorUtil.getShape(0xFFFAF5E8, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 50), 0, 0));
            getTextView(R.id.tv_market_content).setTextColor(0xFF42403A);
            //修改水波纹背景
            ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.bg_wave_view, R.drawable.bg_wave_line_2);
            SuperCircleView circle = (SuperCircleView)findViewById(R.id.space_circle_view);
            circle.setAdvanceStyle();
        }

        else  {//普通样式修改
            mp3PlayIds = R.drawable.icon_play_mp3;
            mp3PauseIds = R.drawable.icon_pause_mp3;
            TextView tvMarket = getTextView(R.id.tv_market_content);
            tvMarket.setBackground(SelectorUtil.getShape(0xFFFFF5F6, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 50), 0, 0));
            ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.bg_wave_view, R.drawable.bg_wave_line);
        }
    }

    /**
     * Formats the stored timeline into the quote views; any exception stops the remaining updates,
     * and views already set keep their new values.
     */
    private void setStockTransactionData() {
        AutoText mNowPrice = (AutoText)findViewById(R.id.now_price);
        StockColorView mChangeValue = (StockColorView)findViewById(R.id.change_value);
        StockColorView mChangeRate = (StockColorView)findViewById(R.id.change_rate);
        TextView mYesterdayClose = getTextView(R.id.yesterday_close);
        TextView mOpen = getTextView(R.id.open);
        TextView mMaxHigh = getTextView(R.id.max_high);
        TextView mMinLow = getTextView(R.id.min_low);
        TextView mTradingVol = getTextView(R.id.trading_volume);
        TextView mChangeTurn = getTextView(R.id.turn_over);
        TextView tvSubTurn = getTextView(R.id.chengjiae);

        TextView mTransactionStatus = getTextView(R.id.transaction_status);
        TextView currentTime = getTextView(R.id.current_time);

        changeTextSize(mYesterdayClose);
        changeTextSize(mOpen);
        changeTextSize(mMaxHigh);
        changeTextSize(mMinLow);
        changeTextSize(mYesterdayClose);

        mNowPrice.setColorText(normalTextColor);

        try {
            float nowPrice = mTimelines.getAtrade();
            float changeValue = mTimelines.getAtrade() - mTimelines.getYclose();
            // Example: atrade 10.50 and yclose 10.00 give changeValue 0.50 and changeRate 0.05,
            // shown as "5.00%"; float division by a zero yclose yields Infinity or NaN rather than
            // an exception.
            float changeRate = (mTimelines.getAtrade() - mTimelines.getYclose()) / mTimelines.getYclose();
            float open = mTimelines.getAopen();
            float yesterdayClose = mTimelines.getYclose();
            float maxHigh = mTimelines.getAhigh();
            float minLow = mTimelines.getAlow();
            float tradingVol = mTimelines.getVol();


            // Example: vol 2,000,000 over 100,000,000 tradable shares gives 0.02, shown as
            // "2.00%".
            float tranRate = 0.0f;//换手率(成交量/当天流通股数)
            if (mStockInfo != null) {
                long tradableailshare = mStockInfo.getTradableashare();
                tranRate = mTimelines.getVol() / ((float) tradableailshare);
            }



            mNowPrice.setStr(String.format("%.2f", nowPrice));
             // Both the change value and the change rate receive changeValue as their second
             // argument.
             mChangeValue.setText(String.format("%.2f", changeValue), changeValue);
            mChangeRate.setText(String.format("%.2f", changeRate * 100) + "%", changeValue);
            mOpen.setText(String.format("%.2f", open));
            mYesterdayClose.setText(String.format("%.2f", yesterdayClose));
            mMaxHigh.setText(String.format("%.2f", maxHigh));
            mMinLow.setText(String.format("%.2f", minLow));
            // Dividing by 100 turns shares into lots (手); e.g. a vol of 123,400 becomes 1,234.
            mTradingVol.setText(setNumber(tradingVol / 100, false) + "手");
            mChangeTurn.setText(String.format("%.2f", tranRate * 100) + "%");
            // The traded amount view is left unchanged when the amount is null.
            if (mTimelines.getAmt() != null) {
                tvSubTurn.setText(setNumber(mTimelines.getAmt().floatValue(), false));
            }
            // Expects at least six characters in HHmmss form, e.g. "093005" becomes "09:30:05"; a
            // shorter string throws and is caught below.
            currentTime.setText(mTimelines.getTtime().substring(0, 2) + ":" + mTimelines.getTtime().substring(2, 4) + ":" + mTimelines.getTtime().substring(4, 6));
            // Only the first character of the phase code picks the label; "S" is matched
            // case-sensitively and the others ignore case, an unlisted code leaves the label
            // unchanged, and a null or empty code shows trading.
            if (mTimelines.getTradingphasecode() != null && mTimelines.getTradingphasecode().length() >= 1) {
                String code = mTimelines.getTradingphasecode().substring(0, 1);
                if ("S".equals(code)) {
                    mTransactionStatus.setText("开市前：");
                } else if ("C".equalsIgnoreCase(code)) {
                    mTransactionStatus.setText("交易中：");
                } else if ("T".equalsIgnoreCase(code)) {
                    mTransactionStatus.setText("交易中：");
                } else if ("B".equalsIgnoreCase(code)) {
                    mTransactionStatus.setText("交易关闭：");
                } else if ("E".equalsIgnoreCase(code)) {
                    mTransactionStatus.setText("交易关闭：");
                } else if ("P".equalsIgnoreCase(code)) {
                    mTransactionStatus.setText("停牌：");
                }
            } else {
                mTransactionStatus.setText("交易中：");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void playProgressListener(final Mp3ProgressView progressView) {
        // Ticks every second on the main thread. The subscription lives until finish() or
        // onDestroy clears it by class name.
        Subscription sub = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long l) {
                        // The shared player may be serving another item's clip, so the bar only
                        // advances while voiceUrlPath matches this item's voice URL.
                        if (!goldData.getVoice().equals(PlayVoiceUtil.voiceUrlPath)) return;
                        progressView.updateViewProgress();
                    }
                });
        // Registered under the local class name, the same key that finish() and onDestroy() pass
        // to clearSub.
        CompositeUtil.getInstance().addSub(sub, getLocalClassName());
    }

    private void initThemeColors() {
        // Only theme types 0 and 2 set a color; any other type leaves normalTextColor at 0.
        int tagTheme = MTStockThemeSettingActivity.AppThemeDatas.getInstance(this).getmThemeType();
        switch (tagTheme) {
            case 0:
                normalTextColor = getResources().getColor(R.color.title_normal);
                break;

            case 2:
                normalTextColor = getResources().getColor(R.color.title_normal_night);
                break;
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.iv_play_mp3:
                // If this item's clip is the current one, the button just toggles play and pause;
                // otherwise voiceUrlPath is first pointed at this clip and then toggled.
                if(goldData.getVoice().equals(PlayVoiceUtil.voiceUrlPath))  {//本条信息
                    PlayerUtil.changePlayStatus(mp3PlayIds, mp3PauseIds, (ImageView)v);
                } else {//切换另一条
                    PlayVoiceUtil.voiceUrlPath = goldData.getVoice();
                    PlayerUtil.changePlayStatus(mp3PlayIds, mp3PauseIds, (ImageView)v);
                }
                break;

            case R.id.tv_add_stock://增加自选
                MTSavedCustomStockUtil.getInstance(getApplicationContext()).managerCustomStock(goldData.getStockId(), goldData.getMarketType(),goldData.getStockName());
                    break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMp3Event(Mp3Event mp3Event) {
        switch (mp3Event.getPlayTag()) {
            // Start shows the pause icon; end restores the play icon and hides the progress text.
            case Mp3Event.start_TAG:
                ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.iv_play_mp3, mp3PauseIds);
                break;

            case Mp3Event.end_TAG:
                ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.iv_play_mp3, mp3PlayIds);
                if (mp3Progress != null) mp3Progress.tvContent.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMp3Event(LoadMp3Event event) {
        // Stores the loaded file path; the play button is reset to the play icon and enabled only
        // when nothing is playing, so an active clip's icon is left alone.
        PlayVoiceUtil.voicePath = event.getMp3Path();
        if(!PlayVoiceUtil.isPlayingState()){
            ViewBindHelper.setImgs(getWindow().getDecorView(), R.id.iv_play_mp3, mp3PlayIds);
            ViewBindHelper.get(getWindow().getDecorView(), R.id.iv_play_mp3).setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManagerStockEvent(
            ManagerStockEvent event) {//自选管理
        TextView btnCustomStock = getTextView(R.id.tv_add_stock);
        // Re-applies the same button setup as init_View, with the same style-dependent tint.
        HelperUtil.setCustomStockBtn(btnCustomStock, goldData, isAdvanced ? 0xFFF2E6CA : 0xFFFFF7F8);
    }
    @Override
    public void finish() {
        super.finish();
        // Clearing in finish() stops the ticker as soon as the screen is closed, and onDestroy()
        // repeats it for destruction that does not pass through finish().
        CompositeUtil.getInstance().clearSub(getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CompositeUtil.getInstance().clearSub(getLocalClassName());
        // Pairs with the register call at the start of init_View.
        EventBus.getDefault().unregister(this);
    }
}

package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.StockColorView;

/**
 * Stock detail screen: fills the quote header, trading status and financial report views, and pins
 * section headers while the page scrolls.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, View.OnClickListener, OnDoubleClickListener, MTStockChartView.IDoubleClick,
        OnDataLayerListener {
    private MTScrollView mMainScrollView;

    private stock_info mStockInfo;

    private View mStockTitleView;
    private boolean isShowHalt;
    private int mHeaderColor;

    private StockColorView mChangeRateTextView;
    private StockColorView mChangeValuTextView;
    private ImageView mFinancingIcon;
    private AutoText mNowPriceTextView;
    private TextView mOpenTextView;
    private TextView mMaxHighTextView;
    private TextView mMinLowTextView;
    private TextView mTransactionVolumeTextView;
    private TextView mRurnOverTextView;
    private TextView mYCloseTextView;
    private TextView mChengJiaoE;
    private TextView mPing;
    private TextView mZhang;
    private TextView mDie;
    private TextView mStockTitleId;
    private TextView mStockTitleName;

    private Integer mPingNum;
    private Integer mZhangNum;
    private Integer mDieNum;

    private TextView mFinancialStockName;// 每股收益，每股净资产，净利润增长率，流通股本，净资产收益率，每股公积金
    private TextView mFinancialNetProfitGrowthRate;
    private TextView mFinancialCirculationStock;
    private TextView mFinancialReturnOnEquity;
    private TextView mFinancialAccumulationFund;
    private TextView mFinancialNetAssetValue;
    private TextView mFinancialEarnings;
    private TextView mFinancialCashFlow;
    private TextView mFinancialGeneralCapital;
    private TextView mFinancialAssetLiabilityRatio;
    private TextView mFinancialEquityRatio;
    private TextView mFinancialGrossProfitMargin;
    private TextView mFinancialGrowthRateOfIncome;

    private String mStockName;// 股票名称
    private String mStockId;// 股票id
    private Float mAtrade;// 现价
    private Float mZdfPer;// 涨跌幅百分比
    private Float mZdfPrice;// 涨跌幅价格
    private Float mAopen;// 今开
    private Float mYclose;// 昨收
    private Float mAhigh;// 最高
    private Float mAlow;// 最低
    private Long mVol;// 成交量
    private Float mTradeRate;// 换手率

    private TextView mCurrentTimeTv;
    private TextView mTransactionStatusTv;

    private String mUserToken;
    private TextView mBtnLogin;
    private TextView mBtnUpgrade;
    private View mExclusiveDataTopView;

    private View mNewsTitleView;// 资金流向和股吧新闻栏目
    private View mOtherDataTitleView;// 十档和财务栏目
    private View mSettledNewsTitleView;
    private View mSettledOtherDataTitleView;

    private int[] mNewsTitleLocation;
    private int[] mOtherDataTitleLocation;
    private int[] mSettledNewsTitleLocation;
    private int[] mSettledOthersTitleLocation;

    /**
     * Chooses between the two layouts of the trade statistics row in setTitleData.
     */
    private boolean mNeedChange = false;

    float lastDayClose;
    float nowPrice;
    float nowChangValue;
    float zdf;
    float kaiPanPrice;
    float maxPrice;
    float minPrice;
    float chengJiaoLiang;
    float turnRateNums;
    float amountPrice;
    int zhangNums;
    int dieNums;
    int pingNums;


    @SuppressLint("ClickableViewAccessibility")
    private void setScrollViewTouchListener() {
        mMainScrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                @SuppressLint("NewApi")
                public void handleMessage(Message msg) {
                    // Polling loop: each message compares scrollY with the last reading and
                    // re-posts itself 1 ms later while the view is still moving, so tracking
                    // continues through a fling after the finger lifts and stops once scrollY
                    // holds steady.
                    super.handleMessage(msg);
                    if (msg.what == touchEventId) {
                        if (lastY == mMainScrollView.getScrollY()) {
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, mMainScrollView), 1);
                            lastY = mMainScrollView.getScrollY();
                            // Only the sign of this value is used below, to pick which offset
                            // formula applies.
                            scrollDirection = lastY - scrollDirection;
                            // Index 1 of each location array is the on-screen y; the arrays must
                            // exist with at least two slots before the first scroll.
                            mNewsTitleView.getLocationOnScreen(mNewsTitleLocation);
                            mSettledNewsTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
                            mOtherDataTitleView.getLocationOnScreen(mOtherDataTitleLocation);
                            mSettledOtherDataTitleView.getLocationOnScreen(mSettledOthersTitleLocation);
                            // Pinned headers: the news header pins once its title reaches the
                            // pinned slot and the other-data title has not; the other-data header
                            // replaces it once that title reaches its slot; otherwise neither
                            // shows.
                            if (mNewsTitleLocation[1] <= mSettledNewsTitleLocation[1] && mOtherDataTitleLocation[1] > mSettledOthersTitleLocation[1]) {
                                mSettledNewsTitleView.setVisibility(View.VISIBLE);
                                mSettledOtherDataTitleView.setVisibility(View.GONE);
                            } else if (mOtherDataTitleLocation[1] <= mSettledOthersTitleLocation[1]) {
                                mSettledNewsTitleView.setVisibility(View.GONE);
                                mSettledOtherDataTitleView.setVisibility(View.VISIBLE);
                            } else {
                                mSettledNewsTitleView.setVisibility(View.GONE);
                                mSettledOtherDataTitleView.setVisibility(View.GONE);
                            }
                            // Gap between the other-data title and its pinned slot, less the
                            // pinned news header's height. For example, title y 300, slot y 200
                            // and height 50 give 50 when scrolling down.
                            int value = 0;
                            if (scrollDirection > 0) {
                                value = mOtherDataTitleLocation[1] - mSettledOthersTitleLocation[1] - mSettledNewsTitleView.getMeasuredHeight();
                            } else {
                                value = mSettledOthersTitleLocation[1] - mOtherDataTitleLocation[1] - mSettledNewsTitleView.getMeasuredHeight();
                            }
                            if (mOtherDataTitleLocation[1] > mSettledOthersTitleLocation[1]) {
                                // The pinned news header is shifted up only while the gap is
                                // between 0 and -60 px and the other-data title is still below its
                                // slot, so it appears pushed out by the next header.
                                if (value < 0 && value > -60) {
                                    mSettledNewsTitleView.setY(value);
                                }
                            }
                            if (value > 0) {
                                if (mSettledOthersTitleLocation[1] == mSettledNewsTitleLocation[1]) {
                                } else {
                                    if (value > 0) {
                                        mSettledNewsTitleView.setY(mSettledOtherDataTitleView.getTop());
                                    } else {
                                        mSettledNewsTitleView.setY(value);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            int lastY = 0;
            int touchEventId = 1;
            int scrollDirection = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // MOVE and UP both start the poll after 5 ms; a message already queued just means
                // a few extra comparisons.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                // Returning false leaves the touch to the scroll view, so normal scrolling and
                // flinging still happen.
                return false;
            }
        });
    }

    private void haveLogin() {
        mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
        // Any non-null token, even an empty one, is treated as logged in.
        if (mUserToken != null) {
            mBtnLogin.setVisibility(View.GONE);
            mBtnUpgrade.setVisibility(View.VISIBLE);
        } else {
            mBtnLogin.setVisibility(View.VISIBLE);
            mBtnUpgrade.setVisibility(View.GONE);
        }
    }

    private void showUpgradeHint(Boolean isLogin) {
        // A null argument throws on unboxing.
        if (isLogin) {
            mExclusiveDataTopView.setVisibility(View.VISIBLE);
        } else {
            mExclusiveDataTopView.setVisibility(View.GONE);
        }
    }

    private void setBackground() {
        if (mStockDetailInfo != null) {
            // Keeps the raw color level as well as applying its themed color to the title bar.
            mHeaderColor = mStockDetailInfo.getColorLevel();
            mStockTitleView.setBackgroundColor(MTColorTheme.getColor(mStockDetailInfo.getColorLevel()));
        }

    }

    private void setTitleLinear() {
        if (mStockDetailInfo == null) {
            return;
        }
        //融资融券标志
        if (mStockDetailInfo.getRzrq() != null && !"".equals(mStockDetailInfo.getRzrq())) {
            if ("1".equals(mStockDetailInfo.getRzrq())) {
                mFinancingIcon.setVisibility(View.VISIBLE);
            } else {
                mFinancingIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * new api设置股票头部数据
     */
    private void setNewApiTitleData() {
        if (mTimelines != null) {
            // Any exception, including unboxing a null Float, ends the update at that point and
            // leaves the remaining views showing their previous text.
            try {
                mAtrade = mTimelines.getAtrade();
                mZdfPrice = (mTimelines.getAtrade() - mTimelines.getYclose());
                // Change as a ratio of yesterday's close. For example, close 10.00 and price 10.50
                // give 0.05, shown as 5.00%. A zero close gives Infinity or NaN in float math
                // rather than an exception.
                mZdfPer = (mTimelines.getAtrade() - mTimelines.getYclose()) / mTimelines.getYclose();
                mAopen = mTimelines.getAopen();
                mYclose = mTimelines.getYclose();
                mAhigh = mTimelines.getAhigh();
                mAlow = mTimelines.getAlow();
                mVol = mTimelines.getVol();
                if (mStockInfo != null) {
                    Long liutongguben = mStockInfo.getTradableashare();
                    // Turnover is volume over tradable shares. For example, 2,000,000 over
                    // 100,000,000 is 0.02, shown as 2.00%. Without stock info the value from the
                    // previous call is kept.
                    mTradeRate = mTimelines.getVol() / (liutongguben * 1.0f);//换手率
                }

                mChangeValuTextView.setText(String.format("%.2f", mZdfPrice), mZdfPrice);
                mChangeRateTextView.setText(String.format("%.2f", mZdfPer * 100) + "%", mZdfPrice);
                mNowPriceTextView.setTextCol(mChangeValuTextView.getCurrentTextColor());
                mNowPriceTextView.setStr(String.format("%.2f", mAtrade));
                mOpenTextView.setText(String.format("%.2f", mAopen));
                mYCloseTextView.setText(String.format("%.2f", mYclose));
                mMaxHighTextView.setText(String.format("%.2f", mAhigh));
                mMinLowTextView.setText(String.format("%.2f", mAlow));

                // Volume is shown in lots of 100 shares, the unit marked by 手.
                mTransactionVolumeTextView.setText(((MTActivity) mSelf).setNumber(mVol / 100.0f, false) + "手");
                mRurnOverTextView.setText(String.format("%.2f", mTradeRate * 100) + "%");
                if (mTimelines.getAmt() != null) {
                    mChengJiaoE.setText(((MTActivity) mSelf).setNumber(mTimelines.getAmt().floatValue(), false));
                }

                if (mPingNum != null) {
                    mPing.setText(((MTActivity) mSelf).setNumber(mPingNum.intValue(), true));
                }

                if (mZhangNum != null) {
                    mZhang.setText(((MTActivity) mSelf).setNumber(mZhangNum.intValue(), true));
                }

                if (mDieNum != null) {
                    mDie.setText(((MTActivity) mSelf).setNumber(mDieNum.intValue(), true));
                }

                mStockName = mTimelines.getScodename();
                mStockId = mTimelines.getScode();
                mStockTitleName.setText(mStockName);
                mStockTitleId.setText(mStockId);

                // Ttime must be at least six characters in HHmmss form; "093000" becomes
                // "09:30:00".
                String fharacter = mTimelines.getTtime().substring(0, 2) + ":" + mTimelines.getTtime().substring(2, 4) + ":" + mTimelines.getTtime().substring(4, 6);
                mCurrentTimeTv.setText(fharacter);
                if (mTimelines.getTradingphasecode() != null && mTimelines.getTradingphasecode().length() >= 1) {
                    // Only the first letter of the phase code is read. S needs upper case, the
                    // others match either case, and only P sets the halt flag. An unlisted letter
                    // leaves the status text unchanged.
                    String transactionStatus = mTimelines.getTradingphasecode().substring(0, 1);
                    if ("S".equals(transactionStatus)) {
                        mTransactionStatusTv.setText("开市前：");
                    } else if ("C".equalsIgnoreCase(transactionStatus)) {
                        mTransactionStatusTv.setText("交易中：");
                    } else if ("T".equalsIgnoreCase(transactionStatus)) {
                        mTransactionStatusTv.setText("交易中：");
                    } else if ("B".equalsIgnoreCase(transactionStatus)) {
                        mTransactionStatusTv.setText("交易关闭：");
                    } else if ("E".equalsIgnoreCase(transactionStatus)) {
                        mTransactionStatusTv.setText("交易关闭：");
                    } else if ("P".equalsIgnoreCase(transactionStatus)) {
                        isShowHalt = true;
                        mTransactionStatusTv.setText("停牌：");
                    }
                } else {
                    // A missing or empty phase code is shown as trading.
                    mTransactionStatusTv.setText("交易中：");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置股票头部数据
     */
    private void setTitleData() {
        if (mStockDetailInfo == null) {
            return;
        }
        if (mStockDetailInfo != null) {
            // Every listed field must be non-null, otherwise nothing in the header is updated.
            if (mStockDetailInfo.getClose() == null || mStockDetailInfo.getChangeValue() == null || mStockDetailInfo.getChangeRate() == null ||
                    mStockDetailInfo.getLastDayClose() == null || mStockDetailInfo.getOpen() == null || mStockDetailInfo.getHigh() == null ||
                    mStockDetailInfo.getLow() == null || mStockDetailInfo.getLtag() == null || mStockDetailInfo.getVolume() == null ||
                    mStockDetailInfo.getAmount() == null || mStockDetailInfo.getTurnoverRate() == null || mStockDetailInfo.getMgsy() == null ||
                    mStockDetailInfo.getTradeFlag() == null) {
                return;
            }
            nowPrice = mStockDetailInfo.getClose();
            nowChangValue = mStockDetailInfo.getChangeValue();
            zdf = mStockDetailInfo.getChangeRate();
            lastDayClose = mStockDetailInfo.getLastDayClose();
            kaiPanPrice = mStockDetailInfo.getOpen();
            maxPrice = mStockDetailInfo.getHigh();
            minPrice = mStockDetailInfo.getLow();
            // When mNeedChange is set, the volume and turnover views are not written by this
            // method.
            if (!mNeedChange) {
                chengJiaoLiang = mStockDetailInfo.getVolume() / 100.0f;
            }
            amountPrice = mStockDetailInfo.getAmount();
            turnRateNums = mStockDetailInfo.getTurnoverRate();
            // These int copies truncate toward zero.
            zhangNums = (int) turnRateNums;
            float mgsy = mStockDetailInfo.getMgsy();
            dieNums = (int) mgsy;
            float ltag = mStockDetailInfo.getLtag();
            pingNums = (int) ltag;
            mStockDetailInfo.getTradeFlag();

            mYCloseTextView.setText(String.format("%.2f", lastDayClose));
            mMaxHighTextView.setText(String.format("%.2f", maxPrice));
            mMinLowTextView.setText(String.format("%.2f", minPrice));

            //得到当前时间
            String timeNow = "";
            if (mStockDetailInfo.getTime() != null && !mStockDetailInfo.getTime().equals("")) {
                String time = mStockDetailInfo.getTime();
                // Drops the first five characters of the time string.
                timeNow = time.substring(5, time.length());
            }

            // An open price of -1000 takes the suspended display path: every price field becomes
            // "- -" and the halt flag is set.
            if (kaiPanPrice == -1000) {
                isShowHalt = true;
                mChangeValuTextView.setText("- -");
                mChangeRateTextView.setText("- -");
                mNowPriceTextView.setTextCol(mChangeValuTextView.getCurrentTextColor());
                mNowPriceTextView.setStr(mSelf.getResources().getString(R.string.string_suspension));
                mOpenTextView.setText("- -");
                mTransactionVolumeTextView.setText("- -");
                mRurnOverTextView.setText("- -");
                mYCloseTextView.setText("- -");
                mMaxHighTextView.setText("- -");
                mMinLowTextView.setText("- -");
                mTransactionStatusTv.setText("交易关闭");
                // Needs at least five characters left after the cut, so a time of at least ten
                // characters; a null or empty time leaves timeNow empty and this call throws.
                String tongliu = (timeNow.subSequence(0, 5)) + " 00:00:00";
                mCurrentTimeTv.setText(tongliu);
            } else {
                isShowHalt = false;
                mChangeValuTextView.setText(String.format("%.2f", nowChangValue), nowChangValue);
                mChangeRateTextView.setText(String.format("%.2f", zdf * 100) + "%", nowChangValue);
                mNowPriceTextView.setTextCol(mChangeValuTextView.getCurrentTextColor());
                mNowPriceTextView.setStr(String.format("%.2f", nowPrice));

                mOpenTextView.setText(String.format("%.2f", kaiPanPrice));
                // With mNeedChange set, the amount and the three count views come from this data
                // instead of volume and turnover.
                if (mNeedChange) {
                    mChengJiaoE.setText(((MTActivity) mSelf).setNumber(amountPrice, false));
                    mPing.setText(((MTActivity) mSelf).setNumber(ltag, true));
                    mZhang.setText(((MTActivity) mSelf).setNumber(turnRateNums, true));
                    mDie.setText(((MTActivity) mSelf).setNumber(mgsy, true));
                } else {
                    mTransactionVolumeTextView.setText(((MTActivity) mSelf).setNumber(chengJiaoLiang, false) + "手");
                    mRurnOverTextView.setText(String.format("%.2f", turnRateNums * 100) + "%");
                }

            }
        }
    }
    /**
     * 设置财务数据
     */
    private void setFinancialReportData() {
        if (mFinanceReportData != null) {
            String stn = mFinanceReportData.getScodename();// 股票名称
            // These report values are already percentages and are printed with "%" unscaled,
            // unlike turnover, which is multiplied by 100.
            float jlgr = mFinanceReportData.getJlrzzl(); // 净利润增长率
            float ltgb = mFinanceReportData.getLtag(); // 流通股本
            float jzsb = mFinanceReportData.getJzcsyl(); // 净资产收益率
            float mgggj = mFinanceReportData.getMggjj(); // 每股公积金
            float mgjzcxj = mFinanceReportData.getMgjzc(); // 每股净资产
            float mgsy = mFinanceReportData.getMgsy(); // 每股收益
            float mgxjl = mFinanceReportData.getMgxjl(); // 每股现金流
            float zgb = mFinanceReportData.getZgb(); // 总股本
            float zcfzl = mFinanceReportData.getZcfzl();// 资产负债率
            float gdqybl = mFinanceReportData.getGdqybl();// 股东权益比率
            float mll = mFinanceReportData.getXsmll();// 毛利率
            float yysr = mFinanceReportData.getZysrzzl();// 营业收入增长率

            mFinancialStockName.setText(stn);
            mFinancialNetProfitGrowthRate.setText(String.format("%.2f", jlgr) + "%");
            mFinancialCirculationStock.setText(((MTActivity) mSelf).setNumber(ltgb, false));
            mFinancialReturnOnEquity.setText(String.format("%.2f", jzsb) + "%");
            mFinancialAccumulationFund.setText(String.format("%.2f", mgggj));
            mFinancialNetAssetValue.setText(String.format("%.2f", mgjzcxj));
            mFinancialEarnings.setText(String.format("%.2f", mgsy));
            mFinancialCashFlow.setText(String.format("%.2f", mgxjl));
            mFinancialGeneralCapital.setText(((MTActivity) mSelf).setNumber(zgb, false));
            mFinancialAssetLiabilityRatio.setText(String.format("%.2f", zcfzl) + "%");
            mFinancialEquityRatio.setText(String.format("%.2f", gdqybl) + "%");
            mFinancialGrossProfitMargin.setText(String.format("%.2f", mll) + "%");
            mFinancialGrowthRateOfIncome.setText(String.format("%.2f", yysr) + "%");
        }
    }

}

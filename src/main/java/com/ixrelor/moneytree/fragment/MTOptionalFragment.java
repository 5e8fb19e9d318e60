/*
 * Shows the user's saved watchlist as a scrolling list of quotes with three value columns, and
 * lets the user switch between four column groups, sort by change rate, open a detail screen and
 * edit the list. onCreateView starts a network sync of the saved list and calls
 * loadConfigFromLocal, which rebuilds placeholder rows from the saved models and requests quotes
 * through QuotationAPI. onResponse swaps in the server's detail list, sets haveData and posts
 * UPDATE_UI, and the adapter then renders each cell through setTextValue and setTextContent.
 * Fields are shared by the click, touch, lifecycle and network callbacks and are changed through
 * mUIHandler messages. When a sync completes, onCompleted posts UPDATE_LIST, which posts
 * UPDATE_DATA to reload the quotes.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTOptionalEditActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: 自选股的fragment
 */
@Deprecated
public class MTOptionalFragment extends MTBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        MTSavedCustomStockUtil.OnSyncFromNetworkListener, Animation.AnimationListener, View.OnTouchListener {
    private final String TAG = "MTOptionalFragment";
    /**
     * Column header texts. The same string objects go into mStockTitles, and setTextContent
     * matches them by equals() to pick a formatter, so renaming one changes which cells it
     * formats.
     */
    private final String THE_LAST_PRICE = "最新价";// 最新价
    private final String CHANGE_AMOUNT = "涨跌额";
    private final String PRICE_CHANG_RATIO = "涨跌幅";
    private final String VOLUME_OF_TRANSACTION = "成交额";
    private final String TRADING_VOLUME = "成交量";
    private final String TURNOVER_RATE = "换手率";
    private final String SYTHESIZE_SCORE = "综合分值";
    private final String TOP_FUND = "Top资金";
    private final String BEHAVIOR_SCORE = "行为分值";
    private final String CHIP_LOCK = "筹码锁定率";
    private final String THE_TIDE_TIDE = "大势乾坤";
    private final String GOLD_HOLE = "黄金坑";
    private final String BUY_PRICE = "买价";// 买价
    private final String SELL_PRICE = "卖价";
    private final String AVERAGE_PRICE = "均价";
    private final String ORDER_AMOUNT = "订货量";
    private final String PARTYAKSA = "现量";
    private final String MAX_HIGH = "最高";
    private final String MIN_LOW = "最低";
    private final String YESTERDAY_CLOSE = "昨收";
    private final String TODAY_OPEN = "今开";
    /**
     * Column group selected by the four radio buttons. setTextContent also uses the value minus
     * one as the row index into mStockTitles, so the values must stay 1 to 4.
     */
    private final int DATA1 = 1;
    private final int DATA2 = 2;
    private final int DATA3 = 3;
    private final int DATA4 = 4;
    private final int NONE_SORT = 0;
    /**
     * mSort holds one of these two constants or NULL_NUMBER. Every check compares them with ==, so
     * mSort must always be assigned these same instances and never an equal copy.
     */
    private final String SORT_DESC = "DESC";
    private final String SORT_ASC = "ASC";
    /**
     * Message codes handled by mUIHandler. They are public, but within this file they are only
     * posted to this fragment's own handler.
     */
    public static final int UPDATE_UI = 1;
    public static final int UPDATE_DATA = 2;
    public static final int BOTTOM_LAYOUT = 3;
    public static final int UPDATE_LIST = 4;
    /**
     * Host activity, cast to MTActivity to show and dismiss the loading dialog.
     */
    private Activity mSelf;
    /**
     * Same host activity seen as MTMyActivity. It is used only to report an invalid login token
     * from onResponse.
     */
    private MTMyActivity mMTMyActivity;
    private View mContentView;
    /**
     * List of saved instruments. A non-selectable footer is added in setupViews.
     */
    private ListView mOptonaListView;
    private RadioButton mDataOneButton;
    private RadioButton mDataTwoButton;
    private RadioButton mDataThreeButton;
    private RadioButton mDataFourButton;
    /**
     * 上一个点击的button
     */
    private RadioButton mLaseClickBtn;
    private TextView mTitleTextViewOne;
    private TextView mTitleTextViewTwo;
    private TextView mTitleTextViewThree;
    /**
     * Shows the current sort direction. It is visible only in group 1 after a sort has been
     * chosen.
     */
    private ImageView mSortArrowImageView;
    private TextView mEditButton;
    /**
     * Created in setupViews, so it is still null during the first loadConfigFromLocal call in
     * onCreateView.
     */
    private OptionalListAdapter mOptionalListAdapter;
    /**
     * Saved entries in saved order, read from MTSavedCustomStockUtil. getView re-reads them for
     * every row, and chip-lock values and icons are looked up here by saved index.
     */
    private List<MTCustomStockModel> mSavedCustomStockModels;
    /**
     * Rows the adapter draws. loadConfigFromLocal fills it with placeholders built from the saved
     * models, onResponse replaces it with the server's list, and sorting reorders it in place, so
     * its order can differ from the saved order.
     */
    private List<MTStockDetailData> mSavedStockList;
    /**
     * Filled with the same placeholder entries on every reload.
     */
    private List<MTStockDetailData> mSortedStockList;
    private List<MTStockDetailData> mOrignStockList;
    /**
     * mStockIDList, mStockNameList and mMarketIDList are parallel lists: index i in each describes
     * saved entry i. onItemClick hands them to the detail screen.
     */
    private ArrayList<String> mStockIDList;
    private ArrayList<String> mStockNameList;
    private ArrayList<Integer> mMarketIDList;
    private MTSavedCustomStockUtil mSavedCustomStockUtil;
    /**
     * Current sort direction: NULL_NUMBER means unsorted. setupViews sets it, so it stays null
     * until setupViews has run.
     */
    private String mSort;
    private LinearLayout mBottomLayout;
    /**
     * Row icons for stock, spot and futures markets. They are loaded once in setupViews and picked
     * by market id in getView.
     */
    private Drawable ICON_STOCK;
    private Drawable ICON_SPOT;
    private Drawable ICON_FUTURE;
    /**
     * Placeholder text for a missing value, read from resources in setupViews. This same instance
     * also marks mSort as unsorted.
     */
    private String NULL_NUMBER;
    /**
     * The user's column-set choice, read from MTUserInfoManager. Values 1, 2 and 3 select
     * different headers and cell contents in groups 2 to 4. With choice 1, groups 3 and 4 also
     * need a login and permission.
     */
    private int mUserChoosenData;
    /**
     * Current column group, one of DATA1 to DATA4. It starts at group 1 to match the radio button
     * checked in setupViews.
     */
    private int mDataType = 1;
    /**
     * Passed to loadConfigFromLocal on every reload. It is never changed.
     */
    private int mSortType = 0;
    /**
     * Slide-out and slide-in animations for mBottomLayout. They are loaded once, and
     * onAnimationEnd tells them apart by reference.
     */
    private Animation mAnimationOut;
    private Animation mAnimationIn;
    private MTUpgradeDialog mUpgradeDialog;
    /**
     * True while a finger is dragging the list. BOTTOM_LAYOUT then only shows the bar instead of
     * toggling it.
     */
    private boolean mMoving;
    /**
     * Set while the slide-in animation runs during a drag, so repeated MOVE events do not restart
     * it. onAnimationEnd clears it.
     */
    private boolean mIsAnimationIn;
    /**
     * onResume skips its reload on the first show, because onCreateView has already started one.
     */
    private Boolean isFirstShow = true;
    /**
     * 已经接收到行情数据
     */
    private Boolean haveData = false;
    /**
     * Shown when a locked column group needs a login. It cannot be dismissed by touching outside.
     */
    private MTLoginDialog mLoginDialog;
    /**
     * 行情接口
     */
    private QuotationAPI mQuotationAPI;
    /**
     * 各栏目标题名称
     */
    String[][] mStockTitles = {{THE_LAST_PRICE, CHANGE_AMOUNT, PRICE_CHANG_RATIO},
            {VOLUME_OF_TRANSACTION, TRADING_VOLUME, TURNOVER_RATE},
            {CHIP_LOCK, SYTHESIZE_SCORE, TOP_FUND},
            {BEHAVIOR_SCORE, THE_TIDE_TIDE, GOLD_HOLE}};

    /**
     * 中间数据层变化的handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        // UPDATE_UI redraws after new quotes. UPDATE_DATA reloads, or shows a login or upgrade
        // dialog instead. BOTTOM_LAYOUT shows or hides the bottom bar. UPDATE_LIST picks up a
        // changed column-set choice and then reloads.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    // The sort is reapplied only after the user has chosen a direction from the
                    // third header. It keeps the order stable across quote refreshes.
                    if (mSort != NULL_NUMBER) {
                        Collections.sort(mSavedStockList, StockDetailComparator);
                    }
                    mOptionalListAdapter.notifyDataSetChanged();
                    break;
                case UPDATE_DATA:
                    // Clears haveData so rows draw without values and group buttons trigger a
                    // reload, until the next non-empty response sets it again.
                    haveData = false;
                    // Groups 3 and 4 with choice 1 are gated. A guest gets the login dialog and a
                    // level-1 user gets the upgrade dialog. In both cases the current rows are
                    // only redrawn and no new quotes are requested.
                    if (mDataType == DATA3 || mDataType == DATA4) {
                        if (mUserChoosenData == 1) {
                            if (!MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                                if (mSort != NULL_NUMBER) {
                                    Collections.sort(mSavedStockList, StockDetailComparator);
                                }
                                mOptionalListAdapter.notifyDataSetChanged();
                                mLoginDialog.show();
                            } else if (MTUserInfoManager.getInstance(mSelf).getUserLevel() == 1) {
                                if (mSort != NULL_NUMBER) {
                                    Collections.sort(mSavedStockList, StockDetailComparator);
                                }
                                mOptionalListAdapter.notifyDataSetChanged();
                                mUpgradeDialog.setText(StockType.ZGQ.getName() + " ", StockType.ZGQ.getUrl());
                            } else {
                                loadConfigFromLocal(mSortType);
                            }
                        } else {
                            loadConfigFromLocal(mSortType);
                        }
                    } else {
                        loadConfigFromLocal(mSortType);
                    }
                    break;
                // If the finger is not dragging, the bar is toggled: slid out when shown and slid
                // in when hidden. During a drag the bar is only ever brought in, and the
                // in-animation is started at most once.
                case BOTTOM_LAYOUT:
                    if (!mMoving) {
                        if (mBottomLayout.isShown()) {
                            mBottomLayout.startAnimation(mAnimationOut);
                        } else {
                            mBottomLayout.startAnimation(mAnimationIn);
                        }
                    } else {
                        if (!mBottomLayout.isShown() && !mIsAnimationIn) {
                            mIsAnimationIn = true;
                            mBottomLayout.startAnimation(mAnimationIn);
                        } else {
                            mBottomLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Headers are rebuilt only when the stored choice has changed, for example after
                // it was changed on another screen. The reload is then posted in every case.
                case UPDATE_LIST:
                    int userChoosenData = MTUserInfoManager.getInstance(mSelf).getUserChoosenData();
                    if (userChoosenData != mUserChoosenData) {
                        mUserChoosenData = userChoosenData;
                        changeTopText(mDataType);
                    }
                    mUIHandler.sendEmptyMessage(UPDATE_DATA);
                    break;
            }
        }

    };

    /**
     * Creates the view the first time and reuses it afterwards. The network sync is started on
     * every call, and the loading dialog stays up until the quote response or an empty-list path
     * dismisses it.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSelf = getActivity();
        ((MTActivity) mSelf).showLoadingDialog();
        mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mSelf.getApplicationContext());
        // The sync finishes through onCompleted, which the listener registered in
        // loadConfigFromLocal receives.
        mSavedCustomStockUtil.syncListFromNetwork();
        if (mContentView == null) {
            mMTMyActivity = (MTMyActivity) getActivity();
            mContentView = inflater.inflate(R.layout.optional_quotes, null);
            // Runs before setupViews, so the adapter is still null here. That is why
            // loadConfigFromLocal checks it before redrawing.
            loadConfigFromLocal(mSortType);
            setupViews();
        } else {
            // A reused view is detached from its previous parent before it is returned, so it can
            // be attached to the new container.
            removeFromParent(mContentView);
        }
        return mContentView;
    }

    /**
     * Binds the widgets and their listeners, loads the icons and placeholder text, and creates the
     * dialogs, animations and adapter. It must run once after the layout is inflated and before
     * any cell is drawn.
     */
    @SuppressLint("InflateParams")
    private void setupViews() {
        ICON_STOCK = mSelf.getResources().getDrawable(R.drawable.icon_stocks);
        ICON_SPOT = mSelf.getResources().getDrawable(R.drawable.icon_spot);
        ICON_FUTURE = mSelf.getResources().getDrawable(R.drawable.icon_futures);
        // This is the instance later compared by == against mSort, so mSort is set from this same
        // reference on the next line.
        NULL_NUMBER = mSelf.getResources().getString(R.string.string_null_data_short);
        mSort = NULL_NUMBER;
        mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
        mLoginDialog.setCanceledOnTouchOutside(false);
        mUpgradeDialog = new MTUpgradeDialog(mSelf, R.style.LoginDialog);
        mUpgradeDialog.setCanceledOnTouchOutside(false);
        mTitleTextViewOne = (TextView) mContentView.findViewById(R.id.title_one);
        mTitleTextViewTwo = (TextView) mContentView.findViewById(R.id.title_two);
        mTitleTextViewThree = (TextView) mContentView.findViewById(R.id.title_three);
        mTitleTextViewOne.setText(mStockTitles[0][0]);
        mTitleTextViewTwo.setText(mStockTitles[0][1]);
        mTitleTextViewThree.setText(mStockTitles[0][2]);
        mTitleTextViewThree.setOnClickListener(this);
        mSortArrowImageView = (ImageView) mContentView.findViewById(R.id.sort_arrow);
        mDataOneButton = (RadioButton) mContentView.findViewById(R.id.data_one);
        mDataTwoButton = (RadioButton) mContentView.findViewById(R.id.data_two);
        mDataThreeButton = (RadioButton) mContentView.findViewById(R.id.data_three);
        mDataFourButton = (RadioButton) mContentView.findViewById(R.id.data_four);
        mEditButton = (TextView) mContentView.findViewById(R.id.edit);
        mBottomLayout = (LinearLayout) mContentView.findViewById(R.id.m_bootom_layout);
        // The animations are created only once and keep this fragment as their listener.
        if (mAnimationOut == null) {
            mAnimationOut = AnimationUtils.loadAnimation(mSelf, R.anim.my_translate_out);
            mAnimationOut.setAnimationListener(this);
        }
        if (mAnimationIn == null) {
            mAnimationIn = AnimationUtils.loadAnimation(mSelf, R.anim.my_translate_in);
            mAnimationIn.setAnimationListener(this);
        }
        mDataOneButton.setOnClickListener(this);
        mDataTwoButton.setOnClickListener(this);
        mDataThreeButton.setOnClickListener(this);
        mDataFourButton.setOnClickListener(this);
        mEditButton.setOnClickListener(this);
        // Group 1 starts checked, and mLaseClickBtn tracks the checked button so later clicks know
        // which one to uncheck.
        mDataOneButton.setChecked(true);
        mLaseClickBtn = mDataOneButton;
        mOptonaListView = (ListView) mContentView.findViewById(R.id.optional_list);
        View view = LayoutInflater.from(mSelf).inflate(R.layout.optional_fragment_bottom, null);
        // The footer is added as non-selectable, so tapping it does not reach onItemClick.
        mOptonaListView.addFooterView(view, null, false);
        mOptionalListAdapter = new OptionalListAdapter(mSelf);
        mOptonaListView.setAdapter(mOptionalListAdapter);
        mOptonaListView.setOnItemClickListener(this);
        // The touch listener only schedules bottom-bar messages. It returns false so scrolling and
        // item clicks still work.
        mOptonaListView.setOnTouchListener(this);
    }

    /**
     * Formats one cell. dataType is the column group, number is the column from 1 to 3, and
     * position is the saved index used only for chip lock. The code picks a colour and a string:
     * red for values above zero, green for values below zero, NULL_NUMBER when a value is missing,
     * and an open price of -1000 as the suspended marker. Nothing is returned; the text is set
     * once at the end.
     */
    @SuppressLint("DefaultLocale")
    private void setTextValue(int userChoosenData, int dataType, int number, MTStockDetailData stockDetailData,
                              TextView dataTextView, boolean isStock, int position) {
        // If no branch assigns a value, this stays null, and setText(null) leaves the cell empty.
        String stringValue = null;
        switch (dataType) {
            case DATA1:
                dataTextView.setVisibility(View.VISIBLE);
                if (number == 1) {
                    dataTextView.setTextColor(MTConst.WHITE);
                    // An open price of exactly -1000 marks the suspended state. The first column
                    // then shows the suspended text instead of a price, and the other columns show
                    // NULL_NUMBER.
                    if (stockDetailData.getOpen() == -1000f) {
                        stringValue = "停牌";// 停牌显示
                    } else {
                        stringValue = String.format("%.2f", stockDetailData.getClose());
                    }
                } else if (number == 2) {
                    float changeValue = stockDetailData.getChangeValue();
                    if (stockDetailData.getOpen() == -1000f) {
                        dataTextView.setTextColor(MTConst.WHITE);
                        stringValue = NULL_NUMBER;
                    } else {
                        if (changeValue > 0) {
                            dataTextView.setTextColor(MTConst.RED);
                            stringValue = "+" + String.format("%.2f", changeValue);
                        } else if (changeValue < 0) {
                            dataTextView.setTextColor(MTConst.GREEN);
                            stringValue = String.format("%.2f", changeValue);
                        } else {
                            dataTextView.setTextColor(MTConst.WHITE);
                            stringValue = "0.00";
                        }
                    }
                } else if (number == 3) {
                    // The change rate is stored as a fraction. For example, 0.0123 becomes 1.23
                    // and is shown as "+1.23%" in red, and -0.005 is shown as "-0.50%" in green.
                    float rate = stockDetailData.getChangeRate() * 100;
                    if (stockDetailData.getOpen() == -1000f) {
                        dataTextView.setTextColor(MTConst.WHITE);
                        stringValue = NULL_NUMBER;
                    } else {
                        if (rate > 0) {
                            dataTextView.setTextColor(MTConst.RED);
                            stringValue = "+" + String.format("%.2f", rate) + "%";
                        } else if (rate < 0) {
                            dataTextView.setTextColor(MTConst.GREEN);
                            stringValue = String.format("%.2f", rate) + "%";
                        } else {
                            dataTextView.setTextColor(MTConst.WHITE);
                            stringValue = "0.00%";
                        }
                    }
                }

                break;
            // Group 2 shows amount, volume and turnover for choice 1. For other choices it shows
            // buy, sell and average price, and buy and sell are coloured against the previous
            // close.
            case DATA2:
                dataTextView.setVisibility(View.VISIBLE);
                dataTextView.setTextColor(MTConst.WHITE);
                if (stockDetailData.getOpen() == -1000f) {
                    stringValue = NULL_NUMBER;
                } else {
                    if (userChoosenData != 1) {
                        float lastDayClose = stockDetailData.getLastDayClose();
                        if (number == 1) {
                            if (stockDetailData.getBuy() != null) {
                                float buyPrice = stockDetailData.getBuy();
                                // For example, with a previous close of 10.20, a buy price of
                                // 10.50 is red, 10.00 is green and 10.20 is white.
                                if (buyPrice > lastDayClose) {
                                    dataTextView.setTextColor(MTConst.RED);
                                } else if (buyPrice < lastDayClose) {
                                    dataTextView.setTextColor(MTConst.GREEN);
                                } else {
                                    dataTextView.setTextColor(MTConst.WHITE);
                                }
                                stringValue = String.format("%.2f", buyPrice);
                            } else {
                                stringValue = NULL_NUMBER;
                            }
                        } else if (number == 2) {
                            if (stockDetailData.getSale() != null) {
                                float sellPrice = stockDetailData.getSale();
                                String.format("%.2f", sellPrice);
                                if (sellPrice > lastDayClose) {
                                    dataTextView.setTextColor(MTConst.RED);
                                } else if (sellPrice < lastDayClose) {
                                    dataTextView.setTextColor(MTConst.GREEN);
                                } else {
                                    dataTextView.setTextColor(MTConst.WHITE);
                                }
                                stringValue = String.format("%.2f", sellPrice);
                            } else {
                                stringValue = NULL_NUMBER;
                            }
                        } else if (number == 3) {
                            if (stockDetailData.getAvgPrice() != null) {
                                stringValue = String.format("%.2f", stockDetailData.getAvgPrice());
                            } else {
                                stringValue = NULL_NUMBER;
                            }
                        }
                    } else {
                        if (number == 1) {
                            stringValue = setNumToString(stockDetailData.getAmount(), true);
                        } else if (number == 2) {
                            if (isStock) {
                                // For stocks the volume is divided by 100 and given the lot
                                // suffix. For example, 1,234,500 becomes 12,345, which
                                // setNumToString rounds to "1万", so the cell shows "1万手".
                                stringValue = setNumToString((stockDetailData.getVolume() / 100), true) + "手";
                            } else {
                                stringValue = setNumToString(stockDetailData.getVolume(), false);
                            }
                        } else if (number == 3) {
                            // Markets 200 and 400, which getView treats as spot and futures, have
                            // no turnover rate and show NULL_NUMBER.
                            if (stockDetailData.getMarketID() == 400 || stockDetailData.getMarketID() == 200) {
                                stringValue = NULL_NUMBER;
                            } else {
                                int marketID = stockDetailData.getMarketID();
                                String stockCode = stockDetailData.getCode();
                                // 上证指数与深证成指没有换手率
                                if ((stockCode.equals("000001") && marketID == 1)
                                        || (stockCode.equals("399001") && marketID == 2)) {
                                    stringValue = NULL_NUMBER;
                                } else {
                                    // The turnover rate is a fraction. For example, 0.0345 is
                                    // shown as "3.45%".
                                    stringValue = String
                                            .format("%.2f", (stockDetailData.getTurnoverRate() * 100)) + "%";
                                }
                            }
                        }
                    }
                }
                break;
            // Group 3: for choice 1, chip lock, composite score and top fund; for choice 2, high
            // and low with the third cell hidden; for choice 3, open, high and low.
            case DATA3:
                dataTextView.setVisibility(View.VISIBLE);
                dataTextView.setTextColor(MTConst.WHITE);
                // The third cell is hidden for choice 2, matching changeTopText, which hides the
                // third header for that choice.
                if (userChoosenData == 2 && number == 3) {
                    dataTextView.setVisibility(View.GONE);
                }
                if (stockDetailData.getOpen() == -1000f) {
                    stringValue = NULL_NUMBER;
                } else {
                    switch (userChoosenData) {
                        case 1:
                            if (number == 2) {
                                if (stockDetailData.getDiagnoseData() == null) {
                                    stringValue = NULL_NUMBER;
                                } else {
                                    float sythesizeScore = stockDetailData.getDiagnoseData().getScore();
                                    // A score of 60 or more is red and anything lower is green.
                                    // For example, 72.5 is shown as "72.50分" in red.
                                    if (sythesizeScore >= 60) {
                                        dataTextView.setTextColor(MTConst.RED);
                                    } else {
                                        dataTextView.setTextColor(MTConst.GREEN);
                                    }
                                    stringValue = String.format("%.2f", sythesizeScore) + "分";
                                }
                            } else if (number == 3) {
                                if (stockDetailData.getDiagnoseData() == null) {
                                    stringValue = NULL_NUMBER;
                                } else {
                                    // A top-fund value of exactly zero is also coloured red and
                                    // shown as "0.00%".
                                    float topFund = stockDetailData.getDiagnoseData().getTopData();
                                    if (topFund > 0) {
                                        dataTextView.setTextColor(MTConst.RED);
                                        stringValue = "+" + String.format("%.2f", topFund) + "%";
                                    } else if (topFund < 0) {
                                        dataTextView.setTextColor(MTConst.GREEN);
                                        stringValue = String.format("%.2f", topFund) + "%";
                                    } else {
                                        dataTextView.setTextColor(MTConst.RED);
                                        stringValue = "0.00%";
                                    }
                                }

                            } else if (number == 1) {
                                // The chip-lock value comes from the saved watchlist model at the
                                // given position, which is the row's index in saved order, not
                                // from the quote.
                                if (mSavedCustomStockModels.get(position) == null) {
                                    stringValue = "";
                                } else {
                                    if (mSavedCustomStockModels.get(position).getChipLock() == null
                                            || mSavedCustomStockModels.get(position).getChipLock().equals("")) {
                                        stringValue = NULL_NUMBER;

                                    } else {
                                        // Chip lock arrives as text and is parsed here. For
                                        // example, "12.5" becomes "+12.50%" in red, and zero also
                                        // counts as red.
                                        float chipLock = Float
                                                .parseFloat(mSavedCustomStockModels.get(position).getChipLock());
                                        if (chipLock >= 0) {
                                            dataTextView.setTextColor(MTConst.RED);
                                            stringValue = "+" + String.format("%.2f", chipLock) + "%";
                                        } else {
                                            dataTextView.setTextColor(MTConst.GREEN);
                                            stringValue = String.format("%.2f", chipLock) + "%";
                                        }
                                    }
                                }
                            }

                            break;
                        case 2:
                            if (number == 1) {
                                if (stockDetailData.getHigh() != null) {
                                    stringValue = String.format("%.2f", stockDetailData.getHigh());
                                } else {
                                    stringValue = NULL_NUMBER;
                                }
                            } else if (number == 2) {
                                if (stockDetailData.getLow() != null) {
                                    stringValue = String.format("%.2f", stockDetailData.getLow());
                                } else {
                                    stringValue = NULL_NUMBER;
                                }
                            } else if (number == 3) {
                                if (stockDetailData.getDiagnoseData() == null) {
                                    stringValue = NULL_NUMBER;
                                } else {
                                    float behaviourScore = stockDetailData.getDiagnoseData().getMact();
                                    if (behaviourScore >= 0) {
                                        dataTextView.setTextColor(MTConst.RED);
                                    } else {
                                        dataTextView.setTextColor(MTConst.GREEN);
                                    }
                                    stringValue = String.format("%.0f", behaviourScore) + "分";
                                }
                            }
                            break;
                        case 3:
                            if (number == 1) {
                                if (stockDetailData.getOpen() != null) {
                                    stringValue = String.format("%.2f", stockDetailData.getOpen());
                                } else {
                                    stringValue = NULL_NUMBER;
                                }
                            } else if (number == 2) {
                                Float highest = stockDetailData.getHigh();
                                if (stockDetailData.getHigh() != null) {
                                    stringValue = String.format("%.2f", stockDetailData.getHigh());
                                } else {
                                    stringValue = NULL_NUMBER;
                                }
                            } else if (number == 3) {
                                if (stockDetailData.getLow() != null) {
                                    stringValue = String.format("%.2f", stockDetailData.getLow());
                                } else {
                                    stringValue = NULL_NUMBER;
                                }
                            }
                            break;
                    }
                }

                break;
            // Group 4: for choice 1, behaviour score, trend days and gold-hole days; for choice 2,
            // previous close and open; for choice 3, volume, book volume and current volume.
            case DATA4:
                dataTextView.setVisibility(View.VISIBLE);
                dataTextView.setTextColor(MTConst.WHITE);
                // The third cell stays visible only for choices 1 and 3, matching the headers set
                // in changeTopText.
                if (userChoosenData != 3 && userChoosenData != 1 && number == 3) {
                    dataTextView.setVisibility(View.GONE);
                }
                if (stockDetailData.getOpen() == -1000f) {
                    stringValue = NULL_NUMBER;
                } else {
                    switch (userChoosenData) {
                        // 行为分值、大势乾坤和黄金坑
                        case 1:
                            if (number == 2) {
                                if (stockDetailData.getDiagnoseData() == null) {
                                    stringValue = NULL_NUMBER;
                                } else {
                                    // The trend sign picks the prefix and colour. For example, 5
                                    // becomes "涨5天" in red, -3 becomes "跌3天" in green, and 0
                                    // becomes "0天" in white.
                                    float bigTrend = stockDetailData.getDiagnoseData().getTrend();
                                    if (bigTrend == 0) {
                                        stringValue = String.format("%.0f", bigTrend) + "天";
                                    } else if (bigTrend > 0) {
                                        dataTextView.setTextColor(MTConst.RED);
                                        stringValue = "涨" + String.format("%.0f", bigTrend) + "天";
                                    } else if (bigTrend < 0) {
                                        dataTextView.setTextColor(MTConst.GREEN);
                                        stringValue = "跌" + String.format("%.0f", bigTrend * -1) + "天";
                                    }
                                }

                            } else if (number == 3) {

                                if (stockDetailData.getDiagnoseData() == null) {

                                    stringValue = NULL_NUMBER;
                                } else {

                                    dataTextView.setTextColor(MTConst.YELLOW);
                                    // The gold-hole count is formatted with %d, so getGoldHole
                                    // must return an integer type; a float would make the
                                    // formatter throw.
                                    stringValue = String
                                            .format("%d", stockDetailData.getDiagnoseData().getGoldHole())
                                            + "天";
                                }
                            } else if (number == 1) {
                                if (stockDetailData.getDiagnoseData() == null) {

                                    stringValue = NULL_NUMBER;
                                } else {
                                    float behaviourScore = stockDetailData.getDiagnoseData().getMact();
                                    if (behaviourScore >= 0) {
                                        dataTextView.setTextColor(MTConst.RED);
                                    } else {
                                        dataTextView.setTextColor(MTConst.GREEN);
                                    }
                                    stringValue = String.format("%.0f", behaviourScore) + "分";
                                }
                            }
                            break;
                        case 2:
                            if (number == 1) {
                                if (stockDetailData.getLastDayClose() != null) {
                                    stringValue = String.format("%.2f", stockDetailData.getLastDayClose());
                                } else {
                                    stringValue = NULL_NUMBER;
                                }
                            } else if (number == 2) {
                                if (stockDetailData.getOpen() != null) {
                                    stringValue = String.format("%.2f", stockDetailData.getOpen());
                                } else {
                                    stringValue = NULL_NUMBER;
                                }
                            } else if (number == 3) {
                                stringValue = NULL_NUMBER;
                            }
                            break;
                        case 3:
                            if (number == 1) {
                                if (stockDetailData.getVolume() != null) {
                                    if (isStock) {
                                        // Same lot conversion as group 2, except that non-stock
                                        // volumes here are also rounded to whole 万 or 亿 units.
                                        stringValue = setNumToString((stockDetailData.getVolume() / 100), true) + "手";
                                    } else {
                                        stringValue = setNumToString(stockDetailData.getVolume(), true);
                                    }

                                } else {
                                    stringValue = NULL_NUMBER;
                                }
                            } else if (number == 2) {
                                if (stockDetailData.getBookVolume() != null) {
                                    stringValue = setNumToString(stockDetailData.getBookVolume(), false);
                                } else {
                                    stringValue = NULL_NUMBER;
                                }
                            } else if (number == 3) {
                                if (stockDetailData.getNowVolume() != null) {
                                    stringValue = setNumToString(stockDetailData.getNowVolume(), false);
                                } else {
                                    stringValue = NULL_NUMBER;
                                }
                            }
                            break;
                    }
                }

                break;
        }
        // Every branch runs through here, so the colour and visibility set above always come with
        // the new text.
        dataTextView.setText(stringValue);
    }

    /**
     * Shortens a number with Chinese units. Values below 10,000 are printed whole, values from
     * 10,000 up to 100,000,000 are divided by 10,000 with the 万 suffix, and larger values are
     * divided by 100,000,000 with the 亿 suffix. needRound picks zero or two decimals.
     */
    @SuppressLint("DefaultLocale")
    private String setNumToString(double num, boolean needRound) {

        String str = null;
        // 100*100*100*100 is 100,000,000, which still fits in an int. Negative numbers always take
        // this first branch.
        if (num < 100 * 100) {
            str = String.format("%.0f", num);
        } else if (num >= 100 * 100 * 100 * 100) {
            if (needRound) {
                str = String.format("%.0f", num / (100 * 100 * 100 * 100)) + "亿";
            } else {
                str = String.format("%.2f", num / (100 * 100 * 100 * 100)) + "亿";
            }
        } else {
            if (needRound) {
                // For example, 123,456 becomes "12万" when rounded and "12.35万" otherwise, and
                // 230,000,000 becomes "2亿" or "2.30亿".
                str = String.format("%.0f", num / (100 * 100)) + "万";
            } else {
                str = String.format("%.2f", num / (100 * 100)) + "万";
            }
        }
        return str;
    }

    /**
     * Handles the group buttons, the edit button and the sortable third header. Each group button
     * restarts the two-second bottom-bar timer and switches groups only if a different button was
     * pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_one:
                // The sort arrow comes back only in group 1, and only if a direction was chosen
                // earlier.
                if (mSort == NULL_NUMBER) {
                    mSortArrowImageView.setVisibility(View.GONE);
                } else {
                    mSortArrowImageView.setVisibility(View.VISIBLE);
                }
                mMoving = false;
                mUIHandler.removeMessages(BOTTOM_LAYOUT);
                // Any earlier bar message is removed first, so only this two-second toggle stays
                // pending.
                mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
                if (mLaseClickBtn != mDataOneButton) {
                    changeCheckButton(mDataOneButton, mLaseClickBtn);
                    mLaseClickBtn = mDataOneButton;
                    changeTopText(DATA1);
                    mDataType = DATA1;

                    // If quotes have not arrived yet, a reload is requested. Otherwise the rows
                    // are only redrawn with the new group.
                    if (!haveData) {
                        mUIHandler.sendEmptyMessage(UPDATE_DATA);
                    } else {
                        mOptionalListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.data_two:
                // The arrow is hidden outside group 1, but mSort keeps its value, so UPDATE_UI
                // still applies the sort in other groups.
                mSortArrowImageView.setVisibility(View.GONE);
                mMoving = false;
                mUIHandler.removeMessages(BOTTOM_LAYOUT);
                mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
                if (mLaseClickBtn != mDataTwoButton) {
                    changeCheckButton(mDataTwoButton, mLaseClickBtn);
                    mLaseClickBtn = mDataTwoButton;
                    changeTopText(DATA2);
                    mDataType = DATA2;
                    if (!haveData) {
                        mUIHandler.sendEmptyMessage(UPDATE_DATA);
                    } else {
                        mOptionalListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.data_three:
                // Group 3 starts a network resync first, so chip-lock values in the saved models
                // can refresh. The result comes back through onCompleted.
                mSavedCustomStockUtil.syncListFromNetwork();
                mSortArrowImageView.setVisibility(View.GONE);
                // Sets a shared static on MTStockFuntionsFragment, so this value is seen outside
                // this fragment.
                MTStockFuntionsFragment.UPGRADE_LEVEL = 2;
                mMoving = false;
                mUIHandler.removeMessages(BOTTOM_LAYOUT);
                mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
                // Level 0 is checked before login and permission, so a level-0 user switches to
                // the group without passing either check.
                if (MTUserInfoManager.getInstance(mSelf).getUserLevel() == 0) {

                    if (mLaseClickBtn != mDataThreeButton) {
                        changeCheckButton(mDataThreeButton, mLaseClickBtn);
                        mLaseClickBtn = mDataThreeButton;
                        changeTopText(DATA3);
                        mDataType = DATA3;
                    }
                } else if (!MTUserInfoManager.getInstance(mSelf).haveLogined() && mUserChoosenData == 1) {
                    // The arguments are swapped here to undo the tap: the previous button is
                    // checked again and this one is unchecked, because access was refused.
                    changeCheckButton(mLaseClickBtn, mDataThreeButton);
                    mLoginDialog.show();
                } else if (!MTUserInfoManager.getInstance(mSelf).getPermission("mystockTopFund")
                        && mUserChoosenData == 1) {
                    // The permission key "mystockTopFund" gates groups 3 and 4 for choice 1.
                    // Without it, the selection is reverted and the upgrade dialog is used.
                    changeCheckButton(mLaseClickBtn, mDataThreeButton);
                    mUpgradeDialog.setText(StockType.ZGQ.getName() + " ", StockType.ZGQ.getUrl());
                } else {
                    if (mLaseClickBtn != mDataThreeButton) {
                        changeCheckButton(mDataThreeButton, mLaseClickBtn);
                        mLaseClickBtn = mDataThreeButton;
                        changeTopText(DATA3);
                        mDataType = DATA3;
                    }
                }
                break;
            case R.id.data_four:
                mSortArrowImageView.setVisibility(View.GONE);
                MTStockFuntionsFragment.UPGRADE_LEVEL = 2;
                mMoving = false;
                mUIHandler.removeMessages(BOTTOM_LAYOUT);
                mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
                if (MTUserInfoManager.getInstance(mSelf).getUserLevel() == 0) {

                    if (mLaseClickBtn != mDataFourButton) {
                        changeCheckButton(mDataFourButton, mLaseClickBtn);
                        mLaseClickBtn = mDataFourButton;
                        changeTopText(DATA4);
                        mDataType = DATA4;
                        // Unlike group 3, switching to group 4 redraws the rows right away.
                        mOptionalListAdapter.notifyDataSetChanged();
                    }
                } else if (!MTUserInfoManager.getInstance(mSelf).haveLogined() && mUserChoosenData == 1) {
                    changeCheckButton(mLaseClickBtn, mDataFourButton);
                    mLoginDialog.show();
                } else if (!MTUserInfoManager.getInstance(mSelf).getPermission("mystockTopFund")
                        && mUserChoosenData == 1) {
                    changeCheckButton(mLaseClickBtn, mDataFourButton);
                    mUpgradeDialog.setText(StockType.ZGQ.getName() + " ", StockType.ZGQ.getUrl());
                } else {
                    if (mLaseClickBtn != mDataFourButton) {
                        changeCheckButton(mDataFourButton, mLaseClickBtn);
                        mLaseClickBtn = mDataFourButton;
                        changeTopText(DATA4);
                        mDataType = DATA4;
                        mOptionalListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.edit:
                // On return from the edit screen, onResume reloads if the number of saved entries
                // has changed.
                startActivity(new Intent(mSelf, MTOptionalEditActivity.class));
                mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.title_three:
                // Sorting is allowed only in group 1 after quotes have arrived. The direction
                // cycles from unsorted to descending, then alternates between ascending and
                // descending, and never returns to unsorted.
                if (mDataType == DATA1 && haveData) {
                    mSortArrowImageView.setVisibility(View.VISIBLE);
                    if (mSort == NULL_NUMBER) {
                        mSort = SORT_DESC;
                        mSortArrowImageView.setImageResource(R.drawable.sort_arrow_down);
                    } else if (mSort == SORT_DESC) {
                        mSort = SORT_ASC;
                        mSortArrowImageView.setImageResource(R.drawable.sort_arrow_up);
                    } else if (mSort == SORT_ASC) {
                        mSort = SORT_DESC;
                        mSortArrowImageView.setImageResource(R.drawable.sort_arrow_down);
                    }
                    // This reorders mSavedStockList in place, so a row's position no longer equals
                    // its saved index. savedIndexOf maps it back for icons, chip lock and the
                    // detail screen.
                    Collections.sort(mSavedStockList, StockDetailComparator);
                    mOptionalListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the three headers for a group, based on mUserChoosenData for groups 2 to 4. It must run
     * when either the group or the choice changes, or the headers will not match the cells drawn
     * by setTextValue.
     */
    private void changeTopText(int dataType) {
        switch (dataType) {
            case DATA1:
                mTitleTextViewOne.setVisibility(View.VISIBLE);
                mTitleTextViewThree.setVisibility(View.VISIBLE);
                mTitleTextViewOne.setText(mStockTitles[0][0]);
                mTitleTextViewTwo.setText(mStockTitles[0][1]);
                mTitleTextViewThree.setText(mStockTitles[0][2]);
                break;
            case DATA2:
                mTitleTextViewThree.setVisibility(View.VISIBLE);
                // A choice outside 1 to 3 matches no case, and the previous headers stay on
                // screen.
                switch (mUserChoosenData) {
                    case 1:
                        mTitleTextViewOne.setText(mStockTitles[1][0]);
                        mTitleTextViewTwo.setText(mStockTitles[1][1]);
                        mTitleTextViewThree.setText(mStockTitles[1][2]);
                        break;
                    case 2:
                    case 3:
                        mTitleTextViewOne.setText(BUY_PRICE);
                        mTitleTextViewTwo.setText(SELL_PRICE);
                        mTitleTextViewThree.setText(AVERAGE_PRICE);
                        break;
                }
                break;
            case DATA3:
                switch (mUserChoosenData) {
                    case 1:
                        mTitleTextViewThree.setVisibility(View.VISIBLE);
                        mTitleTextViewOne.setText(mStockTitles[2][0]);
                        mTitleTextViewTwo.setText(mStockTitles[2][1]);
                        mTitleTextViewThree.setText(mStockTitles[2][2]);
                        break;
                    case 2:
                        // Choice 2 has only two columns in groups 3 and 4, so the third header is
                        // hidden. setTextValue hides the third cell for the same combinations.
                        mTitleTextViewThree.setVisibility(View.GONE);
                        mTitleTextViewOne.setText(MAX_HIGH);
                        mTitleTextViewTwo.setText(MIN_LOW);
                        break;
                    case 3:
                        mTitleTextViewThree.setVisibility(View.VISIBLE);
                        mTitleTextViewOne.setText(TODAY_OPEN);
                        mTitleTextViewTwo.setText(MAX_HIGH);
                        mTitleTextViewThree.setText(MIN_LOW);
                        break;
                }
                break;
            case DATA4:
                switch (mUserChoosenData) {
                    case 1:
                        mTitleTextViewThree.setVisibility(View.VISIBLE);
                        mTitleTextViewOne.setText(mStockTitles[3][0]);
                        mTitleTextViewTwo.setText(mStockTitles[3][1]);
                        mTitleTextViewThree.setText(mStockTitles[3][2]);
                        break;
                    case 2:
                        mTitleTextViewThree.setVisibility(View.GONE);
                        mTitleTextViewOne.setText(YESTERDAY_CLOSE);
                        mTitleTextViewTwo.setText(TODAY_OPEN);
                        break;
                    case 3:
                        mTitleTextViewThree.setVisibility(View.VISIBLE);
                        mTitleTextViewOne.setText(TRADING_VOLUME);
                        mTitleTextViewTwo.setText(ORDER_AMOUNT);
                        mTitleTextViewThree.setText(PARTYAKSA);
                        break;
                }
                break;
        }
    }

    /**
     * Checks the first button and unchecks the second. Callers pass the old and new buttons in
     * swapped order both to move the selection and to undo it.
     */
    private void changeCheckButton(RadioButton currentBtn, RadioButton lastBtn) {
        currentBtn.setChecked(true);
        lastBtn.setChecked(false);
    }

    /**
     * The first resume after creation only clears isFirstShow. Later resumes reload right away if
     * the number of fetched rows differs from the number of saved entries, and then always post
     * UPDATE_LIST, which normally reloads again through UPDATE_DATA.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstShow) {
            if (mSavedStockList != null && mSavedCustomStockModels != null) {
                // For example, if one entry was deleted on the edit screen, 5 fetched rows against
                // 4 saved entries forces a reload before the list is redrawn.
                if (mSavedStockList.size() != mSavedCustomStockModels.size()) {
                    haveData = false;
                    loadConfigFromLocal(mSortType);
                }
            }
            mUIHandler.sendEmptyMessage(UPDATE_LIST);

        } else {
            isFirstShow = false;
        }
    }

    /**
     * Rebuilds all row lists from the saved models and requests fresh quotes. It is called from
     * onCreateView, onResume and UPDATE_DATA. The lists and the API object are created lazily on
     * the first call and reused after that. The type argument is not read.
     */
    private void loadConfigFromLocal(int type) {
        if (mSavedStockList == null) {
            mSavedStockList = new ArrayList<MTStockDetailData>();
            mSortedStockList = new ArrayList<MTStockDetailData>();
            mOrignStockList = new ArrayList<MTStockDetailData>();
            mStockIDList = new ArrayList<String>();
            mStockNameList = new ArrayList<String>();
            mMarketIDList = new ArrayList<Integer>();
            mQuotationAPI = new QuotationAPI();
        }
        // The choice is re-read on every reload, so the formatting matches the stored setting when
        // quotes arrive.
        mUserChoosenData = MTUserInfoManager.getInstance(mSelf).getUserChoosenData();
        mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mSelf.getApplicationContext());
        // The sync listener is registered again here because onPause removes it.
        mSavedCustomStockUtil.setOnSyncFromNetworkListener(this);
        mSavedCustomStockModels = mSavedCustomStockUtil.getSavedList();
        mSavedStockList.clear();
        mSortedStockList.clear();
        mOrignStockList.clear();
        mStockIDList.clear();
        mMarketIDList.clear();
        mStockNameList.clear();
        mMarketIDList.clear();
        // Built as comma-terminated "code.market" pairs. For example, two defaults give
        // "000001.1,399001.2,".
        String allIDString = "";

        // Seeds the two default indexes on the very first run. This happens after the saved list
        // has already been read above.
        initIfNeed();
        if (!mSavedCustomStockModels.isEmpty()) {
            for (int i = 0; i < mSavedCustomStockModels.size(); i++) {
                Integer marketID = mSavedCustomStockModels.get(i).getMarketId();
                String stockID = mSavedCustomStockModels.get(i).getStockId();
                String stockName = mSavedCustomStockModels.get(i).getStockName();
                allIDString += stockID + "." + marketID + ",";
                mStockIDList.add(stockID);
                mStockNameList.add(stockName);
                mMarketIDList.add(marketID);
                // Placeholder rows carry only code, market and name, so names and codes show
                // before quotes arrive.
                mSavedStockList.add(new MTStockDetailData(stockID, marketID, stockName));
            }
            mSortedStockList.addAll(mSavedStockList);
            mOrignStockList.addAll(mSavedStockList);
            MTLog.d(TAG, allIDString + "");
            if (allIDString.equals("")) {
                ((MTActivity) mSelf).dismissLoadingDialog();
            } else {
                // Logged-in users also request diagnose data with their token. Guests get basic
                // quotes only, so their score, fund, trend and gold-hole cells show NULL_NUMBER.
                if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                    String authToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
                    mQuotationAPI.getStockInfo(MTOptionalFragment.this, authToken,
                            "BASIC,DIAGNOSE_DATA", allIDString, null, null, null, null, null, null,
                            null, null, null, null, null);
                } else {
                    mQuotationAPI.getStockInfo(MTOptionalFragment.this, null, "BASIC",
                            allIDString, null, null, null, null, null, null, null, null, null, null, null);

                }

            }
        } else {
            // With nothing saved, the list is cleared and the loading dialog is dismissed right
            // away, because no request will call onResponse.
            mSavedStockList.clear();
            if (mOptionalListAdapter != null) {
                mOptionalListAdapter.notifyDataSetChanged();
            }
            ((MTActivity) mSelf).dismissLoadingDialog();
        }

    }

    /**
     * 首次使用时添加默认的上证指数和深证成指
     */
    private void initIfNeed() {
        // A private preference flag, true by default, marks whether the defaults still need to be
        // added.
        SharedPreferences shares = mSelf.getSharedPreferences("empty_stocks", Context.MODE_PRIVATE);
        if (shares.getBoolean("isempty", true)) {
            mSavedCustomStockUtil.saveStock(Integer.valueOf(1), "000001", "上证指数", false);
            mSavedCustomStockUtil.saveStock(Integer.valueOf(2), "399001", "深证成指", false);
            // commit() writes synchronously, so the flag is stored before the next reload checks
            // it again.
            shares.edit().putBoolean("isempty", false).commit();
        }
    }

    /**
     * Stops sync callbacks while the fragment is paused. loadConfigFromLocal registers the
     * listener again on the next reload.
     */
    @Override
    public void onPause() {
        super.onPause();
        // With the listener removed, syncs started while paused do not trigger onCompleted or the
        // UPDATE_LIST reload.
        mSavedCustomStockUtil.removeOnSyncFromNetworkListener();
    }

    /**
     * Opens the detail screen and passes it the saved lists and a start index through the
     * MTCacheStock singleton instead of intent extras.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mSelf, MTDetailActivity.class);
        /** 使用缓存方式传递自选页面的数据到详情页面 **/
        MTCacheStock.getInstance().clear();
        // The tapped position is converted to a saved index because the cached lists are in saved
        // order. For example, if the saved order is A, B, C and the display is sorted as C, A, B,
        // tapping the first row passes index 2.
        MTCacheStock.getInstance().setIndex(savedIndexOf(position));
        MTCacheStock.getInstance().setIdList(mStockIDList);
        MTCacheStock.getInstance().setMarketIdList(mMarketIDList);
        MTCacheStock.getInstance().setNameList(mStockNameList);
        startActivity(intent);
    }

    /**
     * Finds the saved index of a displayed row by matching code and market id against the saved
     * models. If the position is out of range, the row is null, or nothing matches, the position
     * itself is returned.
     */
    private int savedIndexOf(int position) {
        if (mSavedStockList != null && mSavedCustomStockModels != null && position < mSavedStockList.size()
                && mSavedStockList.get(position) != null) {
            MTStockDetailData data = mSavedStockList.get(position);
            for (int i = 0; i < mSavedCustomStockModels.size(); i++) {
                MTCustomStockModel model = mSavedCustomStockModels.get(i);
                if (model != null && model.getStockId() != null && model.getStockId().equals(data.getCode())
                        && model.getMarketId() == data.getMarketID()) {
                    return i;
                }
            }
        }
        // This fallback treats the displayed order as the saved order, which is true only when
        // nothing has been sorted or reordered.
        return position;
    }

    /**
     * Draws one row per entry present in both the saved models and the fetched rows, using the
     * fragment's fields directly instead of a copy of the data.
     */
    @SuppressLint("InflateParams")
    class OptionalListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public OptionalListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            if (mSavedStockList == null || mSavedCustomStockModels == null) {
                return 0;
            }
            // The count is the smaller of the two sizes. For example, 5 saved entries with 4
            // returned quotes show 4 rows.
            return Math.min(mSavedCustomStockModels.size(), mSavedStockList.size());
        }

        /**
         * getItem and getItemId return fixed values. onItemClick relies only on the position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled row views through the DataHandler tag. The icon comes from the saved
         * model at the matching saved index, and the name and code come from the fetched row.
         * Values are filled only after quotes have arrived.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DataHandler dataHandler;
            if (convertView == null) {
                dataHandler = new DataHandler();
                convertView = mInflater.inflate(R.layout.optional_list_item, null);
                dataHandler.optionalName = (TextView) convertView.findViewById(R.id.optional_name);
                dataHandler.optionalCode = (TextView) convertView.findViewById(R.id.optional_code);
                dataHandler.optionalIcon = (ImageView) convertView.findViewById(R.id.optional_icon);
                dataHandler.dataOne = (TextView) convertView.findViewById(R.id.optional_data_one);
                dataHandler.dataTwo = (TextView) convertView.findViewById(R.id.optional_data_two);
                dataHandler.dataThree = (TextView) convertView.findViewById(R.id.optional_data_three);
                convertView.setTag(dataHandler);
            } else {
                dataHandler = (DataHandler) convertView.getTag();
            }
            boolean isStock = true;
            // The saved list is re-read for every row, so a sync that finished meanwhile is seen
            // here. It also replaces the field that chip lock reads.
            mSavedCustomStockModels = mSavedCustomStockUtil.getSavedList();
            if (mSavedCustomStockModels != null && mSavedCustomStockModels.size() > 0) {
                // The icon has to follow the fetched row, not the display position, because
                // sorting may have moved the rows.
                int savedPosition = savedIndexOf(position);
                int marketID = mSavedCustomStockModels.get(savedPosition).getMarketId();
                // 200 为现货，400 为期货，其余按股票处理
                if (marketID == 200) {
                    dataHandler.optionalIcon.setBackgroundDrawable(ICON_SPOT);
                    isStock = false;
                } else if (marketID == 400) {
                    dataHandler.optionalIcon.setBackgroundDrawable(ICON_FUTURE);
                    isStock = false;
                } else {
                    dataHandler.optionalIcon.setBackgroundDrawable(ICON_STOCK);
                    isStock = true;
                }
                // The fetched row supplies the name and code when it exists. Otherwise the saved
                // model at the same position supplies them.
                if (mSavedStockList.size() > position && mSavedStockList.get(position) != null) {
                    String stockName = mSavedStockList.get(position).getStockName();
                    dataHandler.optionalCode.setText(mSavedStockList.get(position).getCode().toString());
                    dataHandler.optionalName.setText(stockName);
                } else {
                    String stockName = mSavedCustomStockModels.get(position).getStockName();
                    MTLog.d(TAG, stockName);
                    if (stockName == null || stockName.equals("--") || stockName.equals("")) {
                        stockName = mSavedCustomStockModels.get(position).getStockName();
                        MTCustomStockModel stockModel = new MTCustomStockModel();
                        stockModel = mSavedCustomStockModels.get(position);
                        stockModel.setStockName(stockName);
                        mSavedCustomStockModels.set(position, stockModel);
                    }
                    dataHandler.optionalCode.setText(mSavedCustomStockModels.get(position).getStockId().toString());
                    dataHandler.optionalName.setText(stockName);
                }
                // Before the first non-empty response, value cells are not written at all.
                if (haveData) {
                    if (mSavedStockList.get(position) != null) {
                        dataHandler.dataThree.setVisibility(View.VISIBLE);

                        // setTextValue formats all three cells for the current group and choice.
                        // For choice 1 setTextContent then runs on the same cells, using the
                        // header titles in mStockTitles.
                        setTextValue(mUserChoosenData, mDataType, 1, mSavedStockList.get(position), dataHandler.dataOne,
                                isStock, savedPosition);
                        setTextValue(mUserChoosenData, mDataType, 2, mSavedStockList.get(position), dataHandler.dataTwo,
                                isStock, savedPosition);
                        setTextValue(mUserChoosenData, mDataType, 3, mSavedStockList.get(position),
                                dataHandler.dataThree, isStock, savedPosition);

                        if (1 == mUserChoosenData) {
                            setTextContent(dataHandler.dataOne, mDataType, 1, mSavedStockList.get(position), isStock,
                                    savedPosition);
                            setTextContent(dataHandler.dataTwo, mDataType, 2, mSavedStockList.get(position), isStock,
                                    savedPosition);
                            setTextContent(dataHandler.dataThree, mDataType, 3, mSavedStockList.get(position), isStock,
                                    savedPosition);
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * View holder cached in each row's tag, so findViewById runs only when a row is first
         * inflated.
         */
        private class DataHandler {
            public TextView optionalName;
            public TextView optionalCode;
            public ImageView optionalIcon;
            public TextView dataOne;
            public TextView dataTwo;
            public TextView dataThree;
        }
    }

    /**
     * Handles the quote response. It dismisses the loading dialog, then acts on the server code:
     * 200 installs the new rows, 990502 triggers the host's invalid-token handling, and any other
     * code shows the server message. A null response is turned into an MTException, caught below,
     * and the current rows stay as they were.
     */
    @Override
    public void onResponse(Object response, String tag, boolean success) {
        super.onResponse(response, tag, success);
        ((MTActivity) mSelf).dismissLoadingDialog();
        try {
            if (response == null)
                throw new MTException(MTException.NETWORK_ERROR);
            String data = (String) response;
            // Only responses whose tag contains "StockInfo" are handled. Any other tag is ignored
            // after the dialog is dismissed.
            if (tag.contains("StockInfo")) {
                MTBaseModel model = FastJSONParser.getBean(data, MTBaseModel.class);
                /***** 全局登录失效拦截 ****/
                if (model != null) {
                    String code = model.getCode();
                    if (code.equals("200")) {
                        MTDataModel mTDataModel = model.getResult();
                        if (mTDataModel != null) {
                            // The server's list replaces the placeholder list object itself. The
                            // rows may come back in a different order than saved, which
                            // savedIndexOf accounts for.
                            mSavedStockList = mTDataModel.getDetailData();
                            if (mSavedStockList != null && mSavedStockList.size() > 0) {
                                // haveData becomes true only when the list is non-empty. An empty
                                // result leaves the rows drawn without values.
                                haveData = true;
                                mUIHandler.sendEmptyMessage(UPDATE_UI);
                            }
                        }
                    } else if (code.equals("990502")) {
                        mMTMyActivity.setTokenInvalid(mMTMyActivity);
                    } else {
                        if (model != null) {
                            Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        } catch (MTException e) {
            e.getCode();
        }
    }

    /**
     * Public way to start a resync. When the listener is registered, the result arrives in
     * onCompleted and leads to a reload.
     */
    public void refreshData() {
        mSavedCustomStockUtil.syncListFromNetwork();
    }

    /**
     * Does nothing, so the list keeps its current rows and state.
     */
    @Override
    public void onFail() {
    }

    /**
     * Orders rows by change rate in the direction held in mSort. If either rate is null, or no
     * direction is set, it returns 0. Collections.sort is stable, so rows that compare equal keep
     * their relative order.
     */
    private Comparator<MTStockDetailData> StockDetailComparator = new Comparator<MTStockDetailData>() {
        public int compare(MTStockDetailData s1, MTStockDetailData s2) {
            Float rate1 = s1.getChangeRate();
            Float rate2 = s2.getChangeRate();
            int result = 0;
            // For example, with DESC, rates 0.02 and -0.01 compare as Float.compare(-0.01, 0.02) =
            // -1, so the 0.02 row comes first.
            if (rate1 != null && rate2 != null) {
                if (mSort == SORT_ASC) {
                    result = Float.compare(rate1, rate2);
                } else if (mSort == SORT_DESC) {
                    result = Float.compare(rate2, rate1);
                }
            }
            return result;
        }
    };

    /**
     * Called when the saved-list sync finishes. It posts UPDATE_LIST so headers and quotes follow
     * the synced list.
     */
    @Override
    public void onCompleted() {
        mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mSelf);
        mUIHandler.sendEmptyMessage(UPDATE_LIST);
    }

    /**
     * Once the slide-out ends, the bar is hidden. Once the slide-in ends, it is shown and the flag
     * that blocks restarts during a drag is cleared.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == mAnimationOut) {
            mBottomLayout.setVisibility(View.GONE);
            // Detaches the finished animation from the bar before the next one is started.
            mBottomLayout.setAnimation(null);
        } else if (animation == mAnimationIn) {
            mIsAnimationIn = false;
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setAnimation(null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Schedules bottom-bar changes from touches on the list. For example, during a scroll each
     * MOVE brings the bar in at once, and lifting the finger schedules a toggle two seconds later
     * that slides it out again.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // A press schedules a toggle after 100 ms. If the finger lifts sooner, the up event
            // replaces it with the two-second toggle.
            case MotionEvent.ACTION_DOWN:
                mMoving = false;
                mUIHandler.removeMessages(BOTTOM_LAYOUT);
                mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 100);
                break;
            case MotionEvent.ACTION_CANCEL:
                mMoving = false;
                mUIHandler.removeMessages(BOTTOM_LAYOUT);
                mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
                break;
            // Each move cancels any pending toggle and posts an immediate message. With mMoving
            // set, that message only shows the bar.
            case MotionEvent.ACTION_MOVE:
                mMoving = true;
                mUIHandler.removeMessages(BOTTOM_LAYOUT);
                mUIHandler.sendEmptyMessage(BOTTOM_LAYOUT);
                break;
            case MotionEvent.ACTION_UP:
                mMoving = false;
                mUIHandler.removeMessages(BOTTOM_LAYOUT);
                mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
                break;
        }
        // Returning false leaves the event to the ListView, so scrolling and taps behave as usual.
        return false;
    }

    /**
     * Clears the bar's animation and its pending toggle messages, so no toggle runs after the view
     * is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBottomLayout.setAnimation(null);
        // Only BOTTOM_LAYOUT messages are removed here. Other messages already queued can still
        // run.
        mUIHandler.removeMessages(BOTTOM_LAYOUT);
    }

    /**
     * Reports false to the base class.
     */
    @Override
    public boolean isDisable() {
        return false;
    }

    /**
     * Formats a cell by the header title at mStockTitles[dataType-1][number-1] instead of by group
     * and choice. For example, group 3, cell 1 finds the chip-lock title and formats the saved
     * model's chip lock. A title with no branch here shows NULL_NUMBER.
     */
    public void setTextContent(TextView dataTextView, int dataType, int number,MTStockDetailData stockDetailData, Boolean isStock, int position){
        if (dataType - 1 <=mStockTitles.length && number - 1 <= mStockTitles[0].length) {
            // The titles are matched with equals(), so each branch below fires only for the title
            // strings placed in mStockTitles.
            String title = mStockTitles[dataType-1][number-1];
            if (title.equals(THE_LAST_PRICE)) { // 最新价
                dataTextView.setTextColor(MTConst.WHITE);
                if (stockDetailData.getOpen() == -1000f) {
                    dataTextView.setText("停牌");
                } else {
                    dataTextView.setText(String.format("%.2f", stockDetailData.getClose()));
                }
            } else if (title.equals(CHANGE_AMOUNT)) { // 涨跌额
                float changeValue = stockDetailData.getChangeValue();
                String stringValue = "";
                if (stockDetailData.getOpen() == -1000f) {
                    dataTextView.setTextColor(MTConst.WHITE);
                    stringValue = NULL_NUMBER;
                } else {
                    if (changeValue > 0) {
                        dataTextView.setTextColor(MTConst.RED);
                        stringValue = "+" + String.format("%.2f", changeValue);
                    } else if (changeValue < 0) {
                        dataTextView.setTextColor(MTConst.GREEN);
                        stringValue = String.format("%.2f", changeValue);
                    } else {
                        dataTextView.setTextColor(MTConst.WHITE);
                        stringValue = "0.00";
                    }
                }
                dataTextView.setText(stringValue);
            } else if (title.equals(PRICE_CHANG_RATIO)) {// 涨跌幅
                float rate = stockDetailData.getChangeRate() * 100;
                String stringValue = "";
                if (stockDetailData.getOpen() == -1000f) {
                    dataTextView.setTextColor(MTConst.WHITE);
                    stringValue = NULL_NUMBER;
                } else {
                    if (rate > 0) {
                        dataTextView.setTextColor(MTConst.RED);
                        stringValue = "+" + String.format("%.2f", rate) + "%";
                    } else if (rate < 0) {
                        dataTextView.setTextColor(MTConst.GREEN);
                        stringValue = String.format("%.2f", rate) + "%";
                    } else {
                        dataTextView.setTextColor(MTConst.WHITE);
                        stringValue = "0.00%";
                    }
                }
                dataTextView.setText(stringValue);
            } else if (title.equals(VOLUME_OF_TRANSACTION)) {// 成交额
                dataTextView.setText(setNumToString(stockDetailData.getAmount(), true));
            } else if (title.equals(TRADING_VOLUME)) {// 成交量
                // Same rule as setTextValue: for stocks the volume is divided by 100 and given the
                // lot suffix, and other volumes keep two decimals.
                dataTextView.setText(isStock ? setNumToString((stockDetailData.getVolume() / 100), true) + "手"
                        : setNumToString(stockDetailData.getVolume(), false));
            } else if (title.equals(TURNOVER_RATE)) {// 换手率
                String stringValue = "";
                if (stockDetailData.getMarketID() == 400 || stockDetailData.getMarketID() == 200) {
                    stringValue = NULL_NUMBER;
                } else {
                    int marketID = stockDetailData.getMarketID();
                    String stockCode = stockDetailData.getCode();
                    if ((stockCode.equals("000001") && marketID == 1)
                            || (stockCode.equals("399001") && marketID == 2)) {
                        stringValue = NULL_NUMBER;
                    } else {
                        // For example, a turnover rate of 0.0345 is shown as "3.45%". The market
                        // and index-code checks above show NULL_NUMBER instead.
                        stringValue = String.format("%.2f", (stockDetailData.getTurnoverRate() * 100)) + "%";
                    }
                }
                dataTextView.setText(stringValue);
            } else if (title.equals(CHIP_LOCK)) {// 筹码锁定率
                String stringValue = "";
                if (mSavedCustomStockModels.get(position) == null) {
                    stringValue = "";
                } else {
                    if (mSavedCustomStockModels.get(position).getChipLock()
                            == null || mSavedCustomStockModels.get(position).getChipLock().equals("")) {
                        stringValue = NULL_NUMBER;
                    } else {
                        // The chip-lock text is parsed to a float. Zero and above are red with a
                        // plus sign, and negatives are green.
                        float chipLock = Float.parseFloat(mSavedCustomStockModels.get(position).getChipLock());
                        if (chipLock >= 0) {
                            dataTextView.setTextColor(MTConst.RED);
                            stringValue = "+" + String.format("%.2f", chipLock) + "%";
                        } else {
                            dataTextView.setTextColor(MTConst.GREEN);
                            stringValue = String.format("%.2f", chipLock) + "%";
                        }
                    }
                }
                dataTextView.setText(stringValue);
            } else if (title.equals(SYTHESIZE_SCORE)) { // 综合分值
                String stringValue = "";
                if (stockDetailData.getDiagnoseData() == null) {
                    stringValue = NULL_NUMBER;
                } else {
                    float sythesizeScore = stockDetailData.getDiagnoseData().getScore();
                    // Same 60-point threshold as setTextValue: 60 or more is red and anything
                    // lower is green.
                    if (sythesizeScore >= 60) {
                        dataTextView.setTextColor(MTConst.RED);
                    } else {
                        dataTextView.setTextColor(MTConst.GREEN);
                    }
                    stringValue = String.format("%.2f", sythesizeScore) + "分";
                }
                dataTextView.setText(stringValue);
            } else if (title.equals(TOP_FUND)) { // Top资金
                String stringValue = "";
                if (stockDetailData.getDiagnoseData() == null) {
                    stringValue = NULL_NUMBER;
                } else {
                    float topFund = stockDetailData.getDiagnoseData().getTopData();
                    if (topFund > 0) {
                        dataTextView.setTextColor(MTConst.RED);
                        stringValue = "+" + String.format("%.2f", topFund) + "%";
                    } else if (topFund < 0) {
                        dataTextView.setTextColor(MTConst.GREEN);
                        stringValue = String.format("%.2f", topFund) + "%";
                    } else {
                        dataTextView.setTextColor(MTConst.RED);
                        stringValue = "0.00%";
                    }
                }
                dataTextView.setText(stringValue);
            } else if (title.equals(BEHAVIOR_SCORE)) {// 行为分值
                String stringValue = "";
                if (stockDetailData.getDiagnoseData() == null) {
                    stringValue = NULL_NUMBER;
                } else {
                    float behaviourScore = stockDetailData.getDiagnoseData().getMact();
                    if (behaviourScore >= 0) {
                        dataTextView.setTextColor(MTConst.RED);
                    } else {
                        dataTextView.setTextColor(MTConst.GREEN);
                    }
                    stringValue = String.format("%.0f", behaviourScore) + "分";
                }

                dataTextView.setText(stringValue);
            } else if (title.equals(THE_TIDE_TIDE)) {// 大势乾坤
                String stringValue = null;
                if (stockDetailData.getDiagnoseData() == null) {
                    stringValue = NULL_NUMBER;
                } else {
                    float bigTrend = stockDetailData.getDiagnoseData().getTrend();
                    if (bigTrend == 0) {
                        stringValue = String.format("%.0f", bigTrend) + "天";
                    } else if (bigTrend > 0) {
                        dataTextView.setTextColor(MTConst.RED);
                        stringValue = "涨" + String.format("%.0f", bigTrend) + "天";
                    } else if (bigTrend < 0) {
                        dataTextView.setTextColor(MTConst.GREEN);
                        // A negative trend is negated for display. For example, -3 becomes "跌3天"
                        // in green.
                        stringValue = "跌" + String.format("%.0f", bigTrend * -1) + "天";
                    }

                }
                dataTextView.setText(stringValue);
            } else if (title.equals(GOLD_HOLE)) {// 黄金坑
                String stringValue = null;
                if (stockDetailData.getDiagnoseData() == null) {

                    stringValue = NULL_NUMBER;
                } else {

                    dataTextView.setTextColor(MTConst.YELLOW);
                    // The gold-hole count is formatted as an integer and coloured yellow whatever
                    // its value.
                    stringValue = String
                            .format("%d", stockDetailData
                                    .getDiagnoseData()
                                    .getGoldHole())
                            + "天";
                }

                dataTextView.setText(stringValue);
            } else {
                // Reached for any title without a matching branch here.
                dataTextView.setText(NULL_NUMBER);
            }
        } else {
            dataTextView.setText(NULL_NUMBER);
        }

    }

}

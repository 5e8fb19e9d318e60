package com.ixrelor.moneytree;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.Toast;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.util.json.MTJSONDiagnosisData;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,OnDataLayerListener,OnLoadDataListener,AdapterView.OnItemClickListener,MTPopupWindow.MonitorPW,MTChooseItemAnim.IChooseItemAnim{

    private RadioButton mDetailCount;
    private RadioButton mFiveDays;
    private RadioButton mKLineDaily;
    private RadioButton mKLineWeekly;
    private RadioButton mKLineMonthly;

    private stock_info mStockInfo;
    private MTStockChartView mMTStockChartView;
    private String mChartType;
    private TableLayout mBuy_sell_layout;
    private LinearLayout mDetail_layout;
    private LinearLayout mIndex_layout;
    private LinearLayout kline_layout;
    private LinearLayout kLineRehabilitationLayout;
    private LinearLayout mDayKLayout;

    private View mGoldLableLayout;

    private boolean isShowHalt;

    private View mBtnFrontOne;
    private View mBtnNextOne;
    private View mCheckButton;


    private ChipLock mSpecialChipLock;
    private FlowData mSpecilFlowData;
    private TopData mSpecilTopData;

    private String mId;
    private String mName;
    private Integer mMarketId;
    private ArrayList<String> mNameList;
    private ArrayList<String> mIDList;
    private ArrayList<Integer> mMarketIDList;
    private int mIndexOfList;
    private int mLengthOfList;
    /**
     * K线类型
     * 0时线
     * 1五日
     * 2日K
     * 3周K
     * 4月K
     */
    private int mKlineType;
    private Boolean mHorzonalChangeIndex;

    private boolean mNeedChange;

    private List<Kinfos> mKinfosList;

    private List<TimeDataDetail> mTimeDataList;

    private DiagnoseInfo mDiagnoseInfo;

    private timelines mTimelines;

    private List<goldline> mGoldLineData;

    /**
     * 从缓存里面取实时数据集合
     */
    private List<ChipLock> mChipLockNative;
    private List<FlowData> mFlowDataNative;
    private List<TopData> mTopDataNative;
    /**
     * 主图数据集合
     */
    private List<DiagnoseInfo.Eye> mGoldEyeDatas;
    private List<MTActValue> mActValuesDatas;
    private List<MTGoldRegion> mGoldPitDatas;

    /**
     * 57指标集合
     */
    private List<goldline> gold57LineDatas;

    private int isDiagnoseType;

    private boolean mIsLeftLoadData;
    private Comparator<Kinfos> mComparator;
    private Comparator<MTActValue> mComparatorAct;
    private List<MTActValue> mAllActValuesList;
    private List<Kinfos> mAllKinfosList;

    private String currentDate;
    private String diagnoseCurrentDate;

    private boolean isAddSpecilChipLock;
    private boolean isAddSepcilFlowData;
    private boolean isAddSepcilTopData;

    private boolean isDiagnose;
    private String digDatasStr;
    private MTJSONDiagnosisData digData;
    private Comparator<DiagnoseInfo.Eye> mComparatorEye;
    private List<DiagnoseInfo.Eye> mAllGoldEyeValuesList;
    private MTStockDetailData mStockDetailInfo;

    private boolean mLoadOneData;

    /**
     * This reads the stock lists and chart data from the MTCacheStock singleton.
     * mMTStockChartView, the arrow buttons, mAllKinfosList and mComparator must be set before it
     * runs.
     */
    private void initStockData() {


        MTCacheStock mtCacheStock = MTCacheStock.getInstance();


        mIDList = mtCacheStock.getIdList();
        mNameList = mtCacheStock.getNameList();
        mMarketIDList = mtCacheStock.getMarketIdList();
        gold57LineDatas = mtCacheStock.getGoldLines57();
        if (EmptyUtils.isNotEmpty(gold57LineDatas)){
            mMTStockChartView.setGold57Datas(gold57LineDatas);
        }

        // This defaults to true. In that case only the changeable index is read, and none of the
        // cached chart data is restored.
        mHorzonalChangeIndex = getIntent().getBooleanExtra("HORIZONAL_CHANGE_INDEX",true);
        if(mHorzonalChangeIndex){
            mIndexOfList = mtCacheStock.getChangeableIndex();
        }else {
            mIndexOfList = mtCacheStock.getIndex();

            mKinfosList = mtCacheStock.getKinfosList();
            mTimeDataList = mtCacheStock.getTimeDataList();

            mDiagnoseInfo = mtCacheStock.getDiagnoseInfo();

            mTimelines = mtCacheStock.getTimeLineData();

            mStockInfo = mtCacheStock.getStockInfoData();

            mChipLockNative = mtCacheStock.getChipLocks();
            mFlowDataNative = mtCacheStock.getFlowData();
            mTopDataNative = mtCacheStock.getTopData();
            mSpecialChipLock = mtCacheStock.getChipLockNew1();
            mSpecilFlowData = mtCacheStock.getFlowDataNew1();
            mSpecilTopData = mtCacheStock.getTopDataNew1();
            mGoldPitDatas = mtCacheStock.getGoldPit();
            mGoldEyeDatas = mtCacheStock.getGoldEye();
            mGoldLineData = mtCacheStock.getGoldLines();
            mActValuesDatas = mtCacheStock.getDynamic();


            // Cached act values are merged only when both lists exist; otherwise they are skipped.
            if (mAllActValuesList != null && mActValuesDatas !=null){
                mAllActValuesList.addAll(mActValuesDatas);
            }


            if (mChipLockNative != null && mChipLockNative.size() > 0) {
                if (!isAddSpecilChipLock) {
                    // The extra item is appended to the list the cache returned. The flag keeps it
                    // to one append per activity, even if this method runs again; without the flag
                    // each call would add another copy.
                    mChipLockNative.add(mSpecialChipLock);
                    isAddSpecilChipLock = true;
                }
                mMTStockChartView.setChipData(mChipLockNative);
            }
            if (mFlowDataNative != null && mFlowDataNative.size() > 0) {
                if (!isAddSepcilFlowData) {
                    mFlowDataNative.add(mSpecilFlowData);
                    isAddSepcilFlowData = true;
                }
                mMTStockChartView.setmFlowData(mFlowDataNative);
            }
            if (mTopDataNative != null && mTopDataNative.size() > 0) {
                if (!isAddSepcilTopData) {
                    mTopDataNative.add(mSpecilTopData);
                    isAddSepcilTopData = true;
                }
                mMTStockChartView.setmTopData(mTopDataNative);
            }
            if (mDiagnoseInfo != null) {
                digDatasStr = mDiagnoseInfo.getActValue();
            }
        }

        // The first batch is copied into the merged list, and its first row's date becomes
        // currentDate, the marker that addKInfoList compares later batches with.
        if (!isDiagnose) {
            if (mKinfosList != null && mKinfosList.size() > 0) {
                for (Kinfos k : mKinfosList){
                    mAllKinfosList.add(k);
                }

                currentDate = mKinfosList.get(0).getDate();
            }
            // The sort runs even when no rows were added, so mAllKinfosList must already exist.
            Collections.sort(mAllKinfosList,mComparator);
        }


        // When any list is missing or empty, nothing is read here and mId keeps its value. The
        // fallback below then builds a one-stock list if mId is still empty.
        if (mIDList == null || mIDList.size() == 0 || mNameList == null || mNameList.size() == 0 ||  mMarketIDList == null || mMarketIDList.size() == 0) {
        }else {
            // The usable length is the shortest of the three lists. For example, 10 ids, 10 names
            // and 9 market ids give 9, so index 8 is the one that hides the next button.
            mLengthOfList = Math.min(mIDList.size(), mNameList.size());
            mLengthOfList = Math.min(mLengthOfList, mMarketIDList.size());
            // The cached index is used as it is, so it must be below the size of each list.
            mId = mIDList.get(mIndexOfList);
            mName = mNameList.get(mIndexOfList);
            mMarketId = mMarketIDList.get(mIndexOfList);

            MTLog.d("MTDetailHorizontalActivity", "cache mStockIndex=" + mIndexOfList);
            MTLog.d("MTDetailHorizontalActivity", "cache mStockId=" + mId);
            MTLog.d("MTDetailHorizontalActivity", "cache mStockName=" + mName);

            // Only the two ends change the arrows; an index in between leaves both buttons as they
            // were.
            if (mIndexOfList == 0) {
                mBtnFrontOne.setVisibility(View.INVISIBLE);
                mBtnNextOne.setVisibility(View.VISIBLE);

            } else if (mIndexOfList == mLengthOfList - 1) {
                mBtnFrontOne.setVisibility(View.VISIBLE);
                mBtnNextOne.setVisibility(View.INVISIBLE);
            }
        }

        // This falls back to the single cached stock: a one-item list at index 0, with both arrows
        // hidden so paging cannot leave it.
        if (mId == null || mId.equals("")) {
            mId = mtCacheStock.getId();
            mName = mtCacheStock.getName();
            mMarketId = mtCacheStock.getMarketId();


            mIndexOfList = 0;
            mLengthOfList = 1;

            mIDList = new ArrayList<String>();
            mIDList.add(mId);
            mNameList = new ArrayList<String>();
            mNameList.add(mName);
            mMarketIDList = new ArrayList<Integer>();
            mMarketIDList.add(mMarketId);

            mBtnFrontOne.setVisibility(View.INVISIBLE);
            mBtnNextOne.setVisibility(View.INVISIBLE);
        }

        // mMarketId is unboxed in these tests, so it must not be null when mId matches one of the
        // codes. mNeedChange later hides mDetail_layout on the time chart.
        if(mId != null && mId.equals("000001") && mMarketId==1){
            mNeedChange = true;
        }else if(mId != null && mId.equals("399001") && mMarketId==2){
            mNeedChange = true;
        }else if(mId != null && mId.equals("399006") && mMarketId==2){
            mNeedChange = true;
        }else {
            mNeedChange = false;
        }
    }

    /**
     * 调用次方法，表示第一次进入页面
     */
    public void firstData() {
        whatShowWindows(mKlineType);
        switch (mKlineType) {
            case 0:
                isShowHalt(isShowHalt);
                setOneTimeBaseData();
                break;
            case 1:
                isShowHalt(isShowHalt);
                mBuy_sell_layout.setVisibility(View.GONE);
                setOneTimeBaseData();
                break;
            case 2:
                // Types 2 to 4 always turn the halt display off, while types 0 and 1 keep the
                // current isShowHalt.
                isShowHalt(false);
                setOneKLineData();
                break;
            case 3:
                isShowHalt(false);
                setOneKLineData();
                break;
            case 4:
                isShowHalt(false);
                setOneKLineData();
                break;

            default:
                break;
        }

        // This is set whatever mKlineType was, including a value outside 0 to 4.
        mLoadOneData = true;
    }

    /**
     * 调用次方法，表示第用户切换页面
     */
    public void updateKLineData() {
        // This passes true only for the daily K line.
        mMTStockChartView.mStockDisplayView.resetKLineType(2 == mKlineType);
        whatShowWindows(mKlineType);
        switch (mKlineType) {
            case 0:
                isShowHalt(isShowHalt);
                if(mNeedChange){
                    mDetail_layout.setVisibility(View.GONE);
                }else {
                    mDetail_layout.setVisibility(View.VISIBLE);
                }
                mIndex_layout.setVisibility(View.GONE);
                setTimeBaseData();
                break;
            case 1:
                isShowHalt(isShowHalt);
                mDetail_layout.setVisibility(View.GONE);
                mIndex_layout.setVisibility(View.GONE);
                setTimeBaseData();
                break;
            case 2:
                isShowHalt(false);
                if(isShowHalt) {
                    mDayKLayout.setVisibility(View.GONE);
                    mGoldLableLayout.setVisibility(View.GONE);
                }
                setKLineData();
                break;
            case 3:
                isShowHalt(false);
                setKLineData();
                break;
            case 4:
                isShowHalt(false);
                setKLineData();
                break;

            default:
                break;
        }
    }



    public void setOneTimeBaseData() {
        mIndex_layout.setVisibility(View.GONE);
        switch (mKlineType){
            case 0:
                if(mNeedChange){
                   mDetail_layout.setVisibility(View.GONE);
                }else {
                    mDetail_layout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                mDetail_layout.setVisibility(View.GONE);
                break;
        }
        mBuy_sell_layout.setVisibility(View.VISIBLE);

        mMTStockChartView.mStockDisplayView.setLand(true);


        // Unlike setTimeBaseData, the list is passed without an empty check, so null or empty data
        // reaches the chart view.
        mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(mTimeDataList,mKlineType);

        mMTStockChartView.setTimeList(mTimeDataList);

        mMTStockChartView.layoutAfterShow();
        mMTStockChartView.isTouch = true;
    }

    /**
     * 一次性天、周、月K的显示，有可能一次性给完或一次给全部
     */
    public void setOneKLineData() {
        if (isDiagnose) {
            refreshDiagnoseView();
        } else {
            mDetail_layout.setVisibility(View.GONE);
            mIndex_layout.setVisibility(View.VISIBLE);

            refreshView(MTConst.RIGHT_LIST_POSITION);
        }
    }

    public void refreshView(int style) {
        // The position is kept in a static field of MTConst, so it outlives this screen and is
        // read back by setKLineData and setOneKLineData.
        MTConst.RIGHT_LIST_POSITION = style;
        mMTStockChartView.mStockDisplayView.setDisplayType(mKlineType);

        mMTStockChartView.setData(mAllKinfosList,mIsLeftLoadData);

        mMTStockChartView.layoutAfterShow();
        mMTStockChartView.isTouch = true;
    }

    /**
     * This works like refreshView, except the caller passes the left-load flag instead of it
     * coming from mIsLeftLoadData.
     */
    public void lvRefreshView(int style, boolean isLeft){
        MTConst.RIGHT_LIST_POSITION = style;
        mMTStockChartView.mStockDisplayView.setDisplayType(mKlineType);

        mMTStockChartView.setData(mAllKinfosList,isLeft);

        mMTStockChartView.layoutAfterShow();
        mMTStockChartView.isTouch = true;
    }



    /**
     * The detail, K-line, rehab and index layouts are all hidden before the diagnose layer is
     * chosen.
     */
    public void refreshDiagnoseView() {

            mDetail_layout.setVisibility(View.GONE);
            kline_layout.setVisibility(View.GONE);
            kLineRehabilitationLayout.setVisibility(View.GONE);
            mIndex_layout.setVisibility(View.GONE);
        // isDiagnoseType 1 draws gold and 3 draws the eye; any other value falls to the active
        // buy/sell chart. Exactly one of the three flags ends up true.
        if (1 == isDiagnoseType) {
            mMTStockChartView.mStockDisplayView.isDrawGold = true;
            mMTStockChartView.mStockDisplayView.isDrawAct = false;
            mMTStockChartView.mStockDisplayView.isDrawEye = false;
        } else if(3 == isDiagnoseType) {
            // 金眼睛
            mMTStockChartView.mStockDisplayView.isDrawEye = true;
            mMTStockChartView.mStockDisplayView.isDrawGold = false;
            mMTStockChartView.mStockDisplayView.isDrawAct = false;
        }else {

            // 主动买卖图
            mMTStockChartView.mStockDisplayView.isDrawAct = true;
            mMTStockChartView.mStockDisplayView.isDrawGold = false;
            mMTStockChartView.mStockDisplayView.isDrawEye = false;
        }
        // Diagnose charts always use display type 2, whatever mKlineType holds.
        mMTStockChartView.mStockDisplayView.setDisplayType(2);
        mMTStockChartView.setData(mAllKinfosList,mIsLeftLoadData);

        mMTStockChartView.layoutAfterShow();
        mMTStockChartView.isTouch = true;
    }

    public void setTimeBaseData() {
        mBuy_sell_layout.setVisibility(View.VISIBLE);
        // Missing or empty time data leaves the chart untouched, but the radio buttons are still
        // updated below.
        if(mTimeDataList != null && mTimeDataList.size() > 0) {
            mMTStockChartView.mStockDisplayView.setLand(true);
            mMTStockChartView.setTimeList(mTimeDataList);
            mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(mTimeDataList,mKlineType);


            mMTStockChartView.layoutAfterShow();
            mMTStockChartView.isTouch = true;
        }

        setClickedRadioButton(mKlineType);
    }

    public void setKLineData() {

        // This returns early when left loading has reached the end of the data.
        if (getKLine()) return;

        addKInfoList();


        if (isDiagnose) {


            if (isDiagnoseType == 1) {

                refreshDiagnoseView();
            }/** 金眼睛 */
            else if(3 == isDiagnoseType) {
                if (mStockDetailInfo.getDiagnoseInfo()!=null && !mStockDetailInfo.getDiagnoseInfo().equals("") && mStockDetailInfo.getDiagnoseInfo().getEyeData() != null && !mStockDetailInfo.getDiagnoseInfo().getEyeData().equals("")) {

                    // The eye data is sorted with mComparatorEye before it is handed to the chart.
                    mAllGoldEyeValuesList = mStockDetailInfo.getDiagnoseInfo().getEyeData();


                    Collections.sort(mAllGoldEyeValuesList,mComparatorEye);
                    mMTStockChartView.mStockDisplayView.setmGoldEyeValues(mAllGoldEyeValuesList);
                }


                refreshDiagnoseView();


            }else {


                if (mStockDetailInfo.getActValue()!=null && !mStockDetailInfo.getActValue().equals("")) {
                    digData.setActValue(mStockDetailInfo.getActValue());
                    mActValuesDatas = digData.getActValues();
                    // This follows the same rule as addKInfoList: a batch starting on
                    // diagnoseCurrentDate is not added twice. diagnoseCurrentDate must be
                    // non-null, and the parsed list must hold at least one item.
                    if (!diagnoseCurrentDate.equals(mActValuesDatas.get(0).getDate())) {
                        for(MTActValue m : mActValuesDatas){
                            mAllActValuesList.add(m);
                        }
                        diagnoseCurrentDate = mActValuesDatas.get(0).getDate();
                    }
                    Collections.sort(mAllActValuesList, mComparatorAct);
                    mMTStockChartView.mStockDisplayView.setActValues(mAllActValuesList);


                    /**
                     * 主力动向
                     */
                    refreshDiagnoseView();
                }else {

                    /**
                     * 主力动向
                     */
                    refreshDiagnoseView();
                }
            }
        } else {

            // Left loading on positions 6 and 7 sends a fresh "ORG" request instead of redrawing.
            // Every other position redraws from the merged list.
            if (mIsLeftLoadData) {
                switch (MTConst.RIGHT_LIST_POSITION) {
                    case 6:
                        sendRequest(0, MTConst.RIGHT_LIST_POSITION, "ORG", true);
                        break;
                    case 7:
                        sendRequest(0, MTConst.RIGHT_LIST_POSITION, "ORG", true);
                        break;
                    default:
                        refreshView(MTConst.RIGHT_LIST_POSITION);
                        break;
                }
            } else {
                refreshView(MTConst.RIGHT_LIST_POSITION);
            }
        }
    }

    public boolean getKLine(){
        if(mIsLeftLoadData) {
            // With left loading, a batch under 160 rows is taken as the end of the data. For 120
            // rows the toast shows and setKLineData returns before merging anything. mKinfosList
            // must be non-null here.
            if (mKinfosList.size() < 160) {
                Toast.makeText(MTDetailHorizontalStocksActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    public void addKInfoList(){
        if (mKinfosList != null && mKinfosList.size() > 0) {
            // A batch whose first date equals currentDate was already merged, so it is not added
            // again; only the sort and the act-value alignment run again. currentDate must be set
            // before a non-empty batch arrives, or equals throws.
            if (!currentDate.equals(mKinfosList.get(0).getDate())) {
                for (Kinfos k : mKinfosList){
                    mAllKinfosList.add(k);
                }
                currentDate = mKinfosList.get(0).getDate();
            }
            Collections.sort(mAllKinfosList,mComparator);
            // Act values are realigned to the merged K rows only when there are any.
            if (mAllActValuesList != null && mAllActValuesList.size() > 0) {
                fixedActValues(mAllActValuesList, mAllKinfosList);
            }
        }
    }

    /**
     * Exactly one button ends up checked and bold, and mChartType and kLineRehabilitationLayout
     * follow the type. On the time charts that layout is INVISIBLE, so it still keeps its space.
     */
    private void setClickedRadioButton(int selectRadioButtonType) {

        switch (selectRadioButtonType) {
            case 0:
                mCheckButton = mDetailCount;
                mDetailCount.setChecked(true);
                mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mFiveDays.setChecked(false);
                mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineDaily.setChecked(false);
                mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineWeekly.setChecked(false);
                mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineMonthly.setChecked(false);
                mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mChartType = "TIME_BASE_INFO";
                kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
                break;

            case 1:
                mCheckButton = mFiveDays;
                mDetailCount.setChecked(false);
                mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mFiveDays.setChecked(true);
                mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mKLineDaily.setChecked(false);
                mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineWeekly.setChecked(false);
                mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineMonthly.setChecked(false);
                mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mChartType = "TIME_BASE_INFO";
                kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
                break;

            case 2:
                mCheckButton = mKLineDaily;
                mDetailCount.setChecked(false);
                mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mFiveDays.setChecked(false);
                mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineDaily.setChecked(true);
                mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mKLineWeekly.setChecked(false);
                mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineMonthly.setChecked(false);
                mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mChartType = "KLINE_DAY";
                kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                // The 57 gold line is drawn only on the daily chart. The time cases leave its last
                // setting unchanged.
                mMTStockChartView.mStockDisplayView.setDrawGoldLine57(true);
                break;

            case 3:
                mCheckButton = mKLineWeekly;
                mDetailCount.setChecked(false);
                mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mFiveDays.setChecked(false);
                mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineDaily.setChecked(false);
                mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineWeekly.setChecked(true);
                mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mKLineMonthly.setChecked(false);
                mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mChartType = "KLINE_WEEK";
                kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                mMTStockChartView.mStockDisplayView.setDrawGoldLine57(false);
                break;

            case 4:
                mCheckButton = mKLineMonthly;
                mDetailCount.setChecked(false);
                mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mFiveDays.setChecked(false);
                mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineDaily.setChecked(false);
                mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineWeekly.setChecked(false);
                mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineMonthly.setChecked(true);
                mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mChartType = "KLINE_MONTH";
                kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                mMTStockChartView.mStockDisplayView.setDrawGoldLine57(false);
                break;
            default:
                break;
        }

    }

}

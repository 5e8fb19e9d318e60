package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.TintedBitmapDrawable;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTDetailHorizontalStocksActivity extends MTActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener,
		OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW,
		MTChooseItemAnim.IChooseItemAnim {

	private List<goldhole> goldHoleDatas;
	private int mKlineType;
	private LinearLayout mGoldDynamicTitle;
	private MTStockChartView mMTStockChartView;
	/** 五档 */
	private TextView mSaleFivePriceTextView, mSaleFourPriceTextView,
			mSaleThreePriceTextView, mSaleTwoPriceTextView,
			mSaleOnePriceTextView, mBuyOnePriceTextView,
			mBuyTwoPriceTextView, mBuyThreePriceTextView,
			mBuyFourPriceTextView, mBuyFivePriceTextView;
	private AutoText mSaleFiveAmountTextView, mSaleFourAmountTextView,
			mSaleThreeAmountTextView, mSaleTwoAmountTextView,mTransaction,
			mSaleOneAmountTextView, mBuyOneAmountTextView,
			mBuyTwoAmountTextView, mBuyThreeAmountTextView,
			mBuyFourAmountTextView, mBuyFiveAmountTextView,mTodayOverTurn,
			mChangeRate,mLastDayClose,mChangeValue,mMaxHigh,mMinLow,mTodayOpen;
	private TextView mNowPrice;
	
	
	private TextView mYellowValue, mGreenValue, mRedValue;
	
	
	private ImageView mYellowArrow, mGreenArrow, mRedArrow;
	
	private int mPosition;
	private String mToken, mId;
	private int mHeaderColor;
	private Integer mMarketId;
	/** 视图中间的block */
	private LinearLayout mDayKLayout, mIndex_layout, mDetail_layout;
	/** listviewHeader */
	LinearLayout mHorizontalHeader;
	/** kLine右边的block */
	private LinearLayout[] kLineRightView;
	/** popwindow上的adapter */
	private BaseAdapter mIndexDetailListAdapter;
	/** 正常交易|停牌交易 */
	private LinearLayout mHaltLinear;
	private RightListItem[] right_name;
	private TextView mGoldPitTitle;
	private Comparator<MTActValue> mComparatorAct;
	private List<MTActValue> mAllActValuesList;
	private boolean  isDiagnose, mIsLeftLoadData, isShowHalt, mNeedChange,flag,judge;
	private int mDataTypes;
	private MTChooseItemAnim mChooseArea;
	private LinearLayout mGoldCommonArea;
	/** 黄金坑的总布局视图 */
	private View mGoldLableLayout;

	TintedBitmapDrawable tGrrenDownArrow, tRedDownArrow;

	/** 设置header背景 */
	private void setTitleBackground() {
		// -1 means no header color. The color is set in a posted Runnable, so it is applied on the
		// UI thread after pending layout work.
		if (mHorizontalHeader != null && mHeaderColor != -1) {
			mHorizontalHeader.post(new Runnable() {
				@Override
				public void run() {
					mHorizontalHeader.setBackgroundColor(MTColorTheme
							.getColor(mHeaderColor));
				}
			});
		}
	}

	boolean mCanClickItem;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStockDetailHorizontal(StockDetailEvent event) {
		// Closes the loading dialog for every StockDetailEvent, before the class and stock checks
		// below.
		dismissLoadingDialog();
		if (!event.getClassType().equals(
				MTDetailHorizontalStocksActivity.class.getSimpleName())) {
			return;
		}
		// Only events keyed as "<id>.<marketId>" for this screen's stock pass; fixedActValues
		// posts type 8 with the same key.
		if (!(mId + "." + mMarketId).equals(event.getDateType())) {
			return;
		}
		switch (event.getType()) {
		case 1:
			setTitleBackground();
			EventBus.getDefault().post(
					getEventBusMsg(2, null));
			break;
		case 2:
			updateKLineData();
			break;
		case 3:
			refreshView(MTConst.RIGHT_LIST_POSITION);
			break;
		case 5:
			setupDetailTimes();
			break;
		case 6:
			// Only list positions 10, 0 and 1 turn on counting and refresh; any other position
			// leaves the chart as it is.
			switch (right_name[mPosition].listPosition) {
			case 10:
				mMTStockChartView.mStockDisplayView.mIsCount = true;
				refreshView(10);
				break;
			case 0:
				mMTStockChartView.mStockDisplayView.mIsCount = true;
				refreshView(0);
				break;
			case 1:
				mMTStockChartView.mStockDisplayView.mIsCount = true;
				refreshView(1);
				break;
			default:
				break;
			}
			break;
		case 7: {
			setTitleBackground();
		}
			break;
		case 8:
			// Reads the second-to-last entry, not the last, so at least two values are needed.
			// Green shows high, yellow middle and red low. Float.valueOf throws on text that is
			// not numeric; the "0" fillers from fixedActValues always parse.
			if (kLineRightView[3].isSelected() && mAllActValuesList.size() > 1) {
				String yellowValueFirshData = mAllActValuesList.get(
						mAllActValuesList.size() - 2).getHigh();
				String middleValueSecondData = mAllActValuesList.get(
						mAllActValuesList.size() - 2).getMiddle();
				String redValueThirdData = mAllActValuesList.get(
						mAllActValuesList.size() - 2).getLow();
				mGreenValue
						.setText(String.format("%.2f", Float.valueOf(yellowValueFirshData)));
				mYellowValue
						.setText(String.format("%.2f", Float.valueOf(middleValueSecondData)));
				mRedValue
						.setText(String.format("%.2f", Float.valueOf(redValueThirdData)));

				// Arrows compare the second-to-last entry with the one before it, so a third entry
				// is needed. A rise gives the red drawable turned 180 degrees; equal or lower
				// gives the green one unturned.
				if (mAllActValuesList.size() > 2) {
					yellowValueFirshData = mAllActValuesList.get(
							mAllActValuesList.size() - 2).getHigh();
					middleValueSecondData = mAllActValuesList.get(
							mAllActValuesList.size() - 2).getMiddle();
					redValueThirdData = mAllActValuesList.get(
							mAllActValuesList.size() - 2).getLow();

					float preYellowValueFirshData = Float.valueOf(mAllActValuesList
							.get(mAllActValuesList.size() - 3).getHigh());
					float preredMiddleValueSecondData = Float
							.valueOf(mAllActValuesList.get(
									mAllActValuesList.size() - 3).getMiddle());
					float preRedValueThirdData = Float.valueOf(mAllActValuesList
							.get(mAllActValuesList.size() - 3).getLow());

					mGreenArrow
							.setBackground(Float.valueOf(yellowValueFirshData) > preYellowValueFirshData ? tRedDownArrow
									: tGrrenDownArrow);
					mGreenArrow
							.setRotation(Float.valueOf(yellowValueFirshData) > preYellowValueFirshData ? 180
									: 0);

					mYellowArrow
							.setBackground(Float.valueOf(middleValueSecondData) > preredMiddleValueSecondData ? tRedDownArrow
									: tGrrenDownArrow);
					mYellowArrow
							.setRotation(Float.valueOf(middleValueSecondData) > preredMiddleValueSecondData ? 180
									: 0);

					mRedArrow
							.setBackground(Float.valueOf(redValueThirdData) > preRedValueThirdData ? tRedDownArrow
									: tGrrenDownArrow);
					mRedArrow
							.setRotation(Float.valueOf(redValueThirdData) > preRedValueThirdData ? 180
									: 0);
				}
			}
			break;
		case 9:
			setTokenInvalid(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Both lists are copied before the worker thread starts, so later changes by the caller do not
	 * reach the merge.
	 */
	public void fixedActValues(List<MTActValue> actValueDatas,
			final List<Kinfos> kinfosesDatas) {
		final List<MTActValue> actValueDatas1 = new ArrayList<MTActValue>(
				actValueDatas);
		final List<Kinfos> kinfosesData2 = new ArrayList<Kinfos>(kinfosesDatas);

		new Thread(new Runnable() {
			@Override
			public void run() {
				List<MTActValue> tempActValues = new ArrayList<MTActValue>();
				Collections.sort(actValueDatas1, mComparatorAct);
				// With equal sizes the sorted values are taken as they are, without matching
				// dates. Otherwise every K-line date gets each value with that date, duplicates
				// included, or a zero filler when none matches.
				if (kinfosesData2.size() == actValueDatas1.size()) {
					tempActValues.addAll(actValueDatas1);
				} else {
					for (int i = 0; i < kinfosesData2.size(); i++) {
						boolean hasLocalData = false;
						String tempKData = kinfosesData2.get(i).getDate();
						for (int j = 0; j < actValueDatas1.size(); j++) {
							if (tempKData.equals(actValueDatas1.get(j)
									.getDate())) {
								tempActValues.add(actValueDatas1.get(j));
								hasLocalData = true;
							}
						}
						if (!hasLocalData) {
							MTActValue tempDate = new MTActValue();
							tempDate.setDate(tempKData);
							tempDate.setHigh("0");
							tempDate.setLow("0");
							tempDate.setMiddle("0");
							tempActValues.add(tempDate);
						}
					}
				}

				// The merged list is sorted again because fillers are added in K-line order. The
				// shared list is refilled before event 8 is posted, so the handler reads the new
				// data.
				Collections.sort(tempActValues, mComparatorAct);
				mMTStockChartView.mStockDisplayView
						.setActValues(tempActValues);
				mAllActValuesList.clear();
				mAllActValuesList.addAll(tempActValues);
				EventBus.getDefault().post(
						getEventBusMsg(8, mId
								+ "." + mMarketId));
			}
		}).start();
	}

	/**
	 * While left-side loading is on, flag becomes true only for list positions 6 and 7. A set
	 * judge forces a single false result and clears itself and flag.
	 */
	public boolean isRequestTwice() {
		if (mIsLeftLoadData) {
			switch (MTConst.RIGHT_LIST_POSITION) {
			case 6:
			case 7:
				flag = true;
				break;

			default:
				flag = false;
				break;
			}
		}

		if (judge) {
			judge = false;
			flag = false;
			return flag;
		}
		return flag;
	}

	private void resetGoldCommon() {
		mGoldLableLayout.setVisibility(View.GONE);
		resetDynamicChecked();
		resetEyeAndPitChecked();
	}

	private void resetEyeAndPitChecked() {
		// Only entries 0 to 2 are the eye and pit toggles; entry 3 is the dynamic toggle, cleared
		// by resetDynamicChecked, so kLineRightView needs at least four entries.
		for (int i = 0; i < 3; i++) {
			kLineRightView[i].setSelected(false);
		}
		mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
		mGoldPitTitle.setVisibility(View.GONE);
	}

	private void resetGoldPitView() {
		mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
		mGoldPitTitle.setVisibility(View.GONE);
	}

	private void resetDynamicChecked() {
		mMTStockChartView.mStockDisplayView.isDrawActNew = false;
		kLineRightView[3].setSelected(false);
		mGoldDynamicTitle.setVisibility(View.GONE);
	}

	/**
	 * Tdate is taken as yyyyMMdd, and substring(0, 6) is its year and month. The loop walks back
	 * from the second-to-last hole and stops at the first hole of another month, leaving the
	 * earliest hole of the last month's run.
	 */
	private void drawGoldTitle() {
		if (EmptyUtils.isNotEmpty(goldHoleDatas)) {
			goldhole last = goldHoleDatas.get(goldHoleDatas.size() - 1);

			String last_str = stringInsert(last.getTdate(), "-", 4);

			// earliest hole in the same month as the last one
			goldhole preTailHole = null;
			for (int i = goldHoleDatas.size() - 2; i >= 0; i--) {
				goldhole goldholeData = goldHoleDatas.get(i);
				if (goldholeData.getTdate().substring(0, 6)
						.equals(last.getTdate().substring(0, 6))) {
					preTailHole = goldholeData;
				} else {
					break;
				}
			}

			// No earlier hole in the same month, including a list of one hole, makes the title
			// start and end on the last hole.
			if (EmptyUtils.isEmpty(preTailHole)) {
				preTailHole = last;
			}

			// An eight-digit yyyyMMdd value becomes yyyy-MM-dd: a dash goes in at 4, then at 7 in
			// the already lengthened string.
			String head_str = stringInsert(preTailHole.getTdate(), "-", 4);
			String cus_head_str = stringInsert(head_str, "-", 7);
			String cus_last_str = stringInsert(last_str, "-", 7);

			String sting = getString(R.string.string_canvas_gold, cus_head_str,
					cus_last_str);
			mGoldPitTitle.setText(sting);
		} else {
			drawNullGoldTile();
		}
	}

	public void drawNullGoldTile() {
		String sting = getApplicationContext().getResources().getString(
				R.string.string_canvas_no_gold);
		mGoldPitTitle.setText(sting);
	}

	/**
	 * Throws StringIndexOutOfBoundsException when loca is past the end of s.
	 */
	public String stringInsert(String s, String addS, int loca) {
		StringBuffer sb = new StringBuffer();
		sb.append(s.substring(0, loca)).append(addS)
				.append(s.substring(loca, s.length()));
		return sb.toString();
	}



	private void isShowHalt(boolean show) {
		if (show) {
			mHaltLinear.setVisibility(View.VISIBLE);
			mMTStockChartView.setVisibility(View.GONE);
		} else {
			mHaltLinear.setVisibility(View.GONE);
			mMTStockChartView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Position 0 shows the detail block unless mNeedChange is set. Positions 3 and 4 both show the
	 * index block. Any other value hides all three.
	 */
	private void whatShowWindows(int position) {

		switch (position) {
		case 0: {
			mDayKLayout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			if (mNeedChange) {
				mDetail_layout.setVisibility(View.GONE);
			} else {
				mDetail_layout.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 1: {
			mDayKLayout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			break;
		}
		case 2: {
			mDayKLayout.setVisibility(View.VISIBLE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			break;
		}

		case 3: {
			mDayKLayout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.VISIBLE);
			break;
		}
		case 4: {
			mDayKLayout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.VISIBLE);
			break;
		}
		default:
			mDayKLayout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 3 with result 98 reloads the token before refreshing, so the reload uses the new
		// login.
		if (3 == requestCode
				&& 98 == resultCode) {
			mToken = MTUserInfoManager.getInstance(this).getAuthToken();
			loginrRefreshData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 先清除旧数据 再加载数据
	 */
	private void loginrRefreshData() {
		resetGoldCommon();
		if (isDiagnose) {
			refreshData();
		} else {
			mDataTypes = 1;
			// Case 0 falls through to case 1. Cases 2 to 4 move the selection back to getVOL() and
			// invalidate the list before loading again.
			switch (mKlineType) {
			case 0:

			case 1:
				cleanData();

				initData();
				break;
			case 2:
				cleanData();

				mPosition = getVOL();
				((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
				mIndexDetailListAdapter.notifyDataSetInvalidated();

				initData();
				break;
			case 3:
			case 4:

				cleanData();

				mPosition = getVOL();
				((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
				mIndexDetailListAdapter.notifyDataSetInvalidated();

				initData();
				break;
			default:
				break;
			}
		}
	}
	public void refreshColorLevel(boolean isRedhighest) {}


	@Override
	public void requestArgs() {
		// Passes the day-K block's height and the chooser's own current height; both are 0 before
		// layout.
		mChooseArea.setArgs(mDayKLayout.getHeight(), mChooseArea.getHeight());
	}

	@Override
	@SuppressLint("NewApi")
	public void dismiss() {
	}

	@Override
	public void onTouchDown(int position) {

	}

	@Override
	public void getProtectAnimType(boolean b) {
		mCanClickItem = b;
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	/**
	 * INVISIBLE keeps the area's space in the layout, so the views around it do not shift.
	 */
	@Override
	public void doSomeOthers(boolean isShow) {
		if (isShow) {
			mGoldCommonArea.setVisibility(View.VISIBLE);
		} else {
			mGoldCommonArea.setVisibility(View.INVISIBLE);
		}

	}
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops events from reaching views that are being
		// torn down.
		EventBus.getDefault().unregister(this);
		dismissLoadingDialog();
		super.onDestroy();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {


	}

	private void initAutoText(AutoText mText, int autoLineSize, int colorId, Paint.Align align){
		mText.setAlign(align);
		mText.setMaxTextSize(MTMyActivity.GP(autoLineSize));
		mText.setColorText(colorId);
	}
	/**
	 * False leaves every field as it is; nothing is restored here.
	 */
	public void settingShowHalt(boolean showHalt){
		if (showHalt) {
			
			mBuyOnePriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mBuyTwoPriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mBuyThreePriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mBuyFourPriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mBuyFivePriceTextView.setText(getResources().getString(R.string.string_null_data_short));

			mBuyOneAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mBuyTwoAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mBuyThreeAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mBuyFourAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mBuyFiveAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));

			mSaleOnePriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mSaleTwoPriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mSaleThreePriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mSaleFourPriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mSaleFivePriceTextView.setText(getResources().getString(R.string.string_null_data_short));

			mSaleOneAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mSaleTwoAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mSaleThreeAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mSaleFourAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mSaleFiveAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));

			mNowPrice.setText("停牌");
			mChangeRate.setStr(getResources().getString(R.string.string_null_data_short));
			mChangeValue.setStr(getResources().getString(R.string.string_null_data_short));
			
			mTodayOpen.setStr(getResources().getString(R.string.string_null_data_short));
			mTransaction.setStr(getResources().getString(R.string.string_null_data_short));
			mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
			mMaxHigh.setStr(getResources().getString(R.string.string_null_data_short));
			mMinLow.setStr(getResources().getString(R.string.string_null_data_short));
			mLastDayClose.setStr(getResources().getString(R.string.string_null_data_short));
		}
	
	}
	
	/**
	 * format2 is "yyyyMMdd HH:mm:ss" in the device's default time zone. substring(0, 8) is the
	 * date and substring(8) is the time, keeping its leading space.
	 */
	public TimeDataDetail initTimeDataDetail(float yClose,TimeBaseInfoDetail details) {
		long timeMillis=System.currentTimeMillis();
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String format2 = format.format(new Date(timeMillis));
		TimeBaseInfoDetail timeBaseInfoDetail = null;
		List<TimeBaseInfoDetail> dbInoDetails = new ArrayList<TimeBaseInfoDetail>();
		TimeDataDetail timeDataDetail=null;
		// With details, only its time, close and average are kept and the volume is zeroed.
		// Without details, a zeroed point at the current time is used. Either way the result holds
		// one point with yclose 0.
		if (details!=null) {
			String time = details.getTime();
			timeDataDetail=new TimeDataDetail();
			timeBaseInfoDetail=new TimeBaseInfoDetail();
			timeBaseInfoDetail.setVolume(0);
			timeBaseInfoDetail.setTime(time);
			timeBaseInfoDetail.setClose(details.getClose());
			timeBaseInfoDetail.setAverage(details.getAverage());
			dbInoDetails.add(0,timeBaseInfoDetail);
			timeDataDetail.setTimeBaseInfo(dbInoDetails);
		}else{
			timeDataDetail=new TimeDataDetail();
			timeBaseInfoDetail=new TimeBaseInfoDetail();
			timeBaseInfoDetail.setAverage(0);
			timeBaseInfoDetail.setClose(0);
			timeBaseInfoDetail.setVolume(0);
			timeBaseInfoDetail.setTime(format2.substring(8, format2.length()));
			dbInoDetails.add(0,timeBaseInfoDetail);
			timeDataDetail.setTimeBaseInfo(dbInoDetails);
		}
		timeDataDetail.setYclose(0);
		timeDataDetail.setDate(format2.substring(0, 8));
		timeDataDetail.setCount(1);
		return timeDataDetail;
	}
}

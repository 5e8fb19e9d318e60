package com.ixrelor.moneytree.fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FenzhiInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.ProfitInfo;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopvalInfo;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener, View.OnClickListener, OnDoubleClickListener,MTStockChartView.IDoubleClick, OnDataLayerListener{

	private MTStockChartView mMTStockChartView;

	private List<Kinfos> mKinfosList;		// k线数据

	private int mMarketId;

	private String mStockId;
	private int info;
	private String[] mKLineItems;
	private TextView[] kLineRightView;
	private TextView mGoldPitTitle;
	private List<goldline> mGoldLineData;
	private List<MTGoldRegion> mGoldPitDatas;
	private List<DiagnoseInfo.Eye> mGoldEyeDatas;
	private List<goldhole> goldHoleDatas;

	/**
	 * Builds a one-point detail with zero volume and a zero previous close. It copies time, close
	 * and average from timeData, or uses zeros and the current time when timeData is null.
	 */
	public TimeDataDetail initTimeDataDetail(float yClose, TimeBaseInfoDetail timeData) {
		TimeDataDetail deatail = new TimeDataDetail();
		List<TimeBaseInfoDetail> detailInfos;
		long l = System.currentTimeMillis();
		Date da = new Date(l);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String currentdate = sdf.format(da);
		TimeBaseInfoDetail info;
		if (timeData != null) {
			detailInfos = new ArrayList<TimeBaseInfoDetail>();
			info = new TimeBaseInfoDetail();
			info.setVolume(0);
			info.setTime(timeData.getTime());
			info.setClose(timeData.getClose());
			info.setAverage(timeData.getAverage());
			detailInfos.add(info);
			deatail.setTimeBaseInfo(detailInfos);
		} else {
			detailInfos = new ArrayList<TimeBaseInfoDetail>();
			info = new TimeBaseInfoDetail();
			info.setAverage(0.0);
			info.setClose(0);
			info.setVolume(0);
			// The pattern is "yyyyMMdd HH:mm:ss", so the text from index 8 on is the time part,
			// starting with the separating space.
			info.setTime(currentdate.substring(8, currentdate.length()));
			detailInfos.add(info);
			deatail.setTimeBaseInfo(detailInfos);
		}
		deatail.setYclose(0);
		// The first 8 characters are the yyyyMMdd date.
		deatail.setDate(currentdate.substring(0, 8));
		deatail.setCount(1);
		return deatail;
	}

	private void initGoldViewState(){
		LinearLayout mll = (LinearLayout) findViews(R.id.ll_zhi_biao_root);
		// Needs every child of ll_zhi_biao_root to be a TextView, and no more children than
		// mKLineItems and kLineRightView have slots.
		for (int i = 0; i < mll.getChildCount(); i++) {
			TextView view = (TextView)mll.getChildAt(i);
			view.setTextColor(SelectorUtil.getColorStateListSelected(HelperUtil.getResColor(R.color.chart_group_gray), HelperUtil.getResColor(R.color.col_EB3434)));
			view.setText(mKLineItems[i]);
			kLineRightView[i] = view;
			final int indexTag = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order: login, then permission (which shows the upgrade dialog
					// itself), then a repeat tap on the selected item, which does nothing.
					if(!MTUserInfoManager.isLogin()) {
						getLoginDialog().show();
						return;
					}
					if(!isHasPermission()){
						return;
					}
					if (v.isSelected()) {
						return;
					}
					// Clears every item before selecting this one, so only one indicator stays
					// highlighted.
					for (TextView kLineView : kLineRightView)
						kLineView.setSelected(false);
					v.setSelected(true);
					switch (indexTag) {
						case 0:
							// Each case resets first so that only one overlay flag is set when the
							// chart redraws.
							resetGoldPitView();
							mMTStockChartView.mStockDisplayView.setGoldRegions(mGoldPitDatas);
							mMTStockChartView.mStockDisplayView.isDrawGoldNew = true;
							mMTStockChartView.setData(mKinfosList, false);
							mMTStockChartView.mStockDisplayView.resetKLineType(true);
							mMTStockChartView.layoutAfterShow();
							mGoldPitTitle.setVisibility(View.VISIBLE);
							drawGoldTitle();
							break;
						case 1:
							resetGoldPitView();
							mMTStockChartView.mStockDisplayView.setmGoldEyeValues(mGoldEyeDatas);
							mMTStockChartView.mStockDisplayView.isDrawEyeNew = true;
							mMTStockChartView.mStockDisplayView.resetKLineType(true);
							mMTStockChartView.setData(mKinfosList, false);
							mMTStockChartView.layoutAfterShow();
							break;
						case 2:
							resetGoldPitView();
							mMTStockChartView.mStockDisplayView.setmGoldLines(mGoldLineData);
							mMTStockChartView.mStockDisplayView.isDrawGoldLine = true;
							mMTStockChartView.mStockDisplayView.resetKLineType(true);
							mMTStockChartView.setData(mKinfosList, false);
							mMTStockChartView.layoutAfterShow();
							break;
						case 3:
							resetGoldPitView();
							// true routes the result to getFenzhiData, false to getChoumaData.
							getProfitData(true);
							mMTStockChartView.layoutAfterShow();
							break;
						case 4:
							resetGoldPitView();
							getProfitData(false);
							mMTStockChartView.layoutAfterShow();
							break;
						case 5:
							resetGoldPitView();
							getRoeData();
							mMTStockChartView.layoutAfterShow();
							break;
						default:
							break;
					}
				}
			});
		}
	}

	/**
	 * Turns off all three chart overlays and hides the summary title; callers set the one they
	 * want afterwards.
	 */
	private void resetGoldPitView(){
		mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
		mGoldPitTitle.setVisibility(View.GONE);
	}

	/**
	 * Returning false has a side effect: the upgrade dialog has already been shown.
	 */
	public boolean isHasPermission(){
		if(UserManagerHelper.isDiagnoseGoldClass())
			return true;
		showUpgradeDialog("gold", "timeingGold");
		return false;
	}

	private void showUpgradeDialog(String module, String action) {
		MTUpgradeDialog upgradeDialog = new MTUpgradeDialog(getActivity(), R.style.LoginDialog);
		upgradeDialog.setText(StockType.ZGQ.getName() + " ", StockType.ZGQ.getUrl());
		upgradeDialog.show();
	}

	/**
	 * 绘制黄金坑上位的总述
	 */
	private void drawGoldTitle(){
		if(EmptyUtils.isNotEmpty(goldHoleDatas)){
			goldhole laterGoldHole = goldHoleDatas.get(goldHoleDatas.size() - 1);
			// tdate is read as "yyyyMMdd": inserting "-" at 4 and again at 7 turns "12345678" into
			// "1234-5678", then "1234-56-78".
			String resultMonth = stringInsert(laterGoldHole.getTdate(),"-",4);
			// earliest gold hole in the same month as the latest one
			goldhole nextGoldHole = null;
			// Walks back from the second-to-last entry while the yyyyMM prefix matches the last
			// one, and stops at the first different month. nextGoldHole ends as the earliest entry
			// in that unbroken run, or stays null if the run has only the last entry.
			for(int i = goldHoleDatas.size() - 2;i >= 0; i--){
				goldhole goldHole = goldHoleDatas.get(i);
				if(! goldHole.getTdate().substring(0,6).equals(laterGoldHole.getTdate().substring(0,6)))
					break;
				nextGoldHole = goldHole;
			}
			String firstMonth = EmptyUtils.isEmpty(nextGoldHole) ? resultMonth : stringInsert(nextGoldHole.getTdate(),"-",4);
			String value = getString(R.string.string_canvas_gold,stringInsert(firstMonth,"-",7),stringInsert(resultMonth,"-",7));
			mGoldPitTitle.setText(value);
		}
		else{
			drawNullGoldTile();
		}
	}

	/**
	 * 绘制黄金坑总述为空的场景
	 */
	public void drawNullGoldTile(){
		String value = getResources().getString(R.string.string_canvas_no_gold);
		mGoldPitTitle.setText(value);
	}

	/**
	 * Throws StringIndexOutOfBoundsException if position is beyond the length of source.
	 */
	public String stringInsert(String source,String ch,int position){
		String resultstr=source.substring(0, position)+ch+source.substring(position,source.length());
		return resultstr;
	}

	/**
	 * 这里是分值数据的获取
	 * @param isFenzhi 这里是后面的净资产收益率还是筹码的参数
	 */
	private void getProfitData(final boolean isFenzhi){
		String action = "stockprofit";
		StockDataHelper.getStockTesData(action,new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel model) {
				if(EmptyUtils.isEmpty(model.getStockprofit()))
					return;
				ProfitInfo profitInfo = (ProfitInfo) model.getStockprofit().get(0);
				// The EPS bands pick the text set: up to 10 gives type 0, 25 or more gives type 1,
				// and the range in between asks topval to choose type 2 or 3.
				if(profitInfo.getEps() <= 10){
					if(isFenzhi){
						getFenzhiData(0);
					}
					else {
						getChoumaData(0);
					}
				}
				else if(profitInfo.getEps() >= 25){
					if(isFenzhi){
						getFenzhiData(1);
					}
					else {
						getChoumaData(1);
					}
				}
				else{
					getTopvalData(isFenzhi);
				}
			}

			@Override
			public void onFailure(String error) {
				ToastUtil.showToast(error);
			}
		}, MapParamsHelper.getStockprofitMap("000001.1"), getActivity());
	}

	private void getTopvalData(final boolean isFenzhi){
		String action = "topval";
		StockDataHelper.getStockTesData(action, new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel model) {
				if(EmptyUtils.isEmpty(model.getTopval()))
					return;
				TopvalInfo topvalInfo = (TopvalInfo) model.getTopval().get(0);
				// topscore arrives as a string; a non-numeric value throws NumberFormatException
				// here. Below the threshold picks type 2, otherwise type 3.
				if(Double.parseDouble(topvalInfo.getTopscore()) < 7.166666666666667){
					if(isFenzhi){
						getFenzhiData(2);
					}
					else {
						getChoumaData(2);
					}
				}
				else {
					if(isFenzhi){
						getFenzhiData(3);
					}
					else {
						getChoumaData(3);
					}
				}
			}

			@Override
			public void onFailure(String error) {
				ToastUtil.showToast(error);
			}
		}, MapParamsHelper.getTopvalMap("000001.1"), getActivity());
	}
	private void getFenzhiData(final int type){
		String action = "diagnoseroe";
		StockDataHelper.getStockTesData(action, new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel model) {
				if(EmptyUtils.isEmpty(model.getDiagnoseroe()))
					return;
				FenzhiInfo fenzhiInfo = (FenzhiInfo) model.getDiagnoseroe().get(0);
				String score = fenzhiInfo.topscore + "分, ";
				switch (type) {
					case 0:
						// Type 0 has no band below 40, so a score under 40 or over 100 leaves the
						// previous title text but still makes it visible.
						if(40 <= fenzhiInfo.topscore && fenzhiInfo.topscore <= 60)
							mGoldPitTitle.setText(score + "个股蓄势，观望状态");
						else if(60 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 80)
							mGoldPitTitle.setText(score + "开始有转强的初始状态，小仓位试探 ");
						else if(80 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 90)
							mGoldPitTitle.setText(score + "逐渐加速进入上涨状态，资金流入有望成为热点");
						else if(90 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 100)
							mGoldPitTitle.setText(score + "进入加速状态，随时有提前大势见顶的可能，回避 ");
						break;
					case 1:
						if(fenzhiInfo.topscore <= 60)
							mGoldPitTitle.setText(score + "个股滞涨，处于落后大势的弱势状态，观望为主");
						else if(60 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 80)
							mGoldPitTitle.setText(score + "个股有转强的初始状态，但大势有见顶可能，只能轻仓关注");
						else if(80 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 90)
							mGoldPitTitle.setText(score + "逐渐加速进入上涨状态，但大势有见顶可能，只适合激进者轻仓关注");
						else if(90 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 100)
							mGoldPitTitle.setText(score + "进入加速状态，随时有同步大势见顶可能，回避 ");
						break;
					case 2:
						if(fenzhiInfo.topscore <= 60)
							mGoldPitTitle.setText(score + "个股低位弱势，随同大势，观望为主");
						else if(60 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 80)
							mGoldPitTitle.setText(score + "个股有转强的初始状态，但大势处于趋势下跌，只能轻仓关注");
						else if(80 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 90)
							mGoldPitTitle.setText(score + "逐渐加速进入上涨状态，但大势处于趋势下跌，只适合激进者轻仓关注");
						else if(90 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 100)
							mGoldPitTitle.setText(score + "进入加速状态，但大势下跌属于反弹性质，回避");
						break;
					case 3:
						if(fenzhiInfo.topscore <= 60)
							mGoldPitTitle.setText(score + "个股滞涨，处于落后大势的弱势状态，观望为主");
						else if(60 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 80)
							mGoldPitTitle.setText(score + "开始有转强的预期，稍有资金流入，稳健者可小仓位试探");
						else if(80 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 90)
							mGoldPitTitle.setText(score + "和大势同步逐渐加速进入上涨阶段，激进者可适当参与");
						else if(90 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 100)
							mGoldPitTitle.setText(score + "进入加速状态，随时有提前大势见顶可能，回避");
						break;
					default:
						break;
				}
				// The title is shown after every successful response, even when no band matched.
				mGoldPitTitle.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(String error) {
				ToastUtil.showToast(error);
			}
		}, MapParamsHelper.getStockprofitMap(mStockId + "." + mMarketId), getActivity());
	}
}

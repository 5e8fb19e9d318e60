package com.ixrelor.moneytree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.OrgData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.dynamicval;
import com.ixrelor.moneytree.model.mymodel.goldeye;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.klines;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MTDetailHorizontalStocksActivity extends MTActivity
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener
		, OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW
		,MTChooseItemAnim.IChooseItemAnim {

	private MTStockDetailData mStockDetailInfo;
	private int			  mDataTypes;

	public static String TOP_DATA = "";
	public static String FLOW_ACTION = "";
	public static String ORG_IAE = "";
	public static String ORG_IMD = "";
	private int ORG_IAE_SIZE;
	private int ORG_IMD_SIZE;
	private List<MTGoldRegion> mGoldPitDatas;
	private List<MTGoldRegion> mGoldPitSingleDatas;
	private List<DiagnoseInfo.Eye> mGoldEyeDatas;
	private List<MTActValue> mActValuesDatas;
	private List<goldline> mGoldLineData;
	private boolean mIsLeftLoadData;
	private boolean isShowHalt;
	private List<Kinfos> mKinfosList;
	private List<TimeDataDetail> mTimeDataList;
	private int mKlineRerightTypeInt;
	private ChipLock mSpecialChipLock;
	private FlowData mSpecilFlowData;
	private TopData mSpecilTopData;
	private boolean isAddSpecilChipLock;
	private boolean isAddSepcilFlowData;
	private boolean isAddSepcilTopData;
	private List<Kinfos> mAllKinfosList;
	private Kinfos mSpecilKinfo;
	private Comparator<Kinfos> mComparator;
	private List<MTActValue> mAllActValuesList;
	private List<ChipLock> mChipLockNative;
	private List<FlowData> mFlowDataNative;
	private List<TopData> mTopDataNative;
	private OnResponseListener mResponse;
	private StockModelListener resNewlistener;
	private String mRequestStr;
	private MTDataModel mDataModel;
	private stock_info mStockInfo;
	private timelines   mTimelines;
	private String mId;
	private Integer mMarketId;
	private int mHeaderColor;
	private MTStockChartView mMTStockChartView;

	/**
	 * Builds the network response listener and the model listener that fill the chart
	 * data lists and post updates on the event bus.
	 */
	public void initResponse() {
		mResponse = new OnResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object s, String requestStr, boolean update) {

				isRequestTwice();
				try {
					// A null response throws into the catch below, so nothing is updated.
					if (s == null) {
						throw new MTException(0xFFFFFF);
					}

					String respStr = (String) s;
					// The request kind is chosen by substring of the request string. Responses
					// that match neither kind are ignored.
					if(requestStr.contains("StockInfo")) {
						MTBaseModel mtModel = FastJSONParser.getBean(respStr, MTBaseModel.class);
						if (mtModel != null) {

							String code = mtModel.getCode();
							if (code.equals("200")) {
								MTDataModel dataModel = mtModel.getResult();
								if (dataModel != null) {
									// A result that already carries chip lock entries is ignored
									// here, and mDataModel is left unchanged.
									List<ChipLock> mFantrackInfos  = dataModel.getChipLock();
									if (mFantrackInfos != null && mFantrackInfos.size() > 0){
										return ;
									}
									mDataModel = dataModel;
								}else {
									return ;
								}
								List<MTStockDetailData> list = mDataModel.getDetailData();
								if (list != null && list.size() > 0) {
									// Only the first detail entry is used. Its color level sets
									// the header, and event 7 is posted keyed as "id.marketId".
									mStockDetailInfo = list.get(0);
									if (mStockDetailInfo != null) {
										mHeaderColor = mStockDetailInfo.getColorLevel();
										EventBus.getDefault().post(getEventBusMsg(7, mId + "." + String.valueOf(mMarketId)));
									}
								}

							} else if (code.equals("990502")) {
								setTokenInvalid(MTDetailHorizontalStocksActivity.this);
							} else {
								ToastUtil.showToast(mtModel.getMsg());
							}
						}
					}else if(requestStr.contains("TopFund")){
						MTBaseModel mtModel = FastJSONParser.getBean(respStr, MTBaseModel.class);
						if (mtModel != null) {
							String code = mtModel.getCode();
							if (code.equals("200")) {
								mDataModel = mtModel.getResult();
								if (mDataModel != null && mDataModel.getData()!= null){
									mMTStockChartView.mStockDisplayView.mIsCount = true;
									if(mDataModel.getData().getTopData() != null){
										// When flow action is also present, RIGHT_LIST_POSITION
										// ends up 0, because the flow block runs after this one.
										TOP_DATA = mDataModel.getData().getTopData();
										String[] split = TOP_DATA.split(";");
										MTConst.RIGHT_LIST_POSITION = 1;
									}
									if(mDataModel.getData().getFlowAction() != null){
										FLOW_ACTION = mDataModel.getData().getFlowAction();
										String[] split = FLOW_ACTION.split(";");
										MTConst.RIGHT_LIST_POSITION = 0;
									}
									if(mDataModel.getData().getOrgData() != null){
										OrgData orgData = mDataModel.getData().getOrgData();
										if (orgData!=null && !"".equals(orgData)){
											// Org data is read only when RIGHT_LIST_POSITION is
											// already 6 or 7. That can only happen when neither
											// top data nor flow action set it just above.
											if (MTConst.RIGHT_LIST_POSITION == 6){
												if (orgData.getOrgData()!=null && !orgData.getOrgData().equals("")) {
													ORG_IAE = orgData.getOrgData();
													String[] split = ORG_IAE.split(";");
													// Counts the ";"-separated fields. split drops
													// trailing empty fields, so "a;b;" counts 2.
													ORG_IAE_SIZE = split.length;
												}
											}else if (MTConst.RIGHT_LIST_POSITION == 7 && orgData.getOrgFund()!=null && !orgData.getOrgFund().equals("")){
												ORG_IMD = orgData.getOrgFund();
												String[] split = ORG_IMD.split(";");
												ORG_IMD_SIZE = split.length;
											}
										}
									}
									// mAllKinfosList is sorted before refreshView draws it.
									Collections.sort(mAllKinfosList, mComparator);
									refreshView(MTConst.RIGHT_LIST_POSITION);
								}else {
									return ;
								}
							} else if (code.equals("990502")) {
								setTokenInvalid(MTDetailHorizontalStocksActivity.this);
							} else {
								ToastUtil.showToast(mtModel.getMsg());
							}
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public boolean isDisable() {
				return false;
			}
		};

		resNewlistener = new StockModelListener(){

			@Override
			public void onFailure(String s) {

			}
			@Override
			public void onSuccess(MTDataModel stockModel) {
				// Every success replaces mDataModel. Several blocks below can run for one
				// response, because each one only tests a substring of mRequestStr.
				mDataModel = stockModel;
				int add;
				if(mRequestStr.contains("stock_info")){
					if(stockModel.getStock_info() != null && stockModel.getStock_info().size()>0){
						// When several stock_info entries come back, the last one is kept.
						stock_info stock_info = (stock_info) stockModel.getStock_info().get(stockModel.getStock_info().size()-1);
						mStockInfo = stock_info;
					}
				}
				// Timeline runs before the kline blocks, so mSpecilKinfo already holds today's
				// date when the day bars are compared against it. Event 5 is posted even when no
				// timeline row came back.
				if(mRequestStr.contains("timeline")){
					List<timelines> list = mDataModel.getTimeline();
					if (list != null && list.size() > 0) {
						mTimelines = list.get(0);
						mSpecilKinfo.setDate(mTimelines.getTdate());

						mSpecilKinfo.setOpen(mTimelines.getAopen());
						mSpecilKinfo.setPrice(mTimelines.getAtrade());
						mSpecilKinfo.setLow(mTimelines.getAlow());
						mSpecilKinfo.setHigh(mTimelines.getAhigh());
						mSpecilKinfo.setVolume((float) mTimelines.getVol());
					}
					EventBus.getDefault().post(new StockDetailEvent(5,mId + "." + String.valueOf(mMarketId),MTDetailHorizontalStocksActivity.class.getSimpleName()));
				}
				// Plain day bars only. The left- and right-adjusted request names also contain
				// "kline_day", so they are excluded here and handled by their own blocks.
				if (mRequestStr.contains("kline_day") && !mRequestStr.contains("kline_day_lright") && !mRequestStr.contains("kline_day_rright")){
					List<klines> kline_dayFont = stockModel.getKline_day();
					if (kline_dayFont != null && kline_dayFont.size()>0){
						mKinfosList.clear();
						add = 1;
						for(int i = 0 ; i < kline_dayFont.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = kline_dayFont.get(i);
							String start = klines.getTdate();
							// the current day is already covered by the returned klines
							if(mSpecilKinfo.getDate().compareTo(start) <= 0){
								add = 0;
							}
							Kinfos.setDate(start);
							if (klines.getVol() != null){
								Kinfos.setVolume((float) klines.getVol());
							}
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());

							mKinfosList.add(Kinfos);
						}
						// Today's bar goes at the end only on a fresh load. It is skipped when
						// older data is being prepended (mIsLeftLoadData) and while trading is
						// halted.
						if(add != 0 && !mIsLeftLoadData && !isShowHalt){
							mKinfosList.add(mSpecilKinfo);
						}
					}else if (kline_dayFont != null && kline_dayFont.size() == 0){
						if (!mIsLeftLoadData){
							mKinfosList.clear();
							mKinfosList.add(mSpecilKinfo);
						}
					}
					// Gold pit data is reloaded only after day bars, not after week or month bars.
					loadGoldPitData();
				}
				if (mRequestStr.contains("kline_day_lright")){
					List<klines> kline_dayFont = stockModel.getKline_day_lright();
					if (kline_dayFont != null && kline_dayFont.size()>0){
						mKinfosList.clear();
						for(int i = 0 ; i < kline_dayFont.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = kline_dayFont.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
					loadGoldPitData();
				}
				if (mRequestStr.contains("kline_day_rright")){
					List<klines> kline_dayFont = stockModel.getKline_day_rright();
					if (kline_dayFont != null && kline_dayFont.size()>0){
						mKinfosList.clear();
						for(int i = 0 ; i < kline_dayFont.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = kline_dayFont.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
					loadGoldPitData();
				}
				// The "_lright"/"_rright" week names also contain "kline_week", so this block runs
				// for them too. The adjusted block further down replaces mKinfosList whenever it
				// returns rows. The same holds for the month blocks.
				if (mRequestStr.contains("kline_week")){
					List<klines> Kline_week = stockModel.getKline_week();
					if (Kline_week != null && Kline_week.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_week.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_week.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("kline_week_lright")){
					List<klines> Kline_week = stockModel.getKline_week_lright();
					if (Kline_week != null && Kline_week.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_week.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_week.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("kline_week_rright")){
					List<klines> Kline_week = stockModel.getKline_week_rright();
					if (Kline_week != null && Kline_week.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_week.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_week.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("kline_month")){
					List<klines> Kline_month = stockModel.getKline_month();
					if (Kline_month != null && Kline_month.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_month.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_month.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("kline_month_lright")){
					List<klines> Kline_month = stockModel.getKline_month_lright();
					if (Kline_month != null && Kline_month.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_month.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_month.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("kline_month_rright")){
					List<klines> Kline_month = stockModel.getKline_month_rright();
					if (Kline_month != null && Kline_month.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_month.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_month.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("minsline") && !mRequestStr.contains("minsline_5m")){
					List<minslines> list = stockModel.getMinsline();
					if (list != null && list.size() > 0) {
						TimeDataDetail timeData = new TimeDataDetail();
						timeData.setCount(list.size());
						// Date and yesterday's close are taken from the first row only.
						timeData.setDate(list.get(0).getTdate());
						timeData.setYclose(list.get(0).getYclose());
						List<TimeBaseInfoDetail> timeBaseInfos = new ArrayList<>();
						for(int i = 0 ; i < list.size() ; i++){
							TimeBaseInfoDetail timeBaseInfo = new TimeBaseInfoDetail();
							String time = list.get(i).getTtime();
							// Turns a "HHmm" time into "HH:mm:00", e.g. "0930" becomes "09:30:00".
							// Needs at least two characters.
							timeBaseInfo.setTime(time.substring(0,2)+":"+time.substring(2,time.length())+":00");
							if(list.get(i).getVol() != null){
								// The sign of the volume carries direction. It is negative when
								// the price is below the reference. The first point uses
								// yesterday's close; every later point uses the previous point's
								// price. Example: vol 1200 below the reference gives -1200.0.
								if (i == 0){
									if (list.get(i).getAtrade()<list.get(i).getYclose()){
										timeBaseInfo.setVolume(Float.valueOf("-" + list.get(i).getVol()));
									}else {
										timeBaseInfo.setVolume((float)list.get(i).getVol());
									}
								}else {
									timeBaseInfo.setVolume(Float.valueOf(((list.get(i).getAtrade().floatValue()<list.get(i-1).getAtrade().floatValue())?"-":"")+list.get(i).getVol()));
								}
							}
							if(list.get(i).getAtrade() != null){
								timeBaseInfo.setClose(list.get(i).getAtrade());
							}
							timeBaseInfos.add(timeBaseInfo);
						}
						timeData.setTimeBaseInfo(timeBaseInfos);
						mTimeDataList = new ArrayList<>();
						mTimeDataList.add(timeData);
					}
				}
				if (mRequestStr.contains("minsline_5m")){
					List<minslines> list = stockModel.getMinsline_5m();
					if (list!= null && list.size() > 0) {
						List<TimeDataDetail> timeDataList = new ArrayList<>();
						int position  = -1;
						String date = "";
						// Rows are grouped into one TimeDataDetail per run of equal tdate, so each
						// day's rows must be contiguous. A date that reappears later starts a new
						// group.
						for (int i = 0 ; i <list.size() ; i++){
							if (!date.equals(list.get(i).getTdate())){
								TimeDataDetail timeData = new TimeDataDetail();
								timeData.setDate(list.get(i).getTdate());
								timeData.setYclose(list.get(i).getYclose());
								List<TimeBaseInfoDetail> timeBaseInfos = new ArrayList<>();
								TimeBaseInfoDetail timeBaseInfo = new TimeBaseInfoDetail();
								String time = list.get(i).getTtime();
								timeBaseInfo.setTime(time.substring(0,2)+":"+time.substring(2,time.length())+":00");
								if(list.get(i).getVol() != null){
									// The first row of each day is signed against that day's
									// yesterday-close. The following rows are signed against the
									// row before them.
									if (list.get(i).getAtrade()<list.get(i).getYclose()){
										timeBaseInfo.setVolume(Float.valueOf("-" + list.get(i).getVol()));
									}else {
										timeBaseInfo.setVolume((float)list.get(i).getVol());
									}
								}
								if(list.get(i).getAtrade() != null){
									timeBaseInfo.setClose(list.get(i).getAtrade().floatValue());
								}
								timeBaseInfos.add(timeBaseInfo);
								timeData.setTimeBaseInfo(timeBaseInfos);
								date = list.get(i).getTdate();
								position++;
								timeDataList.add(timeData);
							}else {
								TimeDataDetail timeDataDetail = timeDataList.get(position);
								List<TimeBaseInfoDetail> timeBaseInfo = timeDataDetail.getTimeBaseInfo();
								TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
								String time = list.get(i).getTtime();
								timeBaseInfoDetail.setTime(time.substring(0,2)+":"+time.substring(2,time.length())+":00");
								if (list.get(i).getVol() != null){
									timeBaseInfoDetail.setVolume(Float.valueOf(((list.get(i).getAtrade().floatValue()<list.get(i-1).getAtrade().floatValue())?"-":"")+list.get(i).getVol()));
								}
								if (list.get(i).getAtrade() != null){
									timeBaseInfoDetail.setClose(list.get(i).getAtrade().floatValue());
								}
								timeBaseInfo.add(timeBaseInfoDetail);
							}
						}
						// Sorted newest date first, then capped at five days. Example: 7 day
						// groups keep the 5 newest. The sublist is copied so the list no longer
						// depends on timeDataList.
						Collections.sort(timeDataList, new Comparator<TimeDataDetail>() {
							@Override
							public int compare(TimeDataDetail lhs, TimeDataDetail rhs) {
								return rhs.getDate().compareTo(lhs.getDate());
							}
						});
						mTimeDataList = new ArrayList<>(timeDataList.subList(0, (timeDataList.size()<=5)? timeDataList.size() : 5));
					}
				}
				if (mRequestStr.contains("goldeye")){
					List<goldeye> goldeye = stockModel.getGoldeye();
					if (mGoldEyeDatas == null){
						mGoldEyeDatas = new ArrayList<>();
					}
					if (!mIsLeftLoadData){
						mGoldEyeDatas.clear();
					}
					List<DiagnoseInfo.Eye> eyes = new ArrayList<>();
					if(goldeye != null && goldeye.size()>0){
						for(int i = 0; i < goldeye.size(); i++){
							if (goldeye.get(i)!= null){
								DiagnoseInfo.Eye eye = new DiagnoseInfo.Eye();
								eye.setType(goldeye.get(i).getGoldeyetype());
								eye.setDate(goldeye.get(i).getTdate());
								eyes.add(eye);
							}
						}
					}
					// New eyes go in front of the ones already held. A left load keeps the
					// existing entries, so older data ends up before them. A fresh load cleared
					// them above.
					eyes.addAll(mGoldEyeDatas);
					mGoldEyeDatas.clear();
					mGoldEyeDatas.addAll(eyes);
				}
				if (mRequestStr.contains("goldline")){
					if (mGoldLineData == null){
						mGoldLineData = new ArrayList<>();
					}
					if (!mIsLeftLoadData){
						mGoldLineData.clear();
					}
					// Same prepend pattern as the eyes. Here mDataModel is the stockModel set at
					// the top of onSuccess.
					mDataModel.getGoldline().addAll(mGoldLineData);
					mGoldLineData.clear();
					mGoldLineData.addAll(mDataModel.getGoldline());
				}
				if (mRequestStr.contains("goldhole") && mRequestStr.contains("goldline")){

					List<goldhole> goldhole = stockModel.getGoldhole();
					if (goldhole == null){
						goldhole = new ArrayList<>();
					}
					List<goldline> goldline = stockModel.getGoldline();

					if (mGoldPitSingleDatas == null){
						mGoldPitSingleDatas = new ArrayList<>();
					}
					mGoldPitSingleDatas.clear();
					if (mGoldPitDatas == null){
						mGoldPitDatas = new ArrayList<>();
					}
					if (!mIsLeftLoadData){
						mGoldPitDatas.clear();
					}
					if (goldline != null && goldline.size()>0){
						for(int i = 0 ; i < goldline.size() ; i++){
							MTGoldRegion mtGoldRegion = new MTGoldRegion();
							String date = goldline.get(i).getTdate();
							mtGoldRegion.setDate1(date);
							mtGoldRegion.setDate2(date);
							// Trend flag "1" maps to type 2, "-1" to type 1, and anything else to
							// -1.
							if ("1".equals(goldline.get(i).getTrendflag())){
								mtGoldRegion.setType(String.valueOf(2));
							}else if ("-1".equals(goldline.get(i).getTrendflag())){
								mtGoldRegion.setType(String.valueOf(1));
							}else {
								mtGoldRegion.setType(String.valueOf(-1));
							}
							for (int j = 0 ; j < goldhole.size(); j++){
								if (goldhole.get(j).getTdate().equals(date)){
									mtGoldRegion.setDate1(date);
									mtGoldRegion.setDate2(date);
									// A gold hole on the same date with status 1 or 2 overrides
									// the trend type with 0.
									if(goldhole.get(j).getGoldholestatus() == 2
									 || goldhole.get(j).getGoldholestatus() == 1){
										 mtGoldRegion.setType(String.valueOf(0));
									}
								}
							}
							mGoldPitSingleDatas.add(mtGoldRegion);
						}
					}
					// If the last gold hole is dated today, today gets its own type-0 region,
					// since today's bar is not part of the goldline rows.
					if (goldhole.size()>0
					 && goldhole.get(goldhole.size()-1).getTdate().equals(mSpecilKinfo.getDate())){
						MTGoldRegion mtGoldRegion = new MTGoldRegion();
						mtGoldRegion.setDate1(mSpecilKinfo.getDate());
						mtGoldRegion.setDate2(mSpecilKinfo.getDate());
						mtGoldRegion.setType(String.valueOf(0));
						mGoldPitSingleDatas.add(mtGoldRegion);
					}
					// Rebuilt regions are placed before the accumulated ones and then become the
					// new accumulated list.
					mGoldPitSingleDatas.addAll(mGoldPitDatas);
					mGoldPitDatas.clear();
					mGoldPitDatas.addAll(mGoldPitSingleDatas);
				}
				if (mRequestStr.contains("dynamicval")){
					List<dynamicval> dynamicval = stockModel.getDynamicval();
					if (dynamicval != null && dynamicval.size()>0){
						String date ;
						String nmaval ;
						String nman_times4 ;
						String nman_times1 ;
						if (mActValuesDatas == null){
							mActValuesDatas = new ArrayList<>();
						}
						mActValuesDatas.clear();

						// Type 0 reads the n-prefixed fields. Types 1 and 2 both read the
						// l-prefixed fields. Low comes from times4 and high from times1.
						switch (mKlineRerightTypeInt){
							case 0:
								for (int i = 0 ; i < dynamicval.size() ; i++){
									date = dynamicval.get(i).getTdate();
									nmaval = dynamicval.get(i).getNmaval();
									nman_times4 = dynamicval.get(i).getNman_times4();
									nman_times1 = dynamicval.get(i).getNman_times1();
									MTActValue mtActValue = new MTActValue();
									mtActValue.setDate(date);
									mtActValue.setLow(nman_times4);
									mtActValue.setMiddle(nmaval);
									mtActValue.setHigh(nman_times1);
									mActValuesDatas.add(mtActValue);
								}
								break;
							case 1:
								for (int i = 0 ; i < dynamicval.size() ; i++){
									date = dynamicval.get(i).getTdate();
									nmaval = dynamicval.get(i).getLmaval();
									nman_times4 = dynamicval.get(i).getLman_times4();
									nman_times1 = dynamicval.get(i).getLman_times1();
									MTActValue mtActValue = new MTActValue();
									mtActValue.setDate(date);
									mtActValue.setLow(nman_times4);
									mtActValue.setMiddle(nmaval);
									mtActValue.setHigh(nman_times1);
									mActValuesDatas.add(mtActValue);
								}
								break;
							case 2:
								for (int i = 0 ; i < dynamicval.size() ; i++){
									date = dynamicval.get(i).getTdate();
									nmaval = dynamicval.get(i).getLmaval();
									nman_times4 = dynamicval.get(i).getLman_times4();
									nman_times1 = dynamicval.get(i).getLman_times1();
									MTActValue mtActValue = new MTActValue();
									mtActValue.setDate(date);
									mtActValue.setLow(nman_times4);
									mtActValue.setMiddle(nmaval);
									mtActValue.setHigh(nman_times1);
									mActValuesDatas.add(mtActValue);
								}
								break;
							default:
								break;
						}
						// size becomes the first index in the accumulated list dated after the
						// last new value, and stays 0 if there is none.
						String date_boundary = mActValuesDatas.get(mActValuesDatas.size()-1).getDate();
						int size = 0;
						for (int i = 0 ; i < mAllActValuesList.size() ; i++){
							if (mAllActValuesList.get(i).getDate().compareTo(date_boundary)>0){
								size = i;
								break;
							}
						}
						mMTStockChartView.mStockDisplayView.mKlineTypeInt = mKlineRerightTypeInt;
						if(!getKLine()){
							if (mAllActValuesList.size()>0){
								mAllActValuesList.subList(size,(mAllActValuesList.size()-1));
							}
							// Accumulated values are appended after the new ones, so the new batch
							// sits in front.
							mActValuesDatas.addAll(mActValuesDatas.size(),mAllActValuesList);
							mAllActValuesList.clear();
							mAllActValuesList.addAll(mActValuesDatas);
							mMTStockChartView.mStockDisplayView.setActValues(mAllActValuesList);
						}
					}
				}
				// Each product_fund row feeds all three series: chip lock, fund flow and top fund.
				if (mRequestStr.contains("product_fund")){
					List<minslines> list = stockModel.getProduct_fund();
					List<ChipLock> listChip = new ArrayList<>();
					List<FlowData> listFlow = new ArrayList<>();
					List<TopData> listTop = new ArrayList<>();
					if (list==null || list.size() == 0){
					}else {
						for(int i = 0 ; i < list.size() ; i++){
							minslines chipLockModel = list.get(i);
							if (chipLockModel != null){
								ChipLock chipLockCur = new ChipLock();
								chipLockCur.setDate(chipLockModel.getTdate());
								// The rates are set only when all four volume rates are present.
								// Otherwise the entry keeps just its date.
								if (chipLockModel.getAllbvolrate() != null && chipLockModel.getAllsvolrate() != null && chipLockModel.getAgencybvolrate() != null && chipLockModel.getAgencysvolrate() != null){
									chipLockCur.setSdl1d3wallbuy(String.valueOf(chipLockModel.getAllbvolrate()));
									chipLockCur.setSdl1d3wallsell(String.valueOf(chipLockModel.getAllsvolrate()));
									chipLockCur.setSdl1d3wbuy(String.valueOf(chipLockModel.getAgencybvolrate()));
									chipLockCur.setSdl1d3wsell(String.valueOf(chipLockModel.getAgencysvolrate()));
									// 20 is used when there is no user data model. Any chip
									// authority other than 1, 3, 5, 10 or 20 also falls back to
									// the 20 rate.
									int  tag = 20;

									if (MTUserInfoManager.getInstance(null).getUserDataModel()!=null){
										tag = MTUserInfoManager.getInstance(null).getUserDataModel().getChipAuth();
									}
									switch (tag){
										case 1 :
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency1bsvolrate()));
											break;
										case 3 :
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency3bsvolrate()));
											break;
										case 5 :
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency5bsvolrate()));
											break;
										case 10:
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency10bsvolrate()));
											break;
										case 20:
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency20bsvolrate()));
											break;
										default:
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency20bsvolrate()));
											break;
									}
								}
								listChip.add(chipLockCur);
							}
							minslines fundFlow = list.get(i);
							if (fundFlow != null){
								FlowData fundFlowCur = new FlowData();
								fundFlowCur.setDate(fundFlow.getTdate());
								if (fundFlow.getAvg5allsco() != null){
									// Truncated to a whole number before storing, e.g. 12.7
									// becomes 12.0.
									fundFlowCur.setValue((double) fundFlow.getAvg5allsco().intValue());
								}
								listFlow.add(fundFlowCur);
							}
							minslines topFund = list.get(i);
							if (topFund != null){
								TopData topFundCur = new TopData();
								topFundCur.setDate(topFund.getTdate());
								// All four amounts are set only when all four are present.
								if (topFund.getAll1bsamt() != null && topFund.getAll3bsamt() != null && topFund.getAll5bsamt() != null && topFund.getAll10bsamt() != null){
									topFundCur.setAll1bsamt((double) topFund.getAll1bsamt());
									topFundCur.setAll3bsamt((double) topFund.getAll3bsamt());
									topFundCur.setAll5bsamt((double) topFund.getAll5bsamt());
									topFundCur.setAll10bsamt((double) topFund.getAll10bsamt());
								}
								listTop.add(topFundCur);
							}
						}
					}
					if (!getKLine()){
						if (mChipLockNative != null){
							mChipLockNative.addAll(mChipLockNative.size(),listChip);
							// Each special entry is appended at most once, guarded by its isAdd
							// flag, and only on a fresh load. Lists still null are left alone.
							if (!mIsLeftLoadData && !isAddSpecilChipLock){
								mChipLockNative.add(mSpecialChipLock);
								isAddSpecilChipLock = true;
							}
							mMTStockChartView.setChipData(mChipLockNative);
						}
						if (mFlowDataNative != null){
							mFlowDataNative.addAll(mFlowDataNative.size(),listFlow);
							if (!mIsLeftLoadData && !isAddSepcilFlowData){
								mFlowDataNative.add(mSpecilFlowData);
								isAddSepcilFlowData = true;
							}
							mMTStockChartView.setmFlowData(mFlowDataNative);
						}
						if (mTopDataNative != null){
							mTopDataNative.addAll(mTopDataNative.size(),listTop);
							if (!mIsLeftLoadData && !isAddSepcilTopData){
								mTopDataNative.add(mSpecilTopData);
								isAddSepcilTopData = true;
							}
							mMTStockChartView.setmTopData(mTopDataNative);
						}
					}
				}
				// Posted after every successful response with the current mDataTypes, whatever
				// blocks ran.
				EventBus.getDefault().post(getEventBusMsg(mDataTypes, mId + "." + String.valueOf(mMarketId)));
			}


		};


	}
}

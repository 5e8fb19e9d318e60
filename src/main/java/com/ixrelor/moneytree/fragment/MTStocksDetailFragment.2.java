package com.ixrelor.moneytree.fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.bean.events.StockDiagnoseEvent;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.Klines;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.dynamicval;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.goldeye;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.indexval;
import com.ixrelor.moneytree.model.mymodel.klines;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This fragment holds the stock detail data behind the charts. It rebuilds it from each response
 * and reports changes through EventBus.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener,
		OnDoubleClickListener, MTStockChartView.IDoubleClick, OnDataLayerListener {

	private StockModelListener resNewlistener;
	
	private stock_info mStockInfo;
	private Integer mDieNum;/// 下跌家数
	private Integer mPingNum;/// 平盘家数
	private Integer mZhangNum;/// 上涨家数
	
	private String mRequestStr;
	
	private String mStockId;
	private int mMarketId;
	private int info;
		
	private List<eachtrade> mEachTrades;		/// 委比实时买卖单 
	private List<TimeDataDetail> timeDataList;
	
	private List<DiagnoseInfo.Eye> mGoldEyeDatas;
	private List<goldline> mGoldLineData;//多空线数据
	private List<MTGoldRegion> mGoldPitDatas;			/// 金坑数据
	private List<MTActValue> mActValuesDatas;			/// 动态值数据
	
	private DiagnoseInfo mDiagnoseInfo;
	private List<ChipLock> mChipLockNative;
	private List<FlowData> mFlowDataNative;
	private List<TopData> mTopDataNative;
	
	private List<Kinfos> mKinfosList;
	private Kinfos mSpecilKinfo;
	
	private ChipLock mSpecialChipLock;
	private FlowData mSpecilFlowData;
	private TopData mSpecilTopData;
	
	private boolean isShowHalt;
	private int dataTypes;
	// 当日大盘信息所需最新的detail数据
	private MTStockDetailData mHorizonalNeededDetailInfo ;
	
	/**
	 * 界面相关请求回来的数据
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public void initNewsResponse() {
		// This single listener handles every detail response. What it fills depends on the
		// sections named in mRequestStr.
		resNewlistener = new StockModelListener() {

			@Override
			public void onFailure(String jsonStr) {
			}

			@Override
			public void onSuccess(MTDataModel dataModel) {
				mDataModel = dataModel;
				// The detail holder is created lazily on the first successful response and reused
				// afterwards.
				if (mStockDetailInfo == null) {
					mStockDetailInfo = new MTStockDetailData();
				}
				/** 交易数据 */
				if (mRequestStr.contains("timeline")) {
					
					List<timelines> timelines = dataModel.getTimeline();
					if (EmptyUtils.isNotEmpty(timelines)) {
						// Only the first timeline entry is used. It refreshes today's synthetic
						// day candle, which the kline_day section may later append.
						mTimelines = timelines.get(0);
						mSpecilKinfo.setDate(mTimelines.getTdate());
						mSpecilKinfo.setOpen(mTimelines.getAopen());
						mSpecilKinfo.setPrice(mTimelines.getAtrade());
						mSpecilKinfo.setLow(mTimelines.getAlow());
						mSpecilKinfo.setHigh(mTimelines.getAhigh());
						mSpecilKinfo.setVolume((float) mTimelines.getVol());
					}
				}

				/** 分时 */
				if (mRequestStr.contains("minsline")
						&& !mRequestStr.contains("minsline,1,alldata")
						&& !mRequestStr.contains("minsline_5m")) {
					// 根据返回的数据结构重新构造数据集
					List<minslines> minslines = dataModel.getMinsline();
					if (EmptyUtils.isNotEmpty(minslines)) {// 有数据
						TimeDataDetail timeDataDetail = new TimeDataDetail();
						timeDataDetail.setCount(minslines.size());
						// 日期
						timeDataDetail.setDate(minslines.get(0).getTdate());
						// 昨收
						timeDataDetail.setYclose(minslines.get(0).getYclose());
						// 分时数据
						List<TimeBaseInfoDetail> timeBaseInfos = new ArrayList<TimeBaseInfoDetail>();

						for (int i = 0; i < minslines.size(); i++) {
							TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
							String time = minslines.get(i).getTtime();
							// ttime is expected as HHMM, for example "0931" becomes "09:31:00". It
							// needs at least two characters or substring throws.
							time = time.substring(0, 2) + ":"
									+ time.substring(2, time.length()) + ":00";
							timeBaseInfoDetail.setTime(time);
							if (minslines.get(i).getVol()!=null) {
								if (i==0) {
									// The first minute has no previous minute, so it is compared
									// with the previous close instead.
									if (minslines.get(i).getAtrade()<minslines.get(i).getYclose()) {
									timeBaseInfoDetail.setVolume(Float.valueOf("-"+minslines.get(i).getVol()));
									}else {
										timeBaseInfoDetail.setVolume((float)minslines.get(i).getVol());
									}
								}else {
								// The sign of the volume records direction: it is negative when
								// this minute's price is below the previous minute's. For example,
								// a price of 10.2 after 10.3 with a volume of 500 gives -500.0.
								// The value is built as text and parsed, so the volume's string
								// form must parse as a float.
								timeBaseInfoDetail.setVolume(Float.valueOf((minslines.get(i).getAtrade()<minslines.get(i-1).getAtrade() ? "-" :"")+minslines.get(i).getVol()));
								
								}
							}
							if (minslines.get(i).getAtrade() != null) {
								timeBaseInfoDetail.setClose(minslines.get(i)
										.getAtrade());
							}
							timeBaseInfos.add(timeBaseInfoDetail);
						}
						timeDataDetail.setTimeBaseInfo(timeBaseInfos);
						// 更新数据源;
						timeDataList = new ArrayList<TimeDataDetail>();
						timeDataList.add(timeDataDetail);
						mHorizonalNeededDetailInfo.setTimeData(timeDataList);
					}
				}
				
				
				/** 五日分时 */
				if (mRequestStr.contains("minsline_5m")) {
					// 根据返回的数据结构重新构造数据集
					List<minslines> fiveMinslines = dataModel.getMinsline_5m();
					if (EmptyUtils.isNotEmpty(fiveMinslines)) {// 有数据
						List<TimeDataDetail> dayDataList = new ArrayList<TimeDataDetail>();
						String dataStr = "";
						int index=-1;
						for (int i = 0; i < fiveMinslines.size(); i++) {
							String datString = fiveMinslines.get(i).getTdate();
							// Rows are grouped by date only when equal dates are adjacent. index
							// always points at the last day appended, and later rows of that day
							// are added to it.
							if (!dataStr.equals(datString)) {// 日期是否已经存在
								TimeDataDetail timeDataDetail = new TimeDataDetail();
								// 日期
								timeDataDetail.setDate(fiveMinslines.get(i).getTdate());
								// 昨收
								timeDataDetail.setYclose(fiveMinslines.get(i).getYclose());
								// 分时数据
								List<TimeBaseInfoDetail> timeBaseInfos = new ArrayList<TimeBaseInfoDetail>();
								TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
								String time = fiveMinslines.get(i).getTtime();
								time = time.substring(0, 2) + ":"
										+ time.substring(2, time.length()) + ":00";
								timeBaseInfoDetail.setTime(time);
								if (fiveMinslines.get(i).getVol() != null) {
									if (fiveMinslines.get(i).getAtrade()<fiveMinslines.get(i).getYclose()) {
										timeBaseInfoDetail.setVolume(Float.valueOf("-"+fiveMinslines.get(i).getVol()));

									}else {
										timeBaseInfoDetail.setVolume((float)fiveMinslines.get(i).getVol());

									}
								}
								if (fiveMinslines.get(i).getAtrade() != null) {
									timeBaseInfoDetail.setClose(fiveMinslines.get(i)
											.getAtrade().floatValue());
								}
								timeBaseInfos.add(timeBaseInfoDetail);
								timeDataDetail.setTimeBaseInfo(timeBaseInfos);
								index++;
								dayDataList.add(timeDataDetail);
								dataStr = datString;
								
							}else {//日期相等，分时数据存储
								List<TimeBaseInfoDetail> timeBaseInfos = dayDataList.get(index).getTimeBaseInfo();
								TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
								String time = fiveMinslines.get(i).getTtime();
								time = time.substring(0, 2) + ":"
										+ time.substring(2, time.length()) + ":00";
								timeBaseInfoDetail.setTime(time);
								if (fiveMinslines.get(i).getVol() != null) {
									// Comparing with i-1 is safe here because this branch only
									// runs after a first row of the same date has been handled.
									timeBaseInfoDetail.setVolume(Float.valueOf((fiveMinslines.get(i).getAtrade()<fiveMinslines.get(i-1).getAtrade() ? "-" :"")+fiveMinslines.get(i).getVol()));
								}
								if (fiveMinslines.get(i).getAtrade() != null) {
									timeBaseInfoDetail.setClose(fiveMinslines.get(i)
											.getAtrade().floatValue());
								}
								timeBaseInfos.add(timeBaseInfoDetail);
								
							}
							
						}
						//按日期降序
						Collections.sort(dayDataList, new Comparator<TimeDataDetail>() {
	                        @Override
	                        public int compare(TimeDataDetail text2, TimeDataDetail text1) {
	                            return text1.getDate().compareTo(text2.getDate());
	                        }
	                    });
						//只取最近的五条数据
						timeDataList = new ArrayList<TimeDataDetail>(dayDataList.subList(0, dayDataList.size() <=5? dayDataList.size():5));
					}
				}

				/** 委比实时买卖单 */
				if (mRequestStr.contains("eachtrade")) {
					mEachTrades = dataModel.getEachtrade();
				}

				/** 个股实时指标 */
				if (mRequestStr.contains("stock_info") && EmptyUtils.isNotEmpty(dataModel.getStock_info())) {
					// The last stock_info entry is taken as the current one.
					stock_info stockinfos = (stock_info) dataModel.getStock_info().get(
							dataModel.getStock_info().size() - 1);
					mStockInfo = stockinfos;
				}

				/** k线图 */
				if (mRequestStr.contains("kline_day")) {
					List<klines> klinedata = dataModel.getKline_day();
					if (EmptyUtils.isNotEmpty(klinedata)) {
						mKinfosList.clear();
						boolean flag=true;
						for (int i = 0; i < klinedata.size(); i++) {
							Kinfos kinfos = new Kinfos();
							klines kline = klinedata.get(i);
							String tdate = kline.getTdate();
							// If any returned day is on or after today's date in mSpecilKinfo,
							// today is already covered. In that case the live candle is not
							// appended, so it is never duplicated.
							if (mSpecilKinfo.getDate().compareTo(tdate)<=0) {
								flag=false;
								
							}
							kinfos.setDate(tdate);
							kinfos.setVolume((float) kline.getVol());
							kinfos.setHigh(kline.getAhigh());
							kinfos.setLow(kline.getAlow());
							kinfos.setOpen(kline.getAopen());
							kinfos.setPrice(kline.getAclose());
							mKinfosList.add(kinfos);
						}
						// Today's synthetic candle is appended only when the history lacks it and
						// the stock is not marked as halted.
						if (flag==true&&!isShowHalt) {
							mKinfosList.add(mSpecilKinfo);
						}
						
						Klines klines = new Klines();
						klines.setData(mKinfosList);
						mHorizonalNeededDetailInfo.setKlines(klines);
					} else if (klinedata!=null&&klinedata.size()==0) {
						mKinfosList.clear();
						mKinfosList.add(mSpecilKinfo);
						Klines klines = new Klines();
						klines.setData(mKinfosList);
						mHorizonalNeededDetailInfo.setKlines(klines);
					}
					
					//k线数据回来时更新金坑数据
					loadGoldPitData();
				}
				
				
				/**k线图--周*/
				if (mRequestStr.contains("kline_week")) {
					List<klines> klinesData = dataModel.getKline_week();
					if (klinesData != null&&klinesData.size()>0) {
						mKinfosList.clear();
						for (int i = 0; i < klinesData.size(); i++) {
							Kinfos kinfos = new Kinfos();
							klines kline = klinesData.get(i);
							kinfos.setDate(kline.getTdate());
							kinfos.setVolume((float) kline.getVol());
							kinfos.setHigh(kline.getAhigh());
							kinfos.setLow(kline.getAlow());
							kinfos.setOpen(kline.getAopen());
							kinfos.setPrice(kline.getAclose());
							mKinfosList.add(kinfos);
						}
						Klines klines = new Klines();
						klines.setData(mKinfosList);
						mHorizonalNeededDetailInfo.setKlines(klines);
					}

				}
				
				/**k线图--月*/
				if (mRequestStr.contains("kline_month")) {
					List<klines> klinesData = dataModel.getKline_month();
					if (klinesData != null&&klinesData.size()>0) {
						mKinfosList.clear();
						for (int i = 0; i < klinesData.size(); i++) {
							Kinfos kinfos = new Kinfos();
							klines kline = klinesData.get(i);
							kinfos.setDate(kline.getTdate());
							kinfos.setVolume((float) kline.getVol());
							kinfos.setHigh(kline.getAhigh());
							kinfos.setLow(kline.getAlow());
							kinfos.setOpen(kline.getAopen());
							kinfos.setPrice(kline.getAclose());
							mKinfosList.add(kinfos);
						}
						Klines klines = new Klines();
						klines.setData(mKinfosList);
						mHorizonalNeededDetailInfo.setKlines(klines);
					}
				}
				
				 //请求筹码锁仓指标 和主力成本线的资金概况数据： 资金流向，，资金大户进出
				try {
					if (mRequestStr.contains("minsline,1,alldata")) {
						List<minslines> product_fund = dataModel.getMinsline();
						if (product_fund!=null&&product_fund.size()>0) {
							// Only the last row of the day's data is used for today's special
							// entries and the diagnose info.
							minslines data=product_fund.get(product_fund.size()-1);
							
							// This inner catch lets the diagnose data below still be built when
							// filling the chip, flow or top entries fails.
							try {
							//筹码锁仓指标
							String date = data.getTdate();
							mSpecialChipLock.setDate(date);
							//大单加速
							mSpecialChipLock.setSdl1d3wallbuy(String.valueOf(data.getAllbvolrate()));
							mSpecialChipLock.setSdl1d3wallsell(String.valueOf(data.getAllsvolrate()));
							mSpecialChipLock.setSdl1d3wbuy(String.valueOf(data.getAgencybvolrate()));
							mSpecialChipLock.setSdl1d3wsell(String.valueOf(data.getAgencysvolrate()));
							int auth;
							if (MTUserInfoManager.getInstance(null).getUserDataModel()!=null) {
								auth= MTUserInfoManager.getInstance(null).getUserDataModel().getChipAuth();
								
							}else {
								// With no user data model the 20-day rate is used. Any auth value
								// outside 1, 3, 5, 10 and 20 falls back to it as well.
								auth = 20 ;
							}
							switch (auth) {
							case 1://加速
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency1bsvolrate()));
								break;
							case 3://加速
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency3bsvolrate()));
								break;
							case 5://加速
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency5bsvolrate()));
								break;
							case 10://加速
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency10bsvolrate()));
								break;
							case 20://加速
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency20bsvolrate()));
								break;
							default:
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency20bsvolrate()));
								break;
							}
								
					/**资金概况==主力成本线--资金流向*/
						//时间
						String date1 = data.getTdate();
						mSpecilFlowData.setDate(date1);
						if (data.getAvg5allsco()!=null) {
							mSpecilFlowData.setValue((double) data.getAvg5allsco().intValue());

						}
						
					/**资金概况==主力成本线--资金大户进出*/
						//时间
						String date2 = data.getTdate();
						mSpecilTopData.setDate(date2);
						//万
						if (data.getAll1bsamt()!=null&&data.getAll3bsamt()!=null&&data.getAll5bsamt()!=null&&data.getAll10bsamt()!=null) {
							mSpecilTopData.setAll1bsamt(data.getAll1bsamt());
							mSpecilTopData.setAll3bsamt(data.getAll3bsamt());
							mSpecilTopData.setAll5bsamt(data.getAll5bsamt());
							mSpecilTopData.setAll10bsamt(data.getAll10bsamt());
							
						}
								
							} catch (Exception e) {
									e.printStackTrace();
							}
							
							// 主力动向诊断
							DiagnoseInfo info = new DiagnoseInfo();
							// 主力资金
							DiagnoseInfo.MainCyPart mainCy = new DiagnoseInfo.MainCyPart();
							if (data.getAgency1bsamt()!=null) {
								// Amounts are divided by 10000 to show them in units of ten
								// thousand. For example, 250000 becomes 25.0.
								mainCy.setData1(data.getAgency1bsamt()/10000.0F);

							}
							if (data.getAgency3bsamt()!=null) {
								mainCy.setData3(data.getAgency3bsamt()/10000.0F);

							}
							if (data.getAgency5bsamt()!=null) {
								mainCy.setData5(data.getAgency5bsamt()/10000.0F);
								
							}
							if (data.getAgency7bsamt()!=null) {
								mainCy.setData7(data.getAgency7bsamt()/10000.0F);
								
							}
							info.setMainCy(mainCy);

							// 筹码锁仓
							DiagnoseInfo.BeFundPart beFund = new DiagnoseInfo.BeFundPart();
							beFund.setBeSo((float) data.getAllsco().intValue());
							beFund.setBePubBuySo((float) data.getPublicbsco().intValue());
							beFund.setBePubSellSo((float) data.getPublicssco().intValue());
							beFund.setBePriBuySo((float) data.getPriteambsco().intValue());
							beFund.setBePriSellSo((float) data.getPriteamssco().intValue());
							beFund.setBeAgenBuySo((float) data.getAgencybsco().intValue());
							beFund.setBeAgenSellSo((float) data.getAgencyssco().intValue());
							info.setBeFund(beFund);

							// 资金流向
							DiagnoseInfo.FundFlowPart fundFlow = new DiagnoseInfo.FundFlowPart();
							// This sums to allbamt plus allsamt. The main and public rates are
							// their shares of it in percent. For example, agency buy 30 and sell
							// 20 against all buy 60 and sell 40 gives a main rate of 50 and a
							// public rate of 50.
							float flowTotal = (data.getAgencybamt() + data
									.getAgencysamt())
									+ ((data.getAllbamt() - data.getAgencybamt()) + (data
											.getAllsamt() - data.getAgencysamt()));
							fundFlow.setMainBuy(data.getAgencybamt()/10000.0F);
							fundFlow.setMainSell(data.getAgencysamt()/10000.0F);
							fundFlow.setMainProfit((data.getAgencybamt()-data.getAgencysamt())/10000.0F);
							fundFlow.setMainRate(((data.getAgencybamt() + data
									.getAgencysamt())) / flowTotal * 100);
							fundFlow.setPubBuy(((data.getAllbamt() - data.getAgencybamt()))/10000.0F);
							fundFlow.setPubSell(((data.getAllsamt() - data.getAgencysamt()))/10000.0F);
							// Public profit is public buying minus public selling. For example,
							// (60-30)-(40-20) = 10, then divided by 10000.
							fundFlow.setPubProfit((data.getAllbamt() - data.getAgencybamt()-(data.getAllsamt() -data.getAgencysamt()))/10000.0F);
							fundFlow.setPubRate(((data.getAllbamt() - data.getAgencybamt())
									+ (data.getAllsamt() - data.getAgencysamt()))
									/ flowTotal * 100);
							info.setFundFlow(fundFlow);
					         mDiagnoseInfo = info;
						}
						
						//发送
						EventBus.getDefault().post(new StockDiagnoseEvent(mStockId+"."+mMarketId));
						// Returning here skips every later section and the StockDetailEvent, so a
						// minsline,1,alldata response only posts StockDiagnoseEvent. If the block
						// throws before this point, the catch below logs it and the remaining
						// sections still run.
						return;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					MTLog.e("MTStocksDetailFragment", e.getMessage());
				}
				
				/** 金眼data */
				
				if(mRequestStr.contains("goldeye")){
					List<goldeye> data=dataModel.getGoldeye();
					if(mGoldEyeDatas==null){
						mGoldEyeDatas=new ArrayList<DiagnoseInfo.Eye>();
					}
					// Old eye data is cleared even when the response carries none.
					mGoldEyeDatas.clear();
					if(data!=null&&data.size()>0){

							for(int n=0;n<data.size();n++){
								DiagnoseInfo.Eye goldeye=new DiagnoseInfo.Eye();
								goldeye.setType(data.get(n).getGoldeyetype());
								goldeye.setDate(data.get(n).getTdate());
								mGoldEyeDatas.add(goldeye);
							
						}
						
						
					}
					
				}
				

				/** 多空线统计data */
				if(mRequestStr.contains("goldline")){
					if(mGoldLineData==null){
						mGoldLineData=new ArrayList<goldline>();
					}
					mGoldLineData.clear();
					// This section adds every entry from getGoldline to the list, so a null from
					// it cannot be added.
					mGoldLineData.addAll(mDataModel.getGoldline());
				}
				
				
				

				/** 金坑data */
				if (mRequestStr.contains("goldhole")&&mRequestStr.contains("goldline")) {
				
					List<goldhole> goldholes = dataModel.getGoldhole();
					if (goldholes==null) {
						goldholes = new ArrayList<goldhole>();
					}
					List<goldline> goldlines = dataModel.getGoldline();

					if (mGoldPitDatas==null) {
						mGoldPitDatas = new ArrayList<MTGoldRegion>();
					}
					mGoldPitDatas.clear();
					if (EmptyUtils.isNotEmpty(goldlines)) {
						for (int i = 0; i < goldlines.size(); i++) {
							MTGoldRegion region = new MTGoldRegion();
							String date = goldlines.get(i).getTdate();
							region.setDate1(date);
							region.setDate2(date);

							// A trend flag of "1" maps to type 2, "-1" to type 1 and anything else
							// to -1. A gold hole with status 1 or 2 on the same date overrides
							// this with type 0.
							if ("1".equals(goldlines.get(i).getTrendflag())) {
								// 多
								region.setType(String.valueOf(2));
							} else if ("-1".equals(goldlines.get(i)
									.getTrendflag())) {
								// 空
								region.setType(String.valueOf(1));
							} else {
								// 中立
								region.setType(String.valueOf(-1));
							}

							// 判断该日期是否为金坑
							for (int j = 0; j < goldholes.size(); j++) {
								if (goldholes.get(j).getTdate().equals(date)) {
									region.setDate1(date);
									region.setDate2(date);
									// 可能存在两个状态的金坑
									if (goldholes.get(j).getGoldholestatus() == 2
											|| goldholes.get(j)
													.getGoldholestatus() == 1) {
										region.setType(String.valueOf(0));
									}
								}
							}
							
						
							
							mGoldPitDatas.add(region);
						}
					}
					// 获取最后一条的状态，存在金坑时，设置当天为金坑状态
					if (goldholes.size()>0&&goldholes.get(goldholes.size()-1).getTdate().equals(mSpecilKinfo.getDate())) {
						MTGoldRegion region = new MTGoldRegion();
						region.setDate1(mSpecilKinfo.getDate());
						region.setDate2(mSpecilKinfo.getDate());
						region.setType(String.valueOf(0));
						mGoldPitDatas.add(region);
					}

				}
				
				
				/** 动态值data */
				if (mRequestStr.contains("dynamicval")) {
					List<dynamicval> data = dataModel.getDynamicval();
					if (data!=null&&data.size()>0) {
						
						if (mActValuesDatas==null) {
							mActValuesDatas = new ArrayList<MTActValue>();
						}
						mActValuesDatas.clear();

						for (int n = 0; n < data.size(); n++) {
							String date = data.get(n).getTdate(); // 日期
							String avgStr = data.get(n).getNmaval();// 平均值
							// Going by the code, the times4 value feeds the low band and the
							// times1 value feeds the high band.
							String upStr = data.get(n).getNman_times4();// 下制线
							String downStr = data.get(n).getNman_times1();// 上制线
							MTActValue value = new MTActValue();
							value.setDate(date);
							value.setLow(upStr);
							value.setMiddle(avgStr);
							value.setHigh(downStr);
							mActValuesDatas.add(value);
						}
					}
					
				}
				
				//请求筹码锁仓指标 和主力成本线的资金概况数据： 资金流向，，资金大户进出
				if (mRequestStr.contains("product_fund")) {
					List<minslines> product_fund = dataModel.getProduct_fund();
					
					// 存放资金流向数据
					List<FlowData> fundflowlist = new ArrayList<FlowData>();
					// 存放资金大户进出数据
					List<TopData> caplist = new ArrayList<TopData>();
					// 存放筹码锁仓指标进数据
					List<ChipLock> chipslock = new ArrayList<ChipLock>();
					if (product_fund!=null&&product_fund.size()>0) {
						for (int i = 0; i < product_fund.size(); i++) {
							minslines data = product_fund.get(i);
							
							//筹码锁仓指标
							ChipLock chipLock = new ChipLock();
							//时间
							String date = data.getTdate();
							chipLock.setDate(date);
							//大单加速
							chipLock.setSdl1d3wallbuy(String.valueOf(data.getAllbvolrate()));
							chipLock.setSdl1d3wallsell(String.valueOf(data.getAllsvolrate()));
							chipLock.setSdl1d3wbuy(String.valueOf(data.getAgencybvolrate()));
							chipLock.setSdl1d3wsell(String.valueOf(data.getAgencysvolrate()));
							
							// 筹码锁仓指标权限 
							int auth;
							if (MTUserInfoManager.getInstance(null).getUserDataModel()!=null) {
								auth= MTUserInfoManager.getInstance(null).getUserDataModel().getChipAuth();
								
							}else {
								auth = 20 ;
							}
							switch (auth) {
							case 1://加速
								chipLock.setSdl(String.valueOf((data.getAgency1bsvolrate())));
								break;
							case 3://加速
								chipLock.setSdl(String.valueOf((data.getAgency3bsvolrate())));
								break;
							case 5://加速
								chipLock.setSdl(String.valueOf((data.getAgency5bsvolrate())));
								break;
							case 10://加速
								chipLock.setSdl(String.valueOf((data.getAgency10bsvolrate())));
								break;
							case 20://加速
								chipLock.setSdl(String.valueOf((data.getAgency20bsvolrate())));
								break;
							default:
								chipLock.setSdl(String.valueOf((data.getAgency20bsvolrate())));
								break;
							}
							chipslock.add(chipLock);
				    
						
							/**资金概况==主力成本线--资金流向*/
								minslines dataFundflow = product_fund.get(i);
								FlowData flowData = new FlowData();
								String date1 = dataFundflow.getTdate();
								flowData.setDate(date1);
								if (dataFundflow.getAvg5allsco()!=null) {
									flowData.setValue((double) dataFundflow.getAvg5allsco().intValue());

								}
								
								fundflowlist.add(flowData);
								
							/**资金概况==主力成本线--资金大户进出*/
								minslines dataCaplist = product_fund.get(i);
								TopData topData = new TopData();
								//时间
								String date2 = dataCaplist.getTdate();
								topData.setDate(date2);
								//万
								if (dataCaplist.getAll1bsamt()!=null&&dataCaplist.getAll3bsamt()!=null&&dataCaplist.getAll5bsamt()!=null&&dataCaplist.getAll10bsamt()!=null) {
									topData.setAll1bsamt(dataCaplist.getAll1bsamt());
									topData.setAll3bsamt(dataCaplist.getAll3bsamt());
									topData.setAll5bsamt(dataCaplist.getAll5bsamt());
									topData.setAll10bsamt(dataCaplist.getAll10bsamt());
									
								}
								
								caplist.add(topData);
						}
						
						
					}
					
					//筹码锁仓指标
					mChipLockNative.clear();
					mChipLockNative.addAll(chipslock);
					//资金流向
					mFlowDataNative.clear();
					mFlowDataNative.addAll(fundflowlist);
					//资金大户进出
					mTopDataNative.clear();
					mTopDataNative.addAll(caplist);
					
				}
				
				/** 第一行文字标数据 涨数 跌数 平数*/
				if (mRequestStr.contains("indexval")) {
					List<indexval> data = dataModel.getIndexval();
					if (data!=null&&data.size()>0) {
						String marketType = null; 
						// Only market ids 1 and 2 get a suffix. The row matches when its code plus
						// market type equals the stock id plus that suffix.
						if (mMarketId == 1) {
							marketType = "1";
						}else if (mMarketId == 2) {
							marketType = "2";
						}
						
						for (int i = 0; i < data.size(); i++) {
							indexval indexval = data.get(i);
							String scode = indexval.getScode()+indexval.getMarkettype();
							if ((mStockId+marketType).equals(scode)) {
									mDieNum = indexval.getFallcntInteger();
									mPingNum = indexval.getEqualcntInteger();
									mZhangNum = indexval.getRisecntInteger();
								
							}
						}
					}
					
				}
				/** 数据刷新回调 */
				EventBus.getDefault().post(new StockDetailEvent(dataTypes,mStockId+"."+mMarketId));
			}
		};
		
		}
		
	
	
}

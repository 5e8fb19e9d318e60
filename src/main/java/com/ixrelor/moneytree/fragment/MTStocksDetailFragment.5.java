package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.act.utils.mp3.CompositeUtil;
import com.ixrelor.moneytree.adapter.CompanyNoticeAdapter;
import com.ixrelor.moneytree.bean.CompanyNoticeBean;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.Response3Bean;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.FinancialReport;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTChangedStocksDetailOfferDialog;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTStocksDetailOfferDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
 * Stock detail screen: chart, news, notice, financial data and diagnosis loading.
 */
public class MTStocksDetailFragment extends BaseDetailFg
		implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener, View.OnClickListener,
		OnDoubleClickListener, MTStockChartView.IDoubleClick,
		OnDataLayerListener {
	private String mRequestStr;
	private String kLineType;
	private String diagnosisType;
	private int kLine;
	private int info;
	private int dataTypes;

	private String mStockId;
	private String mStockName;
	private boolean mNeedChange;
	private int mMarketId;
	private CompanyNoticeAdapter noticeAdapter;

	private SparseArray<RadioButton> newsRadioArrays;

	private MTStockChartView mMTStockChartView;
	private View mAddOptionalBtn;


	private RadioGroup mChartDataGroup;
	private RadioButton mDetailCount;
	private RadioButton mFiveDays;
	private RadioButton mKLineDaily;
	private RadioButton mKLineWeekly;
	private RadioButton mKLineMonthly;
	private View mStockDetailView;
	private View mStockChartView;
	private RecyclerView noticeLv;
	private View mNewsTitleView;
	private View mUpgradeRightView;
	private View mOtherDataTitleView;
	private View mOtherDataBody;
	private MTScrollView mMainScrollView;
	private View mLastCheckChartButton;
	private RadioButton mLastClickNewsButton;

	private LinearLayout mAlarmAndDelete;

	private List<NewsBean> mNewsList;
	private BaseAdapter mNewsListAdapter;
	private List<NewsBean> mResearchReportList;
	private List<goldline> gold57LineDatas;

	private MTStocksDetailOfferDialog mStocksDetailOfferDialog;
	private MTChangedStocksDetailOfferDialog mChangedStocksDetailOfferDialog;	// 指数独立行情
	private int[] mInitialNewsTitleLocation;
	private int[] mInitialChartTitleLocation;
	private int[] mInitialOthersTitleLocation;

	private StockModelListener resNewlistener;

	/**
	 * Registers the button under its id. A click on the button already active is ignored.
	 */
	private void initNewTitleRadioBtn(@IdRes int id) {
		RadioButton radioButton = (RadioButton) mNewsTitleView.findViewById(id);
		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
		newsRadioArrays.put(id, radioButton);
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLastClickNewsButton == v)
					return;
				commonClickNewsBtn((RadioButton) v);
			}
		});
	}

	/**
	 * Created on first use and reused after that. getChangedStocksDetailOfferDialog follows the
	 * same rule.
	 */
	private MTStocksDetailOfferDialog getStocksDetailOfferDialog() {
		if (null == mStocksDetailOfferDialog) {
			mStocksDetailOfferDialog = new MTStocksDetailOfferDialog(mSelf, R.style.FuturesBottomDialog);

		}
		return mStocksDetailOfferDialog;
	}

	private MTChangedStocksDetailOfferDialog getChangedStocksDetailOfferDialog() {
		if (null == mChangedStocksDetailOfferDialog) {
			mChangedStocksDetailOfferDialog = new MTChangedStocksDetailOfferDialog(mSelf, R.style.FuturesBottomDialog);
		}
		return mChangedStocksDetailOfferDialog;
	}

	private void getInitialLocation() {
		final ViewTreeObserver viewTreeObserver = mMainScrollView.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Unregister on the first pre-draw so the measurement runs once; returning true
				// lets that frame draw.
				viewTreeObserver.removeOnPreDrawListener(this);
				// All three location arrays are allocated together, so a null news location means
				// nothing has been measured yet.
				if (null == mInitialNewsTitleLocation) {
					mInitialChartTitleLocation = new int[2];
					mInitialNewsTitleLocation = new int[2];
					mInitialOthersTitleLocation = new int[2];
					mNewsTitleView.getLocationOnScreen(mInitialNewsTitleLocation);
					mOtherDataTitleView.getLocationOnScreen(mInitialOthersTitleLocation);
					mStockChartView.getLocationOnScreen(mInitialChartTitleLocation);
					// The margin is in pixels; initDiaLogAndOthers adds the status bar height to
					// it.
					int topMarg = 150;
					initDiaLogAndOthers(topMarg);
				}
				return true;
			}
		});
	}

	/**
	 * Must run after the window is laid out, because the visible display frame gives no status bar
	 * height before that. Example: heightPixels 1920 and a status bar of 60 give a dialog height
	 * of 1920 - (150 + 60) = 1710.
	 */
	private void initDiaLogAndOthers(int topMarg) {
		Window stocksDetailOfferDialogWindow;
		// The index market dialog is sized when mNeedChange is set, otherwise the ordinary offer
		// dialog.
		if (mNeedChange){
			stocksDetailOfferDialogWindow =  getChangedStocksDetailOfferDialog().getWindow();
		}else{
			stocksDetailOfferDialogWindow = getStocksDetailOfferDialog().getWindow();
		}

		WindowManager wm = ((Activity) mSelf).getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		WindowManager.LayoutParams p = stocksDetailOfferDialogWindow.getAttributes();
		stocksDetailOfferDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Rect rect = new Rect();
		// 取得整个视图部分,注意，如果窗口还没有显示，是获取不到高度的，因此，需要在显示后调用
		((Activity) mSelf).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBar = rect.top;
		topMarg += statusBar;
		p.width = outMetrics.widthPixels;
		p.height = outMetrics.heightPixels - topMarg;
		stocksDetailOfferDialogWindow.setAttributes(p);
		stocksDetailOfferDialogWindow.setGravity(Gravity.BOTTOM);

		// The other-data body and the upgrade view get the same minimum height as the dialog, so
		// each can fill the space under the top margin.
		mOtherDataBody.setMinimumHeight(outMetrics.heightPixels - topMarg);
		mUpgradeRightView.setMinimumHeight(outMetrics.heightPixels - topMarg);
	}

	private String fixSpeCharacter(String old) {
		// Every whitespace character is removed. A null input gives an empty string.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m;
		String stringResult = "";
		if (old != null) {
			m = p.matcher(old);
			stringResult = m.replaceAll("");
		}
		return stringResult;
	}

	@SuppressLint("SimpleDateFormat")
	private void setDayAndCurrentTime(TextView textView, long time) {
		SimpleDateFormat sdf;
		Date time_last = new Date(time);
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(time_last);
		String dataTime = "";
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Times are always formatted in GMT+08, whatever the device zone. Example: 0L gives
		// "1970-01-01 08:00".
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		dataTime = (sdf.format(time_last));
		String space = " ";
		space.substring(0, space.length());
		textView.setText(dataTime);
	}

	public void refreshTimeData() {
		// Only the time-share chart (KLINE 0) is refreshed here; the other chart types are left
		// alone.
		if (MTDetailActivity.KLINE == 0) {
			kLineType = "TIME_BASE_INFO";
			getCommonBaseData();
		}
	}

	public void refreshData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The arguments are read only once. Later calls keep the first stock, and mNeedChange
			// is never recomputed.
			if (mStockId == null) {
				mStockId = bundle.getString("STOCK_ID");
				mStockName = bundle.getString("STOCK_NAME");
				mMarketId = bundle.getInt("MARKET_ID");
				mIsInCustomList = bundle.getBoolean("STOCK_CHOSEN");
				// 判断是否为上证综指、深证成指或创业板指
				if ("000001".equals(mStockId) && mMarketId == 1){
					mNeedChange = true;
				}else if("399001".equals(mStockId) && mMarketId == 2){
					mNeedChange = true;
				}else{
					mNeedChange = "399006".equals(mStockId) && mMarketId == 2;
				}
			}
		}

		// A null button means the views are not built yet. mAlarmAndDelete is assumed to exist
		// whenever the button does.
		if (mAddOptionalBtn != null) {
			if (mIsInCustomList) {
				mAddOptionalBtn.setVisibility(View.GONE);
				mAlarmAndDelete.setVisibility(View.VISIBLE);
			} else {
				mAlarmAndDelete.setVisibility(View.GONE);
				mAddOptionalBtn.setVisibility(View.VISIBLE);
			}
		}

		if (mNeedChange) {
			diagnosisType = "DIAGNOSE_INFO";
		}

		dataTypes = 1;
		// Sets the request type for the chart mode chosen in the activity and moves the bold
		// typeface to the matching tab. The tab switch needs a previously checked button. Any
		// other value leaves kLineType unchanged.
		switch (MTDetailActivity.KLINE) {
			case 0:
				kLineType = "TIME_BASE_INFO";
				if (mLastCheckChartButton != null && mChartDataGroup != null && mDetailCount != null) {
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					mLastCheckChartButton = mDetailCount;
					mChartDataGroup.check(R.id.detail_count);
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				break;
			case 1:
				kLineType = "TIME_BASE_INFO";
				if (mLastCheckChartButton != null && mChartDataGroup != null && mFiveDays != null) {
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					mLastCheckChartButton = mFiveDays;
					mChartDataGroup.check(R.id.five_days);
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				break;
			case 2:    //日K
				kLineType = "KLINE_DAY";
				if (mLastCheckChartButton != null && mChartDataGroup != null && mKLineDaily != null) {
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					mLastCheckChartButton = mKLineDaily;
					mChartDataGroup.check(R.id.k_line_daily);
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				break;
			case 3:    //周K
				kLineType = "KLINE_WEEK";
				if (mLastCheckChartButton != null && mChartDataGroup != null && mKLineWeekly != null) {
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					mLastCheckChartButton = mKLineWeekly;
					mChartDataGroup.check(R.id.k_line_weekly);
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				break;
			case 4:    //月K
				kLineType = "KLINE_MONTH";
				if (mLastCheckChartButton != null && mChartDataGroup != null && mKLineMonthly != null) {
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					mLastCheckChartButton = mKLineMonthly;
					mChartDataGroup.check(R.id.k_line_monthly);
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				break;
			default:
				break;
		}
		// getCommonBaseData selects its request by the kLine field, not by MTDetailActivity.KLINE.
		getCommonBaseData();
	}

	@Override
	public void newProgressDialog() {
		super.newProgressDialog();
		// The progress dialog is shown only while the view exists and the fragment is visible.
		if (mStockDetailView != null && isVisible()) {
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
	}

	public void loadKLineData(String resource) {
		newProgressDialog();
		dataTypes = 1;
		getCommonBaseData();

	}

	/**
	 * For kLine values outside 0 to 4, the previous mRequestStr is sent and size stays null.
	 */
	private void getCommonBaseData() {
		String size = null;
		if (kLine == 0) {
			mRequestStr = "timeline,minsline,indexval,stock_info,eachtrade,product_fund";
			size = "241";
		} else if (kLine == 1) {
			mRequestStr = "minsline_5m,indexval,stock_info,timeline";
			size = "240";
		} else if (kLine == 2) {
			mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,indexval,product_fund";
			size = "160";
			// Only the daily chart (kLine 2) also requests the gold-line series.
			load57GoldLine(size);		// 57金线
		} else if (kLine == 3) {
			mRequestStr = "timeline,stock_info,indexval,kline_week";
			size = "160";
		} else if (kLine == 4) {
			mRequestStr = "timeline,stock_info,indexval,kline_month";
			size = "160";
		}
		// The stock key is id and market joined by a dot, for example "000001.1".
		StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
				mStockId + "." + mMarketId, null, null, size, getActivity());
	}

	/**
     * 加载57金线数据
     */
	private void load57GoldLine(final String klineSize) {
		// Loaded only for advanced-class users and stock id 000001. The market id is not checked.
		if (!UserManagerHelper.isJoinAdvancedClass() || !"000001".equals(mStockId)) {
			return;
		}

		// Once loaded, the series is reused and later daily-chart loads do not refetch it.
		if (EmptyUtils.isNotEmpty(gold57LineDatas)) {
			return;
		}
		StockDataHelper.getStockTesData("goldline", new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel mtDataModel) {
				gold57LineDatas = mtDataModel.getGoldline();
				mMTStockChartView.setGold57Datas(gold57LineDatas);
			}

			@Override
			public void onFailure(String code) {

			}
		}, MapParamsHelper.get57GoldLineMap(mStockId + "." + mMarketId, "avg57,sum56,goldholeAssisted,tdate", klineSize), getActivity());
    }

	public void loadFinaecData(String resource) {
		// Finance data is fetched once; after that the cached report is redrawn.
		if (mFinanceReportData == null) {
			loadFinanceData();
		} else {
			setFinancialReportData();
		}
	}

	public void loadFinanceData() {
		newProgressDialog();
		StockDataHelper.getStockModelData(new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel mtDataModel) {
				cancleProgressDialog();
				// Only the first stockcompare entry is used. On an empty list the report stays
				// null, so the next call fetches again.
				if (EmptyUtils.isNotEmpty(mtDataModel.getStockcompare())) {
					mFinanceReportData = (FinancialReport) mtDataModel.getStockcompare().get(0);
					setFinancialReportData();
				}
			}

			@Override
			public void onFailure(String code) {

			}
		}, MapParamsHelper.getStockFinaecReporMap("stockcompare", mStockId + "." + mMarketId), getActivity());
	}

	private void getNoticeData() {
		// Fetches again when there is no adapter or it holds no data. The new adapter replaces the
		// old one before the request starts.
		if (null == noticeAdapter || !EmptyUtils.isNotEmpty(noticeAdapter.getDatas())) {
			noticeAdapter = new CompanyNoticeAdapter();
			noticeLv.setAdapter(noticeAdapter);
			newProgressDialog();

			Subscription subscription = NetHelper.getObservable2("/shdd/getcompublic", MapParamsHelper.getComprofileMap("/shdd/getcompublic", mStockId))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Response3Bean>() {
						@Override
						public void call(Response3Bean s) {
							List<CompanyNoticeBean> mNoticeList = FastJSONParser.getBeanList(s.getCominfo(), CompanyNoticeBean.class);
							noticeAdapter.updateViews(mNoticeList);
							noticeLv.setVisibility(View.VISIBLE);
							cancleProgressDialog();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							cancleProgressDialog();
							ToastUtil.showToast(throwable.getMessage());
						}
					});
			// The subscription is registered under the activity's local class name.
			CompositeUtil.getInstance().addSub(subscription, getActivity().getLocalClassName());
			return;
		}
		noticeLv.setVisibility(View.VISIBLE);
	}

	public void loadNewsData(String resource) {
		newProgressDialog();
		dataTypes = 3;
		int type = getNewType(resource);
		getNewsData(type, mStockId, mMarketId, true);
	}

	/**
	 * An unknown category maps to 0. A null category throws NullPointerException from the string
	 * switch.
	 */
	private int getNewType(String category) {
		switch (category) {
			case "NEWS":
				return 9;
			case "RESEARCH_NEWS":
				return 11;
			case "BOARD_NEWS":
				return 10;
		}
		return 0;
	}

	private void getNewsData(final int infoCategory, final String id, final int marketId, final boolean isRefresh) {
		// Any call still pending under the same "news" + id tag is cancelled, so only the latest
		// response updates the list. The tag is passed as the last argument below.
		CallHelper.cancelCall("news" + id);
		int newStartId = -1;
		Map params = MapParamsHelper.getNewsListMaps("ifs/get_info.ifs", infoCategory, 5, id, marketId, newStartId);
		// When paging, the offset is the current size of the list picked by info: 1 for news, 3
		// for research reports. Any other value gives offset 0.
		if (!isRefresh) {
			int from2 = 0;
			switch (info) {
				case 1:
					from2 = mNewsList.size();
					break;
				case 3:
					from2 = mResearchReportList.size();
					break;
			}
			params.put("from", from2);
		}
		NetHelper.getJsonDataMoney(params, "ifs/get_info.ifs", new HttpCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				cancleProgressDialog();
				try {
					List<NewsBean> dataList = FastJSONParser.getBeanList(s, NewsBean.class);
					// A refresh replaces the stored list and paging appends to it. Both choose the
					// list by info, not by infoCategory.
					if (isRefresh) {
						switch (info) {
							case 1:
								mStockDetailInfo.setNewsList(dataList);
								mNewsList = mStockDetailInfo.getNewsList();
								break;
							case 3:
								mStockDetailInfo.setResarchReport(dataList);
								mResearchReportList = mStockDetailInfo.getResarchReport();
								break;
						}
					} else {
						switch (info) {
							case 1:
								mStockDetailInfo.getNewsList().addAll(dataList);
								mNewsList = mStockDetailInfo.getNewsList();
								break;
							case 3:
								mStockDetailInfo.getResarchReport().addAll(dataList);
								mResearchReportList = mStockDetailInfo.getResarchReport();
								break;
						}
					}
					mNewsListAdapter.notifyDataSetChanged();
				} catch (MTException e) {
				}
			}

			@Override
			public void onFailure(String s) {
				// Code "990502" hands off to the activity's token-invalid handling, so mSelf must
				// be an MTDetailActivity here.
				if ("990502".equals(s)) {
					((MTDetailActivity) mSelf).setTokenInvalid((MTDetailActivity) mSelf);
				}
			}
		}, "news" + id, true);
	}

	public void loadDiagnoseData(String resource) {
		newProgressDialog();
		dataTypes = 4;
	}

	public void loadDiagnoseInfo(String requestStr) {
		dataTypes = 4;
	}

	public void loadDiagnoses() {
		mRequestStr = "minsline,1,alldata";
		StockDataHelper.getStockModelData(resNewlistener, MapParamsHelper.getStockBaseZGMap(mRequestStr, mStockId + "." + mMarketId), getActivity());
	}

}

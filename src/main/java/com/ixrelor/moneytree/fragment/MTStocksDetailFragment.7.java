package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.view.StockBriefingView;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.model.DiagnoseData;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTHistogram;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.List;

public class MTStocksDetailFragment extends BaseDetailFg implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener,
		OnDoubleClickListener, MTStockChartView.IDoubleClick, OnDataLayerListener {

	private String mStockId;
	private int kLine;

	private RadioButton mLastClickNewsButton;
	private List<NewsBean> mNewsList;
	private List<NewsBean> mResearchReportList;
	private BaseAdapter mNewsListAdapter;
	private View mOtherDataTitleView;
	private ListView mNewsListView;
	private RecyclerView noticeLv;
	private View mBaseLinear;
	private View mFinancialReportView;
	private int info;

	private int diagnose;
	private TextView mDiagnosisTheTideTide;

	private TextView mDiagnosisDynamicValuation;

	private TextView mDiagnosisComprehensiveScore;

	private TextView mDiagnosisTopFund;

	private TextView mDiagnosisBehaviorScore;

	private TextView mDiagnosisGoldPit;


	private DiagnoseData mExclusiveDiagnoseData;
	private TextView mScreenHotHitting;
	private TextView mScreenConsumerGoods;
	private TextView mScreenGoldenEye;
	private TextView mScreenNewsNotic;
	private TextView mScreenPasswordProtectVideo;

	private TextView mStocksPrivatePredators;
	private TextView mStocksGoldenLine;
	private TextView mStocksCoreInstitution;

	private String infoType;

	private View mDiagnosisChartPageView;

	private MTHistogram mFundFlowGraph;
	private MTHistogram mCyGraph;

	private MTHistogram mBeFundGraph;
	private TextView mMainProfit;

	private TextView mMainBuy;

	private TextView mMainSell;
	private TextView mMainRate;
	private TextView mPubProfit;
	private TextView mPubBuy;
	private TextView mPubSell;
	private TextView mPubRate;
	private DiagnoseData mExclusiveScreenData;
	private DiagnoseData mExclusiveStocksData;
	private TextView mStocksExclusiveReport;
	private NewsBean mExclusiveScreenVideo;
	private NewsBean mExclusiveStocksVideo;
	private TextView mStocksPasswordProtectVideo;
	private NewsBean mExclusiveStocksReport;
	private MTScrollView mMainScrollView;
	private int[] mInitialNewsTitleLocation;
	private int[] mInitialOthersTitleLocation;
	private View mSettledNewsTitleView;
	private View mSettledOtherDataTitleView;
	private View mNewsTitleView;
	private int [] mSettledNewsTitleLocation;
	private int [] mSettledOthersTitleLocation;
	private RadioGroup mNewsTitleGroup;
	private String diagnosisType;
	public boolean isGoToNewsActivity;

	/**
	 * Signed values pick the color and show their magnitude. A negative trend of -3 shows the fall
	 * label with 3 in green, and a topData of -2.5 shows "2.5%" in green.
	 */
	private void setupExclusiveDiagnosisViews() {
		int trend = mExclusiveDiagnoseData.getTrend();
		int pe = mExclusiveDiagnoseData.getPe();
		float score = mExclusiveDiagnoseData.getScore();
		float topData = mExclusiveDiagnoseData.getTopData();
		float mact = mExclusiveDiagnoseData.getMact();
		int goldHole = mExclusiveDiagnoseData.getGoldHole();

		if (trend >= 0) {
			mDiagnosisTheTideTide.setTextColor(MTConst.RED);
			mDiagnosisTheTideTide.setText("涨" +trend +"天" );
		} else {
			mDiagnosisTheTideTide.setTextColor(MTConst.GREEN);
			mDiagnosisTheTideTide.setText("跌" + (-trend) + "天");
		}

		// A pe outside 1 to 3 leaves the previous text in place.
		if (pe == 1) {
			mDiagnosisDynamicValuation.setText("低");
		}
		if (pe == 2) {
			mDiagnosisDynamicValuation.setText("中");
		}
		if (pe == 3) {
			mDiagnosisDynamicValuation.setText("高");
		}

		// A score of 60 or more is red and lower is green. It is shown with two decimals, so
		// 59.996 displays as "60.00" but stays green.
		if (score >= 60) {
			mDiagnosisComprehensiveScore.setTextColor(MTConst.RED);
		} else {
			mDiagnosisComprehensiveScore.setTextColor(MTConst.GREEN);
		}
		mDiagnosisComprehensiveScore.setText(String.format("%.2f", score));

		if (topData >= 0) {
			mDiagnosisTopFund.setTextColor(MTConst.RED);
		} else {
			topData = -topData;
			mDiagnosisTopFund.setTextColor(MTConst.GREEN);
		}
		mDiagnosisTopFund.setText(topData +"%");

		if (mact >= 0) {
			mDiagnosisBehaviorScore.setTextColor(MTConst.RED);
		} else {
			mact = -mact;
			mDiagnosisBehaviorScore.setTextColor(MTConst.GREEN);
		}
		// Rounded to a whole number after the sign is dropped, so -3.6 shows as "4".
		mDiagnosisBehaviorScore.setText(String.format("%.0f", mact));
		mDiagnosisGoldPit.setTextColor(MTConst.YELLOW);
		mDiagnosisGoldPit.setText("已出"+ goldHole + "天");
	}

	/**
	 * Null or empty strings are replaced by the "- -" placeholder before display. A goldEye of
	 * zero or more shows yellow, and a negative one shows its magnitude in green.
	 */
	private void setupExclusiveScreenViews() {
		String hotInfo = mExclusiveScreenData.getHotInfo();
		int goldEye = mExclusiveScreenData.getGoldEye();
		String plateName = mExclusiveScreenData.getPlateName();
		String description = mExclusiveScreenData.getDescription();

		if (hotInfo == null || hotInfo.equals("")) {
			hotInfo = "- -";
		}
		if (plateName == null || plateName.equals("")) {
			plateName = "- -";
		}
		if (description == null || description.equals("")) {
			description = "- -";
		}


		mScreenHotHitting.setText(hotInfo);
		mScreenConsumerGoods.setText(plateName);

		if (goldEye >=0) {
			mScreenGoldenEye.setTextColor(MTConst.YELLOW);
			mScreenGoldenEye.setText("黄" + " " + goldEye +"天");
		} else {
			mScreenGoldenEye.setTextColor(MTConst.GREEN);
			mScreenGoldenEye.setText("绿"  +(-goldEye) +"天");
		}

		mScreenNewsNotic.setText(description);

		mExclusiveScreenVideo = mExclusiveScreenData.getVideoNews();

		// The video button becomes clickable only when the data carries a video item. Otherwise it
		// is reset to the placeholder.
		if (mExclusiveScreenVideo != null) {

			mScreenPasswordProtectVideo.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_video_image));

			setExclusivityDataButton(mScreenPasswordProtectVideo, true);
			if (mExclusiveScreenVideo.getTitle() != null) {
				mScreenPasswordProtectVideo.setText(mExclusiveScreenVideo
						.getTitle());
			}

			mScreenPasswordProtectVideo.setText(mExclusiveScreenVideo
					.getTitle());
		} else {

			setExclusivityDataButton(mScreenPasswordProtectVideo, false);
		}
	}

	/**
	 * The report branch returns early when the fragment has no view, which also skips the video
	 * section below.
	 */
	private void setupExclusiveStocksViews() {
		String privateInfo = mExclusiveStocksData.getPrivateInfo();
		int goldLine = mExclusiveStocksData.getGoldLine();
		String orgInfo = mExclusiveStocksData.getOrgInfo();

		if (privateInfo == null || privateInfo.equals("")) {
			privateInfo = "- -";
		}
		if (orgInfo == null || orgInfo.equals("")) {
			orgInfo = "- -";
		}

		mStocksPrivatePredators.setText(privateInfo);
		mStocksGoldenLine.setTextColor(MTConst.YELLOW);
		mStocksGoldenLine.setText("黄 线上" + goldLine +"天");

		mStocksCoreInstitution.setText(orgInfo);

		mExclusiveStocksReport = mExclusiveStocksData.getVipReport();

		if (mExclusiveStocksReport != null) {
			if(this.getView()==null)
				return;
			mStocksExclusiveReport.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_exclusive_report_image));
			setExclusivityDataButton(mStocksExclusiveReport, true);
			String title = mExclusiveStocksReport.getTitle();
			if (title != null) {
				mStocksExclusiveReport.setText(title);
			}

		} else {
			setExclusivityDataButton(mStocksExclusiveReport, false);
		}

		mExclusiveStocksVideo = mExclusiveStocksData.getSuoluosiType();
		if (mExclusiveStocksVideo != null) {

			mStocksPasswordProtectVideo.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_video_image));
			setExclusivityDataButton(mStocksPasswordProtectVideo, true);
			String title = mExclusiveStocksVideo.getTitle();
			if (title != null) {
				// The checks run in this order and the first match wins, so a title holding more
				// than one of these characters gets the earlier label. Any other title is shown as
				// is.
				if (title.contains("稳")) {
					mStocksPasswordProtectVideo.setText("稳字系列");
				} else if (title.contains("准")) {
					mStocksPasswordProtectVideo.setText("准字系列");
				} else if (title.contains("狠")) {
					mStocksPasswordProtectVideo.setText("狠字系列");
				} else {
					mStocksPasswordProtectVideo.setText(title);
				}
			}

		} else {

			setExclusivityDataButton(mStocksPasswordProtectVideo, false);
		}
	}

	/**
	 * An enabled button keeps the background and text the caller set. A disabled one loses its
	 * background, shows the "- -" placeholder and stops taking clicks.
	 */
	@SuppressLint("ResourceType")
	private void setExclusivityDataButton(TextView btnView, Boolean b) {

		if (b) {
			btnView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			btnView.setTextColor(getResources().getColorStateList(
					R.drawable.btn_red_box_text));
			btnView.setClickable(true);

		} else {
			btnView.setBackgroundDrawable(null);
			btnView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			btnView.setTextColor(MTConst.SIMPLE_WHITE);
			btnView.setText("- -");
			btnView.setClickable(false);

		}
	}

	/**
	 * A null info leaves the fund flow text and all three graphs as they were.
	 */
	private void updateDiagnosisChart(DiagnoseInfo diagnoseInfo) {
		if (diagnoseInfo != null) {
			updateFundFlowInfo(diagnoseInfo.getFundFlow());
			mFundFlowGraph.setGraphType(diagnoseInfo, 3);
			mCyGraph.setGraphType(diagnoseInfo, 2);
			mBeFundGraph.setGraphType(diagnoseInfo, 1);
		}
	}

	@SuppressLint("DefaultLocale")
	private void updateFundFlowInfo(DiagnoseInfo.FundFlowPart fundFlow) {

		// A null fundFlow leaves the previous figures on screen.
		if (fundFlow == null) {
			return;
		}

		// Each value is narrowed to float before widening to double, so only float precision
		// reaches the formatter.
		double mainProfit = fundFlow.getMainProfit().floatValue();
		double pubProfit = fundFlow.getPubProfit().floatValue();
		double mainBuy = fundFlow.getMainBuy().floatValue();
		double pubBuy = fundFlow.getPubBuy().floatValue();
		double mainSell = fundFlow.getMainSell().floatValue();
		double pubSell = fundFlow.getPubSell().floatValue();
		double mainRate = fundFlow.getMainRate().floatValue();
		double pubRate = fundFlow.getPubRate().floatValue();

		FragmentActivity activity = getActivity();

		String strMainProfit = MTStringFilter.getUnitNumberInTenThousand(
				activity, mainProfit);
		String strPubProfit = MTStringFilter.getUnitNumberInTenThousand(
				activity, pubProfit);
		String strMainBuy = MTStringFilter.getUnitNumberInTenThousand(activity,
				mainBuy);
		String strPubBUy = MTStringFilter.getUnitNumberInTenThousand(activity,
				pubBuy);
		String strMainSell = MTStringFilter.getUnitNumberInTenThousand(
				activity, mainSell);
		String strPubSell = MTStringFilter.getUnitNumberInTenThousand(activity,
				pubSell);
		// Two decimals plus a percent sign, so 3.456 becomes "3.46%".
		String strMainRate = String.format("%1$.2f%%", mainRate);
		String strPubRate = String.format("%1$.2f%%", pubRate);

		mMainProfit.setText(strMainProfit);
		mPubProfit.setText(strPubProfit);
		mMainBuy.setText(strMainBuy);
		mPubBuy.setText(strPubBUy);
		mMainSell.setText(strMainSell);
		mPubSell.setText(strPubSell);
		mMainRate.setText(strMainRate);
		mPubRate.setText(strPubRate);

	}

	// Scrolls the main view so that the given title lines up with its settled copy, then shows that copy
	private void scrollInterface(View targetView) {

		int[] locationIntegers = new int[2];
		targetView.getLocationOnScreen(locationIntegers);

		mSettledNewsTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
		// Nothing changes when the title already sits at the settled y, so the settled copies keep
		// their current visibility.
		if (targetView == mNewsTitleView) {
			if (locationIntegers[1] != mSettledNewsTitleLocation[1]) {
				if (locationIntegers[1] > mSettledNewsTitleLocation[1]) {
					int offset = locationIntegers[1] - mSettledNewsTitleLocation[1];
					mMainScrollView.scrollBy(0, offset);
				} else {
					int offset = mInitialNewsTitleLocation[1] - mSettledNewsTitleLocation[1];
					mMainScrollView.scrollTo(0, offset);
				}
				mSettledNewsTitleView.setVisibility(View.VISIBLE);
				mSettledOtherDataTitleView.setVisibility(View.GONE);
			}
		} else if (targetView == mOtherDataTitleView) {

			// This test compares against the settled news title position, but the offsets below
			// use the settled others title position.
			if (locationIntegers[1] != mSettledNewsTitleLocation[1]) {
				if (locationIntegers[1] > mSettledNewsTitleLocation[1]) {
					int offset = locationIntegers[1] - mSettledOthersTitleLocation[1];

					mMainScrollView.scrollBy(0, offset);
				} else {
					int offset = mInitialOthersTitleLocation[1] - mSettledOthersTitleLocation[1];

					mMainScrollView.scrollTo(0, offset);
				}
				mSettledNewsTitleView.setVisibility(View.GONE);
				mSettledOtherDataTitleView.setVisibility(View.VISIBLE);
			}
		}
	
	
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// kLine is refreshed from MTDetailActivity.KLINE each time the page becomes visible, not
		// only once.
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1001), "stockDetail");
			kLine = MTDetailActivity.KLINE;
		}
	}
	
	public void setGoToNewsActivity(boolean isgo){
		isGoToNewsActivity=isgo;
	}

	@Override
	public void onDestroyView() {
		// clearAll runs while the views still exist, before the superclass tears them down.
		clearAll();
		super.onDestroyView();
	}

	/**
	 * Expects commonClickNewsBtn to have set mLastClickNewsButton first. Returns null for any
	 * button other than news or research report, including notice.
	 */
	public List<NewsBean> getClickData() {

		int mLastClickNewsButtonId = mLastClickNewsButton.getId();
		List<NewsBean> data = null;
		switch (mLastClickNewsButtonId) {
		case R.id.news:
			data = mNewsList;
			break;
		case R.id.research_report:
			data = mResearchReportList;
			break;
		}
		return data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final List<NewsBean> data = getClickData();
		// Clicks on a null list or a position past its end are ignored, so no activity starts and
		// isGoToNewsActivity stays unchanged.
		if (data == null || data.size() <= position) {
			return;
		}
		Intent intent = new Intent(mSelf, MTNewsActivity.class);
		final String newsID = data.get(position).getNewsID();
		final Long newsIssueTime = data.get(position).getIssueTime();
		String title = data.get(position).getTitle();
		String source = data.get(position).getSource();
		String newsURL = data.get(position).getPageURL();
		intent.putExtra("NEWS_ID", newsID);
		intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
		intent.putExtra("NEWS_SOURCE", source);
		intent.putExtra("NEWS_TITLE", title);
		intent.putExtra("NEWS_NEWS_URL", newsURL);

		this.startActivity(intent);
		// Set only after startActivity has been called for a valid row.
		isGoToNewsActivity=true;
	}
		
	/**
	 * Every panel is hidden first so that exactly one is shown by the matching case. An id with no
	 * case leaves all panels hidden, though the button is still recorded and checked.
	 */
	public void commonClickNewsBtn(RadioButton btn){
		int id = btn.getId();
		setRedBottomLine(btn);
		mLastClickNewsButton = btn;
		mNewsTitleGroup.check(mLastClickNewsButton.getId());
		mBaseLinear.setVisibility(View.GONE);
		mFinancialReportView.setVisibility(View.GONE);
		mDiagnosisChartPageView.setVisibility(View.GONE);
		mFinancialReportView.setVisibility(View.GONE);
		findViews(R.id.stocks_detail_briefing_view).setVisibility(View.GONE);
		switch (id) {

		case R.id.notice:
			MTTouchHistoryUtil
					.getInstance(getActivity())
					.saveTouchEvent(
							Integer.valueOf(1002),
							"stockDetail", "sdGGBtn");
			info=2;
			mBaseLinear.setVisibility(View.VISIBLE);
			mNewsListView.setVisibility(View.GONE);
			getNoticeData();
			break;
		case R.id.news:
			MTTouchHistoryUtil
					.getInstance(getActivity())
					.saveTouchEvent(
							Integer.valueOf(1002),
							"stockDetail", "sdXWBtn");
			info=1;
			mBaseLinear.setVisibility(View.VISIBLE);
			mNewsListView.setVisibility(View.VISIBLE);
			noticeLv.setVisibility(View.GONE);
			infoType = "NEWS";
			mNewsListAdapter.notifyDataSetChanged();
			loadNewsData(infoType);
			break;
        // The briefing view loads its own data for mStockId. Unlike the other tabs it leaves
        // mBaseLinear hidden.
        case R.id.radio_briefing:
			info=6;
			StockBriefingView mStockBriefingView = (StockBriefingView) findViews(R.id.stocks_detail_briefing_view);
			mStockBriefingView.setScode(mStockId);
			mStockBriefingView.firstLoadData();
            findViews(R.id.stocks_detail_briefing_view).setVisibility(View.VISIBLE);
            break;
		case R.id.research_report:
			MTTouchHistoryUtil
					.getInstance(getActivity())
					.saveTouchEvent(
							Integer.valueOf(1002),
							"stockDetail",
							"sdYBBtn");
			info=3;
			mBaseLinear.setVisibility(View.VISIBLE);
			mNewsListView.setVisibility(View.VISIBLE);
			noticeLv.setVisibility(View.GONE);
			infoType = "RESEARCH_NEWS";
			mNewsListAdapter.notifyDataSetChanged();
			loadNewsData(infoType);

			break;
		case R.id.finance_report:
			MTTouchHistoryUtil
					.getInstance(getActivity())
					.saveTouchEvent(
							Integer.valueOf(1002),
							"stockDetail", "sdCBBtn");
			info=4;
			mFinancialReportView.setVisibility(View.VISIBLE);
			infoType = "FINANCE_INFO";
			loadFinaecData(infoType);
			break;
		case R.id.fenxi:
			mBaseLinear.setVisibility(View.GONE);
			info=5;
			mDiagnosisChartPageView.setVisibility(View.VISIBLE);
			diagnose=3;
			diagnosisType= "DIAGNOSE_INFO";
			loadDiagnoses();
			break;
		
		}
	}
}

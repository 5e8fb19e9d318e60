package com.ixrelor.moneytree;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.TintedBitmapDrawable;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.util.json.MTJSONDiagnosisData;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {
	
	private final String TAG = "MTDetailHorizontalActivity";
	
	LinearLayout mHorizontalHeader;
	
	LinearLayout mHorizontalFrame;

	private ImageView mBtnBack;
	
	private View mBtnFrontOne;

	private View mBtnNextOne;
	
	TintedBitmapDrawable tGrrenDownArrow;
	
	TintedBitmapDrawable tRedDownArrow;

	private Button mDetail_btn;

	private Button mFive_speed_btn;

	private float mStockYclose;

	private String mId;

	private Boolean mHorzonalChangeIndex;

	private final int MT_H_REQUEST_CODE = 3;

	private Integer mMarketId;

	private LinearLayout mDetail_layout;

	private boolean mNeedChange;

	private LinearLayout mTimeDetailsShow;

	private int mIndexOfList;

	private RadioButton mFiveDays;

	private final int TIME_KLINE = 0;

	private final int FIVE_KLINE = 1;

	private final int DAY_KLINE = 2;

	private final int WEEK_KLINE = 3;

	private final int MONTH_KLINE = 4;

	private LinearLayout mHaltLinear;

	private LinearLayout mGoldDynamicTitle;

	private LinearLayout mGoldCommonArea;

	private List<TimeDataDetail> mTimeDataList;

	private List<MTActValue> mActValuesDatas;

	private List<MTGoldRegion> mGoldPitDatas;

	private List<MTGoldRegion> mGoldPitSingleDatas;

	private List<goldline> mGoldLineData;
	
	private List<goldhole> goldHoleDatas;

	private MTDataModel mDataModel;

	private boolean mLoadOneData = false;

	private String mToken;

	private QuotationAPI mQuotationAPI;

	private OnResponseListener mResponse;

	private final float AUTO_TEXT_SCAL = 0.7f;

	private final int INIT_TYPE = 1;

	private final int TIME_TYPE = 2;

	private final int REFRESH_TYPE = 3;

	private final int REFRESH_TITLE = 5;

	private final int REFRESH_ALL_DATA = 6;

	private final int REFRESH_COLOR = 7;

	private final int REFRESH_DYNAMIC_VALUES = 8;

	private final int REFRESH_TOKEN = 9;

	private int mDataTypes = INIT_TYPE;

	private boolean mIsLeftLoadData = false;

	private String mChartType;

	public static String FLOW_ACTION = "";

	public static String TOP_DATA = "";

	private final int goldFlag = 1;// 判断是否是 黄金坑(金)
										// 或者是别的
										// Kline_Value

	private final int dynamicFlag = 2;// 动态黄金点

	private final int goldEyeFlag = 3;// 黄金眼

	private List<DiagnoseInfo.Eye> mGoldEyeDatas;
	
	private List<DiagnoseInfo.Eye> mAllGoldEyeValuesList = new ArrayList<DiagnoseInfo.Eye>();

	private int isDiagnoseType = goldFlag;

	private MTLoginDialog mLoginDialog;

	private boolean isShowHalt = false;

	private TextView mPrices;

	private TextView mZDPrices;

	private TextView mZDPercents;

	private TextView mTimes;

	private TextView mVolumes;

	private String mName;

	private boolean isDiagnose;

	private DiagnoseInfo mDiagnoseInfo;

	private String mIsReadyOpen = "0";

	private int mHeaderColor = Color.WHITE;

	private Drawable mPopWindowBg;

	private int mKlineRerightTypeInt = 0;

	private String mKlineRerightType;

	private LinearLayout kline_layout;
	
	private LinearLayout rehabilitationLayout;
	
	private ImageView mRehabilitationImg;
	
	private TextView mRehabilitationName;

	private RadioGroup mKlineTypeGroup;

	private RadioButton mKLineDaily;
	
	private RadioButton mKLineWeekly;
	
	private RadioButton mKLineMonthly;
	
	private RadioButton mDetailCount;
	
	private int mLengthOfList = 0;
	
	private BaseAdapter mStcockDetailListAdapter;
	
	private BaseAdapter mIndexDetailListAdapter;
	
	private ListView mStockDetailList;
	
	private ListView mIndexDetailList;

	private MTStockChartView mMTStockChartView;

	private LinearLayout mIndex_layout;

	private stock_info mStockInfo;

	private timelines mTimelines;

	private View mCheckButton;

	private LinearLayout mStock_detail_list_layout;

	private ArrayList<String> mIDList;

	private ArrayList<String> mNameList;

	private ArrayList<Integer> mMarketIDList;
	private LinearLayout kLineRehabilitationLayout;

	private String currentDate = "";
	private String diagnoseCurrentDate = "";

	private MTStockDetailData mStockDetailInfo;

	private List<Kinfos> mKinfosList = new ArrayList<Kinfos>();

	private List<Kinfos> mAllKinfosList = new ArrayList<Kinfos>();
	
	private List<ChipLock> mChipLockNative = new ArrayList<ChipLock>();
	
	private List<FlowData> mFlowDataNative = new ArrayList<FlowData>();
	
	private List<TopData> mTopDataNative = new ArrayList<TopData>();

	private Kinfos mSpecilKinfo = new Kinfos();

	private ChipLock mSpecialChipLock;

	private FlowData mSpecilFlowData;

	private TopData mSpecilTopData;

	private boolean isAddSpecilChipLock = false;

	private boolean isAddSepcilFlowData = false;

	private boolean isAddSepcilTopData = false;

	private Comparator<Kinfos> mComparator;

	private Comparator<MTActValue> mComparatorAct;

	private Comparator<DiagnoseInfo.Eye>  mComparatorEye;

	private TextView mYellowValue;

	private ImageView mRedArrow;

	private ImageView mYellowArrow;

	private ImageView mGreenArrow;

	private TextView mGreenValue;

	private TextView mRedValue;

	private RefreshLoadingBtn mBtnRefresh;

	private MTJSONDiagnosisData digData = new MTJSONDiagnosisData();

	private String digDatasStr = "";

	private TableLayout mBuy_sell_layout;

	private AutoText mTransaction;

	private AutoText mChangeValue;

	private AutoText mChangeRate;

	private AutoText mMinLow;

	private AutoText mMaxHigh;

	private AutoText mTodayOverTurn;

	private AutoText mTodayOpen;

	private AutoText mLastDayClose;

	private TextView mNowPrice;

	private Float mAtrade;

	private Float mAhigh;

	private Float mAlow;

	private Float mAopen;

	private Float mYclose;

	private Float mZdfPer;

	private Float mZdfPrice;

	private Float mTradeRate;

	private View mGoldLableLayout;
	
	private TextView mEarinigsPerShare;

	private TextView mBuyOnePriceTextView;

	private AutoText mBuyOneAmountTextView;

	private TextView mBuyTwoPriceTextView;

	private AutoText mBuyTwoAmountTextView;

	private TextView mBuyThreePriceTextView;

	private AutoText mBuyThreeAmountTextView;

	private TextView mBuyFourPriceTextView;

	private AutoText mBuyFourAmountTextView;

	private TextView mBuyFivePriceTextView;

	private AutoText mBuyFiveAmountTextView;

	private TextView mSaleOnePriceTextView;

	private AutoText mSaleOneAmountTextView;

	private TextView mSaleTwoPriceTextView;

	private AutoText mSaleTwoAmountTextView;

	private TextView mSaleThreePriceTextView;

	private AutoText mSaleThreeAmountTextView;

	private TextView mSaleFourPriceTextView;

	private AutoText mSaleFourAmountTextView;

	private TextView mSaleFivePriceTextView;

	private AutoText mSaleFiveAmountTextView;

	private List<MTActValue> mAllActValuesList = new ArrayList<MTActValue>();

	private TextView mGoldPitTitle;

    private LinearLayout mDayKLayout;

	private List<goldline> gold57LineDatas;

    private MTPopupWindow mPopWindow;
	
	/**
	 * 监听新数据返回Listner
	 */
	private StockModelListener resNewlistener;

	private StockDetailEvent mEventBusMsg;

	private int mPosition = 4;
	
	private Long mVol;

	/**
	 * These match the indices in mSpinnerItems: 0 none, 1 forward, 2 backward adjustment.
	 */
	private static final int RERIGHT_FORWARD_INT = 1;
	
	private static final int RERIGHT_BACK_INT = 2;

	private  Comparator<ChipLock> mComparatorChipLock;
	
	private static final int KLINE_INT = 0 ;
	
	private int mKlineType = KLINE_INT;
	
	/**
	 * Six slots, one per entry in mKLineItems.
	 */
	private LinearLayout[] kLineRightView = new LinearLayout[6];

	private TextView mStockName;

	private TextView mStockCode;

	private MTChooseItemAnim mChooseArea;

	private String[] mSpinnerItems = { "不复权", "前复权", "后复权" };

	private String[] mKLineItems = { "黄金坑", "黄金眼", "黄金线", "分值", "筹码", "ROE" };

	private ArrayList<String> chooses = new ArrayList<String>();

	/**
	 * Pairs a right-hand indicator's list position with its display name.
	 */
	class RightListItem {
		public int listPosition;
		public String name;
        public RightListItem(int listPosition,String name) {
            this.listPosition=listPosition;
            this.name=name;
        }
    }
    /**
     * listPosition is an id independent of array order: chip-lock rate is 10 but sits first, and
     * VOL is 2 at index 3.
     */
    private RightListItem[] RIGHT_LIST_NAME = {
            new RightListItem(10,"筹码锁定率"),
            new RightListItem(0,"供求资金"),
            new RightListItem(1,"TOP资金"),
            new RightListItem(2,"VOL"),
            new RightListItem(3,"MACD"),
            new RightListItem(4,"RSI"),
            new RightListItem(5, "KDJ")
    };

	/**
	 * Same entries as RIGHT_LIST_NAME plus IAE (6) and IMD (7) appended at the end.
	 */
	private RightListItem[] NEDD_RIGHT_LIST_NAME = {
			new RightListItem(10,"筹码锁定率"),
			new RightListItem(0,"供求资金"),
			new RightListItem(1,"TOP资金"),
			new RightListItem(2,"VOL"),
			new RightListItem(3,"MACD"),
			new RightListItem(4,"RSI"),
			new RightListItem(5, "KDJ"),
			new RightListItem(6,"IAE"),
			new RightListItem(7,"IMD") };
    private RightListItem[] NO_RIGHT_LIST_NAME = {
            new RightListItem(2,"VOL"),
            new RightListItem(3,"MACD"),
            new RightListItem(4,"RSI"),
            new RightListItem(5,"KDJ")
    };
	public static String ORG_IMD = "";
	public static String ORG_IAE = "";
    /**
     * Defaults to the full daily list; onCreate may replace it depending on mKlineType.
     */
    private RightListItem[] right_name = RIGHT_LIST_NAME;

	private int ORG_IMD_SIZE;

	private int ORG_IAE_SIZE;

	private String mRequestStr = "";

	private int normalTextColor = 0;
	
	private String lastMinDate = "";
	
	private boolean flag = false;
	
	private boolean  judge = false;
	
	boolean mCanClickItem = true;

	/**
	 * Static, so the last click time is shared by every instance of this activity.
	 */
	private static long lastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page_horizontal_stocks);
		MTConst.IS_HORIZONTAL_SHOW = true;
		mToken = MTUserInfoManager.getInstance(this).getAuthToken();
		initTheme();

		initResponse();

		setupViews();
		cleanData();
		initStockData();
		// mHorzonalChangeIndex is a boxed Boolean, so it must already be non-null here; unboxing a
		// null Boolean throws NullPointerException.
		if(!mHorzonalChangeIndex){
			if (isDiagnose) {

				mDetail_layout.setVisibility(View.GONE);
				mBtnFrontOne.setVisibility(View.GONE);
				mBtnNextOne.setVisibility(View.GONE);
				mIndex_layout.setVisibility(View.GONE);
				setClickedRadioButton(2);
				mCheckButton = mKLineDaily;
				mKlineTypeGroup.check(R.id.k_line_daily);
				// 2 equals TIME_TYPE for the data type and DAY_KLINE for the chart type, matching
				// the daily radio button checked above.
				mDataTypes = 2;
				mKlineType = 2;
				mChartType = "KLINE_DAY";
				mDetail_layout.setVisibility(View.GONE);
				initData();
				setupTitleViews();
				if(!mHorzonalChangeIndex)
					mHorzonalChangeIndex = false;
				// Returning here skips the right-list switch, getVOL, the adapter refresh and
				// EventBus registration, so in this diagnose path onCreate never registers this
				// activity with EventBus.
				return;
			} else {
				setClickedRadioButton(mKlineType);
				// 设置Title上的时间数据
				setupTitleViews();
				// 设置时间详细内容
				setupDetailTimes();
				
			}
		}else{
			if (isDiagnose){
				mDetail_layout.setVisibility(View.GONE);
				mIndex_layout.setVisibility(View.GONE);
				
				// 1 is INIT_TYPE; the chart type asks for daily K-line and diagnose info together
				// in one comma-separated value.
				mDataTypes = 1;
				mChartType = "KLINE_DAY,DIAGNOSE_INFO";
				mKlineType = 2;
				
				mBtnFrontOne.setVisibility(View.GONE);
				
				mBtnNextOne.setVisibility(View.GONE);
				initData();
				if(!mHorzonalChangeIndex)
					mHorzonalChangeIndex = false;
				
				// Same early return as the other diagnose branch: no right-list selection, no
				// adapter refresh and no EventBus registration from onCreate.
				return;
			}else{
				mDataTypes = INIT_TYPE;
				// With no "KLINE" extra this falls back to 0, i.e. TIME_KLINE, which the switch
				// below leaves on the default right list.
				mKlineType = getIntent().getIntExtra("KLINE", 0);
				
				initData();
				
				
			}
		}
		
		// Only DAY_KLINE (2), WEEK_KLINE (3) and MONTH_KLINE (4) change right_name; any other
		// value keeps its current list, RIGHT_LIST_NAME unless changed earlier.
		switch (mKlineType) {
		case 2:
			mIndex_layout.setVisibility(View.GONE);
			if (isShowHalt) {
				mGoldLableLayout.setVisibility(View.GONE);
			} 
			// mNeedChange adds IAE and IMD (positions 6 and 7) on top of the daily list.
			if(mNeedChange){
			   right_name = NEDD_RIGHT_LIST_NAME;
			}
			else
			{
				right_name = RIGHT_LIST_NAME;
			}
		
			break;
		// Weekly and monthly charts offer only VOL, MACD, RSI and KDJ, without the fund-flow and
		// chip-lock rows.
		case 3:
			right_name =NO_RIGHT_LIST_NAME;
			break;
		case 4:
			right_name =NO_RIGHT_LIST_NAME ;
			break;
		default:
			break;
		}
        // Runs only after right_name has been chosen, and the adapter is refreshed afterwards, so
        // the list reflects the final selection.
        mPosition = getVOL();
		mIndexDetailListAdapter.notifyDataSetChanged();
		// 注册EventBus
		EventBus.getDefault().register(this);
		
	}

    @Override
    protected void requestOrientation() {
        // Forces landscape regardless of device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * The event is created once and then reused: the id built from mId and mMarketId at the first
     * call stays fixed, e.g. "600000" and 1 give "600000.1". Every call mutates and returns the
     * same instance.
     */
    public StockDetailEvent getEventBusMsg(int dataType,String kType){
		if (mEventBusMsg == null){
			mEventBusMsg = new StockDetailEvent(1,mId+"."+mMarketId, MTDetailHorizontalStocksActivity.class.getSimpleName());
		}
		mEventBusMsg.setType(dataType);
		// A null or empty kType leaves the date type set by the previous call unchanged.
		if (kType!= null && !kType.equals("")){
			mEventBusMsg.setDateType(kType);
		}
		return mEventBusMsg;
	}
	
	private void initTheme(){
		// The same white arrow is tinted with opaque ARGB colours: 0xFF00FF00 is full green,
		// 0xFFFF0000 full red.
		tGrrenDownArrow = new TintedBitmapDrawable(getResources(), R.drawable.icon_arrow_down_white, 0xFF00FF00);
		tRedDownArrow = new TintedBitmapDrawable(getResources(), R.drawable.icon_arrow_down_white, 0xFFFF0000);
		
		//文字颜色值
		switch(MTStockThemeSettingActivity.AppThemeDatas.getInstance(getApplicationContext()).getmThemeType()){
		case 0:
			normalTextColor = getResources().getColor(R.color.title_normal);
			mPopWindowBg = getResources().getDrawable(R.drawable.pop_bg_hor);
			break;
		case 2:
			normalTextColor = getResources().getColor(R.color.title_normal_night);
			mPopWindowBg = getResources().getDrawable(R.drawable.pop_bg_hor_night);
			break;
		}
	}

}

/*
 * Implements the stock search screen: typed text is debounced and handed to a background Looper
 * thread that filters the locally stored stock list, and a UI-thread handler shows the matches,
 * opens a stock's detail screen when exactly one remains, or offers an online lookup when none
 * match. The list adapter reads mAdapterDataList and mCheckHistoryList, the same lists the handler
 * refills, and with no matches it shows recent history plus a clear-history row; history is saved
 * as one semicolon-delimited string in SharedPreferences. Online lookups answer through
 * onResponse, which stores the returned stocks, refreshes the local list and runs the search
 * again. A voice overlay collects recognised text through MyListen and passes it to a separate
 * result list. Each detail launch in this class fills the MTCacheStock singleton before starting
 * the detail screen.
 */
package com.ixrelor.moneytree;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.fragment.views.MTSearchListView;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.keyboard.KeyboardUtil;
import com.ixrelor.moneytree.keyboard.StockKeyboardView;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.SearchStockData;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.json.MTJSONStock;
import com.ixrelor.moneytree.view.MTOpenGridView;
import com.ixrelor.moneytree.voice.MyListen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 搜索界面
 */
public class MTSearchActivity extends MTActivity implements View.OnClickListener, // 点击事件
        AdapterView.OnItemClickListener, // ListView点击
        KeyboardUtil.OnKeyboardCommandListener, // 键盘上的命令
        OnResponseListener, // 请求响应
        StockKeyboardView.VoiceCall, // 语音通知
        MyListen.ImyListenEvent { // 语音识别回调

    /**
     * Values stored in mInputType: CODE when the space-stripped input is all digits, PINYIN
     * otherwise; the empty string means no search is active.
     */
    public static final String CODE = "code";
    public static final String PINYIN = "pinyin";
    /**
     * Message codes for mUiHandler. UPDATE_ADAPTER shares the value 1 with SEARCH_HISTORY and
     * NUMBER, and only the UPDATE_ADAPTER meaning is handled there, so a what of 1 always means
     * new search results.
     */
    public static final int UPDATE_ADAPTER = 1;
    public static final int SHOW_KEYBOARD = 2;
    public static final int SEARCH_HISTORY = 1;
    public static final int CLEAR_HISTORY = 4;
    public static final int NUMBER = 1;
    public static final int STRING = 2;
    public static final int ALL = 3;

    private final String TAG = "MTSearchActivity";

    /**
     * Full local stock list. Each entry is a map with stockid (a code, a dot and a market suffix,
     * such as 600000.SH), stockname and stockpinyin. The query thread reads it, and it is replaced
     * after an online search.
     */
    private List<Map<String, Object>> mLocalStockWrappedData;//所有股票
    
    /**
     * Set true only when a search yields exactly one result. Whoever opens that stock resets it
     * and empties the search box, which retriggers the watcher and brings back the history list.
     */
    private Boolean mNeedClean;

    // hint
    public static final int UPDATE_HINT = 0xfe;
    /**
     * Holds the add button of each bound row, indexed by position. It is resized to the result
     * count, or to the history count when there are no results, whenever results arrive.
     */
    private View[] mHintView;

    // 全部加入自选
    public TextView mAddAllStocks;

    // 语音
    /** 开始语音的消息 */
    public static final int VOICE_START = 7;
    /** 更新语音返回的结果到界面 */
    public static final int UPDATE_VOICE_RESULT = 6;
    /** 开始为语音的最相关股票列表加载数据的消息 */
    public static final int VOICE_START_SEARCH = 8;
    /**
     * Pulsing alpha animation on the voice halo, started by VOICE_START and cancelled once a final
     * voice result is shown.
     */
    private ObjectAnimator mAnimSpeakMask;
    /** 搜索界面根布局 */
    private View mContentView;
    /** 语音的最相关股票列表 */
    private MTSearchListView mVoiceList;
    /** 语音识别对应的布局 */
    private LinearLayout mVoiceView;
    /** 语音识别对应的界面中的文字框 */
    private TextView mVoiceResult;
    /** 语音识别对应界面中的关闭按钮 */
    private ImageView mVoiceCancel;
    /** 语音识别的结果 */
    private String mListenStr = "";
    /** 语音识别的大布局 */
    private RelativeLayout mVoiceLayout;
    /** 大布局中的光圈图片布局 */
    private RelativeLayout mSearchImg;
    /** 语音识别对象 */
    private MyListen mMyListen;

    /** 热门搜索 */
    private TextView mHotSearch;
    /** 龙虎榜 */
    private TextView mLHCombition;
    /** 网格控件 */
    private MTOpenGridView mOpenGridView;
    /** 网格适配器 */
    private BaseAdapter mGridAdapter;
    /** GridView数据 */
    private ArrayList<GridItemData> mUseDatas = new ArrayList<GridItemData>();
    /** 热门搜索的股票数据 */
    private ArrayList<GridItemData> mHotDatas = new ArrayList<GridItemData>();
    /** 龙虎个股的股票数据 */
    private ArrayList<GridItemData> mCommonDatas = new ArrayList<GridItemData>();
    /** 输入框 */
    private EditText mSearchTextBox;
    /** 自定义键盘 */
    private KeyboardUtil mKeyboardUtil;
    /** 搜索列表 */
    private ListView mSearchListView;
    /** 搜索列表适配器 */
    private BaseAdapter mSearchListAdapter;
    /** 线性显示搜索内容的方式 */
    private LinearLayout mSearchOnlineLinear;
    /** 显示搜索内容的按钮 */
    private Button mSearchOnline;
    /** 清除历史记录的视图 */
    private LinearLayout mClearView;
    /** 清除历史记录的文本 */
    private TextView mClearTV;

    /** 搜索线程 */
    private QueryThread mQueryThread;
    /** UI handler */
    @SuppressLint("mLHCombitionrLeak")
    private Handler mUiHandler;

    // 保存的股票
    /** 已经保存股票列表 */
    private List<MTCustomStockModel> mHasSavedStockList;
    /** 适配器的数据 */
    private List<Map<String, Object>> mAdapterDataList;

    /** 自选股本地保存的文件 */
    private MTSavedCustomStockUtil mSavedCustomStockUtil;

    /** 股票补录库本地保存的文件 */
    private MTSavedStockUtil mSavedStockUtil;

    /** 用来查询记录的工具 */
    private QuotationAPI mQuotationAPI;

    /** 股票信息 */
    private Map<String, String> mStockMap;

    /** 文本监听 */
    private SearchTextWatcher mTextWatcher;

    /** 搜索的显示方式 */
    private String mInputType = "";

    /** 录入的值 */
    private String mInputStr;

    /** 用来保存股票数据 */
    private SharedPreferences mSearchSharedPreferences;
    /** 用来保存搜索历史记录 */
    private SharedPreferences mSearchHistoryPreferences;
    /** 股票补录库 */
    private MTSavedStockUtil mMTSavedStockUtil;
    /** 历史记录保存的键 */
    private final String HISTORY = "history";
    /**
     * Search history as row maps with the same keys as the stock list, newest first after
     * setHistoryData. It is shown when there are no results and rebuilt from
     * mSearchHistoryPreferences by getHistoryData.
     */
    private List<Map<String, Object>> mCheckHistoryList = new ArrayList<Map<String, Object>>();
    /** 历史记录 */
    private Map<String, String> mCheckHistory;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, and Android
     * constructs activities on the main thread, so every case below runs on the UI thread. The
     * query thread and the voice callbacks post here instead of touching views themselves.
     */
    public MTSearchActivity() {
        mUiHandler = new Handler() {

            @SuppressLint("NewApi")
            public void handleMessage(Message msg) {

                boolean isDetail = false;
                switch (msg.what) {
                    // The online search found nothing: the button shows the sorry text with the
                    // input and stops responding to clicks.
                    case UPDATE_HINT:
                        if (msg.obj != null) {
                            String strContent = getFormatString(R.string.sorryHint, msg.obj.toString());
                            mSearchOnline.setText(strContent);
                            mSearchOnline.setClickable(false);
                        }
                        break;
                    // Posted 200 ms after onItemClick wiped the history file. Reloading from the
                    // now empty preferences empties mCheckHistoryList, so the list drops the
                    // history rows and the clear row.
                    case CLEAR_HISTORY:
                        // 处理历史数据
                        getHistoryData(mSearchHistoryPreferences);
                        mSearchListAdapter.notifyDataSetChanged();
                        break;    
                    // Results from the query thread. With one match the Enter key is enabled and
                    // the stock opens at once; with several they are only listed; with none and a
                    // non-empty input the online search button takes over.
                    case UPDATE_ADAPTER:
                        List<Map<String, Object>> adapterDataList = (List<Map<String, Object>>) msg.obj;
                        if (adapterDataList.size() == 1) {// 只有一个数据，可以使用enter 建进行跳转
                            isDetail = true;
                        } else {
                            isDetail = false;
                        }
                        // 设置enter是否可用
                        mKeyboardUtil.setFuncEnabled(isDetail);
                        // Enter is enabled only when there is a single result, because onCommand
                        // opens the first row.
                        mKeyboardUtil.enableFunNow(isDetail);

                        // mAdapterDataList is refilled in place rather than replaced because
                        // SearchListAdapter reads the same field; the incoming list is already a
                        // copy made on the query thread.
                        mAdapterDataList.clear();
                        mAdapterDataList.addAll(adapterDataList);
                        // 刷新界面
                        mSearchListAdapter.notifyDataSetChanged();
                        
                        // 判断数据个数并初始化hintView的数量
                        if (mAdapterDataList != null && mAdapterDataList.size() > 0) {
                            mHintView = new View[mAdapterDataList.size()];
                        } else {
                            mHintView = new View[mCheckHistoryList.size()];
                        }
                        
                        mNeedClean = (mAdapterDataList != null && mAdapterDataList.size() == 1) ? true : false;

                        // 如果只有一条数据，就直接跳转到这一条股票对应的详情界面
                        if (mAdapterDataList != null && mAdapterDataList.size() == 1) {
                            // 进行跳转
                            Map<String, Object> data = mAdapterDataList.get(0);

                            // The stock is recorded in history before it opens, so it appears
                            // first when the user returns to an empty search box.
                            setHistoryData(data); // 保存历史记录

                            try {
                                if (mNeedClean) {
                                    mNeedClean = false;
                                    // Emptying the box fires SearchTextWatcher, which queues an
                                    // empty search that leaves the list showing history.
                                    mSearchTextBox.setText("");// 清除所有字符串
                                }
                                String stockName = (String) data.get("stockname");
                                String stockID = (String) data.get("stockid");
                                // The id must have a market suffix after the dot. For example,
                                // 600000.SH gives code 600000 and market 1, a .SZ suffix gives 2,
                                // and a numeric suffix such as .200 is used as the number. Any
                                // other suffix returns without opening the stock.
                                String[] str = stockID.split("\\.");
                                String code = str[0];
                                Integer marketID = 1;
                                if (str[1].equals("SH")) {
                                    marketID = 1;
                                } else if (str[1].equals("SZ")) {
                                    marketID = 2;
                                } else {
                                    if (Pattern.compile("[0-9]+").matcher(str[1]).matches()) {
                                        marketID = Integer.parseInt(str[1]);
                                    } else {
                                        return;
                                    }

                                }
                                MTJSONStock stock = new MTJSONStock(code, marketID, "");
                                mKeyboardUtil.onHideKeyboard();
                                Intent intent = new Intent(MTSearchActivity.this, MTDetailActivity.class);
                                // The detail screen is started with an intent that carries no
                                // extras. The chosen stock goes into the MTCacheStock singleton,
                                // which is cleared and refilled before startActivity.
                                MTCacheStock cache = MTCacheStock.getInstance();
                                cache.clear();
                                cache.setId(stock.getStockID());
                                cache.setName(stockName);
                                cache.setMarketId(stock.getMarketID());
                                // Reports the opened stock to the quotation API as a
                                // search-history entry.
                                mQuotationAPI.addSearchHistory(null, stock.getStockID(), 1, stock.getMarketID());
                                MTSearchActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                MTLog.e("MTSearchActivity", e.toString());
                            }
                            break;
                        } else {
                            // 刷新界面
                            mSearchListAdapter.notifyDataSetChanged();
                            // There is no local match for a real input, so the list is hidden and
                            // the online search button is shown with the input text.
                            if ((mAdapterDataList.size() == 0) && (!mInputType.equals(""))) {
                                mSearchListView.setVisibility(View.GONE);
                                mSearchOnline.setClickable(true);
                                // A complete 6-digit code needs no more typing, so the keyboard is
                                // hidden to reveal the button.
                                if (mInputStr.length() == 6) {
                                    if (mInputType.equals(CODE)) {
                                        mKeyboardUtil.onHideKeyboard();
                                    }
                                }

                                mSearchOnlineLinear.setVisibility(View.VISIBLE);
                                mSearchOnline.setVisibility(View.VISIBLE);
                                // 将字符串放在tag中
                                mSearchOnline.setTag(mInputStr);
                                mSearchOnline.setText(getFormatString(R.string.searchOnline, mInputStr));
                                // A code that is not 6 digits gets a prompt for a correct code
                                // instead of an online search, and the button is disabled.
                                if (mInputType.equals(CODE)) {
                                    if ((mInputStr.length() == 6) && (mInputStr.length() >= 0)) {
                                    } else { // 代码不足6位
                                        mSearchOnline.setText(getFormatString(R.string.enterCorreCode, ""));
                                        mSearchOnline.setClickable(false);
                                    }
                                } else if (mInputType.equals(PINYIN)) { // 拼音
                                    // Pinyin input of 3 or 4 letters may be searched online. For
                                    // example, 2 or 5 letters shows the correct-name prompt and
                                    // disables the button.
                                    if ((mInputStr.length() > 4) || (mInputStr.length() < 3)) {
                                        mSearchOnline.setText(getFormatString(R.string.enterCorreName, ""));
                                        mSearchOnline.setClickable(false);
                                    }

                                }
                            }

                            break;
                        }
                    // Posted from onResume with a 150 ms delay so the custom keyboard appears
                    // after the screen is shown.
                    case SHOW_KEYBOARD:
                        mKeyboardUtil.showKeyBoard();
                        break;
                    // Final voice text, or the default prompt: the halo pulse stops, the
                    // keyboard's voice state is reset and the halo is hidden.
                    case UPDATE_VOICE_RESULT:
                        mVoiceResult.setText(String.valueOf(msg.obj));
                        mAnimSpeakMask.cancel();
                        mKeyboardUtil.cancelVoice();
                        mSearchImg.setVisibility(View.INVISIBLE);
                        break;
                    // Listening has started: the keyboard is hidden, the voice overlay opens with
                    // its halo, the previous voice results are hidden and the gathered text is
                    // cleared.
                    case VOICE_START:
                        // 隐藏键盘
                        mKeyboardUtil.onHideKeyboard();

                        mVoiceLayout.setVisibility(View.VISIBLE);
                        mSearchImg.setVisibility(View.VISIBLE);
                        mVoiceList.setVisibility(View.INVISIBLE);
                        mAddAllStocks.setVisibility(View.INVISIBLE);
                        mAnimSpeakMask.start();
                        mListenStr = "";
                        break;
                    // Further queued copies of this message are removed so that one voice search
                    // runs. The recognised text, the saved stocks and the local data then go to
                    // the voice list, which looks for matching stocks.
                    case VOICE_START_SEARCH:
                        mUiHandler.removeMessages(VOICE_START_SEARCH);
                        mVoiceList.update(MTSearchActivity.this, mListenStr, mQuotationAPI, mHasSavedStockList,
                                mLocalStockWrappedData, mSavedCustomStockUtil);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Preferences and history are loaded before the layout so mHintView starts sized to the
     * history. Both view setups must finish here because onResume reads mVoiceLayout and
     * mSearchListAdapter.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMTSavedStockUtil = MTSavedStockUtil.getInstance(MTSearchActivity.this);
        mQuotationAPI = new QuotationAPI();
        // 获取保存的数据
        mSearchSharedPreferences = this.getSharedPreferences("search_stock_list", Context.MODE_PRIVATE);
        // 搜索历史记录文件
        mSearchHistoryPreferences = this.getSharedPreferences("search_history_list", Context.MODE_PRIVATE);
        getHistoryData(mSearchHistoryPreferences);
        // 初始化hintView
        mHintView = new View[mCheckHistoryList.size()];

        setContentView(R.layout.search_view);
        initVoiceView();
        setupViews();
    }

    @SuppressLint("NewApi")
    private void initVoiceView() {
        // 大布局初始化
        mVoiceLayout = (RelativeLayout) findViewById(R.id.search_voice_layout);
        // Clicks on the overlay background reach onClick, where no case matches, so taps outside
        // the dialog are absorbed without action.
        mVoiceLayout.setOnClickListener(this);
        // 中间布局初始化
        mVoiceView = (LinearLayout) findViewById(R.id.search_voice_main);

        // 头部线性布局
        FragmentHeadView head = new FragmentHeadView(this);
        // The header is built in code with a grey title and the cancel icon, whose clicks also go
        // to onClick.
        head.headText("领航者语音搜索", true).setTextColor(Color.rgb(0x99, 0x99, 0x99));
        mVoiceCancel = head.headImag(R.drawable.cancel_x, false);
        // 设置大小
        ViewGroup.LayoutParams params2 = mVoiceCancel.getLayoutParams();
        params2.width = MTMyActivity.GP(45);
        params2.height = MTMyActivity.GP(45);
        mVoiceCancel.setLayoutParams(params2);
        mVoiceCancel.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                MTMyActivity.GP(180));
        mVoiceView.addView(head, params);

        // textview
        mVoiceResult = new TextView(this);
        mVoiceResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(54));
        mVoiceResult.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mVoiceResult.setTextColor(Color.rgb(0x9b, 0xa6, 0xa1));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.leftMargin = param.rightMargin = MTMyActivity.GP(45);
        param.topMargin = MTMyActivity.GP(60);
        mVoiceView.addView(mVoiceResult, param);

        // 搜索结果列表
        mVoiceList = new MTSearchListView(this);
        mVoiceList.doInit();
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param2.topMargin = MTMyActivity.GP(60);
        param2.bottomMargin = MTMyActivity.GP(100);
        param2.leftMargin = param2.rightMargin = MTMyActivity.GP(40);
        mVoiceView.addView(mVoiceList, param2);

        // 全部加入自选
        mAddAllStocks = new TextView(this);
        mAddAllStocks.setText("全部加入自选");
        mAddAllStocks.setGravity(Gravity.RIGHT);
        mAddAllStocks.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(54));
        mAddAllStocks.setOnClickListener(this);
        mAddAllStocks.setTextColor(Color.rgb(0x0e, 0x98, 0xfa));
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative top margin pulls the add-all link up toward the voice result list above it.
        param3.topMargin = -MTMyActivity.GP(80);
        param3.rightMargin = MTMyActivity.GP(60);
        mVoiceView.addView(mAddAllStocks, param3);

        // 光圈图标
        mSearchImg = (RelativeLayout) findViewById(R.id.search_voice_img);
        ImageView speakMask = (ImageView) findViewById(R.id.search_voice_img_mask);

        // Alpha goes from 0 to 1 and back to 0 every 1000 ms and repeats until cancelled, which
        // gives a pulsing halo while listening.
        mAnimSpeakMask = ObjectAnimator.ofFloat(speakMask, "alpha", 0f, 1f, 0f);
        mAnimSpeakMask.setRepeatCount(ValueAnimator.INFINITE);
        mAnimSpeakMask.setDuration(1000);
    }

    /**
     * 初始化控件
     */
    private void setupViews() {
        // 布局
        mContentView = findViewById(R.id.search_view);

        // 搜索框输入
        mSearchTextBox = (EditText) findViewById(R.id.search_body);
        // 初始化键盘
        mKeyboardUtil = new KeyboardUtil(this, mContentView);
        // The search box is typed into through the custom stock keyboard. Its command key,
        // labelled 搜索, calls onCommand, and its voice key calls voiceStart on this activity.
        mKeyboardUtil.registerKeyBoard(mSearchTextBox);
        mKeyboardUtil.setCommandText("搜索");
        mKeyboardUtil.setOnCommandListener(this);
        mKeyboardUtil.setVoiceCall(this);

        // Every edit ends in changeEditable, which queues a debounced local search.
        mTextWatcher = new SearchTextWatcher();
        mSearchTextBox.addTextChangedListener(mTextWatcher);

        // 热门搜索
        mHotSearch = (TextView) findViewById(R.id.tv_hot_search);
        // 龙虎个股,集合竞价和平均价
        mLHCombition = (TextView) findViewById(R.id.tv_dragon_tiger_combination);

        mHotSearch.setOnClickListener(this);
        mLHCombition.setOnClickListener(this);

        // 网格数据显示
        mOpenGridView = (MTOpenGridView) findViewById(R.id.search_grid_display);
        // The grid adapter holds mUseDatas itself, so the tab switches in onClick must refill that
        // list in place.
        mGridAdapter = new GridAdapter(this, mUseDatas);
        mOpenGridView.setAdapter(mGridAdapter);
        mOpenGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid taps open the tile's stock in the detail screen through MTCacheStock,
                // without recording search history.
                Intent intent = new Intent(MTSearchActivity.this, MTDetailActivity.class);
                MTCacheStock cache = MTCacheStock.getInstance();
                cache.clear();
                cache.setId(mUseDatas.get(position).stockId);
                cache.setName(mUseDatas.get(position).stockName);
                cache.setMarketId(mUseDatas.get(position).marketId);
                
                MTSearchActivity.this.startActivity(intent);
            }
        });

        // The query thread creates its handler on its own thread, so sendMessage calls made before
        // that happens are dropped.
        mQueryThread = new QueryThread();
        mQueryThread.start();
        initData();

        // 搜索结果列表
        mSearchListView = (ListView) findViewById(R.id.search_list);
        mSearchListAdapter = new SearchListAdapter(this);
        mSearchListView.setAdapter(mSearchListAdapter);
        mSearchListView.setOnItemClickListener(this);

        // Initialised here because onItemClick and onCommand unbox this Boolean.
        mNeedClean = false;
        // 立即搜索控件
        mSearchOnlineLinear = (LinearLayout) findViewById(R.id.show_search_online_linear);
        mSearchOnline = (Button) findViewById(R.id.show_search_online);
        mSearchOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set to the input when the button was shown. A CODE input is sent as
                // a code and a PINYIN input as a name, and the answer returns in onResponse.
                String inputStr = (String) v.getTag();
                if (!mInputType.equals("") && (inputStr.length() > 0)) {
                    if (mInputType.equals(CODE)) {
                        mQuotationAPI.getStockBySearch(MTSearchActivity.this, inputStr, null);
                    } else if (mInputType.equals(PINYIN)) {
                        mQuotationAPI.getStockBySearch(MTSearchActivity.this, null, inputStr);
                    }
                    showLoadingDialog();
                }
            }
        });
        // The clear-history row is built once and returned by the adapter for the position after
        // the last history entry.
        initClearLayout();
    }

    /**
     * Loads the local stock list, the saved custom stocks and an empty result list; because the
     * result list starts empty, the first getCount shows history.
     */
    private void initData() {
        mSavedStockUtil = MTSavedStockUtil.getInstance(getApplicationContext());
        mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();
        // 列表显示的数据
        mAdapterDataList = new Vector<Map<String, Object>>();
        mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(getApplicationContext());
        // 已经保存的股票
        loadHasAddedStockMap();
    }

    /**
     * 已经保存的股票
     */
    private void loadHasAddedStockMap() {
        // The saved list is read once here, and rows check against it to choose between the add
        // button and the added mark.
        mHasSavedStockList = mSavedCustomStockUtil.getSavedList();
    }

    /**
     * Turns the current text into one queued search. Pending digit and letter searches are
     * withdrawn, and the new one is delayed 200 ms, so typing 6, 60 and 600 quickly results in one
     * search for 600. An empty box sends code 0, which no search case handles, so an empty list
     * comes back and the adapter falls back to history.
     */
    private void changeEditable(String str) {
        mSearchOnlineLinear.setVisibility(View.GONE);
        mSearchOnline.setVisibility(View.GONE);
        mSearchListView.setVisibility(View.VISIBLE);

        mInputType = "";// 先置会空
        mInputStr = str.toString();// 获取输入的字符串
        // Spaces anywhere are removed for matching, so 600 000 searches as 600000, while mInputStr
        // keeps the raw text for the hint and the online search.
        String s = mInputStr.replaceAll(" +", "");
        char[] chars = s.toCharArray();
            
        mQueryThread.removeCallbacks(QueryThread.QueryHandler.CHECK_STRING);
        mQueryThread.removeCallbacks(QueryThread.QueryHandler.CHECK_NUM);

        if (s.equals("")) {
            // 不检索，返回空列表以显示历史记录
            mQueryThread.sendMessage(0, null);
        } else if (isNumber(s)) {
            // Digits and letters both end in the same checkAll match; mInputType only decides how
            // the no-result branch and the online search treat the input.
            mInputType = CODE;
            mQueryThread.sendMessage(QueryThread.QueryHandler.CHECK_NUM, s, 200);
        } else {
            mInputType = PINYIN;
            mQueryThread.sendMessage(QueryThread.QueryHandler.CHECK_STRING, chars, 200);
        }
    }

    /**
     * 判断是输入的是否为数字
     * 
     * @return
     */
    private boolean isNumber(String str) {
        // Only a non-empty string of ASCII digits matches; the empty case is handled before this
        // method is called.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    /**
     * 适配器
     */
    @SuppressLint("InflateParams")
    class SearchListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * One reusable model, used only as a lookup key when checking whether a row's stock is
         * already saved.
         */
        private MTCustomStockModel mStockModel;

        public SearchListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mStockModel = new MTCustomStockModel();
        }

        /**
         * With results there is one row per result. With none there is one row per history entry
         * plus a clear-history row; for example, 3 entries give 4 rows with the clear row at
         * position 3, and no history gives 0 rows.
         */
        @Override
        public int getCount() {
            if (mAdapterDataList != null) {
                if (mAdapterDataList.size() == 0) {
                    if (mCheckHistoryList.size() == 0) {
                        return mCheckHistoryList.size();
                    } else {
                        return mCheckHistoryList.size() + 1;
                    }
                } else {
                    return mAdapterDataList.size();
                }
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 如果没有检索到数据，但是有历史记录的时候，且当前position位置是历史记录的最后一条，显示清除历史纪录的布局
            if (mAdapterDataList.size() == 0 && mCheckHistoryList.size() == position) {
                // A position equal to the history size is the extra row counted in getCount.
                return mClearView;
            }
            DataHandler holder = null;
            // The clear row has a null tag, so when it is recycled as convertView a fresh item
            // view is inflated instead of casting its tag to a holder.
            if (convertView == null || convertView.getTag() == null) {
                holder = new DataHandler();

                convertView = mInflater.inflate(R.layout.search_view_item, null);
                holder.searchName = (TextView) convertView.findViewById(R.id.search_name);
                holder.searchCode = (TextView) convertView.findViewById(R.id.search_code);
                holder.searchAddBtn = (ImageView) convertView.findViewById(R.id.search_btn_add);
                holder.searchHaveAdd = (ImageView) convertView.findViewById(R.id.search_hint_have_added);
                SkinManager.getInstance().injectSkin(convertView);
                convertView.setTag(holder);
                
            } else {
                holder = (DataHandler) convertView.getTag();
            }
            
            Map<String, Object> data = null;
            // 如果没有检索到数据，但是有历史记录的时候，且当前position位置不是历史记录的最后一条，显示历史纪录信息
            // 检索到数据，显示检索到的数据
            if (mAdapterDataList.size() == 0) {
                // With no results, positions map straight into the history list.
                data = mCheckHistoryList.get(position);
            } else {
                data = mAdapterDataList.get(position);
            }
            if (data == null) {
                convertView.setVisibility(View.GONE);
                return convertView;
            }

            String stockName = (String) data.get("stockname");
            String stockID = (String) data.get("stockid");
            // Rows show only the code part. The market suffix maps to 1 for SH, 2 for SZ, or its
            // own number.
            String[] str = stockID.split("\\.");
            String code = str[0];
            Integer marketID = 1;
            if (str[1].equals("SH")) {
                marketID = 1;
            } else if (str[1].equals("SZ")) {
                marketID = 2;
            } else {
                marketID = Integer.parseInt(str[1]);
            }

            // 如果加载了已经保存的自选股，将添加按钮初始化
            mStockModel.setStockId(code);
            mStockModel.setMarketId(marketID);
            // List.contains relies on MTCustomStockModel's equals, so the saved status depends on
            // how that model compares id and market.
            if (mHasSavedStockList.contains(mStockModel)) { // 如果保存了
                holder.searchHaveAdd.setVisibility(View.VISIBLE);
                holder.searchAddBtn.setVisibility(View.GONE);
            } else {
                holder.searchHaveAdd.setVisibility(View.GONE);
                holder.searchAddBtn.setVisibility(View.VISIBLE);
            }

            // The position travels in the button's tag because the row view may be recycled for
            // another position.
            mHintView[position] = holder.searchAddBtn;
            holder.searchAddBtn.setTag(position);
            holder.searchAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position stored at bind time and looks it up in whichever list the
                    // adapter is currently showing.
                    int position = (Integer) v.getTag();
                    Map<String, Object> data = null;
                    if (mAdapterDataList.size() == 0) {
                        data = mCheckHistoryList.get(position);
                    } else {
                        data = mAdapterDataList.get(position);
                    }

                    String stockID = (String) data.get("stockid");
                    String[] str = stockID.split("\\.");
                    String code = str[0];
                    Integer marketID = 1;
                    if (str[1].equals("SH")) {
                        marketID = 1;
                    } else if (str[1].equals("SZ")) {
                        marketID = 2;
                    } else {
                        marketID = Integer.parseInt(str[1]);
                    }
                    String stockName = (String) data.get("stockname");
                    // 保存股票
                    mSavedCustomStockUtil.saveStock(marketID, code, stockName);
                    ImageView img = (ImageView) v;
                    // 隐藏
                    v.setVisibility(View.GONE);
                    mSearchListAdapter.notifyDataSetChanged();
                }
            });

            // 显示数据
            holder.searchName.setText(stockName);
            holder.searchCode.setText(code);

            return convertView;
        }

        private class DataHandler {
            public TextView searchName, searchCode;
            public ImageView searchAddBtn, searchHaveAdd;
        }
    }

    /**
     * The row after the last history entry clears history: the preferences file is wiped and the
     * reload runs 200 ms later through CLEAR_HISTORY. Any other row is recorded in history, placed
     * in MTCacheStock, reported through addSearchHistory and opened in the detail screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 如果当前为有历史记录的情况，点击最后一条，为清除历史记录
        if ((mAdapterDataList.size() == 0) && (mCheckHistoryList.size()) == position) {
            // 清空历史记录
            SharedPreferences.Editor editor = mSearchHistoryPreferences.edit();
            editor.clear();
            editor.commit();
            mUiHandler.sendEmptyMessageDelayed(CLEAR_HISTORY, 200);
            return;
        }
        
        // The box is emptied here only after a single result has been opened automatically.
        if (mNeedClean) {
            mNeedClean = false;
            mSearchTextBox.setText("");// 清除所有字符串
        }
        Map<String, Object> data;
        if (mAdapterDataList.size() == 0) {
            data = mCheckHistoryList.get(position);
        } else {
            data = mAdapterDataList.get(position);
        }
        setHistoryData(data); // 保存历史记录

        String stockName = (String) data.get("stockname");
        String stockID = (String) data.get("stockid");
        String[] str = stockID.split("\\.");
        String code = str[0];
        Integer marketID = 1;
        if (str[1].equals("SH")) {
            marketID = 1;
        } else if (str[1].equals("SZ")) {
            marketID = 2;
        } else {
            marketID = Integer.parseInt(str[1]);
        }

        MTCacheStock cache = MTCacheStock.getInstance();
        cache.clear();
        cache.setId(code);
        cache.setName(stockName);
        cache.setMarketId(marketID);

        Intent intent = new Intent(MTSearchActivity.this, MTDetailActivity.class);

        mQuotationAPI.addSearchHistory(null, code, 1, marketID);
        startActivity(intent);
    }

    /**
     * A new MyListen is made on each resume because onPause destroys it. The list is rebound, and
     * the keyboard is shown 150 ms later unless the voice overlay is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMyListen = new MyListen(this, this);
        mSearchListAdapter.notifyDataSetChanged();
        if (!mVoiceLayout.isShown()) {
            mUiHandler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 150);
        }
        
    }

    /**
     * Stops any voice session before destroying the recognizer, so mMyListen is usable only
     * between onResume and onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelVoice();
        mMyListen.destroy();
    }

    /**
     * Handles clicks routed to this activity. Voice cancel closes and clears the overlay, add-all
     * saves every voice result, the two tabs swap grid data, and the return image closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        if (mVoiceCancel == v) {
            cancelVoice();
            mVoiceLayout.setVisibility(View.INVISIBLE);
            mVoiceResult.setText("");
            return;
        }

        if (mAddAllStocks == v) { // 将全部添加自选股
            mVoiceList.addAll();
            return;
        }

        switch (v.getId()) {
            case R.id.tv_hot_search: {
                mHotSearch.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mHotSearch.setTextColor(Color.parseColor("#9ba6c1"));
                mLHCombition.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mLHCombition.setTextColor(Color.parseColor("#999999"));
                // Bolds this tab, greys the other, and copies the hot-search stocks into the list
                // the grid adapter reads.
                mUseDatas.clear();
                mUseDatas.addAll(mHotDatas);
                mGridAdapter.notifyDataSetChanged();
                  }
                break;
            case R.id.tv_dragon_tiger_combination: {
                mLHCombition.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mLHCombition.setTextColor(Color.parseColor("#9ba6c1"));
                mHotSearch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mHotSearch.setTextColor(Color.parseColor("#999999"));
                // Same swap as the hot tab, using mCommonDatas.
                mUseDatas.clear();
                mUseDatas.addAll(mCommonDatas);
                mGridAdapter.notifyDataSetChanged();
            }
                break;
            case R.id.return_img: {
                hideKeyboard();
                finish();
                break;
            }
            default:
                break;
        }

    }

    // ************************************************************************************//
    // 响应按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is consumed, after resetting MTConst.ISCLICK; repeats of a
        // held key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            MTConst.ISCLICK = false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ************************************************************************************//

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queues QUIT on the query thread, whose handler quits its Looper so that run can return.
        mQueryThread.quit();
    }

    @Override
    public void finish() {
        // Hides the custom keyboard and applies the slide-down exit animation whenever this screen
        // closes through finish.
        super.finish();
        mKeyboardUtil.onHideKeyboard();
        this.overridePendingTransition(R.anim.hold, R.anim.move_to_bottom);
    }

    @Override
    public void onCommand() {
        // The keyboard's command key opens the first listed result; with an empty result list it
        // does nothing.
        if (mAdapterDataList.size() <= 0) {
            return;
        }

        Map<String, Object> data = mAdapterDataList.get(0);
        try {
            if (mNeedClean) {
                mNeedClean = false;
                mSearchTextBox.setText("");// 清除所有字符串
            }
            String stockName = (String) data.get("stockname");
            String stockID = (String) data.get("stockid");
            String[] str = stockID.split("\\.");
            String code = str[0];
            Integer marketID = 1;// same market
            if (str[1].equals("SH")) {
                marketID = 1;
            } else if (str[1].equals("SZ")) {
                marketID = 2;
            } else {
                marketID = Integer.parseInt(str[1]);
            }
            MTJSONStock stock = new MTJSONStock(code, marketID, "");

            // 相关的逻辑操作
            mKeyboardUtil.onHideKeyboard();
            Intent intent = new Intent(this, MTDetailActivity.class);

            MTCacheStock cache = MTCacheStock.getInstance();
            cache.clear();
            cache.setId(stock.getStockID());
            cache.setName(stockName);
            cache.setMarketId(stock.getMarketID());

            mQuotationAPI.addSearchHistory(null, stock.getStockID(), 1, stock.getMarketID());
            this.startActivity(intent);
        } catch (Exception e) {
            MTLog.e("MTSearchActivity", e.toString());
        }
    }

    @Override
    public void onResponse(Object response, String tag, boolean fromCache) {
        try {
            // A null response shows a not-found toast, and throwing MTException leaves through the
            // catch below without parsing.
            if (response == null) {
                // 提示没有查到
                ToastUtil.showToast("查不到该股票的信息!");
                dismissLoadingDialog();
                throw new MTException(MTException.NETWORK_ERROR);
            }

            dismissLoadingDialog();

            String responseStr = (String) response;
            MTBaseModel responseModel;

            // Only online search answers are handled; other tags are ignored after the dialog
            // closes.
            if (tag.contains("StockSearch")) {

                responseModel = FastJSONParser.getBean(responseStr, MTBaseModel.class);

                // Each returned stock is written to search_stock_list under its getC value as the
                // key, with getN and getP joined by a comma as the value, adding to what is
                // already stored.
                if (responseModel != null && responseModel.getCode().equals("200")) {
                    SharedPreferences.Editor mEditor = mSearchSharedPreferences.edit();

                    List<SearchStockData> stockList = responseModel.getResult().getSearchAllStocks();
                    if (null != stockList && stockList.size() > 0) {
                        for (SearchStockData bean : stockList) {
                            mEditor.putString(bean.getC(), bean.getN() + "," + bean.getP());
                        }
                    }

                    mEditor.apply();
                    // 更新本地数据
                    mStockMap = readFromSharedPreferences(mSearchSharedPreferences);
                    // 更新股票补录表
                    mMTSavedStockUtil.setmStockMap(mStockMap);
                    mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();

                    // One hit opens directly. Several hits run the local search again for the same
                    // input so they appear in the list. None posts UPDATE_HINT.
                    if (null != stockList && stockList.size() == 1) {// 如果只有一条的数据，进行跳转
                        SearchStockData data = stockList.get(0);
                        String stockName = data.getN();
                        String stockID = data.getC();
                        String[] str = stockID.split("\\.");
                        String code = str[0];
                        Integer marketID = 1;
                        if (str[1].equals("SH")) {
                            marketID = 1;
                        } else if (str[1].equals("SZ")) {
                            marketID = 2;
                        } else {
                            marketID = Integer.parseInt(str[1]);
                        }
                        MTJSONStock stock = new MTJSONStock(code, marketID, "");
                        // 相关的逻辑操作
                        mKeyboardUtil.onHideKeyboard();
                        Intent intent = new Intent(this, MTDetailActivity.class);

                        MTCacheStock cache = MTCacheStock.getInstance();
                        cache.clear();
                        cache.setId(stock.getStockID());
                        cache.setName(stockName);
                        cache.setMarketId(stock.getMarketID());

                        mQuotationAPI.addSearchHistory(null, stock.getStockID(), 1, stock.getMarketID());
                        this.startActivity(intent);
                    } else if (null != stockList && stockList.size() > 1) { // 重新检索本地数据
                        changeEditable(mInputStr);
                    } else { // 提示一下
                        Message msg = mUiHandler.obtainMessage();
                        msg.what = UPDATE_HINT;
                        msg.obj = mInputStr;
                        mUiHandler.sendMessage(msg);
                    }
                }
            }

        } catch (MTException e) {
        }
    }

    /**
     * 读取本地数据
     */
    private Map<String, String> readFromSharedPreferences(SharedPreferences preferences) {
        // The cast holds because this class stores only String values in these preference files.
        return (Map<String, String>) preferences.getAll();
    }

    /**
     * 将id转换为字符串
     */
    private String getFormatString(int id, Object... o) {
        // Fills the resource string's format placeholders with the arguments; searchOnline and
        // sorryHint, for example, take the input text.
        return String.format(getResources().getString(id), o);
    }

    /**
     * 从本地获取历史记录信息
     * 
     * @param sharedPreferences
     */
    public void getHistoryData(SharedPreferences sharedPreferences) {
        // Rebuilds mCheckHistoryList from everything stored in the history file.
        mCheckHistory = readFromSharedPreferences2(sharedPreferences);
        getCheckHistoryListData(mCheckHistory);
    }

    /**
     * 将历史记录信息保存到本地和存储历史记录的list中
     * 
     * @param data
     */
    public void setHistoryData(Map<String, Object> data) {

        // Builds the new history with this stock first, then copies older entries except those
        // with the same stockid, checking the size before each copy. For example, with 25 old
        // entries the loop stops once the list holds 21. The result replaces mCheckHistoryList and
        // is written out at once.
        List<Map<String, Object>> tmpList = new ArrayList<Map<String, Object>>();
        tmpList.add(data);
        String stockID = (String) data.get("stockid");
        for (int i = 0; i < mCheckHistoryList.size(); i++) {
            if (tmpList.size() <= 20) {
                if (!stockID.equals((String) mCheckHistoryList.get(i).get("stockid"))) {
                    tmpList.add(mCheckHistoryList.get(i));
                }
            } else {
                break;
            }
        }
        mCheckHistoryList.clear();
        mCheckHistoryList.addAll(tmpList);
        KeepData();
    }

    /**
     * 将历史记录保存到本地
     */
    private void KeepData() {
        // The file is cleared and rewritten as one value under HISTORY, with each entry written as
        // stockid, stockname and stockpinyin separated by commas and ended by a semicolon. The
        // write uses the synchronous commit.
        SharedPreferences.Editor editor = mSearchHistoryPreferences.edit();
        editor.clear();
        String tmpStr = "";
        for (int i = 0; i < mCheckHistoryList.size(); i++) {
            Map<String, Object> data = mCheckHistoryList.get(i);
            String stockName = (String) data.get("stockname");
            String stockPinYin = (String) data.get("stockpinyin");
            tmpStr += ((String) data.get("stockid")) + "," + stockName + "," + stockPinYin + ";";
        }
        editor.putString(HISTORY, tmpStr);
        editor.commit();
    }

    /**
     * 读取历史记录到
     * 
     * @param sharedPreferences
     * @return
     */
    private Map<String, String> readFromSharedPreferences2(SharedPreferences sharedPreferences) {
        return (Map<String, String>) sharedPreferences.getAll();
    }

    /**
     * 将map 转化为 list
     * 
     * @param tmpMap
     */
    private void getCheckHistoryListData(Map<String, String> tmpMap) {
        // Clearing first means a null map leaves no history. Every value is split into entries at
        // semicolons and each entry into fields at commas, and entries with fewer than three
        // fields are skipped.
        mCheckHistoryList.clear();
        if (tmpMap == null)
            return;
        Set<String> keySet = tmpMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String stockCode = iterator.next();
            String stockInfo = tmpMap.get(stockCode);
            String[] array = stockInfo.split(";");
            for (int i = 0; i < array.length; i++) {
                if (!array[i].isEmpty()) {
                    Map<String, Object> tmpMap2 = new HashMap<String, Object>();
                    String[] array2 = array[i].split(",");
                    if (array2.length >= 3) { // 数据不全时跳过
                        tmpMap2.put("stockid", array2[0]);
                        tmpMap2.put("stockname", array2[1]);
                        if (array2[2].isEmpty()) {
                            array2[2] = convertToPinyin(array2[1]);
                        } else {
                            tmpMap2.put("stockpinyin", array2[2]);
                        }
                        mCheckHistoryList.add(tmpMap2);
                    }
                }
            }
        }
    }

    /**
     * 将字符串转化为拼音
     * 
     * @param name
     * @return
     */
    private String convertToPinyin(String name) {
        // Builds an initials string for a name. Each character's pinyin4j readings are reduced to
        // initials by excludeMultiPinyin, characters with no reading add !!, and the scan stops at
        // the first comma.
        char[] charArray = name.toCharArray();

        StringBuilder sb = new StringBuilder();
        // 循环遍历字符数组，其实遍历汉字本质上就是遍历字符串；
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] == ',') {
                break;
            }

            // 字符类型，就是汉字；
            String[] temp = null;
            temp = PinyinHelper.toHanyuPinyinStringArray(charArray[i]);

            if (temp == null || temp.length == 0) {
                sb.append("!!"); // 非汉字时以特定符号代替
            } else {
                sb.append(excludeMultiPinyin(temp));
            }
        }
        return sb.toString();
    }

    /**
     * 将所有的汉字取第一位进行组装
     * 
     * @param strArray
     * @return
     */
    private String excludeMultiPinyin(String[] strArray) {
        // 剔除掉重复的拼音
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        String str;
        for (int i = 0; i < strArray.length; i++) {
            str = sb.toString();
            // Each pinyin4j reading ends in a tone digit, which is cut off so readings that differ
            // only in tone count once. A reading is skipped when its toneless form already occurs
            // in the collected text. For example, zhong1 and zhong4 together contribute z, and
            // hang2 followed by xing2 gives hx.
            String s = strArray[i].substring(0, strArray[i].length() - 1);
            if (!str.contains(s)) {
                sb2.append(s.substring(0, 1));
                sb.append(s);
            }
        }
        return sb2.toString();
    }

    private void initClearLayout() {
        // Builds the clear-history row in code, with a fixed height of 54.5 dp converted to
        // pixels; its null tag matters to SearchListAdapter.getView.
        mClearView = new LinearLayout(this);
        mClearView.setTag(null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 54.5f));
        mClearView.setGravity(Gravity.CENTER);
        mClearView.setOrientation(LinearLayout.VERTICAL);
        mClearView.setLayoutParams(params);
        mClearTV = new TextView(this);
        AbsListView.LayoutParams tparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        mClearTV.setLayoutParams(tparams);
        mClearTV.setGravity(Gravity.CENTER);
        mClearTV.setTextColor(getResources().getColor(R.color.btn_press_blue));
        mClearTV.setText("清除历史记录");
        mClearTV.setTextSize(20);
        mClearView.addView(mClearTV);
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit, including the box being cleared from code, goes to changeEditable.
            String str = editable.toString();
            changeEditable(str);
        }
    }

    /**
     * Renders each grid tile with the stock name, the change rate formatted by MTStringFilter and
     * the tile's precomputed background colour.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<GridItemData> mDatas;

        public void setDatas(List<GridItemData> mDatas) {
            this.mDatas = mDatas;
        }

        public GridAdapter(Context context, List<GridItemData> datas) {
            this.mInflater = LayoutInflater.from(context);
            this.mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_stocks_tends, null);
                holder = new GridViewHolder();
                holder.stockLinear = (LinearLayout) convertView.findViewById(R.id.stock_linear);
                holder.tvStockName = (TextView) convertView.findViewById(R.id.stock_name);
                holder.tvStockPercent = (TextView) convertView.findViewById(R.id.stock_percent);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            holder.tvStockName.setText((mDatas.get(position)).stockName);
            float percent = (float) (mDatas.get(position)).changRate;
            holder.tvStockPercent.setText(MTStringFilter.float2String(percent, 2, true, true));
            holder.stockLinear.setBackgroundColor((mDatas.get(position)).bgColor);
            return convertView;
        }

        private final class GridViewHolder {
            LinearLayout stockLinear;
            TextView tvStockName;
            TextView tvStockPercent;
        }
    }

    /**
     * 网格布局接口
     */
    public class GridItemData {
        /**
         * The initial field values are overwritten by the constructor, and the background colour
         * comes from MTColorTheme by the tile's position.
         */
        public int marketId = 0;// 市场号
        public String stockName = "顶点财经";// 股票名字
        public String stockId = "600111";// 股票id代码
        public double changRate = 0.083;// 涨跌幅
        public int bgColor = Color.parseColor("#ff3443");

        public GridItemData(int marketId, String stockName, String stockId, double changRate, int position) {
            this.stockId = stockId;
            this.marketId = marketId;
            this.stockName = stockName;
            this.changRate = changRate;
            this.bgColor = MTColorTheme.getColor(position);
        }

    }

    /**
     * 带Looper的本地搜索线程
     */
    class QueryThread extends Thread {
        /**
         * Runs on the query thread. Each message clears mHandlerList, fills it according to its
         * code and posts a copy to mUiHandler as UPDATE_ADAPTER. A code with no case, such as the
         * 0 sent for an empty box, therefore posts an empty list.
         */
        @SuppressLint("HandlerLeak")
        class QueryHandler extends Handler {

            private static final int CHECK_ALL = 3;
            private static final int CHECK_STRING = 2;
            private static final int CHECK_NUM = 1;

            @SuppressLint("DefaultLocale")
            @Override
            public void handleMessage(Message msg) {

                mHandlerList.clear();

                switch (msg.what) {
                    case CHECK_ALL:

                        mHandlerList.addAll(mLocalStockWrappedData);
                        break;
                    case CHECK_NUM:
                        String strNum = (String) msg.obj;
                        // Digit input goes through the same pattern match as letters.
                        checkAll(strNum.toCharArray());
                        break;
                    case CHECK_STRING:
                        char[] chars = (char[]) msg.obj;
                        checkAll(chars);
                        break;
                    case QUIT:
                        // Ends Looper.loop in run; no result is posted for QUIT.
                        Looper.myLooper().quit();
                        break;
                }
                if (QUIT != msg.what) {
                    Message message = mUiHandler.obtainMessage();
                    message.what = UPDATE_ADAPTER;
                    // A copy is posted because the next message clears and refills mHandlerList on
                    // this thread while the UI may still be reading the old results.
                    message.obj = new ArrayList<Map<String, Object>>(mHandlerList);
                    mUiHandler.sendMessage(message);
                }
            }

            private void checkNum(String strNum) {
                String pinyinStr = "\\d*" + strNum + "\\d*\\.\\S\\S";
                Pattern p = Pattern.compile(pinyinStr);

                Matcher m;
                boolean valid;
                String[] stockNameStr;// 从字符串中提取出股票名字和股票信息

                for (int i = 0, size = mLocalStockWrappedData.size(); i < size; i++) {
                    Map<String, Object> tmpMap = mLocalStockWrappedData.get(i);

                    m = p.matcher((String) tmpMap.get("stockid"));
                    valid = m.matches();

                    if (valid) {
                        // 提取股票信息
                        stockNameStr = ((String) tmpMap.get("stockid")).split("\\.");

                        if (stockNameStr[1].equals("SH") || stockNameStr[1].equals("SZ")) {

                        } else {
                            if (Pattern.compile("[0-9]+").matcher(stockNameStr[1]).matches()) {
                                if (stockNameStr[1].equals("200")) {

                                } else {
                                }
                            } else {
                                continue;
                            }
                        }

                        mHandlerList.add(tmpMap);

                        if (mHandlerList.size() >= 20) {
                            break;
                        }
                    }
                }

            }

            private void checkString(char[] subchars) {
                StringBuilder str = new StringBuilder(".*");
                for (int i = 0; i < subchars.length; i++) {
                    str.append(subchars[i]);
                    str.append(".*");
                }

                Pattern p = Pattern.compile(str.toString());
                Matcher m;
                boolean valid;
                int size = mLocalStockWrappedData.size();
                for (int i = 0; i < size; i++) {
                    Map<String, Object> tmpMap = mLocalStockWrappedData.get(i);

                    m = p.matcher((String) tmpMap.get("stockpinyin")); // 让这个变成拼音
                    valid = m.matches(); // 判断是否正确
                    if (valid) {
                        String[] stockNameStr = ((String) tmpMap.get("stockid")).split("\\.");

                        if (stockNameStr[1].equals("SH") || stockNameStr[1].equals("SZ")) {

                        } else {

                            if (Pattern.compile("[0-9]+").matcher(stockNameStr[1]).matches()) {
                                if (stockNameStr[1].equals("200")) {

                                } else {
                                }
                            } else {
                                continue;
                            }
                        }
                        mHandlerList.add(tmpMap);
                        if (mHandlerList.size() >= 20) {
                            break;
                        }
                    }
                }
            }

            /**
             * Builds a subsequence pattern: input zsyh becomes .*z.*s.*y.*h.*, so the typed
             * characters must appear in order but need not be adjacent. A character that breaks
             * the pattern makes compilation fail, and the method returns with the list left empty.
             */
            private void checkAll(char[] chars) {

                StringBuilder allstr = new StringBuilder(".*");

                for (int i = 0; i < chars.length; i++) {
                    allstr.append(chars[i]);
                    allstr.append(".*");
                }

                Pattern p = null;
                try {
                    p = Pattern.compile(allstr.toString());
                } catch (Exception e) {
                }
                if (p == null) {
                    return;
                }

                boolean valid = false;

                for (int i = 0, size = mLocalStockWrappedData.size(); i < size; i++) {
                    Map<String, Object> tmpMap = mLocalStockWrappedData.get(i);

                    String strLowerPinyin = (String) tmpMap.get("stockpinyin");
                    String[] stockNameStr = ((String) tmpMap.get("stockid")).split("\\.");

                    // 只检索沪深市场的股票
                    if (stockNameStr.length == 2 && !stockNameStr[1].equals("SH") && !stockNameStr[1].equals("SZ")) {
                        continue;
                    }
                    // The pattern is tried on the pinyin in lower and upper case and on the code
                    // part of the id, so 60 finds 600000 and either zs or ZS finds a pinyin with z
                    // before s. At most 20 hits are collected, in list order.
                    Matcher matcherByPinyinLower = p.matcher(strLowerPinyin.toLowerCase());
                    Matcher matcherByPinyinUpper = p.matcher(strLowerPinyin.toUpperCase());
                    Matcher matcherById = p.matcher(stockNameStr[0].toLowerCase());

                    if (matcherByPinyinLower.matches() || matcherById.matches() || matcherByPinyinUpper.matches()) {
                        mHandlerList.add(tmpMap);
                        if (mHandlerList.size() >= 20) {
                            break;
                        }
                    }
                }
            }

        }

        private Message msg;
        private QueryHandler mQueryHandler;
        private List<Map<String, Object>> mHandlerList;

        /**
         * Does nothing until run has created mQueryHandler, so a search or quit sent too early is
         * lost.
         */
        public void sendMessage(int what, Object object) {
            if (mQueryHandler == null) {
                return;
            }
            msg = mQueryHandler.obtainMessage();
            msg.what = what;
            msg.obj = object;
            mQueryHandler.sendMessage(msg);
        }

        public void sendMessage(int what, Object object, long milli) {
            if (mQueryHandler == null) {
                return;
            }
            msg = mQueryHandler.obtainMessage();
            msg.what = what;
            msg.obj = object;
            mQueryHandler.sendMessageDelayed(msg, milli);
        }
        
        /**
         * Withdraws queued messages with one code; changeEditable uses this to debounce typing.
         */
        public void removeCallbacks(int what) {
            if (null != mQueryHandler) {
                mQueryHandler.removeMessages(what);
            }
        }

        @Override
        public void run() {
            // Creates the Looper, the handler and the result list on this thread before looping;
            // loop returns only after QUIT.
            Looper.prepare();
            mQueryHandler = new QueryHandler();
            mHandlerList = new ArrayList<>();
            Looper.loop();
            super.run();
        }

        /**
         * Distinct from the three search codes, 1 to 3, handled by QueryHandler.
         */
        private static final int QUIT = 4;

        public void quit() {
            sendMessage(QUIT, null);
        }
    }

    // ***********************************VOICE***********************//

    /**
     * 停止语音搜索
     */
    public void cancelVoice() {
        // Drops the text gathered so far before stopping the recognizer.
        mListenStr = "";
        mMyListen.cancel();
    }

    @Override
    public boolean isDisable() {
        // Voice input is never disabled on this screen.
        return false;
    }

    @Override
    public void voiceStart() {
        // The overlay opens only when the recognizer actually started; otherwise a failure toast
        // is shown.
        if (mMyListen.startListen()) {
            mUiHandler.obtainMessage(VOICE_START).sendToTarget();
        } else {
        	ToastUtil.showToast("启动语音失败");
        }

    }

    @Override
    public void onVoiceResult(String result, boolean over) {
        // 回调增加了结束的时候，也会回调
        mListenStr = mListenStr + result;
        // Recognised text arrives in pieces that are appended above. Only the final call, marked
        // by over, updates the overlay and, when something was heard, starts the voice stock
        // search.
        if (over) {
            MTLog.d("voiceResult last=" + mListenStr);
            if (TextUtils.isEmpty(mListenStr)) {// 为空的时候，
                String defaultStr = "语音搜索时，您可以说出股票代码或名称";
                mUiHandler.obtainMessage(UPDATE_VOICE_RESULT, defaultStr).sendToTarget();
            } else {
                mUiHandler.obtainMessage(UPDATE_VOICE_RESULT, mListenStr).sendToTarget();
                mUiHandler.obtainMessage(VOICE_START_SEARCH).sendToTarget();
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancellation only hides the halo; the overlay stays open until its close button is
        // pressed.
        mSearchImg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(SpeechError error) {
        // An error still shows whatever was heard and searches for it; with nothing heard the
        // default prompt is shown.
        if (TextUtils.isEmpty(mListenStr)) {// 为空的时候
            String defaultStr = "语音搜索时，您可以说出股票代码或名称";
            mUiHandler.obtainMessage(UPDATE_VOICE_RESULT, defaultStr).sendToTarget();
        } else {
            mUiHandler.obtainMessage(UPDATE_VOICE_RESULT, mListenStr).sendToTarget();
            mUiHandler.obtainMessage(VOICE_START_SEARCH).sendToTarget();
        }
    }

    @Override
    public void voiceEnd(boolean isFinish) {
    }

    @Override
    public void voiceResult(String result, boolean over) {

    }

    public void pushToHistory(Map<String, Object> dataHashMap) {
    }

}

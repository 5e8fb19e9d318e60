/*
 * Shows one early-warning push message. The title and date come from the shared MTCacheStock,
 * while a message-detail request supplies the body text, the K-line chart data and the stock the
 * message refers to. onCreateView reuses a single inflated view and calls setData, which requests
 * details only when the cached message id differs from the one already shown. The reply arrives in
 * onResponse, which stores it in mDataModel and posts UPDATA_UI so UIHandler fills the views on
 * the UI thread. The stock id and market id filled there are what the button's onClick needs to
 * open the stock detail screen.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MessageExtraData;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTStockDisplayView;

import java.util.List;

public class MTInfoEarlyWarningFragment extends MTBaseFragment implements View.OnClickListener {

    public static final String TAG = "MTInfoEarlyWarningFragment";

    /**
     * Host activity, cast to MTActivity for the loading dialog, date formatting and token
     * handling; it is set once, when the view is first inflated.
     */
    private Activity mSelf;
    private MTCacheStock mCacheStock;
    private View mContentView;

    private TextView mTitleTextView;
    private TextView mTimeTextView;
    private TextView mDayTextView;
    private TextView mContenTextView;
    private MTStockChartView mMTStockChartView;
    private Button mIntentBtn;

    private UserAPI mUserAPI;
    /**
     * Result of the last successful detail request; onResponse writes it before sending UPDATA_UI,
     * and only UIHandler reads it.
     */
    private MTDataModel mDataModel;
    private Handler mUIHandler;
    private Long mMessageTime; // 消息时间
    /**
     * Stock and market of the message. Both stay null until the detail response arrives, and again
     * when the response has no extra data; onClick refuses to navigate while either is null or -1.
     */
    private String mStockId;
    private Integer mMarketId;
    private String mMessageTitle;
    /**
     * Id of the message currently shown; setData compares it with the cache to decide whether to
     * fetch again.
     */
    private String mMessageId;
    private String mUserToken;
    private List<Kinfos> mKinfosList; //k线列表
    private final int UPDATA_UI = 0x01;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept across view recreation. On later calls it is first
        // detached from its old parent, because Android does not allow a view that already has a
        // parent to be added to another one.
        if (mContentView == null) {
            mSelf = getActivity();
            mContentView = inflater.inflate(R.layout.info_early_warning_fragment, null);
            setupViews();
        } else {
            removeFromParent(mContentView);
        }

        // setData runs on every call, but it only starts a request when the message has changed.
        setData();
        return mContentView;
    }

    private void setupViews() {
        mUserAPI = new UserAPI();
        mCacheStock = MTCacheStock.getInstance();
        mUIHandler = new UIHandler();

        mTitleTextView = (TextView) mContentView.findViewById(R.id.title);
        mDayTextView = (TextView) mContentView.findViewById(R.id.day);
        mTimeTextView = (TextView) mContentView.findViewById(R.id.time);
        mContenTextView = (TextView) mContentView.findViewById(R.id.content);

        mMTStockChartView = (MTStockChartView) mContentView.findViewById(R.id.stock_chart_view);
        mIntentBtn = (Button) mContentView.findViewById(R.id.intent_btn);
        mIntentBtn.setOnClickListener(this);
    }

    private void setData() {
        // This is null on first display, so the first call always loads. Later, returning to the
        // same message keeps the views as they are, with no new request.
        if (mMessageId == null || !mMessageId.equals(mCacheStock.getUserMessageId())) {
            mMessageId = mCacheStock.getUserMessageId();
            mMessageTime = mCacheStock.getUserMessageTime();
            mMessageTitle = mCacheStock.getUserMessageTitle();
            // Day and clock time are formatted separately from the same timestamp: one value
            // yields both a yyyy.MM.dd string and an HH:mm string.
            if (mMessageTime != null) {
                mDayTextView.setText(((MTActivity) mSelf).transferLongToDate("yyyy.MM.dd",
                        mMessageTime));
                mTimeTextView.setText(((MTActivity) mSelf).transferLongToDate("HH:mm", mMessageTime));
            }
            if (mMessageTitle != null) {
                mTitleTextView.setText(mMessageTitle);
            }
            initData();
        }
    }

    /**
     * Shows the loading dialog, which onResponse dismisses. The request passes this fragment, and
     * the reply is handled in onResponse under the GetMessagesDetail URL.
     */
    private void initData() {
        ((MTActivity) mSelf).showLoadingDialog();
        mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
        mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
    }

    public void setKLineData() {
        // A null or empty list does nothing, so the chart is configured only when there are K-line
        // points; it is then drawn as a daily chart with touch turned off.
        if(mKinfosList != null && mKinfosList.size() > 0 ){
            mMTStockChartView.mStockDisplayView.setDisplayType(MTStockDisplayView.KDAY);
            mMTStockChartView.setData(mKinfosList, false);
            mMTStockChartView.layoutAfterShow();
            mMTStockChartView.isTouch = false;
        }
    }
    
    @SuppressLint("HandlerLeak")
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_UI:
                    // onResponse sets mDataModel before it sends this message, so it is non-null
                    // here.
                    com.ixrelor.moneytree.model.Message message = mDataModel.getMessage();
                    if (message != null) {
                        mContenTextView.setText(message.getContent()); // 内容
                        MessageExtraData data = message.getExtra();
                        if(data != null){
                            mKinfosList = data.getKline(); //k线
                            setKLineData();
                            mStockId = data.getStockId(); //股票id
                            mMarketId = data.getMarketId(); // 股票市场id
                        } else {
                            mKinfosList = null;
                            mStockId = null;
                            mMarketId = null;
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    public void onResponse(Object object, String urlString, boolean isOK) {
        super.onResponse(object, urlString, isOK);
        ((MTActivity) mSelf).dismissLoadingDialog();
        try {
            // A null response is raised as NETWORK_ERROR so that the shared catch block reports
            // it.
            if (object == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }
            String responseStr = (String) object;
            if (urlString.contains("GetMessagesDetail")) {
                MTBaseModel baseModel = FastJSONParser.getBean(responseStr, MTBaseModel.class);
                if (baseModel != null) {
                    String code = baseModel.getCode();
                    // Any code other than "200" ends processing here and leaves mDataModel
                    // untouched. Codes other than the token-expiry one show the server's message.
                    if (!code.equals("200")) {
                        if ((code.equals("990502"))) {
                            // token失效
                            ((MTActivity) mSelf).setTokenInvalid(mSelf);
                        } else {
                            Toast.makeText(mSelf, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    mDataModel = baseModel.getResult();
                    if (mDataModel != null) {
                        // View updates are handed to UIHandler rather than done here.
                        mUIHandler.sendEmptyMessage(UPDATA_UI);
                    }
                }
            }
        } catch (MTException e) {
            if (e.getCode() == MTException.NETWORK_ERROR) {
                Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 查看个股
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.intent_btn: {
                // 查看个股
                if (mMarketId == null || mMarketId == -1 || mStockId == null || mStockId.equals("-1")) {
                    Toast.makeText(mSelf, "由于参数残缺，暂不支持查看个股信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mSelf, MTDetailActivity.class);
                // The stock reaches MTDetailActivity through the shared MTCacheStock singleton,
                // not through intent extras, so the cache is filled before startActivity.
                String stockName = MTSavedStockUtil.getStockNameByStockIdAndMarketId(mSelf,
                        mStockId, mMarketId);
                MTCacheStock stock = MTCacheStock.getInstance();
                stock.setId(mStockId);
                stock.setName(stockName);
                stock.setMarketId(mMarketId);
                startActivity(intent);
            }
                break;
            default:
                break;
        }
    }
}

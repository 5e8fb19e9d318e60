/*
 * Drives the sell screen of a simulated stock trade. It inflates one cached view, reads the stock
 * code, name and market id from its host activity, and requests a STOCKINFO snapshot and an INDEX
 * account summary through one shared SimulatedtradingAPI. Replies reach onResponse, which stores
 * the parsed stock info or index account in fields and posts a message to UIHandler, so
 * setupNumbers and the available-money label run later on the handler's thread. setupNumbers fills
 * five buy and five sale price and volume levels, the sellable share count, the ±10% price limits
 * and a default order price. Clicks pick or nudge the price, size the order in lots of 100, and on
 * confirm validate everything before handing the order to the activity's confirmation dialog.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STIndex;
import com.ixrelor.moneytree.model.STStock;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.AutoText;

import java.util.regex.Pattern;

/**
 * 
 * @功能描述: 模拟炒股交易--卖出
 */
public class MTSimulatedStockTradingSaleFragment extends MTBaseFragment implements View.OnClickListener {

    private final String TAG = MTSimulatedStockTradingSaleFragment.class.getSimpleName();
    
    /**
     * Message code posted by onResponse after a STOCKINFO result; UIHandler answers it by calling
     * setupNumbers.
     */
    private final int UPDATE_UI = 1;
    
    /**
     * Message code posted after an INDEX result; UIHandler answers it by writing the account's
     * available money into mKeYongZiJin.
     */
    private final int UPDATE_USER_MONEY = 2;
    
    /** 缩放文字*/
    public final static float TEXT_SCALE = 0.5f;
    
    /** handler 对象*/
    private UIHandler mUIHandler;
    
    /** 创建根布局*/
    private View mContentView;
    
    /** 上下文*/
    private Context mSelf;
    
    /**
     * Same object as mSelf, held with its concrete type; the cast in onCreateView means the host
     * activity must be MTSimulatedStockTradingActivity or view creation throws ClassCastException.
     */
    private MTSimulatedStockTradingActivity mMTSimulatedStockTradingActivity;
    
    /** 最新交易停牌数据*/
    private STStock mStockDetailInfo;
    
    /** 可卖股数*/
    private Float mCanSaleAmountFloat;
    
    /** 昨天收盘价*/
    private float mStockYclose;
    
    /** 模拟交易 API*/
    private SimulatedtradingAPI mSimulatedtradingAPI;
    
    /**
     * Result part of the latest successful Simulate reply; its type string decides whether stock
     * info or the index account is taken from it.
     */
    private MTDataModel mDataModel;
    
    /** 指数帐户*/
    private STIndex mStIndex;

    /** 委托价格*/
    private float mSalePrice;

    /** 卖出股数*/
    private int mSaleAmount;

    /**
     * Inflates the layout only on the first call and keeps it for the fragment's lifetime, so
     * later calls return the same view and skip setupViews and initData.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mContentView==null){
            mSelf = getActivity();
            mMTSimulatedStockTradingActivity = (MTSimulatedStockTradingActivity) getActivity();
            // Inflated with a null root, which is why the InflateParams lint warning is
            // suppressed.
            mContentView = inflater.inflate(R.layout.st_simulated_stock_sales, null);
            // setupViews must run before initData because it fills mStockCode, mStockName and
            // mMarkeId from the activity, and initData sends nothing while the code is empty.
            setupViews();
            initData();
        }else{
            // On a repeat call the cached view may still be attached to the container of an
            // earlier creation; Android throws IllegalStateException when a view that already has
            // a parent is added again, so it is detached first.
            ViewGroup vg = (ViewGroup) mContentView.getParent();
            if (vg != null) {
                vg.removeView(mContentView);
            }
        }
        return mContentView;
    }
    
    @Override
    public boolean isDisable() {
        return false;
    }
    
    //设置页面view
    private void setupViews() {
        // Created here, on the thread that builds the view, so the no-argument Handler binds to
        // that thread's looper and the UI work posted from onResponse runs there.
        mUIHandler = new UIHandler();
        // Placeholder text for every order book cell that has no value; updatePrice and the
        // sale-price clicks compare against it so the placeholder is never copied into the order
        // price.
        NULL_DATA = getResources().getString(R.string.string_null_data_short);
        mKeMaiHint = (TextView) mContentView.findViewById(R.id.kemai);
        mGuHint = (TextView) mContentView.findViewById(R.id.gu);
        // 可卖股数
        mCanSaleAmount = (TextView) mContentView.findViewById(R.id.can_sale_amount);
        // 卖出价格
        mOrderPrice = (EditText) mContentView.findViewById(R.id.order_price);
        // 涨停价格
        mLimitUp = (TextView) mContentView.findViewById(R.id.limit_up);
        mLimitDown = (TextView) mContentView.findViewById(R.id.limit_down);
        // 卖出股数
        mOrderAmount = (EditText) mContentView.findViewById(R.id.order_amount);
        // 可用资金
        mKeYongZiJin = (TextView) mContentView.findViewById(R.id.st_keyongzijin);
        // SEARCH
        mStockNameCode = initViewClick(R.id.stock_name_code);
        // Each initViewClick call makes this fragment the view's click listener, which is how
        // these views reach onClick.
        mOrderPriceAdd = initViewClick(R.id.order_price_add);
        mOrderPriceMinus = initViewClick(R.id.order_price_minus);
        mQuanCang = initViewClick(R.id.quancang);
        mErFenZhiYi = initViewClick(R.id.erfenzhiyi);
        mSanFenZhiYi = initViewClick(R.id.sanfenzhiyi);
        mSiFenZhiYi = initViewClick(R.id.sifenzhiyi);
        mItemSalePrice5 = initViewClick(R.id.item_sale_price_5);
        mItemSalePrice4 = initViewClick(R.id.item_sale_price_4);
        mItemSalePrice3 = initViewClick(R.id.item_sale_price_3);
        mItemSalePrice2 = initViewClick(R.id.item_sale_price_2);
        mItemSalePrice1 = initViewClick(R.id.item_sale_price_1);
        mItemBuyPrice1 = initViewClick(R.id.item_buy_price_1);
        mItemBuyPrice2 = initViewClick(R.id.item_buy_price_2);
        mItemBuyPrice3 = initViewClick(R.id.item_buy_price_3);
        mItemBuyPrice4 = initViewClick(R.id.item_buy_price_4);
        mItemBuyPrice5 = initViewClick(R.id.item_buy_price_5);
        
        mBuyOnePriceTextView = (AutoText) mContentView.findViewById(R.id.buy_one_price);
        // Every order book price and volume cell gets the same TEXT_SCALE value through setmScale.
        mBuyOnePriceTextView.setmScale(TEXT_SCALE);
        mBuyTwoPriceTextView = (AutoText) mContentView.findViewById(R.id.buy_two_price);
        mBuyTwoPriceTextView.setmScale(TEXT_SCALE);
        mBuyThreePriceTextView = (AutoText) mContentView.findViewById(R.id.buy_three_price);
        mBuyThreePriceTextView.setmScale(TEXT_SCALE);
        mBuyFourPriceTextView = (AutoText) mContentView.findViewById(R.id.buy_four_price);
        mBuyFourPriceTextView.setmScale(TEXT_SCALE);
        mBuyFivePriceTextView = (AutoText) mContentView.findViewById(R.id.buy_five_price);
        mBuyFivePriceTextView.setmScale(TEXT_SCALE);
        mBuyOneAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_one_amount);
        mBuyOneAmountTextView.setmScale(TEXT_SCALE);
        mBuyTwoAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_two_amount);
        mBuyTwoAmountTextView.setmScale(TEXT_SCALE);
        mBuyThreeAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_three_amount);
        mBuyThreeAmountTextView.setmScale(TEXT_SCALE);
        mBuyFourAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_four_amount);
        mBuyFourAmountTextView.setmScale(TEXT_SCALE);
        mBuyFiveAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_five_amount);
        mBuyFiveAmountTextView.setmScale(TEXT_SCALE);

        mSaleOnePriceTextView = (AutoText) mContentView.findViewById(R.id.sale_one_price);
        mSaleOnePriceTextView.setmScale(TEXT_SCALE);
        mSaleTwoPriceTextView = (AutoText) mContentView.findViewById(R.id.sale_two_price);
        mSaleTwoPriceTextView.setmScale(TEXT_SCALE);
        mSaleThreePriceTextView = (AutoText) mContentView.findViewById(R.id.sale_three_price);
        mSaleThreePriceTextView.setmScale(TEXT_SCALE);
        mSaleFourPriceTextView = (AutoText) mContentView.findViewById(R.id.sale_four_price);
        mSaleFourPriceTextView.setmScale(TEXT_SCALE);
        mSaleFivePriceTextView = (AutoText) mContentView.findViewById(R.id.sale_five_price);
        mSaleFivePriceTextView.setmScale(TEXT_SCALE);
        mSaleOneAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_one_amount);
        mSaleOneAmountTextView.setmScale(TEXT_SCALE);
        mSaleTwoAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_two_amount);
        mSaleTwoAmountTextView.setmScale(TEXT_SCALE);
        mSaleThreeAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_three_amount);
        mSaleThreeAmountTextView.setmScale(TEXT_SCALE);
        mSaleFourAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_four_amount);
        mSaleFourAmountTextView.setmScale(TEXT_SCALE);
        mSaleFiveAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_five_amount);
        mSaleFiveAmountTextView.setmScale(TEXT_SCALE);
        // SALE
        mBtnSale = initViewClick(R.id.sure_to_sale);
        // 挂单输入只能输入数字和小数点
        mOrderPrice.addTextChangedListener(new TextWatcher() {
            // Last text that passed stringFilter; it starts empty, which the filter accepts, so
            // there is always a valid value to fall back to.
            private String lastInput = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range, so the check covers the
                // complete text after the edit.
                String temp = mOrderPrice.getText().toString();
                boolean isCurrTrue = stringFilter(temp);
                if (isCurrTrue) {
                    lastInput = temp;
                } else {
                    // A rejected edit is undone by restoring the previous valid text and moving
                    // the cursor to its end; this setText fires onTextChanged again, but lastInput
                    // passes the filter, so the second pass only reassigns lastInput and stops.
                    mOrderPrice.setText(lastInput);
                    mOrderPrice.setSelection(lastInput.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Initial stock code, name and market id come from the host activity; getStockFromActivity
        // can later replace all three.
        mStockCode = ((MTSimulatedStockTradingActivity) mSelf).getmStockId();
        mStockName = ((MTSimulatedStockTradingActivity) mSelf).getmStockName();
        mMarkeId = ((MTSimulatedStockTradingActivity) mSelf).getmMarketId();
    }
    
    /** 股票代码*/
    private String mStockCode;
    /** 股票名称*/
    private String mStockName;
    /** 股票市场ID*/
    private int mMarkeId;
    /** 空数据时的显示*/
    private String NULL_DATA;
    
    /**
     * Labels beside the sellable amount; setupNumbers hides both when no sellable count is known.
     */
    private TextView mKeMaiHint, mGuHint;
    private AutoText mBuyOnePriceTextView, mBuyTwoPriceTextView, mBuyThreePriceTextView,
            mBuyFourPriceTextView, mBuyFivePriceTextView;
    private AutoText mBuyOneAmountTextView, mBuyTwoAmountTextView, mBuyThreeAmountTextView,
            mBuyFourAmountTextView, mBuyFiveAmountTextView;
    private AutoText mSaleOnePriceTextView, mSaleTwoPriceTextView, mSaleThreePriceTextView,
            mSaleFourPriceTextView, mSaleFivePriceTextView;
    private AutoText mSaleOneAmountTextView, mSaleTwoAmountTextView, mSaleThreeAmountTextView,
            mSaleFourAmountTextView, mSaleFiveAmountTextView;
    /**
     * mStockNameCode shows name and code and opens the activity's stock search dialog when tapped.
     */
    private TextView mLimitUp, mLimitDown, mStockNameCode;
    private TextView mBtnSale, mCanSaleAmount, mKeYongZiJin;
    private EditText mOrderPrice, mOrderAmount;
    /**
     * Four sizing choices that act as a single choice: restoreAllCheckBox clears all four before
     * the tapped one is checked.
     */
    private CheckBox mQuanCang, mErFenZhiYi, mSanFenZhiYi, mSiFenZhiYi;
    private View mItemBuyPrice1, mItemBuyPrice2, mItemBuyPrice3, mItemBuyPrice4, mItemBuyPrice5;
    private View mItemSalePrice1, mItemSalePrice2, mItemSalePrice3, mItemSalePrice4,
            mItemSalePrice5;
    private ImageView mOrderPriceAdd, mOrderPriceMinus;
    
    /** API*/
    private SimulatedtradingAPI getSimulatedtradingAPI(){
        // Created lazily on first use and reused by initData and refreshUserMoney, so both
        // requests go through one instance.
        if(mSimulatedtradingAPI==null){
            mSimulatedtradingAPI = new SimulatedtradingAPI();
        }
        return mSimulatedtradingAPI;
    }
    
    /**
     * 初始化数据<br>
     * 股票，可卖股数，股票的盘口实时数据<br>
     */
    public void initData() {
        // Nothing is requested while no stock is selected; the loading indicator is shown only
        // when a context exists.
        if (mStockCode != null && !mStockCode.equals("")) {
            if(mSelf!=null){
                ((MTSimulatedStockTradingActivity)mSelf).showLoading();
            }
            // The market id is sent as its decimal string; the reply returns through onResponse
            // with result type STOCKINFO.
            getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), "STOCKINFO", mMarkeId+"", mStockCode,
                    null, null, null, null, null, null, null);
        }
    }
    
    /**
     * 刷新指数账户信息，主要用于余额
     */
    public void refreshUserMoney(){
        if(mSelf!=null){
            ((MTSimulatedStockTradingActivity)mSelf).showLoading();
        }
        // Only the INDEX request type is given; the reply returns through onResponse and ends in
        // the available-money label.
        getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), "INDEX", null, null,
                null, null, null, null, null, null, null);
    }

    /**
     * 活跃度统计
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        // Each time the page becomes visible it records a touch event and re-requests both the
        // stock snapshot and the account summary, so returning to this page refreshes prices and
        // funds.
        if(isVisibleToUser){
            //在这里进行统计
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "simulationDealSalePage");
            initData();
            refreshUserMoney();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 接收服务端的响应数据
     */
    @Override
    public void onResponse(Object httpResponseData, String action, boolean needDecodeData) {
        // The base class sees the response first; the loading dialog is dismissed on every
        // response, including failures.
        super.onResponse(httpResponseData, action, needDecodeData);
        ((MTActivity)mSelf).dismissLoadingDialog();
        try {
            // A null response is raised with the same code that the catch below checks to show the
            // network-error toast.
            if(httpResponseData==null){
                throw new MTException(MTException.NETWORK_ERROR);
            }
            String responseData = (String) httpResponseData;
            // Only actions whose name contains Simulate are parsed; any other action ends here
            // once the dialog is closed.
            if(action.contains("Simulate")){
                MTBaseModel model = FastJSONParser.getBean(responseData, MTBaseModel.class);
                if(model!=null){
                    String code = model.getCode();
                    // Only code 200 carries data; 990502 is passed to the activity's
                    // setTokenInvalid, and any other code shows the server's message as a toast.
                    if(code.equals("200")){
                        mDataModel = model.getResult();
                        if (mDataModel != null && mDataModel.getType() != null) {
                            // The result type echoes the request type sent by initData or
                            // refreshUserMoney, which is how one callback serves both requests.
                            if (mDataModel.getType().equals("STOCKINFO")) {
                                mStockDetailInfo = mDataModel.getStockInfo();
                                // The field is written before the message is posted and the
                                // handler reads it when it runs, so a newer reply replaces an
                                // older one that has not been shown yet.
                                mUIHandler.sendEmptyMessage(UPDATE_UI);
                            } else if(mDataModel.getType().equals("INDEX")){
                                mStIndex = mDataModel.getIndex();
                                mUIHandler.sendEmptyMessage(UPDATE_USER_MONEY);
                            }
                        }
                    }else if(code.equals("990502")){
                        ((MTActivity)mSelf).setTokenInvalid((MTSimulatedStockTradingActivity)mSelf);
                    }else{
                        if(model!=null){
                            Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } catch (MTException e) {
            if(e.getCode()==MTException.NETWORK_ERROR){
                Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the order book, sellable amount, price limits and default order price from
     * mStockDetailInfo; in this class it runs from UIHandler after a STOCKINFO reply and does
     * nothing when that reply held no stock info.
     */
    @SuppressWarnings("deprecation")
    public void setupNumbers() {
        if (null != mStockDetailInfo) {
            mStockNameCode.setText(mMTSimulatedStockTradingActivity.getmStockName() + " " + mMTSimulatedStockTradingActivity.getmStockId());
            // Must be set before any setColorfulTextView call below, because that method colors
            // each price against this field.
            mStockYclose = mStockDetailInfo.getYclose();
            Integer stopTrade = mStockDetailInfo.getPause();
            // A pause flag of 1 blanks all twenty price and volume cells with the placeholder in
            // the neutral color; any other value, including null, shows the live levels.
            if (null != stopTrade && stopTrade == 1) {
                mBuyOnePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
                mBuyTwoPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
                mBuyThreePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
                mBuyFourPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
                mBuyFivePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
                mBuyOnePriceTextView.setStr(NULL_DATA);
                mBuyTwoPriceTextView.setStr(NULL_DATA);
                mBuyThreePriceTextView.setStr(NULL_DATA);
                mBuyFourPriceTextView.setStr(NULL_DATA);
                mBuyFivePriceTextView.setStr(NULL_DATA);
                mBuyOneAmountTextView.setStr(NULL_DATA);
                mBuyTwoAmountTextView.setStr(NULL_DATA);
                mBuyThreeAmountTextView.setStr(NULL_DATA);
                mBuyFourAmountTextView.setStr(NULL_DATA);
                mBuyFiveAmountTextView.setStr(NULL_DATA);

                mSaleOnePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
                mSaleTwoPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
                mSaleThreePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
                mSaleFourPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
                mSaleFivePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
                mSaleOnePriceTextView.setStr(NULL_DATA);
                mSaleTwoPriceTextView.setStr(NULL_DATA);
                mSaleThreePriceTextView.setStr(NULL_DATA);
                mSaleFourPriceTextView.setStr(NULL_DATA);
                mSaleFivePriceTextView.setStr(NULL_DATA);
                mSaleOneAmountTextView.setStr(NULL_DATA);
                mSaleTwoAmountTextView.setStr(NULL_DATA);
                mSaleThreeAmountTextView.setStr(NULL_DATA);
                mSaleFourAmountTextView.setStr(NULL_DATA);
                mSaleFiveAmountTextView.setStr(NULL_DATA);
            } else {
                /**
                 * 买进的5个价格
                 */
                float buyPrice1 = mStockDetailInfo.getBuyPrice1();
                float buyPrice2 = mStockDetailInfo.getBuyPrice2();
                float buyPrice3 = mStockDetailInfo.getBuyPrice3();
                float buyPrice4 = mStockDetailInfo.getBuyPrice4();
                float buyPrice5 = mStockDetailInfo.getBuyPrice5();
                
                // 买价的处理
                setColorfulTextView(mBuyOnePriceTextView, buyPrice1);
                setColorfulTextView(mBuyTwoPriceTextView, buyPrice2);
                setColorfulTextView(mBuyThreePriceTextView, buyPrice3);
                setColorfulTextView(mBuyFourPriceTextView, buyPrice4);
                setColorfulTextView(mBuyFivePriceTextView, buyPrice5);

                float buyAmount1 = mStockDetailInfo.getBuyVolume1();
                float buyAmount2 = mStockDetailInfo.getBuyVolume2();
                float buyAmount3 = mStockDetailInfo.getBuyVolume3();
                float buyAmount4 = mStockDetailInfo.getBuyVolume4();
                float buyAmount5 = mStockDetailInfo.getBuyVolume5();

                // Volumes arrive as floats and are shown truncated to whole numbers, so 1234.9
                // displays as 1234.
                mBuyOneAmountTextView.setStr(String.valueOf((int) buyAmount1));
                mBuyOneAmountTextView.setColorText(this.getResources().getColor(R.color.title_normal));
                mBuyTwoAmountTextView.setStr(String.valueOf((int) buyAmount2));
                mBuyTwoAmountTextView.setColorText(this.getResources().getColor(R.color.title_normal));
                mBuyThreeAmountTextView.setStr(String.valueOf((int) buyAmount3));
                mBuyThreeAmountTextView.setColorText(this.getResources().getColor(R.color.title_normal));
                mBuyFourAmountTextView.setStr(String.valueOf((int) buyAmount4));
                mBuyFourAmountTextView.setColorText(this.getResources().getColor(R.color.title_normal));
                mBuyFiveAmountTextView.setStr(String.valueOf((int) buyAmount5));
                mBuyFiveAmountTextView.setColorText(this.getResources().getColor(R.color.title_normal));
                
                /**
                 * 卖出5个价格
                 */
                float salePrice1 = mStockDetailInfo.getSalePrice1();
                float salePrice2 = mStockDetailInfo.getSalePrice2();
                float salePrice3 = mStockDetailInfo.getSalePrice3();
                float salePrice4 = mStockDetailInfo.getSalePrice4();
                float salePrice5 = mStockDetailInfo.getSalePrice5();

                // 卖价的处理
                setColorfulTextView(mSaleOnePriceTextView, salePrice1);
                setColorfulTextView(mSaleTwoPriceTextView, salePrice2);
                setColorfulTextView(mSaleThreePriceTextView, salePrice3);
                setColorfulTextView(mSaleFourPriceTextView, salePrice4);
                setColorfulTextView(mSaleFivePriceTextView, salePrice5);

                float saleAmount1 = mStockDetailInfo.getSaleVolume1();
                float saleAmount2 = mStockDetailInfo.getSaleVolume2();
                float saleAmount3 = mStockDetailInfo.getSaleVolume3();
                float saleAmount4 = mStockDetailInfo.getSaleVolume4();
                float saleAmount5 = mStockDetailInfo.getSaleVolume5();

                mSaleOneAmountTextView.setStr(String.valueOf((int) saleAmount1));
                mSaleOneAmountTextView.setColorText(this.getResources().getColor(R.color.title_normal));
                mSaleTwoAmountTextView.setStr(String.valueOf((int) saleAmount2));
                mSaleTwoAmountTextView.setColorText(this.getResources().getColor(R.color.title_normal));
                mSaleThreeAmountTextView.setStr(String.valueOf((int) saleAmount3));
                mSaleThreeAmountTextView.setColorText(this.getResources().getColor(R.color.title_normal));
                mSaleFourAmountTextView.setStr(String.valueOf((int) saleAmount4));
                mSaleFourAmountTextView.setColorText(this.getResources().getColor(R.color.title_normal));
                mSaleFiveAmountTextView.setStr(String.valueOf((int) saleAmount5));
                mSaleFiveAmountTextView.setColorText(this.getResources().getColor(R.color.title_normal));
            }
            Integer sellNum = mStockDetailInfo.getSellNum();
            // A count of zero is handled like an unknown one: the cell shows the placeholder in
            // gray, the labels are hidden, and sure_to_sale refuses to go on while that
            // placeholder is displayed.
            if (sellNum != null && sellNum != 0) {
                // Kept as a Float so the sizing buttons can tell an unknown count (null) from a
                // known one; a null or zero sellNum leaves the previous value here.
                mCanSaleAmountFloat = (float) sellNum;

                mCanSaleAmount.setText(String.format("%.0f", mCanSaleAmountFloat));
                if (mCanSaleAmountFloat < 100) {
                    mKeMaiHint.setVisibility(View.VISIBLE);
                    mGuHint.setVisibility(View.VISIBLE);
                    mCanSaleAmount.setTextColor(getResources().getColor(R.color.st_a_little_yellow));
                } else {
                    mKeMaiHint.setVisibility(View.VISIBLE);
                    mGuHint.setVisibility(View.VISIBLE);
                    mCanSaleAmount.setTextColor(getResources().getColor(R.color.st_a_little_yellow));
                }
            } else {
                mCanSaleAmount.setText(getResources().getString(R.string.string_null_data_short));
                mCanSaleAmount.setTextColor(getResources().getColor(R.color.chart_group_gray));
                mKeMaiHint.setVisibility(View.GONE);
                mGuHint.setVisibility(View.GONE);
            }
            // 涨停和跌停价格
            Float yclose = mStockDetailInfo.getYclose();
            if (yclose != null) {
                // Limit prices are yesterday's close plus and minus 10 percent, shown to two
                // decimals; a close of 10.00 gives 11.00 and 9.00, the same band sure_to_sale
                // enforces.
                float limitUp = yclose * 1.1f;
                float limitDown = yclose * 0.90f;
                mLimitUp.setText(String.format("%.2f", limitUp));
                mLimitDown.setText(String.format("%.2f", limitDown));
            }
            // 默认委托价格为<卖出1>的值
            Float salePrice1 = mStockDetailInfo.getSalePrice1();
            if (salePrice1 != null) {
                // The first sale price becomes the default order price; this setText also passes
                // through the TextWatcher.
                mOrderPrice.setText(String.format("%.2f", salePrice1));
            }
            // 股票名称和ID
            if (mStockName != null && !"".equals(mStockName) && mStockCode != null && !"".equals(mStockCode)) {
                // Replaces the name and code written from the activity above with the fragment's
                // own fields when both are non-empty; after getStockFromActivity the two sources
                // hold the same values.
                mStockNameCode.setText(mStockName + " " + mStockCode);
            }
        }
    }

    /**
     * Colors a price against mStockYclose: above it red, below it green, equal in the neutral
     * title color; with a close of 10.00, 10.05 turns red and 9.95 green. The text is the price to
     * two decimals.
     */
    private void setColorfulTextView(AutoText textView, float price) {
        if (price > mStockYclose) {
            textView.setColorText(MTConst.RED);
        } else if (price < mStockYclose) {
            textView.setColorText(MTConst.GREEN);
        } else {
            textView.setColorText(getResources().getColor(R.color.title_normal));
        }
        textView.setStr(String.format("%.2f", price));
    }
    
    @SuppressLint("HandlerLeak")
    private class UIHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that created the handler in setupViews.
            switch (msg.what) {
                case UPDATE_UI:
                    setupNumbers();
                    break;
                case UPDATE_USER_MONEY:
                    // An INDEX reply without an index object leaves the previous available-money
                    // text in place.
                    if(mStIndex!=null){
                        mKeYongZiJin.setText(String.valueOf(mStIndex.getAvailableMoney()));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
    
    @Override
    public void onClick(View v) {
        ((MTActivity)mSelf).hideKeyboard();
        // The soft keyboard is hidden before any tapped view is handled.
        switch (v.getId()) {
            case R.id.stock_name_code:
                ((MTSimulatedStockTradingActivity)mSelf).showSearchDialog();
                break;
            // Plus and minus move the order price by 0.01 through setEditText, which clamps the
            // result at 0.00.
            case R.id.order_price_add:
                setEditText(mOrderPrice, 0.01f);
                break;
            case R.id.order_price_minus:
                setEditText(mOrderPrice, -0.01f);
                break;
            // Tapping a row of the order book copies that row's displayed price into the order
            // price unless it shows the placeholder.
            case R.id.item_buy_price_1:
                updatePrice(mBuyOnePriceTextView);
                break;
            case R.id.item_buy_price_2:
                updatePrice(mBuyTwoPriceTextView);
                break;
            case R.id.item_buy_price_3:
                updatePrice(mBuyThreePriceTextView);
                break;
            case R.id.item_buy_price_4:
                updatePrice(mBuyFourPriceTextView);
                break;
            case R.id.item_buy_price_5:
                updatePrice(mBuyFivePriceTextView);
                break;
            case R.id.item_sale_price_1:
                updatePrice(mSaleOnePriceTextView);
                break;
            case R.id.item_sale_price_2:
                updatePrice(mSaleTwoPriceTextView);
                break;
            case R.id.item_sale_price_3:
                updatePrice(mSaleTwoPriceTextView);
                if (!mSaleThreePriceTextView.getStr().toString().equals(NULL_DATA)) {
                    mOrderPrice.setText(mSaleThreePriceTextView.getStr().toString().trim());
                }
                break;
            case R.id.item_sale_price_4:
                updatePrice(mSaleTwoPriceTextView);
                if (!mSaleFourPriceTextView.getStr().toString().equals(NULL_DATA)) {
                    mOrderPrice.setText(mSaleFourPriceTextView.getStr().toString().trim());
                }
                break;
            case R.id.item_sale_price_5:
                updatePrice(mSaleTwoPriceTextView);
                if (!mSaleFivePriceTextView.getStr().toString().equals(NULL_DATA)) {
                    mOrderPrice.setText(mSaleFivePriceTextView.getStr().toString().trim());
                }
                break;
            // Full position: the sellable count rounded down to a multiple of 100, so 1250 gives
            // 1200; fewer than 100 sellable shares gives 0, which sure_to_sale rejects.
            case R.id.quancang:
                restoreAllCheckBox();
                mQuanCang.setChecked(true);
                if (null != mCanSaleAmountFloat) {
                    float canSaleFloat = mCanSaleAmountFloat;
                    // Dividing by 1 and casting to int drops any fraction of the Float count.
                    int tempInt = (int) (canSaleFloat / 1);
                    mOrderAmount.setText(String.valueOf(tempInt - tempInt % 100));
                }
                break;

            case R.id.half_of_total:
                if (null != mCanSaleAmountFloat) {
                    float diff = mCanSaleAmountFloat / 2 % 100;
                    String fff = "%." + 0 + "f";
                    mOrderAmount.setText(String.format(fff, mCanSaleAmountFloat / 2 - diff));
                }
                break;

            case R.id.quarter_of_total:
                if (null != mCanSaleAmountFloat) {
                    float diff = mCanSaleAmountFloat / 4 % 100;
                    String fff = "%." + 0 + "f";
                    mOrderAmount.setText(String.format(fff, mCanSaleAmountFloat / 4 - diff));
                }
                break;

            case R.id.all_of_total:
                if (null != mCanSaleAmountFloat) {
                    float diff = mCanSaleAmountFloat % 100;
                    String fff = "%." + 0 + "f";
                    mOrderAmount.setText(String.format(fff, mCanSaleAmountFloat - diff));
                }
                break;
            // Half: 1250 shares gives 625, rounded down to 600.
            case R.id.erfenzhiyi:
                restoreAllCheckBox();
                mErFenZhiYi.setChecked(true);
                if (null != mCanSaleAmountFloat) {
                    float canSaleFloat = mCanSaleAmountFloat;
                    int tempInt = (int) (canSaleFloat / 2);
                    mOrderAmount.setText(String.valueOf(tempInt - tempInt % 100));
                }
                break;
            // One third: 1250 gives 416 after integer truncation, rounded down to 400.
            case R.id.sanfenzhiyi:
                restoreAllCheckBox();
                mSanFenZhiYi.setChecked(true);
                if (null != mCanSaleAmountFloat) {
                    float canSaleFloat = mCanSaleAmountFloat;
                    int tempInt = (int) (canSaleFloat / 3);
                    mOrderAmount.setText(String.valueOf(tempInt - tempInt % 100));
                }
                break;
            // One quarter: 1250 gives 312, rounded down to 300.
            case R.id.sifenzhiyi:
                restoreAllCheckBox();
                mSiFenZhiYi.setChecked(true);
                if (null != mCanSaleAmountFloat) {
                    float canSaleFloat = mCanSaleAmountFloat;
                    int tempInt = (int) (canSaleFloat / 4);
                    mOrderAmount.setText(String.valueOf(tempInt - tempInt % 100));
                }
                break;
            case R.id.sure_to_sale:
                // 委托价格和卖出数量每次都从输入框重新读取
                mSalePrice = 0.0f;
                // Price and amount are reset and reread from the inputs on every tap, so a value
                // from an earlier attempt never carries into this one.
                mSaleAmount = 0;
                String priceStr = mOrderPrice.getText().toString();
                // An empty field or a lone dot keeps the price at 0, which the check below
                // reports.
                if (!priceStr.equals("") && !priceStr.equals(".")) {
                    mSalePrice = Float.valueOf(priceStr);
                }
                String amountTxt = mOrderAmount.getText().toString();
                if (!amountTxt.equals("")) {
                    mSaleAmount = Integer.valueOf(amountTxt);
                }
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: stock chosen, price non-zero, amount non-zero, amount a whole lot,
                // sellable count known, snapshot loaded, price within the limit band.
                if (mStockCode == null || mStockCode.equals("") || mStockName == null|| mStockName.equals("")) {
                    Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint1), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mSalePrice == 0) {
                    Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint2), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mSaleAmount == 0) {
                    Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint3), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Amounts must be whole lots of 100: 300 passes, while 250 and 50 are rejected.
                if (mSaleAmount < 100 || mSaleAmount % 100 != 0) {
                    Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint4), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The sellable count is judged by the text on screen, so the placeholder set by
                // setupNumbers or getStockFromActivity blocks the order.
                if (mCanSaleAmount.getText().toString().equals(getResources().getString(R.string.string_null_data_short))) {
                    Toast.makeText(mSelf, getResources().getString(R.string.simulated_trading_empty_hint5), Toast.LENGTH_SHORT).show();
                    return;
                }
                /** 卖出价格和昨天收盘价不能超过±10%*/
                if (mStockDetailInfo == null) {
                    Toast.makeText(mSelf, "暂无数据，请稍后再试！！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A local copy of yesterday's close, read fresh from the snapshot; the field of
                // the same name is left unchanged.
                float mStockYclose = mStockDetailInfo.getYclose();
                // With a close of 10.00, a price of 11.00 or 9.00 passes and 11.01 or 8.99 is
                // rejected. Only after every check does the order go to the activity's
                // showHintDialog; this fragment sends no sale request itself.
                if ((mSalePrice > 1.1 * mStockYclose)|| (mSalePrice < mStockYclose * 0.9)) {
                    Toast.makeText(mSelf, getResources().getString(R.string.simulated_trading_empty_hint7), Toast.LENGTH_SHORT).show();
                    return;
                }
                ((MTSimulatedStockTradingActivity)mSelf).showHintDialog(mStockCode, mStockName, mMarkeId, mSalePrice, mSaleAmount, 1,"",null);
                break;
        }
    }

    /**
     * Copies a displayed order book price, trimmed, into the order price field, skipping cells
     * that show the placeholder.
     */
    private void updatePrice(AutoText priceTxtView) {
        if (!priceTxtView.getStr().equals(NULL_DATA)) {
            mOrderPrice.setText(priceTxtView.getStr().trim());
        }
    }

    /**
     * Finds a view, makes this fragment its click listener and returns it cast to the type of the
     * receiving field; the cast is unchecked, so a mismatched field type fails with
     * ClassCastException at the assignment.
     */
    private <T extends View> T initViewClick(int resId) {
        View view = mContentView.findViewById(resId);
        view.setOnClickListener(this);
        return (T) view;
    }

    /**
     * Clears all four sizing boxes so that the caller can check exactly one.
     */
    private void restoreAllCheckBox(){
        mQuanCang.setChecked(false);
        mErFenZhiYi.setChecked(false);
        mSanFenZhiYi.setChecked(false);
        mSiFenZhiYi.setChecked(false);
    }

    /**
     * Adds num to the number in et and writes it back to two decimals; empty text or a lone dot
     * count as 0, so pressing plus on an empty field gives 0.01, and text that fails stringFilter
     * is left untouched.
     */
    private void setEditText(EditText et, Float num) {
        String originPrice = et.getText().toString();
        if (TextUtils.isEmpty(originPrice)) {
            originPrice = "0";
        }
        boolean isTrue = stringFilter(originPrice);
        if (isTrue) {
            originPrice = ".".equals(originPrice) ? "0" : originPrice;
            float temp = Float.valueOf(originPrice);
            // Float addition is inexact; the two-decimal formatting below rounds results such as
            // 9.99 plus 0.01 back to 10.00.
            temp = temp + (num);

            // Subtracting 0.01 from 0.00 gives a negative value, which is shown as 0.00, so the
            // price never goes below zero.
            if (temp < 0)
            // 结果小于0时显示为0
                et.setText(String.format("%.2f", 0.00));
            else
                et.setText(String.format("%.2f", temp));
        }
    }

    /**
     * 判断输入是否为数字和小数点
     */
    public boolean stringFilter(String str) {
        // Accepts either an optional sign, digits, a dot and digits, or digits alone including the
        // empty string: 12.50, .5, -1.2 and empty pass, while 1.2.3, 12a and -12 fail because a
        // sign is allowed only together with a dot. matches() requires the whole string to fit.
        String regEx = "^[+-]?\\d*\\.\\d*$|^\\d*";
        Pattern pattern = Pattern.compile(regEx);
        return pattern.matcher(str).matches();
    }

    /**
     * 获取Activity中搜索框内的股票数据
     */
    public void getStockFromActivity(String stockName,String stockCode, int marketId,final Float canSaleAmount) {
        // Switches the screen to a stock picked in the activity's search; both the fragment fields
        // and the activity's copies are updated so later refreshes use the new stock. It writes to
        // views, so onCreateView must have run first.
        mStockName = stockName;
        mStockCode = stockCode;
        mMarkeId = marketId;
        mMTSimulatedStockTradingActivity.setmStockId(mStockCode);
        mMTSimulatedStockTradingActivity.setmMarketId(mMarkeId);
        mMTSimulatedStockTradingActivity.setmStockName(mStockName);
        mStockNameCode.setText(mStockName + " " + mStockCode);
        // The passed count may be null, which shows the placeholder and leaves the sizing buttons
        // inactive until a STOCKINFO reply supplies a non-zero count.
        mCanSaleAmountFloat = canSaleAmount;
        if (mCanSaleAmountFloat != null) {
            mCanSaleAmount.setText(String.format("%.0f", mCanSaleAmountFloat));
        } else {
            mCanSaleAmount.setText(getResources().getString(R.string.string_null_data_short));
        }
        // Requests a fresh snapshot for the new stock; its reply repaints the order book and may
        // replace the sellable count set here.
        initData();
    }
    
}

/*
 * Shows one goods item fetched by ID, lets the user pick WeChat Pay or Alipay, and runs the chosen
 * payment through a server-created order and the matching SDK. onCreate builds the two
 * PayRadioButton rows and requests the goods with the stored auth token. onResponse reads each
 * server reply by its suffix and passes the work on to mUIHandler for the price display or to
 * mHandler for the payment steps. The Pay button's tag, set by the radio rows, picks the path, and
 * order replies become a WeChat PayReq or a signed Alipay string whose results end in toasts and
 * finish(). A separate MiCommplatform login and purchase path posts numbered messages to handler.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixrelor.moneytree.api.GoodsAPI;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Goods;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Order;
import com.ixrelor.moneytree.model.PayResult;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.SignUtils;
import com.ixrelor.moneytree.view.PayRadioButton;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
@SuppressLint("HandlerLeak")
public class MTPayActivity extends MTActivity implements View.OnClickListener, OnPayProcessListener, OnLoginProcessListener {
    private final String TAG = "MTLiveMessageDetailActivity";

    private Context mContext;
    private ImageView mBtnBack;
    private TextView mProductName;
    private TextView mProductCreditor;
    private LinearLayout mPayLinear;
    private PayRadioButton mWXRadioButton; // 微信支付单选按钮
    private PayRadioButton mZFBRadioButton; // 支付宝支付单选按钮
    /**
     * The row whose choice icon was last turned on. A tap on the other row clears this one first,
     * so at most one row ever shows as chosen.
     */
    private PayRadioButton mLastRadioButton;
    private TextView mProductOriginalPrice;
    private TextView mProductPrivilegePrice;
    private TextView mProductNowPrice;
    /**
     * Pay button. Its tag holds GOTO_NULL, GOTO_WEIXIN_PAY or GOTO_ZHIFUBAO_PAY, and onClick uses
     * only this tag to choose the payment path.
     */
    private TextView mGotoPay;
    private Boolean mAlipayPay;
    /**
     * Goods data from the GetGoods reply. Each order reply's price is checked against its sell
     * price, so it must be set before an order reply is handled.
     */
    private MTDataModel mDataModel;
    private Handler mUIHandler;
    private String mGoodsId;
    private String mGoodName;
    /**
     * Read once in initData and reused for the goods request and for both createGoodsOrder calls.
     */
    private String mUserToken;
    private MTUserInfoManager mUserInfoManager;
    private UserAPI mUserAPI;
    private GoodsAPI mGoodsAPI;
    /**
     * Created on each WeChat pay tap and used again in the WX_PAY case to send the PayReq, so that
     * case depends on the tap having happened first.
     */
    IWXAPI iWXApi;
    private Order mOrder;
    private Goods mGoods;
    private ProgressDialog mProgress = null;
    /**
     * Pay type codes sent to createGoodsOrder and matched against payType in the CreateGoodsOrder
     * reply. WX_PAY_ID equals WX_PAY and ZFB_PAY_ID equals ZFB_START, so a reply's type maps
     * straight to a mHandler case.
     */
    final int WX_PAY_ID = 6;
    final int ZFB_PAY_ID = 7;
    private final String WX_VERSION_INFO = "未安装微信或版本过低";// 微信
    private final String ZFB_VERSION_INFO = "未安装支付宝或版本过低";// 支付宝

    /**
     * One app ID is used both to create the IWXAPI and to register it.
     */
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * Update UI
     */
    public final int UPDATE_UI = 1;

    /**
     * SelectButton
     */
    public final int GOTO_NULL = 0;
    /**
     * Values stored in mGotoPay's tag. They are final fields with constant initializers, so they
     * count as constant variables and can serve as case labels in onClick.
     */
    public final int GOTO_WEIXIN_PAY = 1;
    public final int GOTO_ZHIFUBAO_PAY = 2;
    /**
     * 调用SDK支付
     */
    public final int SDK_CHECK_FLAG = 5;
    /**
     * What-codes for mHandler. SDK_CHECK_FLAG and SDK_PAY_FLAG carry SDK results posted from
     * worker threads, while WX_PAY and ZFB_START carry order replies.
     */
    public final int WX_PAY = 6;// 微信支付
    public final int ZFB_START = 7;// 支付宝交易开始
    public final int SDK_PAY_FLAG = 8;

    /**
     * setupViews must run before initData, because initData uses mGoodsAPI, which setupViews
     * creates, and the reply posts to mUIHandler. If the GOODSID extra is absent, mGoodsId stays
     * null and both pay paths skip order creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.pay_page);
        setLoadingDialog();
        setupViews();
        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra("GOODSID");
        initData();
    }
	/**
	 * isWXReturn is set once a WX_PAY order reply is handled. The next resume, such as coming back
	 * from the WeChat app, clears it and closes this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		 if(isWXReturn){
			 isWXReturn = false;
	         finish();
		 }
	}
    /**
     * The WeChat row starts out chosen, so mLastRadioButton, mGotoPay's tag and the WeChat choice
     * icon are all set to agree with that from the start.
     */
    private void setupViews() {
        mAlipayPay = true;
        mUIHandler = new UIHandler();
        mGoodsAPI = new GoodsAPI();

        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mProductName = (TextView) findViewById(R.id.product_name);
        mProductCreditor = (TextView) findViewById(R.id.product_creditor);
        mProductCreditor.setText("示例公司");
        mProductOriginalPrice = (TextView) findViewById(R.id.original_price);
        mProductPrivilegePrice = (TextView) findViewById(R.id.order_privilege_price);
        mProductNowPrice = (TextView) findViewById(R.id.order_payment_money);
        mGotoPay = (TextView) findViewById(R.id.btn_pay);
        mGotoPay.setTag(GOTO_WEIXIN_PAY);

        mPayLinear = (LinearLayout) findViewById(R.id.pay_linear);
	    mWXRadioButton = new PayRadioButton(this);
        // Set before the rows are styled, so the first tap on the Alipay row clears the WeChat
        // choice.
        mLastRadioButton = mWXRadioButton;
        initWeiXinPay();
        mPayLinear.addView(mWXRadioButton);
        mZFBRadioButton = new PayRadioButton(this);
        initZhiFuBaoPay();
        mPayLinear.addView(mZFBRadioButton);

        mBtnBack.setOnClickListener(this);
        mGotoPay.setOnClickListener(this);

    }

    /*
     * Method: resetLastChoice
     * Description: use this method to reset last PayRadioButton
     */
    @SuppressLint("NewApi")
    private void resetLastChoice(PayRadioButton mRadioButton) {
        // Only the icon and its Boolean tag are cleared. mGotoPay's tag is left for the calling
        // tap handler to overwrite.
        mRadioButton.mImgChoice.setBackground(getResources().getDrawable(R.drawable.pay_not_choice));
        mRadioButton.mImgChoice.setTag(false);
    }

    /**
     * Styles the WeChat row as chosen with tag true and wires its icon as a toggle. The icon's
     * Boolean tag is the row's state, and the click handler casts it, so it has to be set before
     * any tap.
     */
    @SuppressLint("NewApi")
    private void initWeiXinPay() {
        mWXRadioButton.setBodyMargin(20);
        mWXRadioButton.mImgType.setBackground(getResources().getDrawable(R.drawable.weixinpay));
        mWXRadioButton.mPayName.setText(getResources().getString(R.string.string_order_weixinpay));
        mWXRadioButton.mPayName.setTextColor(getResources().getColor(R.color.white_text));
        mWXRadioButton.mPayName.setTextSize(22.0f);
        mWXRadioButton.mPayInfo.setVisibility(View.GONE);
        mWXRadioButton.mPayInfo.setText(getResources().getString(R.string.string_order_weixinpay_info));
        mWXRadioButton.mPayInfo.setTextColor(getResources().getColor(R.color.white_text));
        mWXRadioButton.mImgChoice.setBackground(getResources().getDrawable(R.drawable.pay_has_choice));
        mWXRadioButton.mImgChoice.setTag(true);
        mWXRadioButton.mImgChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: Alipay is chosen and the user taps WeChat. The Alipay icon is cleared,
                // and WeChat's tag is false, so it turns on, becomes mLastRadioButton and sets the
                // pay tag to GOTO_WEIXIN_PAY.
                if(mLastRadioButton != mWXRadioButton){
                    resetLastChoice(mLastRadioButton); // reset last radiobutton
                }
                // Tapping a row that is already on turns it off and leaves no method chosen, so
                // Pay then shows the prompt toast.
                if((Boolean)v.getTag()){
                    mWXRadioButton.mImgChoice.setBackground(getResources().getDrawable(R.drawable.pay_not_choice));
                    mGotoPay.setTag(GOTO_NULL);
                    v.setTag(false);
                }else{
                    mWXRadioButton.mImgChoice.setBackground(getResources().getDrawable(R.drawable.pay_has_choice));
                    mLastRadioButton = mWXRadioButton;
                    mGotoPay.setTag(GOTO_WEIXIN_PAY);
                    v.setTag(true);
                }
            }
        });
    }

    /**
     * Same toggle as the WeChat row, except that the Alipay row starts off and sets
     * GOTO_ZHIFUBAO_PAY when chosen. Its type image is also sized 33 by 33.
     */
    @SuppressLint("NewApi")
    private void initZhiFuBaoPay() {
        mZFBRadioButton.setBodyMargin(20);
        mZFBRadioButton.setImgTypeSize(33,33);
        mZFBRadioButton.mImgType.setBackground(getResources().getDrawable(R.drawable.zhifubaopay));
        mZFBRadioButton.mPayName.setText(getResources().getString(R.string.string_order_zhifubaopay));
        mZFBRadioButton.mPayName.setTextColor(getResources().getColor(R.color.white_text));
        mZFBRadioButton.mPayName.setTextSize(22.0f);
        mZFBRadioButton.mPayInfo.setVisibility(View.GONE);
        mZFBRadioButton.mPayInfo.setText(getResources().getString(R.string.string_order_zhifubaopay_info));
        mZFBRadioButton.mPayInfo.setTextColor(getResources().getColor(R.color.white_text));
        mZFBRadioButton.mImgChoice.setBackground(getResources().getDrawable(R.drawable.pay_not_choice));
        mZFBRadioButton.mImgChoice.setTag(false);
        mZFBRadioButton.mImgChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLastRadioButton != mZFBRadioButton){
                    resetLastChoice(mLastRadioButton); // reset last radiobutton
                }
                if((Boolean)v.getTag()){
                    mZFBRadioButton.mImgChoice.setBackground(getResources().getDrawable(R.drawable.pay_not_choice));
                    mGotoPay.setTag(GOTO_NULL);
                    v.setTag(false);
                }else{
                    mZFBRadioButton.mImgChoice.setBackground(getResources().getDrawable(R.drawable.pay_has_choice));
                    mLastRadioButton = mZFBRadioButton;
                    mGotoPay.setTag(GOTO_ZHIFUBAO_PAY);
                    v.setTag(true);
                }
            }
        });
    }

    /**
     * The loading dialog shown here is dismissed at the top of onResponse, whichever reply comes
     * back. The GetGoods reply fills mDataModel.
     */
    private void initData() {
        showLoadingDialog();
        mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();
        mGoodsAPI.getGoods(this, mUserToken, mGoodsId);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
                break;
            case R.id.btn_pay:
                // Unboxes the tag set in setupViews or by a row tap. The three values lead to the
                // prompt toast, the WeChat path and the Alipay path.
                switch ((Integer) mGotoPay.getTag()) {
                    case GOTO_NULL:
                        Toast.makeText(mContext, "请选择一个付款方式", Toast.LENGTH_SHORT).show();
                        break;
                    case GOTO_WEIXIN_PAY:
                        // The API object is recreated and registered on every tap. Its support
                        // level is then compared with a fixed threshold, and below it the user
                        // only sees the version toast.
                        iWXApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
                        iWXApi.registerApp(WX_APP_ID);
                        // 判断微信版本是否支持支付
                        if (iWXApi.getWXAppSupportAPI() >= 0x22000001) {
                            showLoadingDialog();
                            if (mGoodsAPI != null && mGoodsId != null) {
                                // The order is created on the server with pay type WX_PAY_ID, and
                                // the reply arrives in onResponse under the CreateGoodsOrder
                                // suffix. Integer.valueOf throws NumberFormatException if the
                                // goods ID is not a decimal integer.
                                mGoodsAPI.createGoodsOrder(this, mUserToken, Integer.valueOf(mGoodsId), 0, null, WX_PAY_ID);
                            }
                        } else
                            Toast.makeText(this, WX_VERSION_INFO, Toast.LENGTH_SHORT).show();
                        break;
                    case GOTO_ZHIFUBAO_PAY:
                         // Alipay first checks for an account on a worker thread. The order is
                         // created only after that result comes back as SDK_CHECK_FLAG.
                         check(null);
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo() {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + "PARTNER_ID_PLACEHOLDER" + "\"";

        // 收款支付宝账号
        orderInfo += "&seller=" + "\"" + "seller@shop.example" + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + mOrder.getOrderID() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + mGoods.getName() + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + mGoods.getSellPrice() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + MTConst.ALIPAY_CALLBACK + "\"";

        // Builds key="value" pairs joined by & from mOrder and mGoods, so both must be non-null
        // when this runs.
        return orderInfo;
    }

    /**
     * 微信支付
     */
    private boolean isWXReturn = false;
    /**
     * Runs the payment steps on the main thread. Every case sits inside one try, so a missing JSON
     * key, a failed cast or a null mDataModel is only printed and the message is dropped without a
     * toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // msg.obj is the raw result string from PayTask.pay, and getResultStatus
                        // supplies the code compared below.
                        PayResult payResult = new PayResult((String) msg.obj);
                        String result = payResult.getResult();

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(MTPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // “8000”代表支付结果确认中
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(MTPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                            } else {
                                // 其他值视为支付失败
                                Toast.makeText(MTPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                            }
                        }
                        // The screen closes after any Alipay result, whether success, pending or
                        // failure.
                        finish();
                        break;
                    }
                    case SDK_CHECK_FLAG: {
                        // This is the boxed result of checkAccountIfExist from check(). False
                        // skips order creation and shows the version message.
                        boolean hasInstalled = (Boolean) msg.obj;
                        if (hasInstalled) {
                            showLoadingDialog();
                            if (mGoodsAPI != null && mGoodsId != null) {
                                // Passes ZFB_START (7, the same value as ZFB_PAY_ID) as the pay
                                // type, so the reply's payType maps back to this handler's
                                // ZFB_START case.
                                mGoodsAPI.createGoodsOrder(MTPayActivity.this, mUserToken, Integer.valueOf(mGoodsId), 0, null, ZFB_START);
                            }
                        } else {
                            Toast.makeText(mContext, ZFB_VERSION_INFO, Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    // 微信支付
                    case WX_PAY: {
                    	// Set before the result checks, so even a rejected reply makes the next
                    	// onResume close the screen.
                    	isWXReturn = true;
                        JSONObject json = (JSONObject) msg.obj;
                        if (1 == json.getInt("resultcode")) {
                            // Price guard: the local Float sell price is turned into text and must
                            // match the reply's price string exactly. Example: a sell price of
                            // 9.9f gives "9.9", so a reply of "9.90" is rejected with the failure
                            // toast.
                            if (String.valueOf(mDataModel.getSellPrice()).equals(json.getString("price"))) {
                                PayReq request = new PayReq();
                                request.appId = json.getString("appId");
                                request.partnerId = json.getString("partnerId");
                                request.prepayId = json.getString("prepayId");
                                request.nonceStr = json.getString("nonceStr");
                                request.timeStamp = json.getString("timeStamp");
                                request.packageValue = json.getString("package");
                                request.sign = json.getString("sign");
                                // Sends the request through the IWXAPI that was created and
                                // registered on the pay tap.
                                iWXApi.sendReq(request);
                            } else {
                            	Toast.makeText(MTPayActivity.this, "微信支付失败", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(MTPayActivity.this, "微信支付失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // 支付宝支付
                    case ZFB_START: {
                        JSONObject json = (JSONObject) msg.obj;
                        if (1 == json.getInt("resultcode")) {
                            if (String.valueOf(mDataModel.getSellPrice()).equals(json.getString("price"))) {
                                // Signing and account values from the reply are kept in fields
                                // because sign() and getOrderInfo(...) read them there, so they
                                // must be stored before those calls.
                                RSA_PRIVATE = json.getString("RSA_PRIVATE");
                                RSA_PUBLIC = json.getString("RSA_PUBLIC");
                                PARTNER = json.getString("partnerId");
                                SELLER = json.getString("seller");
                                String subject = json.getString("subject");
                                // The body text repeats the subject.
                                String body = subject;
                                String price = json.getString("total_fee");
                                String notify_url = json.getString("notify_url");

                                String orderId = json.getString("orderID");
                                String orderInfo = getOrderInfo(subject, body, price, notify_url, orderId);

                                // 对签名做 URL 编码
                                String sign = sign(orderInfo);
                                try {
                                    // The signature is URL-encoded as UTF-8 before being quoted
                                    // into payInfo. If the encoding is rejected, the raw signature
                                    // is kept.
                                    sign = URLEncoder.encode(sign, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                /**
                                 * 完整的符合支付宝参数规范的订单信息
                                 */
                                String payInfo = orderInfo + "&" + "sign=\"" + sign + "\"&"
                                        + getSignType();

                                // The final string is the order pairs, then sign="…", then
                                // sign_type="RSA", joined by &. PayTask.pay blocks, so it runs on
                                // a new thread and posts its result back to mHandler as
                                // SDK_PAY_FLAG.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(MTPayActivity.this);
                                        // 调用支付接口，获取支付结果
                                        String result = alipay.pay(payInfo);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                // 在子线程中调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                Toast.makeText(MTPayActivity.this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MTPayActivity.this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Reached after each case, including ZFB_START, which ends the switch without a
                // break.
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @SuppressLint("HandlerLeak")
	private MiBuyInfo createMiBuyInfo(String productCode, int count, String cpOrderId) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setProductCode(productCode);
        miBuyInfo.setCount(count);
        miBuyInfo.setCpOrderId(cpOrderId);
        return miBuyInfo;
    }
    
    /**
     * Callback from MiCommplatform.miUniPay. Each known code becomes an empty message to handler,
     * so the toast and finish run there. Codes -12 and -18004 both map to the cancel message, and
     * any unlisted code posts nothing.
     */
    @Override
    public void finishPayProcess(int code) {

        if (code == 0) {
            // 支付成功
            handler.sendEmptyMessage(30000);
        }
        else if (code == -12  || code == -18004) {
            handler.sendEmptyMessage(40000);
        }
        else if (code == -18003) {
            // 支付失败
            handler.sendEmptyMessage(50000);
        }
        else if (code == -18005) {
            // 您已经购买过，无需购买
            handler.sendEmptyMessage(60000);
        }else if (-18006==code) {
            // 正在执行，不要重复操作
            handler.sendEmptyMessage(70000);
        }else if (code == -102) {
            //-102: 您还没有登陆，请先登陆
            handler.sendEmptyMessage(80000);

        }
    }
    
    /**
     * Main-thread handler for the MiCommplatform callbacks. Message 90000, login success, builds a
     * MiBuyInfo and posts it as 10000, which starts miUniPay, and that outcome returns through
     * finishPayProcess.
     */
    Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 30000:
                Toast.makeText(MTPayActivity.this, "购买成功", Toast.LENGTH_LONG).show();
                // Only the success code closes the screen. The other outcomes leave it open for
                // another attempt.
                finish();
                break;
            case 40000:
                Toast.makeText(MTPayActivity.this, "取消购买", Toast.LENGTH_LONG).show();
                break;
            case 50000:
                Toast.makeText(MTPayActivity.this, "购买失败", Toast.LENGTH_LONG).show();
                break;
            case 60000:
                Toast.makeText(MTPayActivity.this, "您已经购买过，无需购买", Toast.LENGTH_LONG).show();
                break;
            case 70000:
                Toast.makeText(MTPayActivity.this, "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
                break;
            case 80000:
                Toast.makeText(MTPayActivity.this, "您还没有登陆，请先登陆", Toast.LENGTH_LONG).show();
                break;
            case 90000:

            	Toast.makeText(MTPayActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // Buys one unit. mGoodName is the goods sn set by mUIHandler, so UPDATE_UI must
                // have run first, and mOrder must be non-null for its order ID.
                MiBuyInfo     miBuyInfo = createMiBuyInfo(mGoodName, 1, mOrder.getOrderID());
                handler.sendMessage(handler.obtainMessage(10000, miBuyInfo));
            	break;
            case 100000:
            	Toast.makeText(MTPayActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            	break;
            case 110000:
            	Toast.makeText(MTPayActivity.this, "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
            	break;
            case 10000:
                MiBuyInfo miBuyInfoTemp = (MiBuyInfo) msg.obj;
                MiCommplatform.getInstance().miUniPay(MTPayActivity.this, miBuyInfoTemp, MTPayActivity.this);
                break;
            default:
                break;
            }
        }

    };
    
    /**
     * One callback for every API call made here, and the suffix naming the endpoint chooses the
     * branch. A null reply raises MTException, which is caught at the bottom and shown as a
     * network error toast.
     */
    @Override
    public void onResponse(Object obj, String suffix, boolean isSuccess) {
        dismissLoadingDialog();
        try {
            if (obj == null) {
                throw new MTException(16777215);
            }
            String strObj = (String) obj;
            MTLog.d(TAG + "response", "json=" + strObj);
            // Code "200" stores the result and posts UPDATE_UI, "990502" hands the expired token
            // to setTokenInvalid, and any other code shows the server message.
            if (suffix.contains("GetGoods")) {
                MTBaseModel baseModel = FastJSONParser.getBean(strObj, MTBaseModel.class);
                if (baseModel != null) {
                    String resultCode = baseModel.getCode();
                    if (resultCode.equals("200")) {
                        mDataModel = baseModel.getResult();
                        if (mDataModel != null) {
                            mUIHandler.sendEmptyMessage(UPDATE_UI);
                        }
                    } else if (resultCode.equals("990502")) {
                        setTokenInvalid(this);
                    } else {
                        Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (suffix.contains("GetUserInfo")) // different api
            {
                MTBaseModel baseModel = FastJSONParser.getBean(strObj, MTBaseModel.class);
                String resultCode = baseModel.getCode();
                // On "200" the privileges list, empty or not, is stored as the user level and the
                // screen closes. On "990502" the stored token is cleared and the login screen
                // opens.
                if (resultCode.equals("200")) // success
                {
                    if (baseModel.getResult() != null) {
                        MTDataModel dataModel = baseModel.getResult();
                        if (dataModel.getPrivileges() != null && dataModel.getPrivileges().size() > 0)
                        { 
                           MTUserInfoManager.getInstance(this).setUserLevel(dataModel.getPrivileges());
                        } else {
                           MTUserInfoManager.getInstance(this).setUserLevel(dataModel.getPrivileges());
                        }
                    }
                    finish();
                } else if (resultCode.equals("990502")) {
                    Toast.makeText(this, R.string.string_token_invalid, Toast.LENGTH_SHORT).show();
                    MTUserInfoManager.getInstance(this).setAuthToken(null);
                    Intent intent = new Intent(this, MTLoginActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else if (suffix.contains("CreateGoodsOrder")) {
                try {
                    JSONObject json = new JSONObject(strObj);
                    // payType in the result selects WX_PAY or ZFB_START, and the result object
                    // itself travels as msg.obj. Any other type, or a code other than "200", gives
                    // the error toast.
                    if ("200".equals(json.getString("code"))) {
                    	Message message = new Message();
                    	JSONObject object = json.getJSONObject("result");
                        switch (object.getInt("payType")) {
                            case WX_PAY_ID: {
                                message.what = WX_PAY;
                                message.obj = object;
                                mHandler.sendMessage(message);
                                break;
                            }
                            case ZFB_PAY_ID: {
                                message.what = ZFB_START;
                                message.obj = object;
                                mHandler.sendMessage(message);
                                break;
                            }
                            default: {
                                Toast.makeText(mContext, "支付出错", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "支付出错", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed order reply is only printed, with no toast.
                    e.printStackTrace();
                }

            }
        } catch (MTException e) {
            e.getCode();
            Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    private class UIHandler extends Handler {
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_UI) {
                // 更新产品名称
                String productName = mDataModel.getName();
                if (productName != null && !productName.equals("")) {
                    mProductName.setText(productName);
                }
                // 更新原价
                Float orgPrice = mDataModel.getOrgPrice();
                if (orgPrice != null) {
                    // Prices are shown with two decimals. Example: orgPrice 99.0 and sell price
                    // 79.5 show 99.00元 and 79.50元, and the saving line reads 省19.50元.
                    mProductOriginalPrice.setText(String.format("%.2f", orgPrice) + "元");
                }

                // 售价
                Float nowPrice = mDataModel.getSellPrice();
                if (nowPrice != null) {
                    mProductNowPrice.setText(String.format("%.2f", nowPrice) + "元");
                }

                // 优惠金额
                if (orgPrice != null && nowPrice != null) {
                    float savePrice = orgPrice - nowPrice;
                    // A negative saving, with the sell price above the original, leaves the saving
                    // text unchanged.
                    if (savePrice >= 0) {
                        mProductPrivilegePrice.setText("省" + String.format("%.2f", savePrice) + "元");
                    }
                }
               // The sn becomes mGoodName, which is used as the product code in the MiCommplatform
               // purchase.
               mGoodName =  mDataModel.getSn();
            }
            super.handleMessage(msg);
        }
    }
    /* 回退按钮的监听 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with the slide-out animation and still passes the key on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void finishLoginProcess(int code, MiAccountInfo arg1) {
		// Code 0 leads on to the purchase through 90000. Code -18006 posts 100000, which shows the
		// login-failed toast, and any other code posts 110000.
		if (code == 0) {
		    handler.sendEmptyMessage(90000);
		}else if (-18006==code) {
            handler.sendEmptyMessage(100000);
		}else {
		    handler.sendEmptyMessage(110000);
        }
	}
	
	/**
	 * Called from onClick with null. PayTask.checkAccountIfExist runs on a new thread, and its
	 * boolean goes back to mHandler as SDK_CHECK_FLAG.
	 */
	public void check(View v) {
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(MTPayActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

    /**
     * Set from each ZFB_START order reply and read by sign() and getOrderInfo(...).
     */
    private String PARTNER = "";
    private String SELLER = "";
    private String RSA_PRIVATE = "";
    private String RSA_PUBLIC = "";
    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param content
     *            待签名订单信息
     */
    public String sign(String content) {
        // Signs with the RSA_PRIVATE value stored by the latest ZFB_START reply. The caller
        // URL-encodes the result.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    public String getSignType() {
        // Appended last to payInfo, after the sign pair.
        return "sign_type=\"RSA\"";
    }

    /**
     * 构造支付订单参数信息
     * 
     * @param subject
     *            标题
     * @param body
     *            描述
     * @param price
     *            订单价格
     * @param notifyUrl
     *            通知地址
     * @param orderId
     *            订单ID
     * @return
     */
    public String getOrderInfo(String subject, String body, String price, String notifyUrl,
            String orderId) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付完成后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // The string is signed as is in ZFB_START, so it must stay the same between sign() and
        // building payInfo. Example: subject "A", price "9.90" and orderId "42" give
        // partner="…"&seller_id="…"&out_trade_no="42"&subject="A"&body="A"&total_fee="9.90", then
        // notify_url and the fixed pairs.
        return orderInfo;
    }
	@Override
	public boolean isDisable() {
		return false;
	}
}

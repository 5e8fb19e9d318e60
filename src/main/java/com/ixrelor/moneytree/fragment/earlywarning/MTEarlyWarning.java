/*
 * Lets the user view, set and delete price alerts for a single stock. onCreate reads the stock's
 * identity and prices from the launching Intent and binds the views. It then asks UserAPI for the
 * stored alert; the answer arrives through onResponse and prefills the switches and fields. A
 * master switch and six item switches are kept in step by the switch callback and the four text
 * watchers. The save button either deletes the alert or turns the enabled thresholds into a top
 * and a floor price, which it sends through the Retrofit service; both paths report their outcome
 * by toast on the main thread.
 */
package com.ixrelor.moneytree.fragment.earlywarning;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTEarlyWarning extends MTActivity implements View.OnClickListener, SwitchButton.ISwitchButton, OnResponseListener {

    /**
     * Retention value passed as saveDays on every save built in onClick.
     */
    public static final int SAVE_DAYS = 15;

    private ImageView mBackImg;

    /**
     * Master switch; when it is off at save time the stored alert is deleted instead of saved.
     */
    private SwitchButton mWarningSwitch;
    private SwitchButton mRisePriceSwitch;
    private SwitchButton mFallPriceSwitch;
    private SwitchButton mDayRiseSwitch;
    private SwitchButton mDayFallSwitch;
    private SwitchButton mGGHintSwitch;
    private SwitchButton mZSBGHintSwitch;

    private Button mSaveWarning;
    private EditText mRisePriceValue;
    private EditText mFallPriceValue;
    private EditText mDayRiseValue;
    private EditText mDayFallValue;

    private TextView mStockNameTv;
    private TextView mNewPriceTv;
    private TextView mZdfTv;

    /**
     * Intent extra keys that callers use to hand over the stock; initModel reads each of them
     * back.
     */
    public static String STOCK_ID = "STOCK_ID";
    public static String STOCK_NAME = "STOCK_NAME";
    public static String MARKET_ID = "MARKET_ID";
    public static String Y_CLOSE = "Y_CLOSE";
    public static String ZDF = "ZDF";
    public static String NOW_PRICE = "NOW_PRICE";

    private UserAPI mUserAPI;

    /**
     * mStockId and mMarketId together form the server key "id.market", for example "ABC" and 1
     * give "ABC.1".
     */
    private String mStockId;    //股票ID
    private String mStockName;
    private int mMarketId;
    /**
     * Base for the percent alarms: addStockNotify multiplies it by (1 + percent), so its value
     * directly sets the saved prices.
     */
    private float mYClose;      //前收盘价
    private float mZdfValue;    //涨跌幅
    private float mNowPrice;    //目前价格

    /**
     * The order matters: initModel must fill the stock fields before initControl sends them in the
     * fetch request, and setupView must create mUserAPI and bind the views before initControl uses
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_warning);
        initModel();
        setupView();
        initControl();
    }

    /**
     * Missing extras fall back to -1 for the market and 0 for the prices. With a yesterday close
     * of 0, every percent alarm converts to a price of 0 until the GetStockNotify response
     * replaces mYClose.
     */
    private void initModel() {
        Intent intent = getIntent();
        mStockId = intent.getStringExtra(STOCK_ID);
        mStockName = intent.getStringExtra(STOCK_NAME);
        mMarketId = intent.getIntExtra(MARKET_ID, -1);
        mYClose = intent.getFloatExtra(Y_CLOSE, 0.0f);
        mZdfValue = intent.getFloatExtra(ZDF, 0.0f);
        mNowPrice = intent.getFloatExtra(NOW_PRICE, 0.0f);
    }

    private void setupView() {
        mUserAPI = new UserAPI();

        mBackImg = (ImageView) findViewById(R.id.early_warning_backBtn);
        mSaveWarning = (Button) findViewById(R.id.early_warning_querySave);
        mStockNameTv = (TextView) findViewById(R.id.early_warning_stockName);
        mNewPriceTv = (TextView) findViewById(R.id.early_warning_stockNowPriceValue);
        mZdfTv = (TextView) findViewById(R.id.early_warning_sdfValue);


        mWarningSwitch = (SwitchButton) findViewById(R.id.ealry_earning_switchWarning);
        mRisePriceSwitch = (SwitchButton) findViewById(R.id.early_warning_ios_risePriceSwitch);
        mFallPriceSwitch = (SwitchButton) findViewById(R.id.early_warning_ios_fallPriceSwitch);
        mDayRiseSwitch = (SwitchButton) findViewById(R.id.early_warning_dayRiseSwitch);
        mDayFallSwitch = (SwitchButton) findViewById(R.id.early_warning_dayFallSwitch);
        mGGHintSwitch = (SwitchButton) findViewById(R.id.early_warning_ggHintSwitch);
        mZSBGHintSwitch = (SwitchButton) findViewById(R.id.early_warning_zsbgSwitch);

        // The two price fields share one filter configuration and the two percent fields share
        // another. Each array is reused across two EditTexts.
        InputFilter[] filters = new InputFilter[]{new EditInputFilter(this)};
        InputFilter[] filters11 = new InputFilter[]{new EditInputFilter(11, this)};

        mRisePriceValue = (EditText) findViewById(R.id.early_warning_risePrice);
        mRisePriceValue.setFilters(filters);
        mFallPriceValue = (EditText) findViewById(R.id.early_warning_fallPrice);
        mFallPriceValue.setFilters(filters);
        mDayRiseValue = (EditText) findViewById(R.id.early_warning_dayRise);
        mDayRiseValue.setFilters(filters11);
        mDayFallValue = (EditText) findViewById(R.id.early_warning_dayFall);
        mDayFallValue.setFilters(filters11);
    }

    /**
     * The stored alert is requested first, but the reply comes back asynchronously through
     * onResponse. The header texts set below therefore show Intent values until then.
     */
    private void initControl() {
        mUserAPI.getStockNotify(this, MTUserInfoManager.getInstance(this).getAuthToken(), mStockId, mMarketId);

        mStockNameTv.setText(mStockName);
        mNewPriceTv.setText(MTStringFilter.float2String(mNowPrice, 2, false, false));
        mZdfTv.setText(MTStringFilter.float2String(mZdfValue, 2, true, true));
        // Both texts are colored by the change percentage, so the price takes the color of the
        // day's direction, not its own sign.
        setTvColorByZdf(mNewPriceTv);
        setTvColorByZdf(mZdfTv);

        mBackImg.setOnClickListener(this);
        mSaveWarning.setOnClickListener(this);

        mWarningSwitch.setSwitchButtonListener(this);
        mRisePriceSwitch.setSwitchButtonListener(this);
        mFallPriceSwitch.setSwitchButtonListener(this);
        mDayRiseSwitch.setSwitchButtonListener(this);
        mDayFallSwitch.setSwitchButtonListener(this);
        mGGHintSwitch.setSwitchButtonListener(this);
        mZSBGHintSwitch.setSwitchButtonListener(this);

        // These four watchers share one pattern: starting to edit a field turns on its switch and
        // the master switch, and clearing the field turns its switch off again.
        mRisePriceValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setStatusBeforeInput(mRisePriceSwitch);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setStatusAfterInput(mRisePriceSwitch, s.toString());
            }
        });
        mFallPriceValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setStatusBeforeInput(mFallPriceSwitch);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setStatusAfterInput(mFallPriceSwitch, s.toString());
            }
        });
        mDayRiseValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setStatusBeforeInput(mDayRiseSwitch);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setStatusAfterInput(mDayRiseSwitch, s.toString());
            }
        });
        mDayFallValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setStatusBeforeInput(mDayFallSwitch);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setStatusAfterInput(mDayFallSwitch, s.toString());
            }
        });
    }

    /**
     * Positive change gives red, negative gives green. Zero uses the theme's normal title color,
     * and theme types other than 0 and 2 leave the current color unchanged.
     */
    private void setTvColorByZdf(TextView tv) {
        if (mZdfValue > 0) {
            tv.setTextColor(getResources().getColor(R.color.chart_group_red));
        } else if (mZdfValue < 0) {
            tv.setTextColor(getResources().getColor(R.color.st_a_little_green));
        } else {
            int mode = MTStockThemeSettingActivity.AppThemeDatas.getInstance(this).getmThemeType();
            switch (mode) {
                case 0: // day theme
                    tv.setTextColor(getResources().getColor(R.color.title_normal));
                    break;
                case 2: // night theme
                    tv.setTextColor(getResources().getColor(R.color.title_normal_night));
                    break;
            }
        }
    }

    /**
     * The back button only closes the screen. The save button either deletes or saves and then
     * closes the screen, except in the early-return case below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.early_warning_backBtn:
                finish();
                break;
            case R.id.early_warning_querySave:
                // Master off means delete the whole alert for this stock, whatever the item
                // switches say.
                if (!mWarningSwitch.isChecked()) {
                    deleteStockNotify();
                    Map<String, Boolean> map = new HashMap<>();
                    map.put("21", false);
                } else {
                    if (mWarningSwitch.isChecked()) {
                        // With the master on but none of the four price switches on, the method
                        // returns before finish(). Nothing is sent and the screen stays open; the
                        // GG switch alone does not count here.
                        if (!mRisePriceSwitch.isChecked() && !mFallPriceSwitch.isChecked() && !mDayRiseSwitch.isChecked() && !mDayFallSwitch.isChecked()) {
                            return;
                        }
                    }
                    int topAlarmOn = isCheckedSwitch(mRisePriceSwitch);
                    int downAlarmOn = isCheckedSwitch(mFallPriceSwitch);
                    int upAlarmOn = isCheckedSwitch(mDayRiseSwitch);
                    int floorAlarmOn = isCheckedSwitch(mDayFallSwitch);
                    int alarmOn = isCheckedSwitch(mWarningSwitch);
                    Float upPercent = 0f;
                    Float downPercent = 0f;
                    Float topPrice = 0f;
                    Float floorPrice = 0f;
                    Integer saveDays = SAVE_DAYS;

                    // A switch that is on but whose field is empty is treated as off, so the
                    // server never gets a zero threshold from an empty field.
                    if (topAlarmOn == 1) {
                        if (!"".equals(mRisePriceValue.getText().toString())) {
                            topPrice = Float.valueOf(mRisePriceValue.getText().toString());
                        } else {
                            topAlarmOn = 0;
                        }
                    }
                    if (downAlarmOn == 1) {
                        if (!"".equals(mFallPriceValue.getText().toString())) {
                            floorPrice = Float.valueOf(mFallPriceValue.getText().toString());
                        } else {
                            downAlarmOn = 0;
                        }
                    }
                    if (upAlarmOn == 1) {
                        if (!"".equals(mDayRiseValue.getText().toString())) {
                            // The percent fields are entered as whole percentages: typing 5 gives
                            // upPercent 0.05.
                            upPercent = Float.valueOf(mDayRiseValue.getText().toString()) / 100;
                        } else {
                            upAlarmOn = 0;
                        }
                    }
                    if (floorAlarmOn == 1) {
                        if (!"".equals(mDayFallValue.getText().toString())) {
                            // The fall field is typed as a positive number and negated here. For
                            // example, 3 becomes -0.03, which addStockNotify adds to 1.
                            downPercent = -Float.valueOf(mDayFallValue.getText().toString()) / 100;
                        } else {
                            floorAlarmOn = 0;
                        }
                    }

                    // The request is only started here and its result toasts later, after finish()
                    // has already been called.
                    addStockNotify(upPercent, downPercent, topPrice, floorPrice,
                            upAlarmOn, floorAlarmOn, topAlarmOn, downAlarmOn,
                            alarmOn, saveDays);

                    if (mGGHintSwitch.isChecked()) {
                        Map<String, Boolean> map = new HashMap<>();
                        map.put("21", true);
                    }
                }
                finish();
                break;
        }
    }

    /**
     * Posts the "id.market" key to the delete endpoint on an IO thread and toasts on the main
     * thread. Code "8200" shows the success toast, any other code shows the server's message, and
     * a transport error shows the failure toast.
     */
    private void deleteStockNotify() {
        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UCS_URL, UserApi.class)
                .deleteUserStockWarn(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.deleteUserWarn(mStockId + "." + mMarketId)), MTUserInfoManager.getInstance().getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("删除预警失败");
                    }

                    @Override
                    public void onNext(BaseResp<String> baseModel) {
                        if (baseModel.getCode().equals("8200")) {
                            ToastUtil.showToast("删除预警成功");
                        } else {
                            ToastUtil.showToast(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Only the key, topPrice and floorPrice go into the request; the other arguments only choose
     * which prices are used. Percent alarms are turned into prices from mYClose. For example, with
     * yClose 10, a 5% rise gives upPrice 10.5 and a 3% fall gives downPrice 9.7. A direct price
     * alarm that is on takes precedence over its percent counterpart, and when both are off the
     * sent price is 0.
     */
    private void addStockNotify(Float upPercent, Float downPercent, Float topPrice,
                                Float floorPrice, Integer upAlarmOn, Integer floorAlarmOn,
                                Integer topAlarmOn, Integer downAlarmOn, Integer alarmOn, Integer saveDays) {
        float upPrice = (upAlarmOn == 1) ? (upPercent + 1) * mYClose : 0;
        // downPercent is already negative
        float downPrice = (floorAlarmOn == 1) ? (1 + downPercent) * mYClose : 0;
        // Rise-price alarms feed topPrice, and day-rise alarms are the fallback for the same slot.
        // Likewise, fall-price alarms and day-fall alarms share floorPrice.
        topPrice = (topAlarmOn == 1) ? topPrice : upPrice;
        floorPrice = (downAlarmOn == 1) ? floorPrice : downPrice;

        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UCS_URL, UserApi.class)
                .saveUserStockWarn(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.saveUserWarn(mStockId + "." + mMarketId,
                                topPrice, floorPrice)),
                        MTUserInfoManager.getInstance().getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("添加预警失败");
                    }

                    // Same response handling as deleteStockNotify: "8200" means success, otherwise
                    // the server message is shown.
                    @Override
                    public void onNext(BaseResp<String> baseModel) {
                        if (baseModel.getCode().equals("8200")) {
                            ToastUtil.showToast("添加预警成功");
                        } else {
                            ToastUtil.showToast(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Maps a switch state to the 1/0 flags that onClick and addStockNotify compare against.
     */
    private int isCheckedSwitch(SwitchButton sb) {
        int ret = 0;
        if (sb.isChecked()) {
            ret = 1;
        }
        return ret;
    }

    /**
     * Runs before each edit, including the first keystroke. Editing a threshold therefore implies
     * the alert is wanted, and both switches are forced on.
     */
    private void setStatusBeforeInput(SwitchButton sb) {
        if (!mWarningSwitch.isChecked()) {
            mWarningSwitch.setChecked(!mWarningSwitch.isChecked());
        }
        if (!sb.isChecked()) {
            sb.setChecked(!sb.isChecked());
        }
    }

    /**
     * Only an empty field turns its switch off. A partly deleted value keeps the switch on.
     */
    private void setStatusAfterInput(SwitchButton sb, String text) {
        if ("".equals(text) && sb.isChecked()) {
            sb.setChecked(!sb.isChecked());
        }
    }

    /**
     * Only a master switch turned off cascades. Turning the master on leaves every item switch as
     * it was.
     */
    public void switchAll(boolean value) {
        if (!value) {
            mRisePriceSwitch.setChecked(false);
            mFallPriceSwitch.setChecked(false);
            mDayRiseSwitch.setChecked(false);
            mDayFallSwitch.setChecked(false);
            mGGHintSwitch.setChecked(false);
            mZSBGHintSwitch.setChecked(false);
        }
    }

    /**
     * Turning any item on also turns the master on; turning an item off does not touch the master
     * here. closeWarningSwith handles that case.
     */
    public void switchItem(SwitchButton btn, EditText editText, boolean value) {
        if (value) {
            mWarningSwitch.setChecked(value);
        }
    }

    /**
     * Called by SwitchButton when a switch changes. Five of the six item switches go on to
     * closeWarningSwith, but the ZSBG switch does not, so it never resets the button label or the
     * master.
     */
    @Override
    public void returnSwithButton(SwitchButton button) {
        switch (button.getId()) {
            case R.id.ealry_earning_switchWarning:
                Log.d("dodo", "总开关 =" + button.isChecked());
                switchAll(button.isChecked());
                break;
            case R.id.early_warning_ios_risePriceSwitch:
                switchItem(button, mRisePriceValue, button.isChecked());
                closeWarningSwith();
                break;
            case R.id.early_warning_ios_fallPriceSwitch:
                switchItem(button, mFallPriceValue, button.isChecked());
                closeWarningSwith();
                break;
            case R.id.early_warning_dayRiseSwitch:
                switchItem(button, mDayRiseValue, button.isChecked());
                closeWarningSwith();
                break;
            case R.id.early_warning_dayFallSwitch:
                switchItem(button, mDayFallValue, button.isChecked());
                closeWarningSwith();
                break;
            case R.id.early_warning_ggHintSwitch:
                switchItem(button, null, button.isChecked());
                closeWarningSwith();
                break;
            case R.id.early_warning_zsbgSwitch:
                switchItem(button, null, button.isChecked());
                break;
        }
    }

    /**
     * Keeps the save button label in step with what a save will do. The master is switched off,
     * and the delete label shown, once the four price switches and the GG switch are all off. The
     * ZSBG switch is not part of that check.
     */
    private void closeWarningSwith() {
        mSaveWarning.setText("完成预警设置");
        if (mWarningSwitch.isChecked()) {
            if (!mRisePriceSwitch.isChecked() && !mFallPriceSwitch.isChecked() && !mDayRiseSwitch.isChecked() && !mDayFallSwitch.isChecked() && !mGGHintSwitch.isChecked()) {
                mWarningSwitch.setChecked(!mWarningSwitch.isChecked());
                mSaveWarning.setText("删除预警");
            }
        } else {
            mSaveWarning.setText("删除预警");
        }
    }


    /**
     * Callback for UserAPI requests, told apart by a substring of the tag. Every branch parses the
     * raw response with fastjson and returns silently when there is no result object, so no toast
     * appears in that case. Code "200" is success; any other code except "990502" shows the server
     * message.
     */
    @Override
    public void onResponse(Object response, String tag, boolean success) {
        if (tag.contains("AddStockNotify")) {
            MTBaseModel resp = JSON.parseObject(String.valueOf(response), MTBaseModel.class);
            if (resp == null || resp.getResult() == null) return;

            String code = resp.getCode();
            if (code.equals("200")) {
                ToastUtil.showToast("预警设置成功");
            } else if (!code.equals("990502")) {
                Toast.makeText(this, resp.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (tag.contains("DeleteStockNotify")) {
            MTBaseModel resp = JSON.parseObject(String.valueOf(response), MTBaseModel.class);
            if (resp == null || resp.getResult() == null) return;

            String code = resp.getCode();
            if (code.equals("200")) {
                ToastUtil.showToast("删除预警成功");
            } else if (!code.equals("990502")) {
                ToastUtil.showToast(resp.getMsg());
            }
        } else if (tag.contains("GetStockNotify")) {//获取预警详情
            MTBaseModel resp = JSON.parseObject(String.valueOf(response), MTBaseModel.class);
            if (resp == null || resp.getResult() == null) return;

            // A successful fetch refreshes the price and yesterday's close, which later saves use
            // for percent conversion. mZdfValue is not updated, so the recolouring still uses the
            // change from the Intent.
            String code = resp.getCode();
            if (code.equals("200")) {
                MTDataModel result = resp.getResult();
                mNowPrice = result.getStockPrice();
                mYClose = result.getStockYClose();
                mNewPriceTv.setText(MTStringFilter.float2String(mNowPrice, 2, false, false));



                setTvColorByZdf(mNewPriceTv);
                // Fields are prefilled only when the server reports both an existing alarm and an
                // enabled switch. The prefilling flows through setText, so the text watchers also
                // run and switch the master on.
                if (result.getHasAlarm() == 1 && result.getAlarmSW() == 1) {
                    String stockId = result.getStockID();
                    if (stockId != null) {
                        mStockId = stockId;
                    }
                    Integer marketId = result.getMarketID();
                    if (marketId != null) {
                        mMarketId = marketId;
                    }
                    // A non-null yClose from the alert record overrides the stock's close read
                    // just above.
                    Float yClose2 = result.getyClose();
                    if (yClose2 != null) {
                        mYClose = yClose2;
                    }

                    if (result.getUpAlarm() == 1) {
                        mDayRiseSwitch.setChecked(true);
                        // Percent thresholds come back as fractions and are shown as percentages:
                        // 0.05 is displayed as 5.00.
                        mDayRiseValue.setText(MTStringFilter.float2String(result.getUpPrice() * 100, 2, false, false));
                    }
                    if (result.getDownAlarm() == 1) {
                        mDayFallSwitch.setChecked(true);
                        mDayFallValue.setText(MTStringFilter.float2String(result.getDownPrice() * 100, 2, false,false));
                    }
                    if (result.getTopAlarm() == 1) {
                        mRisePriceSwitch.setChecked(true);
                        mRisePriceValue.setText(MTStringFilter.float2String(result.getTopPrice(), 2, false, false));
                    }
                    if (result.getFloorAlarm() == 1) {
                        mFallPriceSwitch.setChecked(true);
                        mFallPriceValue.setText(MTStringFilter.float2String(result.getFloorPrice(), 2, false, false));
                    }
                }
            } else if (!code.equals("990502")) {
                ToastUtil.showToast(resp.getMsg());
            }
        }

    }

    /**
     * Always reports false to MTActivity's check.
     */
    @Override
    public boolean isDisable() {
        return false;
    }
}

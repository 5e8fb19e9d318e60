/*
 * Shows one stock-pool combination, chosen by the Combination_type extra (1 or 2), together with
 * today's position percentage drawn as a wave progress. setupViews wires the views and takes the
 * stored Pool from MTUserInfoManager. Each onResume sets the title, shows that Pool through
 * setData if one is present, and requests the position from HomepageAPI. onResponse parses the
 * reply tagged GetShippingSpace, replaces mPool when the reply carries one, and posts a delayed
 * message so that UIHandler shifts mShipSpace into a band and draws it. The start button opens a
 * local H5 page for the same combination type.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Pool;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.MTWaveProgressView;

/**
 * 选股 / 黄金组合
 */
public class MTStockChosenGoldCombinationActivity extends MTActivity implements
        View.OnClickListener {
    private static final String TAG = "MTStockChosenGoldCombinationActivity";


    private TextView mRiseRangeTextView;
    private TextView mStockNameTextView;
    private TextView mStockIdTextView;
    private TextView mTime;
    private TextView mPercentage;
    private TextView mTitleTextView;
    /**
     * mBonsoku repeats the page title; mGood_hint is made visible by setData and hidden when no
     * usable Pool is available.
     */
    private TextView mBonsoku,mGood_hint;

    private ImageView mBtnBack;
    private Button mStartAdvancedStockSelection;
    //定投仓位
    private MTWaveProgressView mWaveProgressView;
    //定投仓位详情
    private ImageView mPositonProgressOutImage;

    //入口类型
    private int mCombinationType;

    //今日仓位
    private int mShipSpace;

    /**
     * Handles message 0, which is posted with a delay after a successful response.
     */
    private Handler mUIHandler;

    /**
     * Set only for types 1 and 2, and passed to the H5 page as its content title.
     */
    private String mTitle;

    /**
     * Starts as the user manager's stored Pool and is replaced by the Pool carried in a successful
     * response.
     */
    private Pool mPool;

    private HomepageAPI mHomepageAPI;

    /**
     * Step sizes that UIHandler subtracts for the 70-and-above, 60 to 69 and 50 to 59 bands; the
     * low bands reuse spa and spac as increases.
     */
    private final int space = 15;
    private final int spac = 10;
    private final int spa = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gold_combination_page);
        setupViews();
    }


    /**
     * 初始化
     */
    private void setupViews() {
        mHomepageAPI = new HomepageAPI();
        mUIHandler = new UIHandler();

        Intent intent = getIntent();
        // Taken once here so that onResume can show the last known Pool before the network reply
        // arrives.
        mPool = MTUserInfoManager
                .getInstance(MTStockChosenGoldCombinationActivity.this).getPool();

        // Defaults to 0 when the extra is missing. That value matches no case in onResume or
        // onClick, so the title stays unset and the start button does nothing.
        mCombinationType = intent.getIntExtra("Combination_type", 0);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mRiseRangeTextView = (TextView) findViewById(R.id.riseRange);
        mStockNameTextView = (TextView) findViewById(R.id.stock_name);
        mStockIdTextView = (TextView) findViewById(R.id.stock_id);
        mTime = (TextView) findViewById(R.id.time);
        mPercentage=(TextView) findViewById(R.id.percentage);
        mBonsoku=(TextView) findViewById(R.id.bonsoku);
        mGood_hint=(TextView) findViewById(R.id.good_hint);

        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mStartAdvancedStockSelection = (Button) findViewById(R.id.start_advanced_stock_selection);

        mBtnBack.setOnClickListener(this);
        mStartAdvancedStockSelection.setOnClickListener(this);

        mWaveProgressView = (MTWaveProgressView) findViewById(R.id.today_positions);
        mPositonProgressOutImage = (ImageView) findViewById(R.id.today_position_out_image);

        mPositonProgressOutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 不同入口类型，标题不同/设置数据
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the title and the data are refreshed each time the page comes
        // back to the foreground.
        switch (mCombinationType) {
            case 1:
                mTitle = getResources().getString(
                        R.string.string_choose_gold_combination);
                mTitleTextView.setText(mTitle);
                mBonsoku.setText(mTitle);
                break;

            case 2:
                mTitle = getResources().getString(
                        R.string.string_fry_diamond_combination);
                mTitleTextView.setText(mTitle);
                mBonsoku.setText(mTitle);
                break;

            default:
                break;
        }
        if (mPool != null
                && !"".equals(mPool)) {
            setData();

        } else {
            mGood_hint.setVisibility(View.GONE);
        }
        // The dialog stays up until onResponse dismisses it; onResponse acts only on tags that
        // contain GetShippingSpace.
        showLoadingDialog();
        mHomepageAPI.getShippingSpace(MTStockChosenGoldCombinationActivity.this, MTUserInfoManager
                .getInstance(MTStockChosenGoldCombinationActivity.this).getAuthToken(),null, mCombinationType);

    }

    @Override
    public void onResponse(Object data, String tag, boolean cached) {
        super.onResponse(data, tag, cached);
        // Dismissed before any check, so a null or failed reply still clears the loading dialog. A
        // null reply becomes an MTException that is caught below, which ends handling without
        // further UI changes.
        dismissLoadingDialog();
        try {
            if (data == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }

            String json = (String) data;
            MTLog.d(TAG, "json:" + json);

            if (tag.contains("GetShippingSpace")) {
                MTBaseModel base = FastJSONParser.getBean(json,
                        MTBaseModel.class);
                if (base != null) {
                    // "200" means success, "990502" is an expired token handed to setTokenInvalid,
                    // and any other code shows the server message as a toast.
                    String code = base.getCode();
                    //成功
                    if (code.equals("200")) {
                        // 获取成功
                        MTDataModel result = base.getResult();
                        //获取仓位
                        if (result != null) {
                            // The position string is parsed as a float and then truncated toward
                            // zero, so "72.6" becomes 72.
                            mShipSpace = (int) Float.parseFloat(result.getShipSpace());
                            //判断
                            if (result.getPool() != null) {
                                // 好组合数据
                                mPool = result.getPool();
                                // A Pool is displayed only when it has both a stock name and a
                                // market ID. Otherwise the hint is hidden, and the views keep
                                // whatever text they already had.
                                if (mPool != null
                                        && !"".equals(mPool)
                                        && mPool.getStockName() != null
                                        && mPool.getMarketID() != null) {
                                    MTLog.e(TAG, "mPool == " + mPool);
                                    setData();
                                } else {
                                    mGood_hint.setVisibility(View.GONE);
                                }
                            }

                            // The label shows the value as received. Half a second later the
                            // handler changes mShipSpace, so the wave can differ from the label;
                            // for example, 72% is drawn as 57.
                            mPercentage.setText(mShipSpace+"%");
                            mUIHandler.sendEmptyMessageDelayed(0, 500);
                        }
                    } else if (code.equals("990502")) {
                        //token过期
                        setTokenInvalid(MTStockChosenGoldCombinationActivity.this);
                    } else {
                        //更多 错误提示
                        if (base != null) {
                            Toast.makeText(MTStockChosenGoldCombinationActivity.this, base.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } catch (MTException e) {
            int code = e.getCode();
        }

    }

    /**
     * 设置数据
     */
    public void setData() {
        //设置为显示好组合
        mGood_hint.setVisibility(View.VISIBLE);
        // Each field is written only when it is present and non-empty, so a missing field keeps
        // the text already in its view.
        if (mPool.getCreateTime() != null
                && !"".equals(mPool.getCreateTime())) {
            String createTime = mPool.getCreateTime();
            mTime.setText(createTime);
        }

        if (mPool.getRiseRange() != null
                && !"".equals(mPool.getRiseRange())) {
            String riseRange = mPool.getRiseRange();
            // The last two characters are dropped before parsing. A string too short for that,
            // or a rest that is not a float, is treated as zero.
            Float rault;
            try {
                String mRiseRange = riseRange.substring(0,
                        riseRange.length() - 2);
                rault = Float.valueOf(mRiseRange);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                rault = 0f;
            }
            // Zero or above is shown in red and a negative value in green. For "-1.20%", dropping
            // the last two characters leaves -1.2, so the text turns green.
            if (rault >= 0) {
                mRiseRangeTextView.setTextColor(MTConst.RED);
                mRiseRangeTextView.setText(mPool.getRiseRange());
            } else {
                mRiseRangeTextView.setTextColor(MTConst.GREEN);
                mRiseRangeTextView.setText(mPool.getRiseRange());
            }
        }
        if (mPool.getStockName() != null
                && !"".equals(mPool.getStockName())) {
            mStockNameTextView.setText(mPool.getStockName());
        }

        if (mPool.getCode() != null
                && !"".equals(mPool.getCode())) {
            mStockIdTextView.setText(mPool.getCode());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // 开始高级选股
            case R.id.start_advanced_stock_selection:
                switch (mCombinationType) {
                    case 1:
                        skipH5("group/index.html#/goldGroup");

                        break;
                    case 2:
                        skipH5("group/index.html#/diamondGroup");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_back:
                finish();
                break;

            default:
                break;

        }
    }

    /**
     * H5 跳转
     * 本地路径
     */
    public void skipH5(String wayPath) {
        Intent intent = new Intent(MTStockChosenGoldCombinationActivity.this, MTPhoneGapWebActivity.class);
        // If an MTPhoneGapWebActivity is already in the task, the activities above it are cleared
        // so the web page is not stacked twice.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_H5_CONTENT", mTitle);
        intent.putExtra("KEY_H5_PATH", wayPath);
        startActivity(intent);
        overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including the back button, so leaving slides in the opposite
        // direction to skipH5's transition.
        overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    /**
     * 按仓位区间调整后设置波浪进度
     */
    @SuppressLint("HandlerLeak")
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //动画
            if (msg.what == 0) {
                // Pulls high positions down and low ones up toward the 41 to 49 range, which is
                // left unchanged: 80 becomes 65, 65 becomes 55, 52 becomes 47, 38 becomes 48 and
                // 30 becomes 35. The order of the checks matters, because values of 35 and below
                // must hit the <= 35 test before the <= 40 one.
                if (mShipSpace >= 70) {
                    mShipSpace -= space;
                } else if (mShipSpace >= 60) {
                    mShipSpace -= spac;
                } else if (mShipSpace >= 50) {
                    mShipSpace -= spa;
                } else if (mShipSpace <= 35) {
                    mShipSpace += spa;
                } else if (mShipSpace <= 40) {
                    mShipSpace += spac;
                }

                // Each message changes mShipSpace in place, so a second message would shift it
                // again; each successful response posts only one.
                mWaveProgressView.setProgress(mShipSpace);
            }
        }
    }

}

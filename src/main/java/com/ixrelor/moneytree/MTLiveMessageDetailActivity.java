/*
 * Shows one live entry in detail. The header (author, head image, day and time) is filled at once
 * from extras set by MTLiveListAcitivty, while getLiveInfo fetches the full entry by LIVE_ID.
 * onResponse stores the entry in mLive and posts UPDATE_UI_DATA. UIHandler then reveals the data
 * area, colours the type, applies the saved text size and sets the body. Sharing reads mLive, so
 * it does nothing until that reply has arrived.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.MTLiveChangeTextDialog;
import com.ixrelor.moneytree.view.MTRoundImageView;

/**
 * 直播详情
 * 
 */
public class MTLiveMessageDetailActivity extends MTActivity implements
        View.OnClickListener {

    private final String TAG = "MTLiveMessageDetailActivity";

    private MTRoundImageView mRoundImageView;
    private TextView mExpertNameTextView;
    private TextView mTimeTextView;

    private ImageView mBackButton;
    private ImageView mTextSizeSeTextView;
    private ImageView mShareNews;

    private View mProgressArea;
    private View mDataAreaView;

    private TextView mNameTextView;
    private TextView mCodeTextView;

    private TextView mBodyTextView;

    private ProgressBar mProgressBar;

    private LiveAPI mLiveAPI;

    private String mUserToken;

    private MTLiveChangeTextDialog mChangeTextDialog;

    /**
     * Entry id from the LIVE_ID extra, or -1 when the extra is absent; it is sent to getLiveInfo.
     */
    private Long mLiveId;

    /**
     * Set only by onResponse on a "200" reply, and read by UIHandler and shareNews.
     */
    private Live mLive;

    public static final int UPDATE_UI_DATA = 1;
    private Handler mUIHandler;

    /**
     * Indexes for changeTextSize. They differ from the stored values 1 to 3 from
     * MTUserInfoManager, which UIHandler maps onto these.
     */
    public static final int TEXT_SMALL = 0;
    public static final int TEXT_MIDDLE = 1;
    public static final int TEXT_BIG = 2;

    private TextView mDayTextView;

    private TextView mTypeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_detail);
        setLoadingDialog();
        // The order matters: views are found first, getIntentData then writes into them, and the
        // request goes out last.
        setupViews();
        getIntentData();
        initData();
    }

    private void setupViews() {
        mLiveAPI = new LiveAPI();
        mUIHandler = new UIHandler();

        mChangeTextDialog = new MTLiveChangeTextDialog(this,
                R.style.ChangeTextSizeDialog);
        mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();

        mDataAreaView = findViewById(R.id.live_data_area);
        mProgressArea = findViewById(R.id.live_progressbar_area);
        mBackButton = (ImageView) findViewById(R.id.btn_back);
        mTextSizeSeTextView = (ImageView) findViewById(R.id.change_text_size);
        mShareNews = (ImageView) findViewById(R.id.share);
        mRoundImageView = (MTRoundImageView) findViewById(R.id.expert_head_portrait);
        mExpertNameTextView = (TextView) findViewById(R.id.expert_name);
        mDayTextView = (TextView) findViewById(R.id.live_day);
        mTimeTextView = (TextView) findViewById(R.id.live_time);
        mTypeTextView = (TextView) findViewById(R.id.type);
        mNameTextView = (TextView) findViewById(R.id.name);
        mCodeTextView = (TextView) findViewById(R.id.code);
        mBodyTextView = (TextView) findViewById(R.id.live_content);
        mProgressBar = (ProgressBar) findViewById(R.id.live_detail_webview_progressbar);
        mBackButton.setOnClickListener(this);
        mTextSizeSeTextView.setOnClickListener(this);
        mShareNews.setOnClickListener(this);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        mLiveId = intent.getLongExtra("LIVE_ID", -1);
        String imageUrl = intent.getStringExtra("LIVE_IMAGE_URL");
        String expertName = intent.getStringExtra("LIVE_EXPERT_NAME");
        String issueTime = intent.getStringExtra("LIVE_ISSUE_TIME");
        mExpertNameTextView.setText(expertName);
        setViewImage(mRoundImageView, imageUrl);

        setDayAndCurrentTime(mDayTextView, mTimeTextView, issueTime);
    }

    /**
     * 设置日期和时间
     * 
     * @param day
     * @param time
     * @param issueTime
     */
    private void setDayAndCurrentTime(TextView day, TextView time,
            String issueTime) {
        // A missing extra leaves both views with their layout text. For a 19-character string, the
        // day is characters 0 to 9 and the time is characters 11 to 18, skipping the character at
        // index 10.
        if (issueTime == null) {
            return;
        }
        String dayText = issueTime.substring(0, 10);
        String timeText = issueTime.substring(11, issueTime.length());
        day.setText(dayText);
        time.setText(timeText);
    }

    private void initData() {
        showLoadingDialog();
        mLiveAPI.getLiveInfo(this, mUserToken, mLiveId);
    }

    /**
     * 
     * @param index
     * @Desc 改变字体大小
     */
    public void changeTextSize(int index) {

        // Sizes are in scaled pixels: 14, 17 or 20. Any other index leaves the current size
        // unchanged.
        switch (index) {
        case TEXT_SMALL:
            mBodyTextView.setTextSize(14);
            break;
        case TEXT_MIDDLE:
            mBodyTextView.setTextSize(17);
            break;
        case TEXT_BIG:
            mBodyTextView.setTextSize(20);
            break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_back:
            hideKeyboard();
            finish();
            break;
        case R.id.change_text_size:
            // The dialog is created once in setupViews and reused on every tap.
            mChangeTextDialog.show();
            break;
        case R.id.share:
            shareNews();
            break;
        }

    }

    private void shareNews() {
        // nothing to share until the live detail has loaded
        if (mLive == null) {
            return;
        }
        MTConst.share(this, mLive.getTitle(), mLive.getContent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the keyboard whenever a started activity returns, whatever its result.
        hideKeyboard();
    }

    @Override
    public void onResponse(Object object, String url, boolean hasError) {
        dismissLoadingDialog();

        try {
            // A null reply becomes a NETWORK_ERROR exception caught below. The data area then
            // stays hidden and the progress area visible.
            if (object == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }
            String json = (String) object;

            MTLog.d(TAG + "response", "json=" + json);

            if (url.contains("LiveInfo")) {

                MTBaseModel model = FastJSONParser.getBean(json,
                        MTBaseModel.class);
                if (model != null) {
                    String code = model.getCode();
                    if (code.equals("200")) {
                        MTDataModel dataModel = model.getResult();
                        if (dataModel != null) {
                            mLive = dataModel.getLive();
                            // Sent only after mLive is set, which handleMessage relies on when it
                            // reads mLive without a check.
                            mUIHandler.sendEmptyMessage(UPDATE_UI_DATA);

                        }

                    } else if (code.equals("990502")) {
                        setTokenInvalid(this);
                    } else {
                        Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        } catch (MTException e) {
            e.getCode();
        }
    }

    @SuppressLint("HandlerLeak")
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_UI_DATA:
                // Swaps the progress area for the data area once content exists.
                mProgressBar.setVisibility(View.GONE);
                mDataAreaView.setVisibility(View.VISIBLE);
                mProgressArea.setVisibility(View.GONE);

                int ctype = mLive.getCtype();
                String ctypeName = mLive.getCtypeName();
                // Uses the same colours as the list rows: 1 and 5 red, 2 and 4 green, 3 and 6
                // yellow. Other values keep the layout's colour.
                switch (ctype) {

                case 1:
                    mTypeTextView.setTextColor(MTConst.RED);
                    break;
                case 2:
                    mTypeTextView.setTextColor(MTConst.GREEN);
                    break;
                case 3:
                    mTypeTextView.setTextColor(MTConst.YELLOW_FOR_LIVE);
                    break;
                case 4:
                    mTypeTextView.setTextColor(MTConst.GREEN);
                    break;
                case 5:
                    mTypeTextView.setTextColor(MTConst.RED);
                    break;
                case 6:
                    mTypeTextView.setTextColor(MTConst.YELLOW_FOR_LIVE);
                    break;

                }

                mTypeTextView.setText(ctypeName);

                String content = mLive.getContent();
                MTUserInfoManager manager = MTUserInfoManager
                        .getInstance(MTLiveMessageDetailActivity.this);

                // Maps the stored sizes 1, 2 and 3 to small, middle and big. Any other stored
                // value keeps the layout's default size.
                switch (manager.getTextSize()) {

                case 1:
                    changeTextSize(TEXT_SMALL);
                    break;
                case 2:
                    changeTextSize(TEXT_MIDDLE);
                    break;
                case 3:
                    changeTextSize(TEXT_BIG);
                    break;

                }

                mBodyTextView.setText(content);
                break;

            }
            super.handleMessage(msg);
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event acts; repeats fall through to super. It clears MTConst.ISCLICK
        // and hides the keyboard before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            MTConst.ISCLICK = false;
            hideKeyboard();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isDisable() {
        return false;
    }
}

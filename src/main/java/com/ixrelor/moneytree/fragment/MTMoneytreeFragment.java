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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMessageCenterActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyCustomizationAppActiviy;
import com.ixrelor.moneytree.MTMyInfoActivity;
import com.ixrelor.moneytree.MTMyMoreContentActivity;
import com.ixrelor.moneytree.MTMyOpinionFeedbackActiviy;
import com.ixrelor.moneytree.MTMyTreasureActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.MTBeanFactory;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Privilege;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.view.MTRoundImageView;

import java.util.List;
import java.util.Map;

/**
 * Introduction：我的首页
 */
@SuppressLint("InlinedApi")
public class MTMoneytreeFragment extends MTBaseFragment implements
        View.OnClickListener {
    public final String TAG = "MTMoneytreeFragment";

    /**
     * 父容器
     */
    private View mContentView;

    /**
     * 上下文对象
     */
    private Activity mSelf;

    /**
     * 头像
     */
    private ImageView mMyImage;

    /**
     * 我的财富
     */
    private RelativeLayout mWealthLayout;

    /**
     * 更多
     */
    private RelativeLayout mMoreLayout;

    /**
     * 消息
     */
    private RelativeLayout mMessageLayout;

    /**
     * 自定制APP
     */
    private RelativeLayout mCustomizationLayout;

    /**
     * 意见反馈
     */
    private RelativeLayout mOpinionLayout;

    /**
     * 显示金币数
     */
    private TextView mCoinText;

    /**
     * 用户名字
     */
    private TextView mMyNameText;

    /**
     * 未读消息数
     */
    private TextView mMessageText;

    /**
     * 用户类型
     */
    private TextView mUserTypeText;

    /**
     * 用户信息
     */
    private UserAPI mUserAPI;
    private MTDataModel mDataModel;

    /**
     * 消息队列
     */
    private Handler mUIHandler;

    /**
     * uiHandler 消息
     */
    public final int UPDATE_UI = 1;

    /**
     * 用户类型
     */
    private final String USER_TYPE_STOCKS = "股票数据";
    private final String USER_TYPE_FUTURE = "期货数据";
    private final String USER_TYPE_SPOT = "现货数据";

    /**
     * 用户自定制图标
     */
    private int[] images = {R.drawable.type_stock, R.drawable.right_diagnosis,
            R.drawable.right_screen, R.drawable.right_stocks,
            R.drawable.type_future, R.drawable.type_spot,
            R.drawable.icon_domestic_consumer, R.drawable.right_organization,};

    /**
     * 权益信息
     */
    public static List<Privilege> mPrivilege = null;

    private MTUserInfoManager mUserInfoManager;

    private MTMyActivity mMTMyActivity;

    public static String mNickname;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContentView == null) {
            mSelf = getActivity();
            mMTMyActivity = (MTMyActivity) getActivity();
            mContentView = inflater.inflate(R.layout.moneytree_fragment, null);
            setupViews();

        } else {
            ViewGroup vg = (ViewGroup) mContentView.getParent();
            vg.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * 动态增加图标
     */
    @SuppressLint("InlinedApi")
    public void addImageView() {
        RelativeLayout layout = (RelativeLayout) mContentView
                .findViewById(R.id.add_limits);
        layout.removeAllViews();

        if (mPrivilege == null || mPrivilege.size() == 0) {
            ImageView image = new ImageView(mSelf);
            image.setImageResource(images[6]);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    this.calculateDpToPx(33), this.calculateDpToPx(33));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.leftMargin = 0;
            image.setId(6);
            image.setLayoutParams(lp);
            layout.addView(image);
            return;
        }
        for (int i = 0; i < mPrivilege.size(); i++) {

            ImageView image = new ImageView(mSelf);
            image.setImageDrawable(mMTMyActivity.getIcon(mPrivilege.get(i)
                    .getId()));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    this.calculateDpToPx(33), this.calculateDpToPx(33));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.leftMargin = this.calculateDpToPx(40) * i;

            if (i > 2) {
                lp.topMargin = this.calculateDpToPx(40);
                lp.leftMargin = this.calculateDpToPx(40) * (i - 3);
            }
            image.setId(i);
            image.setLayoutParams(lp);
            layout.addView(image);
        }
    }

    /**
     * 转dp为px
     */
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
        return padding_in_px;
    }

    /**
     * Introduction： 控件初始化
     */
    private void setupViews() {
        mUIHandler = new UIHandler();
        mUserAPI = new UserAPI();
        mMyImage = (MTRoundImageView) mContentView.findViewById(R.id.my_image);
        mCoinText = (TextView) mContentView.findViewById(R.id.coin_value);
        mMyNameText = (TextView) mContentView.findViewById(R.id.my_name);
        mMessageText = (TextView) mContentView.findViewById(R.id.message_value);
        mUserTypeText = (TextView) mContentView.findViewById(R.id.user_type);

        mWealthLayout = (RelativeLayout) mContentView
                .findViewById(R.id.my_wealth_layout);
        mMoreLayout = (RelativeLayout) mContentView
                .findViewById(R.id.my_more_layout);
        mMessageLayout = (RelativeLayout) mContentView
                .findViewById(R.id.my_message_layout);
        mCustomizationLayout = (RelativeLayout) mContentView
                .findViewById(R.id.my_customization_layout);
        mOpinionLayout = (RelativeLayout) mContentView
                .findViewById(R.id.my_opinion_layout);

        mMyImage.setOnClickListener(this);
        mWealthLayout.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
        mMessageLayout.setOnClickListener(this);
        mCustomizationLayout.setOnClickListener(this);
        mOpinionLayout.setOnClickListener(this);

        mMessageText.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mUserInfoManager = MTUserInfoManager.getInstance(mSelf);
        String tokenString = mUserInfoManager.getAuthToken();
        if (tokenString != null && !tokenString.equals("")) {
            mMTMyActivity.showLoadingDialog();
            mUserAPI.getUserInfo(this, tokenString);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setUserInfo() {
    }

    /**
     * Introduction：UI更新数据
     */
    @SuppressLint("HandlerLeak")
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    if (mDataModel != null) {
                        if (mDataModel.getPrivileges() != null
                                && mDataModel.getPrivileges().size() > 0) {
                            // 权益
                            mPrivilege = mDataModel.getPrivileges();

                            MTUserInfoManager.getInstance(mMTMyActivity)
                                    .setUserLevel(mPrivilege);
                        } else {
                            MTUserInfoManager.getInstance(mMTMyActivity)
                                    .setUserLevel(mPrivilege);
                        }

                        // 判断用户是否设置了自己的昵称
                        if (mDataModel.getUserNick() == null
                                || "".equals(mDataModel.getUserNick())) {
                            // 未设置昵称时使用解密后的用户名
                            String userNameString = "";
                            try {
                                userNameString = AESClientUtil
                                        .Decrypt(MTUserInfoManager
                                                .getInstance(mSelf)
                                                .getUserName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mNickname = userNameString;

                            mMyNameText.setText(userNameString);
                        } else {
                            mNickname = mDataModel.getUserNick();
                            mMyNameText.setText(mDataModel.getUserNick());
                        }

                        // 头像
                        String headUrl = mDataModel.getUserImgUrl();

                        /**
                         * 保存起来
                         */
                        MTUserInfoManager.getInstance(mSelf).setHeadUrl(headUrl);

                        if (MTConst.HEAD_BITMAP != null) {

                            mMyImage.setBackgroundDrawable(null);
                            mMyImage.setImageBitmap(MTConst.HEAD_BITMAP);
                        } else if (headUrl != null && !("").equals(headUrl)) {
                            mMyImage.setBackgroundDrawable(null);
                            mMTMyActivity.setHeadViewImage(mMyImage, headUrl);
                        }

                        // 用户类型
                        int type = mDataModel.getUserType();

                        switch (type) {
                            case 1:
                                mUserTypeText.setText(USER_TYPE_STOCKS);
                                break;
                            case 2:
                                mUserTypeText.setText(USER_TYPE_SPOT);
                                break;
                            case 3:
                                mUserTypeText.setText(USER_TYPE_FUTURE);
                                break;

                            default:
                                break;
                        }

                        int count = mDataModel.getUnReadCount();

                        // 设置未读消息数
                        if (count > 0) {
                            mMessageText.setVisibility(View.VISIBLE);
                            mMessageText.setText(mDataModel.getUnReadCount()
                                    + "");
                        } else {
                            mMessageText.setVisibility(View.GONE);
                        }

                        // 设置用户图标
                        addImageView();
                        // 设置用户权限
                        String typeName = mDataModel.getuTypeName();
                        Integer uType = mDataModel.getuType();

                        if (typeName != null) {
                            MTUserInfoManager.getInstance(mSelf).setuTypeName(typeName);
                        }

                        if (uType != null) {
                            MTUserInfoManager.getInstance(mSelf).setuType(uType);
                        }

                        MTUserInfoManager.getInstance(mSelf).setUserLevelByType(); // 根据类型 设置权限

                        // 市场 表情 主题等信息
                        MTUserInfoManager.getInstance(mSelf).setResource(
                                mDataModel.getResources());

                        // 获取新闻提醒以及理财产品推送相关信息
                        Map<String, Boolean> appConfigs = mDataModel
                                .getAppConfigs();
                        if (appConfigs != null) {
                            Boolean news = appConfigs.get("9");
                            Boolean ad = appConfigs.get("21");
                            if (news != null) { // 新闻推送
                                MTUserInfoManager.getInstance(mSelf)
                                        .setNewsSwitch(news);
                            } else {
                                MTUserInfoManager.getInstance(mSelf)
                                        .setNewsSwitch(true);
                            }
                            if (ad != null) { // 理财产品推送
                                MTUserInfoManager.getInstance(mSelf)
                                        .setManageMoneySwitch(ad);
                            } else {
                                MTUserInfoManager.getInstance(mSelf)
                                        .setManageMoneySwitch(true);
                            }
                        }

                    } else {
                        mMyImage.setImageDrawable(null);
                        mMyNameText.setText("");
                        mCoinText.setText("");
                        mMessageText.setVisibility(View.GONE);
                        mPrivilege = null;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.my_image:
                if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                    ((MTMyActivity) mSelf).getmTouchHistoryUtil()
                            .saveTouchEvent(1001, "myPage");
                    startActivity(new Intent(mSelf, MTMyInfoActivity.class));
                } else {
                    mMTMyActivity.getmLoginDialog().show();
                }
                break;
            case R.id.my_wealth_layout:
                if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                    Intent intent = new Intent();
                    intent.putExtra("COIN", 0);
                    intent.setClass(mSelf, MTMyTreasureActivity.class);
                    startActivity(intent);
                } else {
                    mMTMyActivity.getmLoginDialog().show();
                }

                break;
            case R.id.my_message_layout:
                if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                    ((MTMyActivity) mSelf).getmTouchHistoryUtil()
                            .saveTouchEvent(1001, "messageList");
                    startActivity(new Intent(mSelf, MTMessageCenterActivity.class));
                } else {
                    mMTMyActivity.getmLoginDialog().show();
                }
                break;
            case R.id.my_customization_layout:
                if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                    ((MTMyActivity) mSelf).getmTouchHistoryUtil()
                            .saveTouchEvent(1001, "customAppExperience");
                    startActivity(new Intent(mSelf,
                            MTMyCustomizationAppActiviy.class));
                } else {
                    mMTMyActivity.getmLoginDialog().show();
                }
                break;
            case R.id.my_opinion_layout:
                if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                    ((MTMyActivity) mSelf).getmTouchHistoryUtil()
                            .saveTouchEvent(1001, "suggestionPage");
                    startActivity(new Intent(mSelf,
                            MTMyOpinionFeedbackActiviy.class));
                } else {
                    mMTMyActivity.getmLoginDialog().show();
                }
                break;
            case R.id.my_more_layout:
                ((MTMyActivity) mSelf).getmTouchHistoryUtil().saveTouchEvent(
                        1001, "morePage");
                startActivity(new Intent(mSelf, MTMyMoreContentActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public void onResponse(Object response, String taskId, boolean success) {
        super.onResponse(response, taskId, success);
        mMTMyActivity.dismissLoadingDialog();
        try {
            if (response == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }

            String content = (String) response;
            MTBaseModel model = null;

            if (taskId.contains("GetUserInfo")) {
                model = (MTBaseModel) MTBeanFactory.getModel(content, new MTBaseModel());

                if (model != null) {
                    String code = model.getCode();
                    if (code.equals("200")) {
                        mDataModel = model.getResult();
                        mUIHandler.sendEmptyMessage(UPDATE_UI);
                    } else if (code.equals("990502")) { // token失效 显示登录界面
                        // 恢复为未登录状态,显示为登录界面
                        if (!MTConst.ISLOGIN) {
                            mMTMyActivity.changeToHomePage();
                            MTUserInfoManager.getInstance(mMTMyActivity)
                                    .setAuthToken(null);
                        } else {
                            Toast.makeText(mMTMyActivity,
                                    R.string.string_token_invalid,
                                    Toast.LENGTH_SHORT).show();
                            MTUserInfoManager.getInstance(mMTMyActivity)
                                    .setAuthToken(null);
                            startActivity(new Intent(
                                    mMTMyActivity, MTLoginActivity.class));
                        }
                    } else {
                        Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        } catch (MTException e) {
            int code = e.getCode();
            switch (code) {
                case MTException.NETWORK_ERROR:
                    ((MTMyActivity) mSelf)
                            .showToast(R.string.string_net_error);
                    break;
                default:
                    break;
            }
        }
    }
}

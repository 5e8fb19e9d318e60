/*
 * Signs the user in through a third-party platform using the Umeng UMShareAPI and saves the
 * returned profile. onCreate checks the network and the SHARE_TYPE extra, which is used as an
 * index into SHARE_MEDIA.values(). It also checks that the platform's app is installed, then shows
 * a centred status text and starts doOauthVerify. umAuthListener handles two stages: when
 * authorization completes it requests the profile with the same listener. When the profile
 * arrives, getUserInfo maps that platform's keys into fields, stores them in MTUserInfoManager and
 * posts a LoginEvent. Every outcome ends by finishing the activity, and onActivityResult forwards
 * results to the SDK so these callbacks can fire.
 */
package com.ixrelor.moneytree.fragment.share;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.events.LoginEvent;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MTAuthActivty extends MTActivity {
    private UMShareAPI mShareAPI = null;
    private SHARE_MEDIA platform = null;
    public static final int REQ_LOGIN = 1001;
    /**
     * Intent extra key; its int value is an ordinal of SHARE_MEDIA.
     */
    public static String SHARE_TYPE = "share_type";
    TextView mText;
    /**
     * These profile fields start as empty strings, gender 1 and login type 0, and keep those
     * values unless getUserInfo finds matching keys.
     */
    String openId = "";
    String userNick = "";
    String userImgUrl = "";
    String address = "";
    int gender = 1;
    int logintype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetHelper.isConnect()) {
            showToast(R.string.string_alert_can_not_connect_network);
            finish();
            return;
        }
        // A missing extra gives -1, which ends the activity before any SDK call.
        int type = getIntent().getIntExtra(SHARE_TYPE, -1);
        if (type < 0) {
            Toast.makeText(getApplicationContext(), "no share type", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mShareAPI = UMShareAPI.get(this);
        MTConst.initUmeng();
        // The type must be a valid SHARE_MEDIA ordinal, because values() is indexed in declaration
        // order.
        platform = SHARE_MEDIA.values()[type];
        // If the platform's app is not installed, the activity ends before any layout is built.
        if (!mShareAPI.isInstall(this, platform)) {
            Toast.makeText(getApplicationContext(), platform.name() + " 未安装", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        mText = new TextView(this);
        // The size is in raw pixels (COMPLEX_UNIT_PX) and comes from MTMyActivity.GP(80).
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(80));
        mText.setTextColor(Color.LTGRAY);
        mText.setText("login " + platform.name() + " ...");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(mText, lp);
        setContentView(layout);
        // Starts stage one; the result arrives in umAuthListener.onComplete with ACTION_AUTHORIZE.
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
    }


    /**
     * Returns the entry's value when its key matches ignoring case, e.g. ("NickName","Ann") for
     * key "nickname" gives "Ann"; otherwise the field comes back unchanged. Looping over all
     * entries therefore keeps the last match, or the old value if there is none.
     */
    private String getUserValue(Map.Entry<String, String> entry, String field, String key) {
        if (key.equalsIgnoreCase(entry.getKey())) {
            return entry.getValue();
        }
        return field;
    }

    private void getUserInfo(SHARE_MEDIA platform, Map<String, String> data) {
        String genderStr = "";
        if (platform == SHARE_MEDIA.WEIXIN) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                openId = getUserValue(entry, openId, "unionid");
                userNick = getUserValue(entry, userNick, "nickname");
                userImgUrl = getUserValue(entry, userImgUrl, "headimgurl");
                genderStr = getUserValue(entry, genderStr, "sex");
                address = getUserValue(entry, address, "city");
            }
            // WEIXIN sends "sex" as text: "1" gives 1, and anything else, including a missing key
            // that leaves "", gives 0.
            gender = genderStr.equalsIgnoreCase("1") ? 1 : 0;
            logintype = 2;
        }
        if (platform == SHARE_MEDIA.QQ) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                openId = getUserValue(entry, openId, "openid");
                userNick = getUserValue(entry, userNick, "screen_name");
                userImgUrl = getUserValue(entry, userImgUrl, "profile_image_url");
                genderStr = getUserValue(entry, genderStr, "gender");
                address = getUserValue(entry, address, "city");
            }
            // QQ gender is matched against "男" for 1; any other value gives 0.
            gender = genderStr.equalsIgnoreCase("男") ? 1 : 0;
            logintype = 1;
        }
        if (platform == SHARE_MEDIA.SINA) {
            // SINA returns the profile as a JSON string under "result". If that string is empty,
            // or fastjson parses it to null, the fields and login type keep their earlier values.
            String result = null;
            for (Map.Entry<String, String> entry : data.entrySet()) {
                result = getUserValue(entry, result, "result");
            }
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = JSON.parseObject(result);
                if (json != null) {
                    openId = json.getString("id");
                    userNick = json.getString("name");
                    userImgUrl = json.getString("profile_image_url");
                    genderStr = json.getString("gender");
                    address = json.getString("location");
                    gender = genderStr.equalsIgnoreCase("m") ? 1 : 0;
                    logintype = 3;
                }
            }
        }
        // Values are stored for every platform, including one not handled above, in which case the
        // initial field values are saved.
        MTUserInfoManager.getInstance(this).setOpenID(openId);
        MTUserInfoManager.getInstance(this).setUserNick(userNick);
        MTUserInfoManager.getInstance(this).setUserImgUrl(userImgUrl);
        MTUserInfoManager.getInstance(this).setGender(gender);
        MTUserInfoManager.getInstance(this).setLocation(address);
        MTUserInfoManager.getInstance(this).setLoginType(logintype);
        MTUserInfoManager.getInstance(this).setLoginType(false);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            MTLog.v("auth", "UMAuthListener onComplete action=" + action);
            if (mText != null) {
                mText.setText("login " + platform.name() + " OK");
            }
            // Stage two reuses this listener, so onComplete runs again with ACTION_GET_PROFILE.
            if (action == UMAuthListener.ACTION_AUTHORIZE) {
                mShareAPI.getPlatformInfo(MTAuthActivty.this, platform, umAuthListener);
            }
            if (action == UMAuthListener.ACTION_GET_PROFILE) {
                // Without profile data nothing is saved and no LoginEvent is posted, but the
                // activity still finishes.
                if (data != null && data.size() > 0) {
                    getUserInfo(platform, data);
                    EventBus.getDefault().post(new LoginEvent());
                } else {
                    MTLog.v("auth", "UMAuthListener onComplete no data " + platform.name());
                }
                finish();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MTLog.v("auth", "UMAuthListener onError action=" + action);
            if (mText != null) {
                mText.setText("login " + platform.name() + " fail");
            }
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MTLog.v("auth", "UMAuthListener onCancel action=" + action);
            if (mText != null) {
                mText.setText("login " + platform.name() + " fail");
            }
            finish();
        }
    };

    /**
     * Each callback of this listener only writes a log line.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            MTLog.v("auth", "umdelAuthListener onComplete");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            MTLog.v("auth", "umdelAuthListener onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            MTLog.v("auth", "umdelAuthListener onCancel");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MTLog.d("auth", "onActivityResult");
        // The platform app's result must reach UMShareAPI, which uses it to complete authorization
        // and call umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the return from the platform app; losing the
        // connection ends the flow without saving anything.
        if (!NetHelper.isConnect()) {
            showToast(R.string.string_alert_can_not_connect_network);
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows one gold-stock notification chosen by an id passed in the intent. If the user has joined a
 * class, the stock list is fetched at once and filtered to that id. Otherwise, when the user is
 * logged in, the stored phone credentials are used to log in again. A LoginEvent then reloads the
 * user's class rights through getUserBuyClass, which fetches the list once access is confirmed.
 * The list sits in a PtrRefreshRecyclerView with pull-to-refresh turned off.
 */
package com.ixrelor.moneytree.act;

import android.os.Bundle;
import android.view.View;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.bean.GoldStockBean;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.adapter.GlodStockMsgAdapter;
import com.ixrelor.moneytree.bean.UserClassBean;
import com.ixrelor.moneytree.bean.events.LoginErrorEvent;
import com.ixrelor.moneytree.bean.events.LoginEvent;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.recyclerview.PtrRefreshRecyclerView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlodStockMsgActivity extends MTActivity {
    /**
     * Intent extra key for the id of the message to show.
     */
    public static final String ExtraDataKey = "data_key";
    private FragmentHeadView headView;
    private int msgId;

    List<GoldStockBean> goldDatas;
    GlodStockMsgAdapter msgAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_glod_stock_msg);
        initView();
    }

    private void initView() {
        headView = (FragmentHeadView) findViewById(R.id.glod_limit_title);
        headView.addCenterView("通知");
        headView.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to -1 when the extra is missing; only a list item whose id equals msgId is
        // shown.
        msgId = getIntent().getIntExtra(ExtraDataKey, -1);
        msgAdapter = new GlodStockMsgAdapter();

        PtrRefreshRecyclerView refreshView = (PtrRefreshRecyclerView) ViewBindHelper.get(getWindow().getDecorView(), R.id.ptr_refresh_view);
        // Pull-to-refresh is disabled; the list is filled once, by getGlodStockMsg.
        refreshView.mPtrFrameLayout.setEnabled(false);
        refreshView.setAdapter(msgAdapter);

        getUserData();
    }

    public void getUserData() {
        // Users already in a class load at once. Logged-in users without a recorded class log in
        // again with saved credentials. Anyone else sees an empty list.
        if (UserManagerHelper.isJoinClass()) {
            getGlodStockMsg();
        } else {
            if (MTUserInfoManager.isLogin()) {
                UserManagerHelper.loginPhoneEvent(SavePreference.getStr(MTMoneyTreeApplication.getAppContext(), "phoneNum"),
                        SavePreference.getStr(MTMoneyTreeApplication.getAppContext(), "phonePsd"));
            }
        }
    }

    public void getGlodStockMsg() {
        NetHelper.getJsonDataShouDao(MapParamsHelper.getMsgStock("/sd/get_gold_stocks.sduds"), "/sd/get_gold_stocks.sduds", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                goldDatas = FastJSONParser.getBeanList(json, GoldStockBean.class);
                // Scans for the first item whose id matches msgId and shows only that item, as a
                // one-element list; with no match the adapter is left unchanged.
                for (GoldStockBean bean : goldDatas) {
                    if (bean.getId() == msgId) {
                        msgAdapter.updateViews(Arrays.asList(bean));
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String json) {
                ToastUtil.showToast(json);
            }
        });
    }

    /**
     * Runs on each LoginEvent: each returned class record is added to the user's rights, push
     * binding is refreshed, and the message list is requested only if the rights now include a
     * class.
     */
    public void getUserBuyClass() {
        NetHelper.getDataXlcLogin(MapParamsHelper.getUserClass("/sd/get_user_class.sduds"), "/sd/get_user_class.sduds", new HttpCallBack<String>() {
            @Override public void onSuccess(String json) {
                List<UserClassBean> authDatas = FastJSONParser.getBeanList(json, UserClassBean.class);
                if (EmptyUtils.isNotEmpty(authDatas)) {
                    for (UserClassBean data : authDatas) {
                        UserManagerHelper.addAuthClass(data);
                    }
                }
                // 登陆后需绑定所有产品的推送模块
                UserManagerHelper.bindPackagePush();
                if(UserManagerHelper.isJoinClass()){
                    getGlodStockMsg();
                }
            }

            @Override public void onFailure(String json) {
                ToastUtil.showToast(json);
            }
        }, this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 2 has this handler called ahead of lower-priority main-thread subscribers; it
     * reloads class rights after a login.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN) public void onLoginEvent(LoginEvent event) {
        getUserBuyClass();
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN) public void onLoginErrorEvent(LoginErrorEvent event) {
    }
}

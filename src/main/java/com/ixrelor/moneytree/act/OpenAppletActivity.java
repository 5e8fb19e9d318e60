/*
 * Prompt screen that either opens a WeChat applet or closes. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy, and shows each AppletEvent's message as a toast on the
 * main thread. initView styles the two buttons, builds the two-colour hint text and shows a
 * privacy dialog until the agreeAppPrivacy preference is true. goToApplet and closeApplet take a
 * View so they can serve as click handlers, and each one logs its own click statistic.
 */
package com.ixrelor.moneytree.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.DataHelper;
import com.ixrelor.moneytree.act.utils.EnumHelper;
import com.ixrelor.moneytree.act.utils.SpanUtils;
import com.ixrelor.moneytree.bean.events.AppletEvent;
import com.ixrelor.moneytree.dialog.PrivacyDialog;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenAppletActivity extends MTActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with the unregister in onDestroy; without that step the bus would keep a
        // reference to this activity after it closes.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_open_applet);
        initView();
    }

    private void initView() {
        TextView tvClose = getTextView(R.id.tv_close_applet);
        tvClose.setBackground(SelectorUtil.getShape(0xFFCCCCCC, DensityUtil.dip2px(getApplicationContext(), 20.0F), 0, 0));
        findViewById(R.id.ll_applet_add_btn).setBackground(SelectorUtil.getShape(HelperUtil.getResColor(R.color.home_more_btn), DensityUtil.dip2px(getApplicationContext(), 2.0F), 0, 0));
        TextView tvHint = getTextView(R.id.tv_applet_hint);
        // The second and fourth segments use home_more_btn and the joining words use col_333333.
        tvHint.setText(new SpanUtils()
                .append("前往").setForegroundColor(HelperUtil.getResColor(R.color.col_333333))
                .append("添加学委微信").setForegroundColor(HelperUtil.getResColor(R.color.home_more_btn))
                .append(",开通").setForegroundColor(HelperUtil.getResColor(R.color.col_333333))
                .append("领航者诊股全部权限").setForegroundColor(HelperUtil.getResColor(R.color.home_more_btn))
                .create());
        // The dialog is shown each time this screen is built until the agreeAppPrivacy preference
        // reads true.
        if(!SavePreferenceUtil.getBoolean(getApplicationContext(), "agreeAppPrivacy")) {
            PrivacyDialog privacyDialog = new PrivacyDialog();
            privacyDialog.show(getSupportFragmentManager(), "privacyDialog");
        }
    }

    public void goToApplet(View view) {
        HelperUtil.openWxApplet();
        DataHelper.doStatisticsClickEvent(EnumHelper.getClickEvent(44));
    }

    public void closeApplet(View view) {
        view.setEnabled(false);// 防止重复点击
        // MTMyActivity is started only when the activity stack lacks it, so closing neither stacks
        // a duplicate nor leaves it absent.
        if(!FrameActivityStack.create().containsClaStack(MTMyActivity.class)) {
            startAct(MTMyActivity.class);
        }
        finish();
        // The statistic is still logged after finish(), because finish only schedules the close.
        DataHelper.doStatisticsClickEvent(EnumHelper.getClickEvent(45));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivery on the main thread lets the toast show, and priority 2 places this ahead of
     * lower-priority AppletEvent subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    public void onAppletEvent(AppletEvent event){
        ToastUtil.showToast(event.getMsg());
    }
}

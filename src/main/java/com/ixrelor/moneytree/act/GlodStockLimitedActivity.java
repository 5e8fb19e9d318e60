/*
 * Shows the gold-stock page for users without access: a header with a back button, a styled add
 * button, a three-part colored hint, an intro video with a thumbnail, and seven intro images.
 * Video players are released and the EventBus registration is removed in onDestroy. AppletEvent
 * messages are shown as toasts.
 */
package com.ixrelor.moneytree.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.SpanUtils;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.bean.events.AppletEvent;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.util.MTConst;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlodStockLimitedActivity extends MTActivity {
    private FragmentHeadView headView;

    /**
     * Drawables for the intro images, in display order; initView reads exactly seven entries, so
     * the loop count and this array must change together.
     */
    private int[] bgIds = {R.drawable.gold_stock_des_1, R.drawable.gold_stock_des_2, R.drawable.gold_stock_des_3, R.drawable.gold_stock_des_4,
            R.drawable.gold_stock_des_5, R.drawable.gold_stock_des_6, R.drawable.gold_stock_des_7,};

    /**
     * Built by MTConst.server from a full address and a relative path; the result is the video
     * source passed to setUp.
     */
    String videoUrl = MTConst.server("http://vod.example/video/v.f30.mp4", "web/video/v.f30.mp4");

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_open_applet_limit);
        initView();
    }

    private void initView() {
        headView = (FragmentHeadView) findViewById(R.id.glod_limit_title);
        headView.addCenterView(getString(R.string.gold_stocks_qun));
        headView.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View btnView = findViewById(R.id.ll_applet_add_btn);
        btnView.setBackground(SelectorUtil.getShape(HelperUtil.getResColor(R.color.home_more_btn), DensityUtil.dip2px(getApplicationContext(), 2), 0, 0));
        // The hint is built from three spans: the middle phrase takes the highlight color and the
        // outer two take the dark text color.
        getTextView(R.id.tv_glod_stock_limited_hint).setText(new SpanUtils().append("前往").setForegroundColor(HelperUtil.getResColor(R.color.col_333333))
                .append("添加学委微信").setForegroundColor(HelperUtil.getResColor(R.color.home_more_btn))
                .append(",开通查看权限").setForegroundColor(HelperUtil.getResColor(R.color.col_333333)).create());
        // 视频播放
        JzvdStd videoPlayer = (JzvdStd) findViewById(R.id.videoplayer);
        videoPlayer.setUp(videoUrl, "", 0);
        GlideProxy.loadImgForUrl(videoPlayer.thumbImageView, MTConst.server("http://img.example/20190415/201904151720323869.jpg", "web/images/20190415/201904151720323869.jpg"));
        // 添加图片
        AutoLinearLayout llRootView = (AutoLinearLayout) findViewById(R.id.ll_introduce_pic);
        // Each image gets full width and wrapped height and is appended in array order.
        for (int i = 0; i < 7; i++) {
            ImageView imageView = new ImageView(getBaseContext());
            AutoLinearLayout.LayoutParams params1 = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params1);
            GlideProxy.loadImgForRes(imageView, bgIds[i]);
            llRootView.addView(imageView);
        }
    }

    public void goToApplet(View view) {
        HelperUtil.openWxApplet();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player so the video stops when the page closes.
        Jzvd.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 2 makes EventBus deliver the event here before lower-priority subscribers of the
     * same thread mode; the message is shown as a toast.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN) public void onAppletEvent(AppletEvent event) {
        ToastUtil.showToast(event.getMsg());
    }
}

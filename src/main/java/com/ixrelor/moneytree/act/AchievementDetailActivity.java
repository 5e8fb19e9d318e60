/*
 * Shows a results-sharing screen for one of two plan types, chosen by an int extra, with an image
 * fetched from the server and a button that opens the learning class. init_View sets up the header
 * and button and picks the ad index from the extra; init_Data's request then sends that index, so
 * it relies on init_View having set it. The first banner returned fills the main image, and the
 * same extra also picks which click statistic the button reports.
 */
package com.ixrelor.moneytree.act;

import android.view.View;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.act.utils.DataHelper;
import com.ixrelor.moneytree.act.utils.EnumHelper;
import com.ixrelor.moneytree.bean.BannerBean;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

import java.util.List;
import java.util.Map;

public class AchievementDetailActivity extends FrameActivity {

    /**
     * Intent extra key for the plan type, read as an int with 580 as default.
     */
    public static final String AchieveTyep = "achievement_type";
    /**
     * Ad position name sent with the banner request; stays empty if the type is neither 580 nor
     * 16800.
     */
    private String achievement_index = "";
    private FragmentHeadView headView;
    /**
     * True only for type 16800; it selects click event 51 instead of 49.
     */
    private boolean is16800Tag;

    @Override
    protected void init_View() {
        setContentView(R.layout.achievement_detail_act);

        headView = (FragmentHeadView) findViewById(R.id.achievement_act_title);
        headView.addCenterView("成果分享");
        headView.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AchievementDetailActivity.this.finish();
            }
        });
        // A missing extra counts as 580; any other unmatched value keeps the empty index and a
        // false flag.
        int type = getIntent().getIntExtra(AchieveTyep, 580);
        switch (type) {
            case 580:
                is16800Tag = false;
                achievement_index = "classiccase";
                break;
            case 16800:
                is16800Tag = true;
                achievement_index = "classiccasevip";
                break;
        }

        // The button background is built in code from the resource colour and a 50dp size
        // converted to pixels.
        findViewById(R.id.ll_go_to_learn).setBackground(
                SelectorUtil.getShape(HelperUtil.getResColor(R.color.home_more_btn), DensityUtil.dip2px(getApplicationContext(), 50.0F), 0, 0)
        );
        initViewClick(R.id.ll_go_to_learn);
    }

    @Override
    protected void init_Data() {
        getGoldStockDetail();
    }

    public void getGoldStockDetail() {

        // The same path is used to build the parameters and to send the request.
        Map<String, Object> map = MapParamsHelper.getBannerParams("/sd/get_ad.sdlvd", achievement_index);

        NetHelper.getJsonDataShouDao(map, "/sd/get_ad.sdlvd", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                List<BannerBean> beans = FastJSONParser.getBeanList(s, BannerBean.class);
                // An empty result leaves the image unchanged; only the first banner's picture is
                // used.
                if (EmptyUtils.isEmpty(beans)) return;
                GlideProxy.loadImgForUrl(ViewBindHelper.getImageView(getWindow().getDecorView(), R.id.iv_1111)
                        , beans.get(0).getPic());
            }

            @Override
            public void onFailure(String s) {
                // The failure text from the helper is shown directly as a toast.
                ToastUtil.showToast(s);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_go_to_learn:
                HelperUtil.startLearnClass(this);
                // Reports click event 51 for the 16800 type and 49 otherwise, e.g. a screen opened
                // without the extra reports 49.
                DataHelper.doStatisticsClickEvent(EnumHelper.getClickEvent(is16800Tag ? 51 : 49));
                break;
        }
    }
}

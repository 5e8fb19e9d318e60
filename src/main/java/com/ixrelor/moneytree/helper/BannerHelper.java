/*
 * Fetches banner entries from the server and binds them to a ConvenientBanner carousel.
 * getBannerData requests the ad path for an ad type, parses the string body into BannerBean items
 * and hands them to initBanner. initBanner builds each page with BannerImageHolderView and starts
 * auto-turning only when there is more than one item.
 */
package com.ixrelor.moneytree.helper;

import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.BannerBean;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerHelper {
    /**
     * Interval passed to startTurning for each automatic page change.
     */
    private static final int turnTime = 6000;

    public static void initBanner(ConvenientBanner banner, List<BannerBean> bannerBeanList) {
        // A null list becomes empty so setPages and the size check below still run; the banner
        // then has no pages and does not turn.
        if (bannerBeanList == null) bannerBeanList = new ArrayList<>();
        banner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public BannerImageHolderView createHolder(View itemView) {
                        return new BannerImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.layout_banner_root;
                    }
                }, bannerBeanList).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        // Indicator icons and auto-turning are set only for two or more pages; with zero or one
        // item the banner stays still and keeps only the right alignment set above.
        if (bannerBeanList.size() > 1) {
            banner.setPageIndicator(new int[]{R.drawable.icon_page_indicator_normal1, R.drawable.icon_page_indicator_press1});
            banner.startTurning(turnTime);
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        }
    }

    public static void getBannerData(final ConvenientBanner bannerView, String adType) {
        // The same path is used to build the request parameters and as the request URL.
        final String pathUrl = "/sd/get_ad.sdlvd";
        NetHelper.getJsonDataShouDao(
                MapParamsHelper.getBannerParams(pathUrl, adType),
                pathUrl,
                new HttpCallBack<String>() {
                    @Override
                    public void onFailure(String errorMsg) {
                        // On failure only the message is shown; initBanner is not called, so the
                        // banner keeps whatever pages it already had.
                        ToastUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(String backData) {
                        // If parsing yields null, initBanner treats it as an empty list.
                        List<BannerBean> bannerBeanList = FastJSONParser.getBeanList(backData, BannerBean.class);
                        initBanner(bannerView, bannerBeanList);
                    }
                });
    }
}

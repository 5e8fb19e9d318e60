/*
 * Shows one BannerBean as a stretched image that opens the item's link in CommonH5Activity when
 * tapped. initView looks up the ImageView and sets FIT_XY scaling, and updateUI loads the picture
 * with a placeholder and sets the click listener. updateUI uses the field that initView sets, so
 * initView must run first.
 */
package com.ixrelor.moneytree.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.webview.CommonH5Activity;
import com.ixrelor.moneytree.bean.BannerBean;
import com.ixrelor.moneytree.util.GlideProxy;

public class BannerImageHolderView extends Holder<BannerBean> {
    private ImageView imageView;

    public BannerImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = ViewBindHelper.getImageView(itemView, R.id.iv_banner);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void updateUI(final BannerBean data) {
        GlideProxy.loadImgForUrlPlaceHolder(imageView, data.getPic(), R.drawable.icon_loading_teacher);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh Bundle from the item captured when updateUI ran, so a
                // reused view opens the item most recently bound to it.
                Bundle bundle = new Bundle();
                bundle.putString("Base_url", data.getLink());
                bundle.putString("titleView", data.getName());
                ContextHelper.getRequiredActivity(itemView.getContext()).startAct(CommonH5Activity.class, bundle);
            }
        });
    }
}

/*
 * Static wrappers around Glide that load a drawable resource or URL into an ImageView, optionally
 * with a placeholder or a cross-fade. Each request is built with the application context from
 * MTMoneyTreeApplication rather than the view's Activity or Fragment, so Glide ties the request to
 * the application's lifecycle, not the screen's.
 */
package com.ixrelor.moneytree.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;

public class GlideProxy {

    public static void loadImgForRes( ImageView targetImageView,int iconId) {
        // Integer.valueOf boxes the id so Glide resolves it as a resource id, not a URL string.
        Glide.with(MTMoneyTreeApplication.getAppContext())
                .load(Integer.valueOf(iconId))
                .into(targetImageView);
    }

    public static void loadImgForUrl( ImageView targetImageView,String iconUrl) {
        Glide.with(MTMoneyTreeApplication.getAppContext())
                .load(iconUrl)
                .into(targetImageView);
    }

    public static void loadImgForUrlPlaceHolder( ImageView targetImageView,String iconUrl,int placeHolderId){
        Glide.with(MTMoneyTreeApplication.getAppContext())
                .load(iconUrl)
                .placeholder(placeHolderId)
                .into(targetImageView);
    }

    public static void loadUrlAnimation( ImageView targetImageView,String iconUrl){
        Glide.with(MTMoneyTreeApplication.getAppContext())
                .load(iconUrl)
                .crossFade()
                .into(targetImageView);
    }

    public static void loadDefImgUrl(ImageView imageView,String url){
        // Delegates with a fixed loading drawable as the placeholder.
        GlideProxy.loadImgForUrlPlaceHolder(imageView,url, R.drawable.icon_loading_teacher);
    }

}

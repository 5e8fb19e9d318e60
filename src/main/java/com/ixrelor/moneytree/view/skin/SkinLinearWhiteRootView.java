/*
 * Builds an auto-layout linear container with the bg_color_normal background, using the _night
 * color when the theme type is not THEME_WRITE_1. Its shorter constructors funnel into the
 * three-argument one, so the theme check and tag assignment happen once per instance and after
 * super.
 */
package com.ixrelor.moneytree.view.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

/**
 * ListivewRootView
 */

public class SkinLinearWhiteRootView extends AutoLinearLayout {

    public SkinLinearWhiteRootView(Context context) {
        this(context, null);
    }

    public SkinLinearWhiteRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinLinearWhiteRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinStatus();
    }

    private void initSkinStatus() {

        // The theme type is read only here; the view does not look at it again after construction.
        if (MTStockThemeSettingActivity.getThemeType() == MTStockThemeSettingActivity.THEME_WRITE_1) {
            setBackgroundResource(R.color.bg_color_normal);
        } else {
            setBackgroundResource(R.color.bg_color_normal_night);
        }
        // 控件标示 支持多属性 skin:+$1:+background
        setTag("skin:bg_color_normal:background");
    }
}

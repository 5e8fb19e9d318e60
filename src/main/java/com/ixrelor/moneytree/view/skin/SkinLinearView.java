/*
 * Provides an auto-layout linear container whose background is bg_color_normal or
 * bg_color_normal_night, depending on the theme type read at construction. The constructors chain
 * down to the three-argument one, which calls initSkinStatus once, after the superclass has
 * processed attributes. Any XML background is therefore replaced.
 */
package com.ixrelor.moneytree.view.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

/**
 * 最基础的容器，绝大多数都用这个 ///////////////////////////////////////// 基础背景 主要 ///////////////////////////////////////////
 */

public class SkinLinearView extends AutoLinearLayout {

    public SkinLinearView(Context context) {
        this(context, null);
    }

    public SkinLinearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinStatus();
    }

    private void initSkinStatus() {
        // 统一皮肤设置

        if (MTStockThemeSettingActivity.getThemeType() == MTStockThemeSettingActivity.THEME_WRITE_1) {
            // THEME_WRITE_1 gives bg_color_normal; any other value, including a theme type added
            // later, takes the night color.
            setBackgroundResource(R.color.bg_color_normal);
        } else {
            setBackgroundResource(R.color.bg_color_normal_night);
        }
        // 控件标示 支持多属性 skin:+$1:+background
        setTag("skin:bg_color_normal:background");
    }
}

/*
 * Serves as an auto-layout linear container painted with bg_color_normal, or bg_color_normal_night
 * when the theme type differs from THEME_WRITE_1. The constructor chain ends in the three-argument
 * form, which sets the color and skin tag once, after the superclass has handled the XML
 * attributes. Row views in the sort list extend it.
 */
package com.ixrelor.moneytree.view.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

/**
 * 线性布局的基础视图，统一规则
 */

public class SkinLinearWhiteView extends AutoLinearLayout {

    public SkinLinearWhiteView(Context context) {
        this(context, null);
    }

    public SkinLinearWhiteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinLinearWhiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinStatus();
    }

    private void initSkinStatus() {
        // 统一皮肤设置
        if (MTStockThemeSettingActivity.getThemeType() == MTStockThemeSettingActivity.THEME_WRITE_1) {
            // Only the THEME_WRITE_1 value selects the non-night color.
            setBackgroundResource(R.color.bg_color_normal);
        } else {
            setBackgroundResource(R.color.bg_color_normal_night);
        }
        // 控件标示 支持多属性 skin:+$1:+background
        setTag("skin:bg_color_normal:background");
    }
}

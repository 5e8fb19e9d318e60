/*
 * Provides an auto-layout relative container with the home_bg_gray background, or
 * home_bg_gray_night for any theme type other than THEME_WRITE_1. Each shorter constructor
 * forwards with null attributes and a zero style attribute, ending in the three-argument
 * constructor that applies the color and skin tag once.
 */
package com.ixrelor.moneytree.view.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

/**
 * 单独背景F4的容器
 */
public class SkinRelativeF4View extends AutoRelativeLayout {

    public SkinRelativeF4View(Context context) {
        this(context, null);
    }

    public SkinRelativeF4View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinRelativeF4View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinStatus();
    }

    private void initSkinStatus() {
        // 统一皮肤设置
        if (MTStockThemeSettingActivity.getThemeType() == MTStockThemeSettingActivity.THEME_WRITE_1) {
            // Set after super, so this background overrides any background declared in XML.
            setBackgroundResource(R.color.home_bg_gray);
        } else {
            setBackgroundResource(R.color.home_bg_gray_night);
        }
        // 控件标示 支持多属性 skin:+$1:+background
        setTag("skin:home_bg_gray:background");
    }
}

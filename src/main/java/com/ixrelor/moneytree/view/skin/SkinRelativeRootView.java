/*
 * Builds an auto-layout relative container backed by home_bg_gray, switching to the _night color
 * for any theme type other than THEME_WRITE_1. The constructors chain to the three-argument one,
 * which calls initSkinStatus once per instance after the superclass has read attributes.
 */
package com.ixrelor.moneytree.view.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

/**
 * ListivewRootView
 */

public class SkinRelativeRootView extends AutoRelativeLayout {

    public SkinRelativeRootView(Context context) {
        this(context, null);
    }

    public SkinRelativeRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinRelativeRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinStatus();
    }

    private void initSkinStatus() {
        // 统一皮肤设置
        if (MTStockThemeSettingActivity.getThemeType() == MTStockThemeSettingActivity.THEME_WRITE_1) {
            // The comparison uses the theme type at construction time; later theme changes do not
            // reach this view through this code.
            setBackgroundResource(R.color.home_bg_gray);
        } else {
            setBackgroundResource(R.color.home_bg_gray_night);
        }
        // 控件标示 支持多属性 skin:+$1:+background
        setTag("skin:home_bg_gray:background");
    }
}

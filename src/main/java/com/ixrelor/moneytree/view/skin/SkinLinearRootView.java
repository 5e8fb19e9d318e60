/*
 * Gives an auto-layout linear container the home_bg_gray background or its _night variant, chosen
 * by theme type when the view is built. The one- and two-argument constructors chain into the
 * three-argument one, so initSkinStatus runs once per instance, after the superclass has applied
 * the layout attributes.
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

public class SkinLinearRootView extends AutoLinearLayout {

    public SkinLinearRootView(Context context) {
        // A null attribute set and defStyleAttr 0 mean no XML values and no default style
        // attribute.
        this(context, null);
    }

    public SkinLinearRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinLinearRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinStatus();
    }

    private void initSkinStatus() {
        // 统一皮肤设置
        if (MTStockThemeSettingActivity.getThemeType() == MTStockThemeSettingActivity.THEME_WRITE_1) {
            setBackgroundResource(R.color.home_bg_gray);
        } else {
            setBackgroundResource(R.color.home_bg_gray_night);
        }
        // 控件标示 支持多属性 skin:+$1:+background
        setTag("skin:home_bg_gray:background");
    }


}

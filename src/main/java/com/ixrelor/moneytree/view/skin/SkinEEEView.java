/*
 * Draws a plain View whose background is the col_eeeeee color or its _night variant, picked from
 * the current theme type. Each constructor hands off to the matching View constructor and then
 * calls initView. The color is therefore chosen once per instance, and the tag records which color
 * resource and attribute the view uses.
 */
package com.ixrelor.moneytree.view.skin;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

/**
 * 背景的容器
 */

public class SkinEEEView extends View {

    public SkinEEEView(Context context) {
        super(context);
        // initView runs after super, so the background it sets replaces any background given in
        // the layout XML.
        initView();
    }

    public SkinEEEView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkinEEEView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * View's four-argument constructor exists only from Lollipop, which is why this one carries
     * the API annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SkinEEEView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        // 统一皮肤设置
        if (MTStockThemeSettingActivity.getThemeType() == MTStockThemeSettingActivity.THEME_WRITE_1) {
            // THEME_WRITE_1 selects col_eeeeee; every other theme type falls to the else branch
            // and gets col_eeeeee_night.
            setBackgroundResource(R.color.col_eeeeee);
        } else {
            setBackgroundResource(R.color.col_eeeeee_night);
        }
        // 控件标示 支持多属性 skin:+$1:+background
        setTag("skin:col_eeeeee:background");
    }
}

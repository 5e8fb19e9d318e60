/*
 * Sets a TextView's text color to title_normal, or title_normal_night when the theme type is not
 * THEME_WRITE_1. The constructors chain into the three-argument one, which calls initView once.
 * The tag lists two skin entries joined by '|', one for background and one for text color, though
 * the code here sets only the text color.
 */
package com.ixrelor.moneytree.view.skin;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

/**
 * 统一皮肤
 */

public class SkinTextView extends AppCompatTextView {



    public SkinTextView(Context context) {
        this(context, null);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Protected so subclasses can override it; since the constructor calls it, an override runs
     * before the subclass's own field initializers.
     */
    protected void initView() {
        if (MTStockThemeSettingActivity.getThemeType() == MTStockThemeSettingActivity.THEME_WRITE_1) {
            setTextColor(ContextHelper.getColorsId(R.color.title_normal));
        } else {
            setTextColor(ContextHelper.getColorsId(R.color.title_normal_night));
        }
        // 控件标示 支持多属性 skin:+$1:+background
        setTag("skin:bg_color_normal:background|skin:title_normal:textColor");
    }
}

/*
 * Turns an EditText into a single-line field without the default underline background, using
 * title_normal for text and a1a1111s for hints, both read through ContextHelper. Unlike its
 * sibling views, it never checks the theme type, so these colors do not change with the theme.
 */
package com.ixrelor.moneytree.view.skin;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.helper.ContextHelper;

/**
 * edit的基础视图,其他由对应的设置
 */
@Deprecated
public class SkinEditTextView extends AppCompatEditText {

    public SkinEditTextView(Context context) {
        super(context);
        initSkinView();
    }

    public SkinEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkinView();
    }

    public SkinEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinView();
    }


    /**
     * Called after each super constructor, so these settings override the matching attributes from
     * XML.
     */
    private void initSkinView() {
        // 单行
        setMaxLines(1);
        // 去除下滑线
        setBackground(null);
        // 可编辑
        setEnabled(true);
        // 统一皮肤设置
        setTextColor(ContextHelper.getColorsId(R.color.title_normal));
        setHintTextColor(ContextHelper.getColorsId(R.color.a1a1111s));
        // 控件标示 支持多属性 skin:+$1:+background
        setTag("skin:title_normal:textColor");
    }
}

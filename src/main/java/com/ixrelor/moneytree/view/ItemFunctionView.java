/*
 * Builds a single row view by inflating layout_item_function_view into this FrameLayout. It reads
 * a title and an optional left icon from the shared styleable_item_simpleView attributes, then
 * gives the row root a background from SelectorUtil. The attributes are read once in the
 * constructor, so changing them later has no effect.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

public class ItemFunctionView extends FrameLayout {
    private TextView tvTitle;
    private ImageView ivLeft;

    public ItemFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with attachToRoot false and then added by hand, so the inflated
        // root becomes this frame's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_function_view, this, false);
        this.addView(view);
        tvTitle = ViewBindHelper.getTextView(this, R.id.tv_mid_item_function_view);
        ivLeft = ViewBindHelper.getImageView(this, R.id.iv_mid_item_function_view);
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.styleable_item_simpleView);
        // Index 3 of styleable_item_simpleView supplies the title text.
        tvTitle.setText(styledAttributes.getString(3));

        Drawable leftView = styledAttributes.getDrawable(2);
        // The icon is set and made visible only when index 2 holds a drawable. Otherwise the
        // ImageView keeps the visibility set in the layout.
        if (leftView != null) {
            ivLeft.setImageDrawable(leftView);
            ivLeft.setVisibility(View.VISIBLE);
        }

        // recycle must follow the last read from the TypedArray, since the array cannot be used
        // after it is released.
        styledAttributes.recycle();

        // 添加背景选择器
        ViewBindHelper.findViews(this, R.id.rl_root_item_function_view).setBackground(SelectorUtil.getShape(0x00000000, 0, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 0.8f), ContextHelper.getColorsId(R.color.col_eeeeee)));

    }

}

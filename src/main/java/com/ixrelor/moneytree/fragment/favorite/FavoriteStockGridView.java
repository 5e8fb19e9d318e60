/*
 * Builds in code one stock cell for the favourites grid, stacked vertically. From top to bottom it
 * holds a padded chart box with an alert icon in its corner, a centred name row, the stock code, a
 * row with price and change side by side, and a hidden add icon. The text, chart and icon fields
 * filled in by init are declared in MTStockListItemBase, and this class assigns all of them.
 * changeView then switches the same cell between showing a stock and showing only the add icon,
 * and it needs init to have run first. Sizes come either from AutoUtils percentage helpers, from
 * MTMyActivity.GP, or from raw pixel literals.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.view.ChartLineView;
import com.ixrelor.moneytree.view.MTStockListItemBase;
import com.ixrelor.moneytree.view.skin.SkinTextView;

public class FavoriteStockGridView extends MTStockListItemBase {
    /**
     * Box around the chart. The alert icon is also placed in it, so the icon overlays the chart
     * rather than the name row.
     */
    private RelativeLayout llCharRootView;
    private RelativeLayout mLayoutName;
    private LinearLayout mLayoutChange;

    public FavoriteStockGridView(Context context) {
        super(context);
    }

    public FavoriteStockGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteStockGridView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Puts a fixed label into the name text. This needs init to have created mTextName.
     */
    public void test() {
        mTextName.setText("test");
    }

    /**
     * When isAdd is true, only the add icon stays visible. When it is false, the stock parts are
     * shown and the add icon is removed. The alert icon is hidden in both cases.
     */
    public void changeView(boolean isAdd) {

        mLayoutName.setVisibility(isAdd ? GONE : VISIBLE);
        mLayoutChange.setVisibility(isAdd ? GONE : VISIBLE);
        mTextCode.setVisibility(isAdd ? GONE : VISIBLE);
        mChart.setVisibility(isAdd ? GONE : VISIBLE);
        // INVISIBLE, unlike GONE on the other parts, keeps the chart box's height in layout, so an
        // add cell still reserves the chart's space at the top.
        llCharRootView.setVisibility(isAdd ? INVISIBLE : VISIBLE);
        mImgAdd.setVisibility(isAdd ? VISIBLE : GONE);
        mImgAlarm.setVisibility(GONE);

    }

    /**
     * Children go onto this vertical layout in the order they are added, so the order of addView
     * calls here is the order on screen. Fields used by changeView and test are null until this
     * runs.
     */
    @Override
    public void init() {

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // 分时图
        llCharRootView = new RelativeLayout(getContext());
        // The chart box is 180 percent-height units tall with 25 units of padding on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                AutoUtils.getPercentHeightSize(180));
        llCharRootView.setPadding(AutoUtils.getPercentWidthSize(25),
                AutoUtils.getPercentHeightSize(25),
                AutoUtils.getPercentWidthSize(25),
                AutoUtils.getPercentHeightSize(25));
        addView(llCharRootView, params);

        mChart = new ChartLineView(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                AutoUtils.getPercentHeightSize(180));
        // The chart is given the same height as its box. Inside a RelativeLayout it is drawn from
        // the top of the padded area.
        llCharRootView.addView(mChart, params1);

        // 名称
        mLayoutName = new RelativeLayout(getContext());
        mTextName = new SkinTextView(getContext());
        // The name size is 48 raw pixels and is not passed through GP, while price and change use
        // GP(42).
        mTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f);
        // 1 << 12 gives the name text the explicit id 4096.
        mTextName.setId(1 << 12);
        RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params21.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mLayoutName.addView(mTextName, params21);

        mImgAlarm = new ImageView(getContext());
        mImgAlarm.setBackground(
                MTBitmapUtil.get(getContext(),
                        R.drawable.icon_favorite_alert));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // With no vertical rule, the alert icon sits at the top-right of the chart box, pushed in
        // from the right edge by GP(14).
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params4.rightMargin = MTMyActivity.GP(14);
        llCharRootView.addView(mImgAlarm,
                params4);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                MTMyActivity.GP(88));
        params2.topMargin = MTMyActivity.GP(16);
        addView(mLayoutName, params2);


        // 代码
        mTextCode = new TextView(getContext());
        mTextCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42f);
        mTextCode.setTextColor(FavoriteLayuout.StockColor.GRAY.color);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A negative top margin of GP(-16) pulls the code text up into the space under the name
        // row.
        params3.topMargin = MTMyActivity.GP(-16);
        addView(mTextCode, params3);

        // 涨幅and跌停
        mLayoutChange = new LinearLayout(getContext());
        // Width 0 with weight 1, here and for the change text, splits the row evenly between price
        // and change.
        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        mTextPrice = new SkinTextView(getContext());
        mTextPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                MTMyActivity.GP(42));
        // Both texts show "--" until they are bound to a stock.
        mTextPrice.setText("--");
        mTextPrice.setSingleLine(true);
        mTextPrice.setGravity(Gravity.CENTER);
        params8.weight = 1f;
        mLayoutChange.addView(mTextPrice, params8);

        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        mTextChange = new TextView(getContext());
        mTextChange.setTextColor(Color.WHITE);
        mTextChange.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                MTMyActivity.GP(42));
        mTextChange.setText("--");
        mTextChange.setGravity(Gravity.CENTER);
        params7.weight = 1f;
        mLayoutChange.addView(mTextChange, params7);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                MTMyActivity.GP(72));
        params5.topMargin = MTMyActivity.GP(12);
        addView(mLayoutChange, params5);

        // The add icon starts hidden and appears only when changeView(true) is called.
        mImgAdd = new ImageView(getContext());
        mImgAdd.setBackground(
                MTBitmapUtil.get(getContext(),
                        R.drawable.icon_add));
        mImgAdd.setVisibility(GONE);
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                MTMyActivity.GP(45),
                MTMyActivity.GP(45));
        addView(mImgAdd, params6);
    }
}

/*
 * Builds a stock detail panel in code and feeds a chart display view with data. setWeightHeight
 * stores the panel size and calls init, which discards every child and rebuilds the tree: a name
 * and code header, the chart row holding a new MTStocksOrgModelDetailDisplayView, a selection
 * area, a two-row data block and a bottom strip. The text setters fill views that init created, so
 * they only work after it and must be repeated after each rebuild. setData only stores the list.
 * layoutAfterShow hands that list to the display view and uses mFirstOne to choose between a
 * default window and the window the display view last recorded.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Heights come from fixed shares of mHeight: 15% header, 60% chart row, 20% data block and 5%
 * bottom strip, which add up to the full height. The selection area sits between the chart row and
 * the data block, wraps its content and adds its own height on top of these shares.
 */
public class MTStocksOrgModelDetailChartView extends MTRelativeLayout {

    /**
     * Replaced by a new instance on every init, so a reference taken earlier points at a view that
     * is no longer attached.
     */
    public MTStocksOrgModelDetailDisplayView mMTStocks20DetailDisplayView;
    private Context mContext;
    private Resources mResources;
    /**
     * Both stay 0 until setWeightHeight runs, and every size in init is derived from them.
     */
    private int mWidth, mHeight;
    private TextView mName, mCode, mNewPrice, mNewPriceValue, mRateChange, mRateChangeValue, mShowDataContent;
    private LinearLayout mSelectArea, mShowSelectArea, mShowKlineArea, mOrgCustomArea;
    static final String TAG = "MTStocks20DetailChartView";
    /**
     * True means the next layoutAfterShow with data shows the default window instead of the
     * display view's stored indices.
     */
    Boolean mFirstOne = true;

    /**
     * Holds whatever list setData received, with no copy. A change to that list shows up at the
     * next layoutAfterShow.
     */
    private List<? extends ChartData> mDatas;

    /**
     * Each constructor resolves these final colours once, so all three constructors must assign
     * every one of them.
     */
    private final int RED;
    private final int DEEP_RED;
    private final int GREEN;
    private final int DEEP_GREEN;
    private final int YELLOW;
    private final int WHITE;
    private final int PURE_WHITE;
    private final int HIGHLIGHT_WHITE;

    private final int CANDLE_GREEN;
    private final int CANDLE_RED;

    private final int GOLD;

    private final int GRAY2;
    private final int GRAY3;
    private final int DEEP_GRAY;

    private final int GRAY_BUTTON;

    private final int GRAY_NEWS_BODY;
    private final int BLUE_TEXT;

    private final int lfsRed;
    private final int lfsGreen;
    private final int stBlue;
    private final int stRed;

    //指标图样式
    private final int YELLOW2;
    private final int BLUE2;
    private final int WHITE2;
    private final int PINK2;
    private final int PURPLE2;

    /**
     * mResources has to be assigned before the first getColor call, because getColor reads it and
     * would throw on null.
     */
    public MTStocksOrgModelDetailChartView(Context context) {
        super(context);
        mContext = context;
        mResources = mContext.getResources();
        RED = getColor(R.color.red);
        DEEP_RED = getColor(R.color.deep_red_sal);
        GREEN = getColor(R.color.green);
        DEEP_GREEN = getColor(R.color.deep_green_sal);
        YELLOW = getColor(R.color.line_golden);
        WHITE = getColor(R.color.candle_text);
        PURE_WHITE = getColor(R.color.line_white);
        HIGHLIGHT_WHITE = getColor(R.color.white_text);
        CANDLE_GREEN = getColor(R.color.candle_green);
        CANDLE_RED = getColor(R.color.candle_red);
        GOLD = getColor(R.color.stock_gold);
        GRAY2 = getColor(R.color.gray2);
        GRAY3 = getColor(R.color.divider_color);
        DEEP_GRAY = Color.parseColor("#222427");
        GRAY_BUTTON = getColor(R.color.gray_bottom);
        GRAY_NEWS_BODY = getColor(R.color.gray_news_body);
        BLUE_TEXT = getColor(R.color.blue_text);
        lfsRed = getColor(R.color.lfs_red);
        lfsGreen = getColor(R.color.lfs_green);
        stBlue = getColor(R.color.st_blue);
        stRed = getColor(R.color.st_red);
        YELLOW2 = getColor(R.color.line_yellow2);
        BLUE2 = getColor(R.color.line_blue2);
        WHITE2 = getColor(R.color.line_white);
        PINK2 = getColor(R.color.line_pink2);
        PURPLE2 = getColor(R.color.line_pink2);
    }

    /**
     * Two-argument form used when the view is inflated from layout XML. It runs the same colour
     * setup as the one-argument constructor.
     */
    public MTStocksOrgModelDetailChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mResources = mContext.getResources();
        RED = getColor(R.color.red);
        DEEP_RED = getColor(R.color.deep_red_sal);
        GREEN = getColor(R.color.green);
        DEEP_GREEN = getColor(R.color.deep_green_sal);
        YELLOW = getColor(R.color.line_golden);
        WHITE = getColor(R.color.candle_text);
        PURE_WHITE = getColor(R.color.line_white);
        HIGHLIGHT_WHITE = getColor(R.color.white_text);
        CANDLE_GREEN = getColor(R.color.candle_green);
        CANDLE_RED = getColor(R.color.candle_red);
        GOLD = getColor(R.color.stock_gold);
        GRAY2 = getColor(R.color.gray2);
        GRAY3 = getColor(R.color.divider_color);
        DEEP_GRAY = Color.parseColor("#222427");
        GRAY_BUTTON = getColor(R.color.gray_bottom);
        GRAY_NEWS_BODY = getColor(R.color.gray_news_body);
        BLUE_TEXT = getColor(R.color.blue_text);
        lfsRed = getColor(R.color.lfs_red);
        lfsGreen = getColor(R.color.lfs_green);
        stBlue = getColor(R.color.st_blue);
        stRed = getColor(R.color.st_red);
        YELLOW2 = getColor(R.color.line_yellow2);
        BLUE2 = getColor(R.color.line_blue2);
        WHITE2 = getColor(R.color.line_white);
        PINK2 = getColor(R.color.line_pink2);
        PURPLE2 = getColor(R.color.line_pink2);
    }

    /**
     * Same colour setup as the other constructors, with a default style attribute passed to the
     * superclass.
     */
    public MTStocksOrgModelDetailChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mResources = mContext.getResources();
        RED = getColor(R.color.red);
        DEEP_RED = getColor(R.color.deep_red_sal);
        GREEN = getColor(R.color.green);
        DEEP_GREEN = getColor(R.color.deep_green_sal);
        YELLOW = getColor(R.color.line_golden);
        WHITE = getColor(R.color.candle_text);
        PURE_WHITE = getColor(R.color.line_white);
        HIGHLIGHT_WHITE = getColor(R.color.white_text);
        CANDLE_GREEN = getColor(R.color.candle_green);
        CANDLE_RED = getColor(R.color.candle_red);
        GOLD = getColor(R.color.stock_gold);
        GRAY2 = getColor(R.color.gray2);
        GRAY3 = getColor(R.color.divider_color);
        DEEP_GRAY = Color.parseColor("#222427");
        GRAY_BUTTON = getColor(R.color.gray_bottom);
        GRAY_NEWS_BODY = getColor(R.color.gray_news_body);
        BLUE_TEXT = getColor(R.color.blue_text);
        lfsRed = getColor(R.color.lfs_red);
        lfsGreen = getColor(R.color.lfs_green);
        stBlue = getColor(R.color.st_blue);
        stRed = getColor(R.color.st_red);
        YELLOW2 = getColor(R.color.line_yellow2);
        BLUE2 = getColor(R.color.line_blue2);
        WHITE2 = getColor(R.color.line_white);
        PINK2 = getColor(R.color.line_pink2);
        PURPLE2 = getColor(R.color.line_pink2);
    }

    /**
     * Expects mWidth and mHeight to be set already. It creates a fresh display view and resets
     * mFirstOne. All TextViews and areas are recreated empty, so text set before this call is
     * lost.
     */
    public void init() {
        Context context = getContext();
        mMTStocks20DetailDisplayView = new MTStocksOrgModelDetailDisplayView(context);
        mFirstOne = true;
        // Clears the previous page so repeated calls replace the tree instead of stacking new
        // pages under the old one.
        removeAllViews();
        LinearLayout wholePage = new LinearLayout(mContext);
        LinearLayout.LayoutParams wholePageLayoutParams = new LinearLayout.LayoutParams(mWidth, mHeight);
        wholePage.setOrientation(LinearLayout.VERTICAL);
        wholePage.setLayoutParams(wholePageLayoutParams);

        //上方名称代码一行
        LinearLayout firstPage = new LinearLayout(mContext);
        // With mHeight = 1000 the header row and its spacers are (int)(1000 * 0.15) = 150 px tall.
        LinearLayout.LayoutParams firstPageLayoutParams = new LinearLayout.LayoutParams(mWidth, (int) (mHeight * 0.15));
        firstPage.setLayoutParams(firstPageLayoutParams);
        firstPage.setOrientation(LinearLayout.HORIZONTAL);
        firstPage.setBackgroundColor(GRAY2);

        View firstViewBefor = new View(mContext);
        // A 20 dp spacer. The same 20 dp margin appears on both sides of every row and is
        // subtracted twice in the width sums below.
        LinearLayout.LayoutParams firstLpBefor = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.15));
        firstViewBefor.setLayoutParams(firstLpBefor);
        firstViewBefor.setBackgroundColor(GRAY2);
        firstPage.addView(firstViewBefor);

        mName = new TextView(mContext);
        mName.setBackgroundColor(GRAY2);
        LayoutParams nameLayoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        mName.setLayoutParams(nameLayoutParams);
        mName.setTextColor(HIGHLIGHT_WHITE);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        firstPage.addView(mName);
        View secondView = new View(mContext);
        LinearLayout.LayoutParams secondViewChange = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 5), (int) (mHeight * 0.15));
        secondView.setLayoutParams(secondViewChange);
        secondView.setBackgroundColor(GRAY2);
        firstPage.addView(secondView);

        mCode = new TextView(mContext);
        LayoutParams codeLayoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mCode.setLayoutParams(codeLayoutParams);
        mCode.setBackgroundColor(GRAY2);
        mCode.setTextColor(HIGHLIGHT_WHITE);

        mCode.setGravity(Gravity.CENTER);
        firstPage.addView(mCode);
        wholePage.addView(firstPage);

        //上方图线
        mShowKlineArea = new LinearLayout(mContext);
        LinearLayout.LayoutParams kLineAreaLayoutParam = new LinearLayout.LayoutParams(mWidth, (int) (mHeight * 0.6));
        mShowKlineArea.setLayoutParams(kLineAreaLayoutParam);
        mShowKlineArea.setBackgroundColor(Color.parseColor("#1c1c1c"));
        mShowKlineArea.setOrientation(LinearLayout.HORIZONTAL);

        View leftView = new View(mContext);
        LinearLayout.LayoutParams leftViewParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.6));
        leftView.setLayoutParams(leftViewParams);
        leftView.setBackgroundColor(GRAY2);
        mShowKlineArea.addView(leftView);

        // The chart gets the row width minus both 20 dp spacers. If dip2px(20) gives 60 and mWidth
        // is 1080, it is 1080 - 120 = 960 px wide.
        LayoutParams detailDisplayViewParams = new LayoutParams(mWidth - DensityUtil.dip2px(mContext, 20) * 2, LayoutParams.MATCH_PARENT);
        mShowKlineArea.addView(mMTStocks20DetailDisplayView, detailDisplayViewParams);

        wholePage.addView(mShowKlineArea);

        // The row is already attached to wholePage, but this spacer still goes into mShowKlineArea
        // after the display view. Its position comes from the order of mShowKlineArea's addView
        // calls, so it lands at the right edge.
        View rightView = new View(mContext);
        LinearLayout.LayoutParams rightViewParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.6));
        rightView.setLayoutParams(rightViewParams);
        rightView.setBackgroundColor(GRAY2);
        mShowKlineArea.addView(rightView);


        //遮罩
        mSelectArea = new LinearLayout(mContext);
        // Vertical strip with 20 dp padding views above and below mShowSelectArea. Its height
        // follows its content rather than a share of mHeight.
        LinearLayout.LayoutParams selectAreaParams = new LinearLayout.LayoutParams(mWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mSelectArea.setLayoutParams(selectAreaParams);
        mSelectArea.setOrientation(LinearLayout.VERTICAL);
        mSelectArea.setBackgroundColor(GRAY2);

        View selectAreaViewFirst = new View(mContext);
        LayoutParams viewFirstParams = new LayoutParams(mWidth, DensityUtil.dip2px(mContext, 20));
        selectAreaViewFirst.setLayoutParams(viewFirstParams);
        mSelectArea.addView(selectAreaViewFirst);

        // Left empty here. Callers fetch it through getShowSelectArea and add their own children.
        mShowSelectArea = new LinearLayout(mContext);
        mShowSelectArea.setOrientation(LinearLayout.VERTICAL);
        LayoutParams showSelectAreaParams = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mShowSelectArea.setLayoutParams(showSelectAreaParams);
        mSelectArea.addView(mShowSelectArea);

        View selectAreaViewSecond = new View(mContext);
        LayoutParams viewSecondParams = new LayoutParams(mWidth, DensityUtil.dip2px(mContext, 20));
        selectAreaViewSecond.setLayoutParams(viewSecondParams);
        mSelectArea.addView(selectAreaViewSecond);
        wholePage.addView(mSelectArea);


        //自定义数据版块
        mOrgCustomArea = new LinearLayout(mContext);
        mOrgCustomArea.setOrientation(LinearLayout.VERTICAL);
        // 20% of mHeight, split into a 1% top spacer, two 9% rows and a 1% bottom spacer. With
        // mHeight = 1000 that is 10 + 90 + 90 + 10 = 200 px.
        LayoutParams rlOrgCustomParams = new LayoutParams(mWidth, (int) (mHeight * 0.2));
        mOrgCustomArea.setLayoutParams(rlOrgCustomParams);
        mOrgCustomArea.setBackgroundColor(GRAY2);

        View viewOrgCustomUp = new View(mContext);
        LayoutParams viewOrgCustomUpParams = new LayoutParams(mWidth, (int) (mHeight * 0.01));
        viewOrgCustomUp.setLayoutParams(viewOrgCustomUpParams);
        viewOrgCustomUp.setBackgroundColor(GRAY2);
        mOrgCustomArea.addView(viewOrgCustomUp);

        //第二行：价格行
        LinearLayout lowPartFirstLine = new LinearLayout(mContext);
        LayoutParams lowPartFirstLineParams = new LayoutParams(mWidth, (int) (mHeight * 0.09));
        lowPartFirstLine.setLayoutParams(lowPartFirstLineParams);
        lowPartFirstLine.setBackgroundColor(GRAY2);
        lowPartFirstLine.setOrientation(LinearLayout.HORIZONTAL);

        View lowPartViewBeforFirst = new View(mContext);
        LayoutParams lowPartViewBeforFirstParams = new LayoutParams(DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.09));
        lowPartViewBeforFirst.setLayoutParams(lowPartViewBeforFirstParams);
        lowPartViewBeforFirst.setBackgroundColor(GRAY2);
        lowPartFirstLine.addView(lowPartViewBeforFirst);
        //第一条分隔线
        View verticalLine2 = new View(mContext);
        LayoutParams lineParams2 = new LayoutParams(1, (int) (mHeight * 0.09));
        verticalLine2.setLayoutParams(lineParams2);
        verticalLine2.setBackgroundColor(GRAY_BUTTON);
        lowPartFirstLine.addView(verticalLine2);

        LinearLayout newPriceArea = new LinearLayout(mContext);
        newPriceArea.setOrientation(LinearLayout.VERTICAL);
        // Each half takes the row width minus the three 1 px vertical lines and both 20 dp
        // spacers, halved with integer division. For 1080 px and 60 px spacers, (1080 - 3 - 120) /
        // 2 = 478, so the row uses 60 + 1 + 478 + 1 + 478 + 1 + 60 = 1079 px.
        LayoutParams newPriceAreaParams = new LayoutParams((mWidth - 3 - DensityUtil.dip2px(mContext, 20) * 2) / 2, (int) (mHeight * 0.09));
        newPriceArea.setLayoutParams(newPriceAreaParams);
        newPriceArea.setBackgroundColor(GRAY2);
        lowPartFirstLine.addView(newPriceArea);

        View newPriceAreaLine = new View(mContext);
        LayoutParams newPriceAreaLineParams = new LayoutParams((mWidth - 3 - DensityUtil.dip2px(mContext, 20) * 2) / 2, 1);
        newPriceAreaLine.setLayoutParams(newPriceAreaLineParams);
        newPriceAreaLine.setBackgroundColor(GRAY_BUTTON);
        newPriceArea.addView(newPriceAreaLine);

        mNewPrice = new TextView(mContext);
        // Half the row height minus 1 leaves room for the 1 px lines above and below. With a 90 px
        // row, 1 + 44 + 44 + 1 = 90.
        LayoutParams newPriceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight * 0.09) / 2 - 1);
        mNewPrice.setLayoutParams(newPriceLayoutParams);
        mNewPrice.setBackgroundColor(GRAY2);
        mNewPrice.setTextColor(GRAY_NEWS_BODY);
        mNewPrice.setGravity(Gravity.CENTER);
        newPriceArea.addView(mNewPrice);
        mNewPriceValue = new TextView(mContext);
        LayoutParams newPriceValueLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight * 0.09) / 2 - 1);
        mNewPriceValue.setLayoutParams(newPriceValueLayoutParams);
        mNewPriceValue.setBackgroundColor(GRAY2);
        mNewPriceValue.setTextColor(HIGHLIGHT_WHITE);
        mNewPriceValue.setGravity(Gravity.CENTER);
        newPriceArea.addView(mNewPriceValue);

        View line8 = new View(mContext);
        LayoutParams line8Params = new LayoutParams(mWidth - 3 - DensityUtil.dip2px(mContext, 20) * 2, 1);
        line8.setLayoutParams(line8Params);
        line8.setBackgroundColor(GRAY_BUTTON);
        newPriceArea.addView(line8);

        //第二条分隔线
        View verticalLine3 = new View(mContext);
        LayoutParams lineParams3 = new LayoutParams(1, (int) (mHeight * 0.09));
        verticalLine3.setLayoutParams(lineParams3);
        verticalLine3.setBackgroundColor(GRAY_BUTTON);
        lowPartFirstLine.addView(verticalLine3);


        // Mirrors the price column: a top line, a label, a value and a bottom line in the second
        // half of the row.
        LinearLayout rateChangeArea = new LinearLayout(mContext);
        rateChangeArea.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rateChangeAreaParams = new LayoutParams((mWidth - 3 - DensityUtil.dip2px(mContext, 20) * 2) / 2, (int) (mHeight * 0.09));
        rateChangeArea.setLayoutParams(rateChangeAreaParams);
        rateChangeArea.setBackgroundColor(GRAY2);
        lowPartFirstLine.addView(rateChangeArea);

        View rateChangeAreaLine = new View(mContext);
        LayoutParams rateChangeAreaLineParams = new LayoutParams((mWidth - 3 - DensityUtil.dip2px(mContext, 20) * 2) / 2, 1);
        rateChangeAreaLine.setLayoutParams(rateChangeAreaLineParams);
        rateChangeAreaLine.setBackgroundColor(GRAY_BUTTON);
        rateChangeArea.addView(rateChangeAreaLine);


        mRateChange = new TextView(mContext);
        LayoutParams rateChangeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight * 0.09) / 2 - 1);
        mRateChange.setLayoutParams(rateChangeLayoutParams);
        mRateChange.setBackgroundColor(GRAY2);
        mRateChange.setTextColor(GRAY_NEWS_BODY);
        mRateChange.setGravity(Gravity.CENTER);
        rateChangeArea.addView(mRateChange);
        // No text colour is set here. setRateChangeValue picks it each time according to the sign
        // of the value.
        mRateChangeValue = new TextView(mContext);
        LayoutParams rateChangeValueLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight * 0.09) / 2 - 1);
        mRateChangeValue.setLayoutParams(rateChangeValueLayoutParams);
        mRateChangeValue.setBackgroundColor(GRAY2);
        mRateChangeValue.setGravity(Gravity.CENTER);
        rateChangeArea.addView(mRateChangeValue);

        View line9 = new View(mContext);
        LayoutParams line9Params = new LayoutParams(mWidth - 3 - DensityUtil.dip2px(mContext, 20) * 2, 1);
        line9.setLayoutParams(line9Params);
        line9.setBackgroundColor(GRAY_BUTTON);
        rateChangeArea.addView(line9);

        // Third 1 px line, closing the right edge. It is the third pixel subtracted in the
        // half-width sums above.
        View verticalLine4 = new View(mContext);
        LayoutParams lineParams4 = new LayoutParams(1, (int) (mHeight * 0.09));
        verticalLine4.setLayoutParams(lineParams4);
        verticalLine4.setBackgroundColor(GRAY_BUTTON);
        lowPartFirstLine.addView(verticalLine4);

        View lowPartViewAfterFirst = new View(mContext);
        LayoutParams lowPartViewAfterFirstParams = new LayoutParams(DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.09));
        lowPartViewAfterFirst.setLayoutParams(lowPartViewAfterFirstParams);
        lowPartViewAfterFirst.setBackgroundColor(GRAY2);
        lowPartFirstLine.addView(lowPartViewAfterFirst);


        mOrgCustomArea.addView(lowPartFirstLine);

        //第三行：成交行

        LinearLayout lowPartSecondLine = new LinearLayout(mContext);
        LayoutParams lowPartSecondLineParams = new LayoutParams(mWidth, (int) (mHeight * 0.09));
        lowPartSecondLine.setLayoutParams(lowPartSecondLineParams);
        lowPartSecondLine.setBackgroundColor(GRAY2);
        lowPartSecondLine.setOrientation(LinearLayout.HORIZONTAL);

        View lowPartViewBeforSecond = new View(mContext);
        LayoutParams lowPartViewBeforSecondParams = new LayoutParams(DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.09));
        lowPartViewBeforSecond.setLayoutParams(lowPartViewBeforSecondParams);
        lowPartViewBeforSecond.setBackgroundColor(GRAY2);
        lowPartSecondLine.addView(lowPartViewBeforSecond);

        //第一条分隔线
        View verticalLine6 = new View(mContext);
        LayoutParams lineParams6 = new LayoutParams(1, (int) (mHeight * 0.09));
        verticalLine6.setLayoutParams(lineParams6);
        verticalLine6.setBackgroundColor(GRAY_BUTTON);
        lowPartSecondLine.addView(verticalLine6);

        //第二部分成交内容
        LinearLayout transferContentArea = new LinearLayout(mContext);
        transferContentArea.setOrientation(LinearLayout.VERTICAL);
        // One area spans the whole inner width, so this row has only two vertical lines. With 1080
        // px and 60 px spacers: 60 + 1 + 957 + 1 + 60 = 1079 px.
        LayoutParams transferContentAreaParams = new LayoutParams((mWidth - 3 - DensityUtil.dip2px(mContext, 20) * 2), (int) (mHeight * 0.09));
        transferContentArea.setLayoutParams(transferContentAreaParams);
        transferContentArea.setBackgroundColor(GRAY2);
        lowPartSecondLine.addView(transferContentArea);

        mShowDataContent = new TextView(mContext);

        // The row height minus 1 leaves space for the 1 px line below. With a 90 px row, 89 + 1 =
        // 90.
        LayoutParams showDataContentParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight * 0.09) - 1);
        mShowDataContent.setLayoutParams(showDataContentParams);
        mShowDataContent.setBackgroundColor(GRAY2);
        mShowDataContent.setTextColor(BLUE_TEXT);
        mShowDataContent.setGravity(Gravity.CENTER);
        transferContentArea.addView(mShowDataContent);


        View line10 = new View(mContext);
        LayoutParams line10Params = new LayoutParams(mWidth - DensityUtil.dip2px(mContext, 20) * 2, 1);
        line10.setLayoutParams(line10Params);
        line10.setBackgroundColor(GRAY_BUTTON);
        transferContentArea.addView(line10);


        // 第二条分隔线
        View verticalLine11 = new View(mContext);
        LayoutParams lineParams11 = new LayoutParams(1, (int) (mHeight * 0.09));
        verticalLine11.setLayoutParams(lineParams11);
        verticalLine11.setBackgroundColor(GRAY_BUTTON);
        lowPartSecondLine.addView(verticalLine11);

        View lowPartViewAfterSecond = new View(mContext);
        LayoutParams lowPartViewAfterSecondParams = new LayoutParams(DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.09));
        lowPartViewAfterSecond.setLayoutParams(lowPartViewAfterSecondParams);
        lowPartViewAfterSecond.setBackgroundColor(GRAY2);
        lowPartSecondLine.addView(lowPartViewAfterSecond);
        mOrgCustomArea.addView(lowPartSecondLine);


        View viewOrgCustomBottom = new View(mContext);
        LayoutParams viewOrgCustomBottomParams = new LayoutParams(mWidth, (int) (mHeight * 0.01));
        viewOrgCustomBottom.setLayoutParams(viewOrgCustomBottomParams);
        viewOrgCustomBottom.setBackgroundColor(GRAY2);
        mOrgCustomArea.addView(viewOrgCustomBottom);
        wholePage.addView(mOrgCustomArea);


        //最底部一行
        LinearLayout firstPageBottom = new LinearLayout(mContext);
        // Last 5% of mHeight. It is a filled strip in DEEP_GRAY with no children.
        LinearLayout.LayoutParams firstPageBottomLayoutParams = new LinearLayout.LayoutParams(mWidth, (int) (mHeight * 0.05));
        firstPageBottom.setLayoutParams(firstPageBottomLayoutParams);
        firstPageBottom.setBackgroundColor(DEEP_GRAY);
        firstPageBottom.setOrientation(LinearLayout.HORIZONTAL);

        wholePage.addView(firstPageBottom);
        // The vertical page becomes the only child of this layout, since removeAllViews ran at the
        // start of init.
        addView(wholePage);
    }


    /**
     * With data present, the first call after init shows the last 50 entries, and later calls
     * redraw the range the display view holds in mBeginIndex and mEndIndex. With a null or empty
     * list, the two-argument showChart is called with zeros instead.
     */
    @Override
    public void layoutAfterShow() {
        if (mDatas != null && mDatas.size() > 0) {
            // This flag is set false only here, and init() resets it for each new display view. So
            // the first layoutAfterShow with data after each build picks the default window.
            if (mFirstOne) {
                mFirstOne = false;
                // The window covers the last 50 indices. With 120 entries it runs from 70 to 119.
                mMTStocks20DetailDisplayView.showChart(mDatas, mDatas.size() - 50, mDatas.size() - 1, 4);
            } else {
                // Reuses the range the display view recorded, so redraws keep its current position
                // instead of jumping back to the default window.
                mMTStocks20DetailDisplayView.showChart(mDatas, mMTStocks20DetailDisplayView.mBeginIndex, mMTStocks20DetailDisplayView.mEndIndex, 4);
            }
        } else {
            // Reached when setData was never called, was given null, or was given an empty list.
            mMTStocks20DetailDisplayView.showChart(0, 0);
        }
    }


    /**
     * Nothing is drawn here. The list is only read at the next layoutAfterShow.
     */
    public void setData(List<? extends ChartData> data) {
        mDatas = data;
    }

    /**
     * Every call rebuilds the whole tree through init, discarding text, visibility and children
     * added to the selection area. Those must be set again afterwards.
     */
    public void setWeightHeight(int width, int height) {
        mHeight = height;
        mWidth = width;
        init();
    }

    /**
     * mName exists only after init, so calling this before setWeightHeight throws
     * NullPointerException. The same holds for the other text setters below.
     */
    public void setName(String name, float size) {
        mName.setText(name);
        mName.setTextSize(size);
    }

    public void setCode(String code, float size) {
        mCode.setText(code);
        mCode.setTextSize(size);
    }

    /**
     * Sets only the label line of the price column. The number goes through setNewPriceValue.
     */
    public void setNewPrice(String newPrice, float size) {
        mNewPrice.setText(newPrice);
        mNewPrice.setTextSize(size);
    }

    /**
     * Parses the string as a double and shows two decimals, so "12.3456" becomes "12.35". A
     * non-numeric string throws NumberFormatException.
     */
    public void setNewPriceValue(String newPriceValue, float size) {
        DecimalFormat df = new DecimalFormat("0.00");
        String result = df.format(Double.valueOf(newPriceValue));
        mNewPriceValue.setText(result);
        mNewPriceValue.setTextSize(size);
    }

    public void setRateChange(String rateChange, float size) {
        mRateChange.setText(rateChange);
        mRateChange.setTextSize(size);
    }

    /**
     * The "0.00%" pattern multiplies by 100. "0.0123" shows "+1.23%" in red, "-0.05" shows
     * "-5.00%" in green, and zero shows "0.00%" in HIGHLIGHT_WHITE. Only positive values get an
     * explicit plus sign, because the format adds the minus itself.
     */
    public void setRateChangeValue(String rateChangeValue, float size) {
        DecimalFormat df = new DecimalFormat("0.00%");//格式化小数
        String result;
        if (Double.valueOf(rateChangeValue) > 0) {
            mRateChangeValue.setTextColor(getResources().getColor(R.color.red));
            result = "+" + df.format(Double.valueOf(rateChangeValue));
        } else if (Double.valueOf(rateChangeValue) < 0) {
            result = df.format(Double.valueOf(rateChangeValue));
            mRateChangeValue.setTextColor(getResources().getColor(R.color.green));
        } else {
            result = df.format(Double.valueOf(rateChangeValue));
            mRateChangeValue.setTextColor(HIGHLIGHT_WHITE);
        }
        mRateChangeValue.setText(result);
        mRateChangeValue.setTextSize(size);
    }

    /**
     * Sets the single line in the second data row, drawn in BLUE_TEXT.
     */
    public void setShowDataContent(String showDataContent, float size) {
        mShowDataContent.setText(showDataContent);
        mShowDataContent.setTextSize(size);
    }

    /**
     * GONE removes the block from layout entirely, so its 20% share of height is no longer
     * reserved.
     */
    public void showRlOrgCustom(Boolean show) {
        if (show) {
            mOrgCustomArea.setVisibility(VISIBLE);
        } else {
            mOrgCustomArea.setVisibility(GONE);
        }
    }

    /**
     * Same as showRlOrgCustom, applied to the selection area around mShowSelectArea.
     */
    public void showSelectArea(Boolean show) {
        if (show) {
            mSelectArea.setVisibility(VISIBLE);
        } else {
            mSelectArea.setVisibility(GONE);
        }

    }

    /**
     * Returns the container from the latest init. A reference kept across setWeightHeight points
     * at a container that is no longer on screen.
     */
    public LinearLayout getShowSelectArea() {
        return mShowSelectArea;
    }

    /**
     * Exposes the same TextView that setShowDataContent writes to, so callers can style it
     * further.
     */
    public TextView getShowDataContent() {
        return mShowDataContent;
    }

    /**
     * Returns the chart row, which holds the two 20 dp spacers around the display view.
     */
    public LinearLayout getShowKlineArea() {
        return mShowKlineArea;
    }

    /**
     * Reads from mResources, so it only works once a constructor has assigned that field.
     */
    public int getColor(int colorId) {
        return mResources.getColor(colorId);
    }
}

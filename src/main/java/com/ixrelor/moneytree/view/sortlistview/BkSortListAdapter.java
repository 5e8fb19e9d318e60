/*
 * Supplies a list adapter that shows one row per StockBlock, taken from the mList held by
 * SortListBaseAdapter. getView reuses an existing row view when the list passes one back,
 * otherwise it builds a new SortListViewItem sized to the full width and a percent-scaled height.
 * It then calls setContent, which rewrites all five columns. The columns are the block name, a
 * trade-rate string, the leading stock's name, a signed value from getSdl and a colored badge.
 * Because every column is rewritten or cleared, a recycled row never shows the previous block's
 * values.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.NumberUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.skin.SkinLinearWhiteView;

import java.util.List;

/**
 * 排序列表的适配器
 */
public class BkSortListAdapter extends SortListBaseAdapter<StockBlock> {
    /**
     * Kept so new rows can be built with the same context.
     */
    private Context mContext;

    public BkSortListAdapter(List<StockBlock> mList, Context context) {
        super(mList, context);
        mContext = context;
    }

    @Override
    public int getCount() {
        // Reads the size straight from mList, so the list must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int p) {
        return null;
    }

    @Override
    public long getItemId(int p) {
        // Uses the position itself as the id.
        return p;
    }

    @Override
    public View getView(int p, View convert, ViewGroup parent) {
        SortListViewItem sortView;
        // A null convert view means the list has no row to recycle, so a new one is built.
        if (convert == null) {
            sortView = new SortListViewItem(mContext);
            // AbsListView.LayoutParams is used because the parent is a list; the height comes from
            // AutoUtils.getPercentHeightSize(150).
            sortView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  AutoUtils.getPercentHeightSize(150)));
        } else {
            // The cast holds because this adapter only ever creates SortListViewItem rows.
            sortView = (SortListViewItem) convert;
        }
        sortView.setContent(mList.get(p));
        return sortView;
    }

    /**
     * 只有文字类型的View
     */
    private AutoLinearLayout.LayoutParams getComLayoutParams() {
        // Width 0 with weight 1 makes each column share the row width equally; for example, five
        // columns in a 1000 px row get 200 px each.
        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        return params;
    }

    /**
     * An inner (non-static) class, so it can call the adapter's getComLayoutParams.
     */
    class SortListViewItem extends SkinLinearWhiteView {
        /**
         * Five slots, indexes 0 to 4: name, trade rate, leading stock, change value and badge.
         */
        private final int TEXT_NUM = 5;
        private TextView[] m_texts = new TextView[TEXT_NUM];

        public SortListViewItem(Context context) {
            this(context, null);
        }

        public SortListViewItem(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SortListViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            // The horizontal orientation lays the five weighted columns side by side.
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);

            // 名称
            final AutoLinearLayout.LayoutParams params0 = getComLayoutParams();
            // The name text sits inside its own vertical layout so it can be centered at its
            // wrapped size within the weighted column.
            LinearLayout layout_name = new LinearLayout(getContext());
            layout_name.setOrientation(LinearLayout.VERTICAL);
            layout_name.setGravity(Gravity.CENTER);
            addView(layout_name, params0);

            final LinearLayout.LayoutParams
                    params_name = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            m_texts[0] = new TextView(getContext());
            m_texts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
            m_texts[0].setTextColor(HelperUtil.getResColor(R.color.col_333333));
            // Adds 1 dp of bottom padding under the name.
            m_texts[0].setPadding(0, 0, 0, DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 1));
            m_texts[0].setGravity(Gravity.CENTER);
            layout_name.addView(m_texts[0], params_name);


            // 成交额
            final AutoLinearLayout.LayoutParams params1 = getComLayoutParams();
            // Its color is reset per row in setContent; col_333333 is only the starting value.
            m_texts[1] = new TextView(getContext());
            m_texts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
            m_texts[1].setTextColor(HelperUtil.getResColor(R.color.col_333333));
            m_texts[1].setGravity(Gravity.CENTER);
            addView(m_texts[1], params1);

            // 领涨股
            final AutoLinearLayout.LayoutParams params2 = getComLayoutParams();
            // No color is set here; if the block has no stocks, this column keeps the default text
            // color.
            m_texts[2] = new TextView(getContext());
            m_texts[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
            m_texts[2].setGravity(Gravity.CENTER);
            addView(m_texts[2], params2);

            // 涨跌幅
            final AutoLinearLayout.LayoutParams params3 = getComLayoutParams();
            m_texts[3] = new TextView(getContext());
            m_texts[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
            m_texts[3].setGravity(Gravity.CENTER);
            addView(m_texts[3], params3);

            // 走势图
            final AutoLinearLayout.LayoutParams params4 = getComLayoutParams();
            // The badge is wrapped in a layout so it can keep a fixed percent-based size inside
            // the weighted column instead of stretching.
            LinearLayout layout_state = new LinearLayout(getContext());
            layout_state.setGravity(Gravity.CENTER);
            addView(layout_state, params4);

            // The badge's fixed width and height come from AutoUtils percent sizes 85 and 44.
            final AutoLinearLayout.LayoutParams params_state = new AutoLinearLayout.LayoutParams(
                    AutoUtils.getPercentWidthSize(85), AutoUtils.getPercentHeightSize(44));



            // Uses a smaller text size than the other columns, with 32 passed instead of 46.
            m_texts[4] = new TextView(getContext());
            m_texts[4].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(32));
            m_texts[4].setGravity(Gravity.CENTER);
            layout_state.addView(m_texts[4], params_state);
        }

        public void setContent(StockBlock item) {
            // The name is set unconditionally, so it is the only column shown for a block with no
            // stocks.
            m_texts[0].setText(item.getBname());
            // Columns 1 to 4 are filled only when the block has at least one stock, else cleared. The first
            // stock supplies both colors and the leading-stock name.
            if (!EmptyUtils.isEmpty(item.getBlock_stocks())) {
                //领涨股
                MarketStock center_stock = item.getBlock_stocks().get(0);
                // The first stock's color also colors the block's trade-rate text.
                m_texts[1].setTextColor(center_stock.getStockColor());
                m_texts[1].setText(item.getAtraderateSpe());
                //领涨股
                m_texts[2].setText(center_stock.getScodename());

                // Column 3 takes the same stock color as column 1, so the two always match.
                m_texts[3].setTextColor(center_stock.getStockColor());
                // The value comes from the block, not from the stock.
                m_texts[3].setText(NumberUtil.signFloat2String(item.getSdl(),2));
                //状态设置
                m_texts[4].setBackground(SelectorUtil.getShape(center_stock.getTendencyColors()[1],
                        DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 1.6f),
                        DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(),.7f),
                        center_stock.getTendencyColors()[0]));
                // getTendencyColors() must hold at least two entries; index 0 serves both the
                // shape and this text, and index 1 only the shape.
                m_texts[4].setTextColor(center_stock.getTendencyColors()[0]);
                m_texts[4].setText(center_stock.getTendencyState());
            } else {
                // Clearing is needed because rows are recycled; otherwise an empty block would
                // show the previous block's values.
                m_texts[1].setText("");
                m_texts[2].setText("");
                m_texts[3].setText("");
                m_texts[4].setText("");
                // The badge background is removed too; otherwise the old shape would stay visible
                // with no text.
                m_texts[4].setBackground(null);
            }

        }

    }
}

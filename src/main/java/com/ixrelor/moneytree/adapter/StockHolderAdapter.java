/*
 * Binds shareholder beans into rows showing holder name, share count and holding percentage, plus
 * a bar whose width grows with the percentage. The percentage string is parsed once and then used
 * both to size the bar and to choose which of two percentage labels is shown. hold_pct and
 * hold_num must both parse as numbers for a row to bind.
 */
package com.ixrelor.moneytree.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.stocks.StockholderBean;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;
import com.ixrelor.moneytree.view.recyclerview.MultiRecycleTypesAdapter;

/**详情股东数适配器**/
public class StockHolderAdapter extends MultiRecycleTypesAdapter<StockholderBean> {

    @Override
    public FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder, parent, false) , viewType);
    }

    @Override
    protected void fillData(FrameViewHolder holder, int position, StockholderBean data, int viewType) {

        // A non-numeric hold_pct throws NumberFormatException here, before any view of the row is
        // set.
        float pct = Float.parseFloat(data.getHold_pct());
        // hold_num is parsed as a long and formatted by StockDataHelper.getStockNumStr.
        holder.setText(R.id.tv_item_stock_holder_nums , StockDataHelper.getStockNumStr(Long.parseLong(data.getHold_num())))
                .setText(R.id.tv_item_stock_holder_progress_in ,  data.getHold_pct() + "%")
                .setText(R.id.tv_item_stock_holder_progress_out ,  data.getHold_pct() + "%")
                .setText(R.id.tv_item_stock_holder_name , data.getName())

                .setVisible(R.id.tv_item_stock_holder_progress_in, pct >= 25)
                .setVisible(R.id.tv_item_stock_holder_progress_out, pct < 25);
        holder.setBackgroundDrawable(R.id.view_item_stock_holder_bg , SelectorUtil.getShape(0, DensityUtil.dip2px(holder.getMContxt() , 1.5f), DensityUtil.dip2px(holder.getMContxt() , 0.9f), -1118482));

        holder.setBackgroundDrawable(R.id.view_item_stock_holder_progress , SelectorUtil.getShape(HelperUtil.getResColor(R.color.col_FD3846), DensityUtil.dip2px(holder.getMContxt() , 1.5f), 0, 0));
        View view = holder.getView(R.id.view_item_stock_holder_progress);

        // The width is MTMyActivity.GP(700) scaled by pct / 100 and truncated to an int, so 40
        // gives 0.4 of that value.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(MTMyActivity.GP(700) * pct * 0.01) , RelativeLayout.LayoutParams.MATCH_PARENT);

        // New layout params are set on every bind, which replaces whatever width the recycled view
        // carried from the previous row.
        view.setLayoutParams(layoutParams);
    }
}

/*
 * Binds stock message beans into rows showing name, code and export time, then fills four price
 * slots and their titles according to the buysell code. Codes 0 to 3 each set a one-character deal
 * label. Code 0 fills all four slots and shows titles 3 and 4; the other three codes fill two
 * slots and hide those titles. The switch also picks two color ints. These then set the text color
 * of name and code and the shapes behind the deal label and the name block.
 */
package com.ixrelor.moneytree.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.bean.GoldStockBean;
import com.ixrelor.moneytree.util.DateFormatUtils;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;
import com.ixrelor.moneytree.view.recyclerview.MultiRecycleTypesAdapter;

public class GlodStockMsgAdapter extends MultiRecycleTypesAdapter<GoldStockBean> {
    @Override
    public FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_push_msg, parent, false),viewType);
    }

    @Override
    protected void fillData(FrameViewHolder holder, int position, GoldStockBean data, int viewType) {
        // The time is formatted with the pattern "yyyy.MM.dd   HH:mm", and a fixed suffix is
        // appended.
        holder.setText(R.id.tv_gold_stock_name ,data.getStockName())
                .setText(R.id.tv_gold_detail_time , DateFormatUtils.convertDateToCustomType(data.getCtime(), "yyyy.MM.dd   HH:mm") + "导出")
                .setText(R.id.tv_gold_stock_id ,data.getStockId());

        // These defaults equal code 0's pair; every branch of the switch assigns both values
        // again.
        int sell_1 = -183228;
        int buy_1 = -2570;
        switch (data.getBuysell()){
            // Code 0 fills the slots from the in, out, target price and space getters, and shows
            // titles 3 and 4.
            case 0 : //买入
                buy_1 = -2570;
                sell_1 = -183228;
                holder.setText(R.id.tv_gold_stock_deal , "买")
                        .setText(R.id.tv_gold_detail_price_1 , data.getInprice())
                        .setText(R.id.tv_gold_detail_price_2 , data.getOutprice())
                        .setText(R.id.tv_gold_detail_price_3 , data.getTargetprice())
                        .setText(R.id.tv_gold_detail_price_4 , data.getSpace())

                        .setText(R.id.tv_gold_detail_title_1 , "入选价")
                        .setText(R.id.tv_gold_detail_title_2 , "止损价")

                        .setVisible(R.id.tv_gold_detail_title_3 , true)
                        .setVisible(R.id.tv_gold_detail_title_4 , true);

                break;
            // Codes 1 and 3 share this second color pair, while code 2 reuses code 0's pair. Codes
            // 1 to 3 all fill slots 1 and 2 from getDeal and getSell and blank slots 3 and 4.
            case 1 : //卖出
                buy_1 = -853270;
                sell_1 = -11094783;
                holder.setText(R.id.tv_gold_stock_deal , "卖")
                        .setText(R.id.tv_gold_detail_price_1 , data.getDeal())
                        .setText(R.id.tv_gold_detail_price_2 , data.getSell())
                        .setText(R.id.tv_gold_detail_price_3 , "")
                        .setText(R.id.tv_gold_detail_price_4 , "")

                        .setText(R.id.tv_gold_detail_title_1 , "成交价")
                        .setText(R.id.tv_gold_detail_title_2 , "仓位")

                        .setVisible(R.id.tv_gold_detail_title_3 , false)
                        .setVisible(R.id.tv_gold_detail_title_4 , false);
                break;
            case 2 : //补仓
                buy_1 = -2570;
                sell_1 = -183228;
                holder.setText(R.id.tv_gold_stock_deal , "补")
                        .setText(R.id.tv_gold_detail_price_1 , data.getDeal())
                        .setText(R.id.tv_gold_detail_price_2 , data.getSell())
                        .setText(R.id.tv_gold_detail_price_3 , "")
                        .setText(R.id.tv_gold_detail_price_4 , "")

                        .setText(R.id.tv_gold_detail_title_1 , "成交价")
                        .setText(R.id.tv_gold_detail_title_2 , "仓位")

                        .setVisible(R.id.tv_gold_detail_title_3 , false)
                        .setVisible(R.id.tv_gold_detail_title_4 , false);
                break;
            case 3 : //减仓
                buy_1 = -853270;
                sell_1 = -11094783;
                holder.setText(R.id.tv_gold_stock_deal , "减")
                        .setText(R.id.tv_gold_detail_price_1 , data.getDeal())
                        .setText(R.id.tv_gold_detail_price_2 , data.getSell())
                        .setText(R.id.tv_gold_detail_price_3 , "")
                        .setText(R.id.tv_gold_detail_price_4 , "")

                        .setText(R.id.tv_gold_detail_title_1 , "成交价")
                        .setText(R.id.tv_gold_detail_title_2 , "仓位")
                        .setVisible(R.id.tv_gold_detail_title_3 , false)
                        .setVisible(R.id.tv_gold_detail_title_4 , false);
                break;
            // For any other code both colors become 0, and no text or visibility is touched in the
            // switch.
            default:
                buy_1 = 0;
                sell_1 = 0;
                break;
        }

        // sell_1 colors both the name and the code text.
        holder.setTextColor(R.id.tv_gold_stock_name , sell_1)
                .setTextColor(R.id.tv_gold_stock_id , sell_1);
        // The deal label's shape gets sell_1 and a 1dp value. The name block's shape gets buy_1
        // with 1dp and 0.7dp values plus sell_1. The dp values are converted to pixels through
        // DensityUtil.
        holder.setBackgroundDrawable(R.id.tv_gold_stock_deal , SelectorUtil.getShape(sell_1, DensityUtil.dip2px(holder.getMContxt(), 1), 0, 0))
                .setBackgroundDrawable(R.id.ll_name_root , SelectorUtil.getShape(buy_1, DensityUtil.dip2px(holder.getMContxt(), 1), DensityUtil.dip2px(holder.getMContxt(), 0.7f) , sell_1));
    }
}

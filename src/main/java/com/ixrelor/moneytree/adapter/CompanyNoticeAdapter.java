/*
 * Shows company notices in a RecyclerView with one layout whose body view is hidden, so each row
 * shows source, declared date and title. Tapping a row opens MTNewsActivity with the whole bean
 * parcelled under "Notice_tag". If setStocksDetailFragment was called, the tap also tells that
 * detail fragment that the news page was opened.
 */
package com.ixrelor.moneytree.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.CompanyNoticeBean;
import com.ixrelor.moneytree.fragment.MTStocksDetailFragment;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;
import com.ixrelor.moneytree.view.recyclerview.MultiRecycleTypesAdapter;

public class CompanyNoticeAdapter extends MultiRecycleTypesAdapter<CompanyNoticeBean> {

    /**
     * Optional; while it is null, taps only open the notice page.
     */
    private MTStocksDetailFragment stocksDetailFragment;

    @Override
    public FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stocks_detail_main_news_item, parent, false) , viewType);
    }

    public void setStocksDetailFragment(MTStocksDetailFragment fragment){
        this.stocksDetailFragment = fragment;
    }

    @Override
    protected void fillData(final FrameViewHolder holder, int position, final CompanyNoticeBean data, int viewType) {

        //填充公司公告消息数据
        holder.setText(R.id.tv_source, data.getSource())
                .setText(R.id.tv_time, data.getDeclaredate())
                .setText(R.id.news_title, data.getTitle())
                .setVisible(R.id.news_body, false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //1.携带bundle打开公告页面
                Bundle bundle = new Bundle();
                // The final bean captured at bind time is what gets passed, so the tap opens the
                // notice that was bound to this row.
                bundle.putParcelable("Notice_tag", data);
                ContextHelper.getRequiredActivity(holder.getViewContext()).startAct(MTNewsActivity.class, bundle);

                //2.主页面进行相应的处理
                if (stocksDetailFragment != null){
                    // This is set after the activity start is requested, and only when a fragment
                    // was supplied.
                    stocksDetailFragment.setGoToNewsActivity(true);
                }

            }
        });
    }
}

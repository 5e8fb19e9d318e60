/*
 * Shows flash news as a list that mixes data rows and date header rows; each bean's getItemType
 * chooses the row type and its layout. Header rows are passed to FullSpanUtil both when the
 * adapter attaches and when each holder attaches to the window. Data rows show the time as hour
 * and minute, the title, and content that a tap expands or collapses. Header rows show the date,
 * the weekday, and a label when the date is today. The expanded state is kept in an identity set
 * of the bean objects, so it survives rebinding and recycling while the same instances stay in the
 * list.
 */
package com.ixrelor.moneytree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.bean.InformationBean;
import com.ixrelor.moneytree.util.DateUtils;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;
import com.ixrelor.moneytree.view.recyclerview.MultiRecycleTypesAdapter;
import com.ixrelor.moneytree.view.recyclerview.stickitemdecoration.FullSpanUtil;

import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * 快讯adapter
 */
public class NewsFlashAdapter extends MultiRecycleTypesAdapter<InformationBean> {
    /**
     * These must match the values InformationBean.getItemType returns, since that value picks both
     * the layout and the fill branch.
     */
    public static final int TYPE_DATA = 1;
    public static final int TYPE_STICKY_HEAD = 2;

    /**
     * Membership is by object identity, so two equal beans held as separate objects keep separate
     * states, and a list refilled with new instances starts fully collapsed.
     */
    private final Set<InformationBean> expandedItems =
            Collections.newSetFromMap(new IdentityHashMap<InformationBean, Boolean>());

    @Override
    public int getTypeForPosition(int position) {
        InformationBean item = getItemDats(position);
        return item.getItemType();
    }

    @Override
    public FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the two constants leaves this null, and null is returned.
        FrameViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newsflash_item, parent, false), viewType);
                break;
            case TYPE_STICKY_HEAD:
                holder = new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_sticky_head, parent, false), viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, TYPE_STICKY_HEAD);
    }

    @Override
    public void onViewAttachedToWindow(FrameViewHolder holder) {
        FullSpanUtil.onViewAttachedToWindow(holder, this, TYPE_STICKY_HEAD);
    }

    @Override
    protected void fillData(final FrameViewHolder helper, int position, final InformationBean item, int viewType) {
        switch (item.getItemType()) {
            case TYPE_DATA:
                helper.setBackgroundDrawable(R.id.view_newsflash_time, SelectorUtil.getShape(-1,
                        DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 10), 1, -10326129));
                // The hour and minute strings from DateUtils are joined with a colon.
                helper.setText(R.id.newsflash_time, DateUtils.getFormatHour(item.getNtime()) + ":" + DateUtils.getFormatMinute(item.getNtime()));
                helper.setText(R.id.newsflash_title, item.getTitle());
                helper.setText(R.id.newsflash_content, item.getContent());

                // The expanded state is kept per item in expandedItems: an item in it shows up to
                // 100 lines, any other 4.
                final LinearLayout contentLayout = (LinearLayout) helper.getView(R.id.content_linear);
                TextView bindContent = (TextView) helper.getView(R.id.newsflash_content);
                // The line limit is set on every bind because a recycled view keeps whatever limit
                // the previous row had.
                bindContent.setMaxLines(expandedItems.contains(item) ? 100 : 4);
                // A new listener is set on each bind, so it holds the item and holder of the
                // current row.
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap swaps between 4 and 100 lines and records the item's new state
                        // for the next bind.
                        boolean flag = expandedItems.contains(item);
                        TextView content = (TextView) helper.getView(R.id.newsflash_content);
                        if (flag) {
                            content.setMaxLines(4);
                            expandedItems.remove(item);
                        } else {
                            content.setMaxLines(100);
                            expandedItems.add(item);
                        }
                    }
                });
                break;
            case TYPE_STICKY_HEAD:
                // The label shows only when ntime falls on the current day, and its text is set
                // each time it is shown.
                if (DateUtils.isSameDay(new Date(), item.getNtime())) {
                    helper.setVisible(R.id.today_flag, true);
                    helper.setText(R.id.today_flag, "今天");
                } else {
                    helper.setVisible(R.id.today_flag, false);
                }
                // The month and day strings are joined with no separator between them.
                helper.setText(R.id.date_flag, DateUtils.getFormatMonth(item.getNtime()) + DateUtils.getFormatDay(item.getNtime()));
                helper.setText(R.id.week_flag, DateUtils.getFormatWeek(item.getNtime()));
                break;
        }
    }
}

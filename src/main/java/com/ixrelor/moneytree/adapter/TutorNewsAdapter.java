/*
 * Shows tutor news cards in a RecyclerView, each built from one layout with the title, a formatted
 * time, the teacher's name and a cover image. Tapping a card opens MTNewsActivity with the item's
 * id, issue time, source, title and page URL as extras. It also passes the row position and the
 * typeIndex value held by the adapter at the moment of the tap.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.DateUtils;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;
import com.ixrelor.moneytree.view.recyclerview.MultiRecycleTypesAdapter;

public class TutorNewsAdapter extends MultiRecycleTypesAdapter<NewsBean>{


    /**
     * The value is read when a card is clicked, not when it is bound, so setTypeIndex affects
     * later clicks on rows already on screen.
     */
    private int typeIndex = 0;

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    @Override
    public FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored for the layout; every row inflates the same card.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutor_news_home_fg, parent, false);
        return new FrameViewHolder(view,viewType);
    }

    @Override
    protected void fillData(final FrameViewHolder holder,final int position,final NewsBean data, int viewType) {

        holder.setText(R.id.tv_item_tutor_news_title, data.getTitle())
              .setText(R.id.tv_item_tutor_news_time, DateUtils.getDephTime(data.getNtime()))
              .setText(R.id.tv_item_tutor_news_name, data.getTeacherName());
        GlideProxy.loadDefImgUrl(holder.getImageView(R.id.iv_item_tutor_news_bg), data.getCover());
        // Each bind sets a new listener that captures the current item, so a recycled view opens
        // the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newsID = data.getNewsID();
                Long newsTime = data.getIssueTime();
                String newsTitle = data.getTitle();
                String newsSource = data.getSource();
                String newsUrl = data.getPageURL();
                Intent intent = new Intent(holder.getViewContext(), MTNewsActivity.class);
                intent.putExtra("NEWS_ID", newsID);
                intent.putExtra("NEWS_ISSUE_TIME", newsTime);
                intent.putExtra("NEWS_SOURCE", newsSource);
                intent.putExtra("NEWS_TITLE", newsTitle);
                intent.putExtra("NEWS_NEWS_URL", newsUrl);
                intent.putExtra("NEWS_TYPE", isSdTag());
                // This is the position captured at bind time.
                intent.putExtra("NEWS_POSITION_FLAG", position);//位置
                intent.putExtra("NEWS_Content_TYPE", typeIndex);
                ContextHelper.getRequiredActivity(holder.getViewContext()).startActivity(intent);
            }
        });


    }

    /**
     * Always returns true, so NEWS_TYPE is true for every card this adapter opens.
     */
    private boolean isSdTag() {
        return true;
    }
}

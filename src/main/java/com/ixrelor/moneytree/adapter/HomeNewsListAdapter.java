/*
 * Binds home-page news beans into rows with title, a time text from DateUtils.getDephTime and
 * source, and shows a top label on the first row only. Tapping a row starts MTNewsActivity. The
 * intent extras carry the news id, issue time, source, title, page URL, a type flag, the row
 * position and the index given through setTypeIndex.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.DateUtils;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;
import com.ixrelor.moneytree.view.recyclerview.MultiRecycleTypesAdapter;

/**首页新闻列表的适配器**/
public class HomeNewsListAdapter extends MultiRecycleTypesAdapter<NewsBean> {

    /**
     * Read when a row is tapped rather than when it is bound, so a change through setTypeIndex
     * applies to later taps on rows already shown.
     */
    private int typeIndex = 0 ;
    public void setTypeIndex(int index) {
        typeIndex = index;
    }

    @Override
    public FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_news_home_fg, parent, false) , viewType);
    }

    @Override
    protected void fillData(final FrameViewHolder holder, final int position, final NewsBean data, int viewType) {
        //填充首页新闻数据
        holder.setText(R.id.tv_home_news_title , data.getTitle())
                .setText(R.id.tv_home_news_time , DateUtils.getDephTime(data.getNtime()))
                .setText(R.id.tv_home_news_author , data.getSource());
        // The author view is hidden when the source is null or empty, and the top label shows only
        // at position 0.
        holder.setVisible(R.id.tv_home_news_author , !TextUtils.isEmpty(data.getSource()))
                .setVisible(R.id.tv_home_news_top , position == 0);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newsID = data.getNewsID();
                // Kept as a boxed Long, so putExtra takes the Serializable overload and a null
                // time is passed on instead of failing at unboxing.
                Long issueTime = data.getIssueTime();
                String title = data.getTitle();
                String source = data.getSource();
                String pageURL = data.getPageURL();
                Intent intent = new Intent(holder.getViewContext(), MTNewsActivity.class);
                intent.putExtra("NEWS_ID", newsID);
                intent.putExtra("NEWS_ISSUE_TIME", issueTime);
                intent.putExtra("NEWS_SOURCE", source);
                intent.putExtra("NEWS_TITLE", title);
                intent.putExtra("NEWS_NEWS_URL", pageURL);
                intent.putExtra("NEWS_TYPE", isSdTag());
                //设置新闻的位置标记
                intent.putExtra("NEWS_POSITION_FLAG", position);
                intent.putExtra("NEWS_Content_TYPE", typeIndex);
                ContextHelper.getRequiredActivity(holder.getViewContext()).startActivity(intent);
            }
        });
    }

    /**
     * Returns true in every case, so NEWS_TYPE is true in every intent.
     */
    private boolean isSdTag() {
        return true;
    }
}

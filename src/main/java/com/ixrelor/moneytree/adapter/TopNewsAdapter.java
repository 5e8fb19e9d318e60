/*
 * Shows a news list where the first row uses the header layout and every later row uses the
 * important-news layout. getTypeForPosition picks type 0 or 1 from the position, and
 * createCustomViewHolder inflates the matching layout. fillData then binds the image and title,
 * plus a shortened abstract and issue time for later rows. Both layouts show a voice icon only
 * when the row's news id matches the id held by the VoiceDataInstance singleton. Tapping a row
 * opens MTNewsActivity with the item's fields as extras.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.DateFormatUtils;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;
import com.ixrelor.moneytree.view.recyclerview.MultiRecycleTypesAdapter;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;

public class TopNewsAdapter extends MultiRecycleTypesAdapter<NewsBean> {

	@Override
	public FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		// Only types 0 and 1 inflate a layout; any other type leaves view null, and the method
		// then returns null instead of a holder.
		switch (viewType) {
		case 0:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_news_header, parent, false);
			break;
		case 1:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_news_important, parent, false);
			break;
		default:
			break;
		}
		if (view != null) {
			return new FrameViewHolder(view, viewType);
		}
		return null;
	}

	@Override
	protected void fillData(final FrameViewHolder holder, int position, final NewsBean news, int viewType) {
		switch (viewType) {
		case 0:// 头条
			GlideProxy.loadImgForUrl(holder.getImageView(R.id.iv_item_news_header_bg), news.getImg_url());
			holder.setText(R.id.tv_item_news_header_title, news.getTitle());
			ImageView iv_item_news_header_voice = holder.getImageView(R.id.iv_item_news_header_voice);
			// Visibility is set in both branches because holders are recycled, so a rebound row
			// would otherwise keep the previous item's icon state. getNewsID() must not be null
			// here, or equals throws.
			if (news.getNewsID().equals(VoiceDataInstance.getInstance().getNewsId())) {
				iv_item_news_header_voice.setVisibility(View.VISIBLE);
			} else {
				iv_item_news_header_voice.setVisibility(View.GONE);
			}
			break;
		case 1:// 要闻
			GlideProxy.loadImgForUrl(holder.getImageView(R.id.iv_item_news_important_pic), news.getImg_url());
			ImageView iv_item_news_important_voice = holder.getImageView(R.id.iv_item_news_important_voice);
			if (news.getNewsID().equals(VoiceDataInstance.getInstance().getNewsId())) {
				iv_item_news_important_voice.setVisibility(View.VISIBLE);
			} else {
				iv_item_news_important_voice.setVisibility(View.GONE);
			}
			String abstractStr = news.getHtmlStr();
			// Abstracts longer than 27 characters keep their first 26 characters and gain "...". A
			// 40-character abstract becomes 29 characters; one of 27 or fewer stays as is.
			// getHtmlStr() must not return null.
			if (abstractStr.length() > 27) {
				abstractStr = abstractStr.substring(0, 26) + "...";
			}
			holder.setText(R.id.tv_item_news_important_title, news.getTitle()).setText(R.id.tv_item_news_important_des, abstractStr)
					.setText(R.id.tv_item_news_important_time, DateFormatUtils.convertDateToCustomType(news.getIssueTime().longValue(), "MM-dd HH:mm"));
			break;
		default:
			break;
		}
		// Each bind replaces the previous listener, so a tap reads the bean currently shown in
		// this holder rather than one it showed before.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newsId = news.getNewsID();
				Long newsIssueTime = news.getIssueTime();
				String newsTitle = news.getTitle();
				String newsSource = news.getSource();
				String newsURL = news.getPageURL();
				Intent intent = new Intent(holder.getViewContext(), MTNewsActivity.class);
				intent.putExtra("NEWS_ID", newsId);
				// The issue time goes in as a boxed Long, so it travels as a Serializable extra,
				// and the receiver must read it under the same key.
				intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
				intent.putExtra("NEWS_SOURCE", newsSource);
				intent.putExtra("NEWS_TITLE", newsTitle);
				intent.putExtra("NEWS_NEWS_URL", newsURL);
				intent.putExtra("NEWS_sn", news.getSn());
				// Starting from an Activity rather than a bare context avoids the new-task flag
				// that a non-Activity context would require.
				ContextHelper.getFrameActivity(holder.getViewContext()).startActivity(intent);
			}
		});
	}

	@Override
	public int getTypeForPosition(int position) {
		// Position 0 gives type 0; any other position, such as 5, gives type 1.
		return position == 0 ? 0 : 1;
	}

}

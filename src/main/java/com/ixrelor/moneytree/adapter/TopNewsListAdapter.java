/*
 * Feeds a ListView of news items. Position 0 uses a header layout with a large image and title.
 * Every other position uses a compact layout with a thumbnail, title, short plain-text summary and
 * time. getView inflates a layout only when no recycled view is supplied, then delegates binding
 * to getItemView. In both layouts, a voice icon shows only on the item whose news id equals the
 * one held by VoiceDataInstance.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.DateFormatUtils;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.util.MatcherUtil;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;

import java.util.List;

public class TopNewsListAdapter extends SimpleBaseAdapter<NewsBean> {

	
	public TopNewsListAdapter(Context context, List<NewsBean> datas) {
		super(context, datas);
	}
	
	/**
	 * Two types keep the header view from being recycled into ordinary rows.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Only the first row gets type 0. Both values stay below getViewTypeCount, as ListView
	 * requires.
	 */
	@Override
	public int getItemViewType(int position) {
		if(position == 0){
			return  0;
		}else{
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is used unchanged, which works because the view type guarantees
		// it has the matching layout.
		if(convertView == null){
			if(position == 0){
				convertView = View.inflate(context,R.layout.item_list_news_header, null);
			}else{
				convertView = View.inflate(context,R.layout.item_list_news_important, null);
			}
		}

		return getItemView(position, convertView);
	}
	
	@Override
	public int getItemResource() {
		return R.layout.item_list_news_important;
	}

	@Override
	public View getItemView(int position, View convertView) {
		NewsBean dto  = getItem(position);
		if(position == 0){
			//第一条
			ImageView imgHeader = (ImageView) getChildView(convertView, R.id.iv_item_news_header_bg);
			GlideProxy.loadImgForUrl(imgHeader, dto.getImg_url());
			setTextStr(convertView, R.id.tv_item_news_header_title, dto.getTitle());
			ImageView imgHeaderVoice = (ImageView) getChildView(convertView, R.id.iv_item_news_header_voice);
			// Visibility is set in both branches because rows are recycled.
			if(dto.getNewsID().equals(VoiceDataInstance.getInstance().getNewsId())){
				imgHeaderVoice.setVisibility(View.VISIBLE);
			}else{
				imgHeaderVoice.setVisibility(View.GONE);
			}
		}else{
			if(position>=getDataSize()){
				return convertView;
			}
			ImageView imgPic = (ImageView) getChildView(convertView, R.id.iv_item_news_important_pic);
			GlideProxy.loadImgForUrl(imgPic, dto.getImg_url());
			ImageView imgVoice = (ImageView) getChildView(convertView, R.id.iv_item_news_important_voice);
			if(dto.getNewsID().equals(VoiceDataInstance.getInstance().getNewsId())){
				imgVoice.setVisibility(View.VISIBLE);
			}else{
				imgVoice.setVisibility(View.GONE);
			}
			setTextStr(convertView, R.id.tv_item_news_important_title, dto.getTitle());
			String content = dto.getContent();
			//防止文本过长
			content = MatcherUtil.delHTMLTag(content);
			// Example: a 40-character summary becomes its first 26 characters plus "...". A
			// summary of exactly 27 characters is kept whole.
			if(content.length()>27){
				content = content.substring(0, 26)+"...";
			}
			setTextStr(convertView, R.id.tv_item_news_important_des,content );
			// The issue time is shown as month-day and hour:minute.
			setTextStr(convertView, R.id.tv_item_news_important_time, DateFormatUtils.convertDateToCustomType(dto.getIssueTime(),"MM-dd HH:mm"));
		}
		return convertView;
	}

}

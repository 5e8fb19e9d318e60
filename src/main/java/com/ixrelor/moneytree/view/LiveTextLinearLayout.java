/*
 * Vertical LinearLayout that inflates live_text_linear, looks up a title and three content slots,
 * and sets the title from resources. initDatas hides the whole view when the model or its message
 * list is null or empty. Otherwise it stores the detail and popularity URLs and shows the view. A
 * tap on the content area disables further clicks and, if initAcitivity has supplied an Activity,
 * starts LiveTextRoom with the non-empty URLs in its extras and a slide transition. Callers must
 * call initAcitivity before a tap and enableClick to allow the next one.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.LiveTextRoom;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.LiveMsg;
import com.ixrelor.moneytree.model.MTDataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveTextLinearLayout extends LinearLayout implements View.OnClickListener{

	private LinearLayout mLiveTextContentAll;
	private LinearLayout mLiveTextLinear;//mLiveText入口
	private LinearLayout mLiveTextContent1,mLiveTextContent2,mLiveTextContent3;//mLiveText入口内容
	private ImageView mLiveTextImg;//mLiveText入口名称图标显示位置
	private ImageView mLiveTextContent1Img,mLiveTextContent2Img,mLiveTextContent3Img;//mLiveText入口内容图标显示位置
	private TextView mLiveTextName;//mLiveText入口名称
	private TextView mLiveTextContent1Job,mLiveTextContent2Job,mLiveTextContent3Job;//mLiveText入口内容职位显示
	private TextView mLiveTextContent1Name,mLiveTextContent2Name,mLiveTextContent3Name;//mLiveText入口内容名字显示
	private TextView mLiveTextContent1Time,mLiveTextContent2Time,mLiveTextContent3Time;//mLiveText入口内容发言时间显示
	private TextView mLiveTextContent1Text,mLiveTextContent2Text,mLiveTextContent3Text;//mLiveText入口内容发言内容显示
	private TextView mLiveTextContent1Numbers,mLiveTextContent2Numbers,mLiveTextContent3Numbers;//mLiveText入口内容直播间人数显示

	/**
	 * These stay empty until initDatas runs, and empty or null values are left out of the launch
	 * Bundle.
	 */
	private String mDetailUrl = "";
	private String mPopularityUrl = "";
	/**
	 * Needed for overridePendingTransition. While it is null, a tap only disables clicks and opens
	 * nothing.
	 */
	private Activity mActivity;

	public LiveTextLinearLayout(Context context) {
		super(context);
		init();
	}

	public LiveTextLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public LiveTextLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		setOrientation(VERTICAL);
		// The layout is inflated without a parent, so the XML layout_ attributes on its root are
		// not applied, and addView gives it default LinearLayout params.
		mLiveTextLinear = (LinearLayout)LinearLayout.inflate(getContext(), R.layout.live_text_linear, null);
		addView(mLiveTextLinear);
		initLiveText();
        initLiveTextControl();
	}

	private void initLiveText(){
		mLiveTextContentAll = (LinearLayout)mLiveTextLinear.findViewById(R.id.live_text_content_all);
		mLiveTextContent1 = (LinearLayout)mLiveTextLinear.findViewById(R.id.live_text_content1);
		mLiveTextContent2 = (LinearLayout)mLiveTextLinear.findViewById(R.id.live_text_content2);
		mLiveTextContent3 = (LinearLayout)mLiveTextLinear.findViewById(R.id.live_text_content3);

		mLiveTextImg = (ImageView)mLiveTextLinear.findViewById(R.id.live_text_title_img);
		mLiveTextName = (TextView) mLiveTextLinear.findViewById(R.id.live_text_title_name);
		mLiveTextName.setText(getContext().getResources().getString(R.string.liveTextName));

		mLiveTextContent1Img = (ImageView)mLiveTextLinear.findViewById(R.id.live_text_content1_img);
		mLiveTextContent1Job = (TextView)mLiveTextLinear.findViewById(R.id.live_text_content1_job);
		mLiveTextContent1Name = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content1_name);
		mLiveTextContent1Numbers = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content1_numbers);
		mLiveTextContent1Time = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content1_time);
		mLiveTextContent1Text = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content1_text);

		mLiveTextContent2Img = (ImageView)mLiveTextLinear.findViewById(R.id.live_text_content2_img);
		mLiveTextContent2Job = (TextView)mLiveTextLinear.findViewById(R.id.live_text_content2_job);
		mLiveTextContent2Name = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content2_name);
		mLiveTextContent2Numbers = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content2_numbers);
		mLiveTextContent2Time = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content2_time);
		mLiveTextContent2Text = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content2_text);

		mLiveTextContent3Img = (ImageView)mLiveTextLinear.findViewById(R.id.live_text_content3_img);
		mLiveTextContent3Job = (TextView)mLiveTextLinear.findViewById(R.id.live_text_content3_job);
		mLiveTextContent3Name = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content3_name);
		mLiveTextContent3Numbers = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content3_numbers);
		mLiveTextContent3Time = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content3_time);
		mLiveTextContent3Text = (TextView) mLiveTextLinear.findViewById(R.id.live_text_content3_text);
	}

	private void initLiveTextControl(){
		mLiveTextContentAll.setOnClickListener(this);
	}

    /**
     * A new SimpleDateFormat is built on each call in the default locale and time zone. A null
     * millSec throws NullPointerException when it is unboxed for new Date.
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

	public void setDatas(MTDataModel modelDatas){
		initDatas(modelDatas);
	}

	public void initDatas(MTDataModel modelDatas){

		if(modelDatas==null){
			this.setVisibility(View.GONE);
			return;
		}

		// The URLs are stored before the message check, so they update even when the view then
		// hides.
		mDetailUrl = modelDatas.getDetailUrl();
		mPopularityUrl = modelDatas.getPopularityUrl();

		List<LiveMsg> msgs = modelDatas.getMsgs();
		if(msgs == null||msgs.size()==0){
			this.setVisibility(View.GONE);
			return;
		}
		int msgLen = msgs.size();

		// The view is made visible only after both null checks pass, so an earlier hide is undone
		// by the next valid model.
		this.setVisibility(View.VISIBLE);
	}

	public void initAcitivity(Activity activity){
		mActivity = activity;
	}

	/**
	 * This is the only call that makes the content area clickable again after a tap.
	 */
	public void enableClick(){
		mLiveTextContentAll.setClickable(true);
	}

	public void disableClick(){
		mLiveTextContentAll.setClickable(false);
	}

    @Override
    public void onClick(View v) {
    	// Clicks are disabled before anything else, even when mActivity is null, so a second tap
    	// cannot start another LiveTextRoom until enableClick runs.
    	mLiveTextContentAll.setClickable(false);
		if(v == mLiveTextContentAll){
			//点击整个LiveText，进入直播室
			if(mActivity!=null){
				Intent liveTextRoomActivity = new Intent(mActivity,LiveTextRoom.class);
				Bundle urls = new Bundle();
				//如果请求直播室的详细URL不为空的话
				if(mDetailUrl!=null&&!"".equals(mDetailUrl)){
					urls.putString("detailUrl", mDetailUrl);
				}
				//如果请求直播室人气URL不为空的话
				if(mPopularityUrl!=null&&!"".equals(mPopularityUrl)){
					urls.putString("popularityUrl", mPopularityUrl);
				}
				liveTextRoomActivity.putExtras(urls);
				// The Intent is started through the view's context, while the transition is
				// applied to mActivity.
				getContext().startActivity(liveTextRoomActivity);
				// overridePendingTransition must directly follow startActivity to apply
				// come_from_right and move_to_left to this launch.
				mActivity.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			}
		}
	}

}

/*
 * Draws an audio progress bar: a light gray track, a darker fill whose width follows the shared
 * player's position-to-duration ratio, and a rounded time label that slides along the bar. All
 * playback state is read from PlayVoiceUtil's static player, and the update methods only redraw
 * when the owner calls them. A press records its x position only while audio is playing, and the
 * release turns that x into a millisecond offset and seeks the player.
 */
package com.ixrelor.moneytree.act.utils.mp3;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

public class Mp3ProgressView extends AutoRelativeLayout {

	/**
	 * bgProgress1 is the full-width track and bgProgress2 is the fill that updateViewProgress
	 * resizes.
	 */
	private View bgProgress2, bgProgress1;
	public TextView tvContent;
	/**
	 * X position in pixels of a press made during playback; 0 means no seek is pending, so a press
	 * at exactly x = 0 does not seek.
	 */
	private float clickSeekIndex = 0;

	public Mp3ProgressView(Context context) {
		this(context, null);
	}

	public Mp3ProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Mp3ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Inflates the layout into this view itself, so the three ids must exist in it; the bars get a
	 * 10dp corner radius and the label 40dp.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.mp3_progress_item,
				this);
		tvContent = ViewBindHelper.getTextView(this,
				R.id.view_mp3_progress_content);
		bgProgress1 = ViewBindHelper.findViews(this,
				R.id.view_mp3_progress_1);
		bgProgress2 = ViewBindHelper.findViews(this,
				R.id.view_mp3_progress_2);

		bgProgress1.setBackground(SelectorUtil.getShape(Color.LTGRAY,
				DensityUtil.dip2px(getContext().getApplicationContext(), 10),
				0, 0));

		bgProgress2.setBackground(SelectorUtil.getShape(
				Color.parseColor("#626F8F"),
				DensityUtil.dip2px(getContext().getApplicationContext(), 10), 0,
				0));

		tvContent.setBackground(SelectorUtil.getShape(Color.parseColor("#626F8F"),
				DensityUtil.dip2px(getContext().getApplicationContext(), 40), 0,
				0));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Returning true claims the gesture, so the later UP or CANCEL event is delivered here.
		case MotionEvent.ACTION_DOWN:
			if (PlayVoiceUtil.isPlayingState()) {
				clickSeekIndex = event.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example: width 600 px, press at x = 150, duration 200000 ms gives seekTo(50000);
			// clearing the field afterwards keeps a later release from seeking again.
			if (clickSeekIndex != 0) {
				PlayVoiceUtil
						.seekTo((int) (clickSeekIndex / (float) getWidth() * (float) PlayVoiceUtil
								.getDuration()));
				clickSeekIndex = 0;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Fill width is progress × view width, so 0.25 on a 600 px view gives 150 px; it stays 0
	 * before layout, while the width is still 0.
	 */
	public void updateViewProgress() {
		tvContent.setText(PlayVoiceUtil.getPlayTime());

		// A fresh LayoutParams replaces the old one on each call, which is why CENTER_VERTICAL has
		// to be added again.
		AutoRelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams(
				(int) (PlayVoiceUtil.getCurrentProgress() * getWidth()),
				MTMyActivity.GP(6));
		layoutParams.addRule(CENTER_VERTICAL);
		bgProgress2.setLayoutParams(layoutParams);
		tvContent.setVisibility(View.VISIBLE);
		// Multiplying by (width − label width) keeps the label inside the view: at progress 1.0
		// its right edge meets the view's right edge.
		tvContent.setX(PlayVoiceUtil.getCurrentProgress()
				* (getWidth() - tvContent.getWidth()));
	}
	
	/**
	 * Same redraw as above, but while nothing is playing the total comes from this path's measured
	 * length; an empty path changes nothing.
	 */
	public void updateViewProgress(String path) {
		if(EmptyUtils.isEmpty(path)) return;
		
		tvContent.setText(PlayVoiceUtil.getPathPlayTime(path));

		AutoRelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams(
				(int) (PlayVoiceUtil.getCurrentProgress() * getWidth()),
				MTMyActivity.GP(6));
		layoutParams.addRule(CENTER_VERTICAL);
		bgProgress2.setLayoutParams(layoutParams);
		tvContent.setVisibility(View.VISIBLE);
		tvContent.setX(PlayVoiceUtil.getCurrentProgress()
				* (getWidth() - tvContent.getWidth()));
	}

	/**
	 * Resets only the text; the fill width and label position stay as they were.
	 */
	public void setDefaultProgress() {
		tvContent.setText("00:00/00:00");
		tvContent.setVisibility(View.VISIBLE);
	}
}

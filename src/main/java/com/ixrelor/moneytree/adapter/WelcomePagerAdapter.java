/*
 * Pages a ViewPager of welcome images from the given resource ids, inflating one page per position
 * and removing it again in destroyItem. Only the last page keeps its button; tapping it saves
 * false under WELCOME_HOME, hides the pager's container and, when the context is an MTMyActivity,
 * calls its onFirstLoad.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.util.SavePreferenceUtil;

public class WelcomePagerAdapter extends PagerAdapter {

	private int[] resId;
	private Context ctx;

	public WelcomePagerAdapter(Context ctx, int[] resId) {
		super();
		this.ctx = ctx;
		this.resId = resId;
	}

	@Override
	public int getCount() {
		// A null array counts as zero pages, so instantiateItem is never asked to index it.
		return resId == null ? 0 : resId.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		// Inflated without a parent because the page is added to the container explicitly below.
		View convertView = LayoutInflater.from(ctx).inflate(R.layout.home_yindao4, null);
		ImageView homeHelpIv = (ImageView) convertView.findViewById(R.id.iv_welcome_img);
		GlideProxy.loadImgForRes(homeHelpIv, resId[position]);
		// Example: with three ids, pages 0 and 1 hide the button, and page 2 wires it up.
		if (position == resId.length - 1) {
			Button welcomeBtn = (Button) convertView.findViewById(R.id.welcome_btn);
			welcomeBtn.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					SavePreferenceUtil.save(ctx.getApplicationContext(), "WELCOME_HOME", false);
					container.setVisibility(View.GONE);
					if (ctx instanceof MTMyActivity) {
						((MTMyActivity) ctx).onFirstLoad();
					}
				}
			});
		} else {
			convertView.findViewById(R.id.welcome_btn).setVisibility(View.GONE);
		}
		// The page must be added here, because destroyItem removes it from the same container.
		container.addView(convertView);

		return convertView;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check pairs the
		// two.
		return view == object;
	}

}

/*
 * Full-screen welcome screen: a ViewPager of four guide images with a centred row of dots near the
 * bottom. The constructor builds only the pager and its page listener. showWelcomePager supplies
 * the adapter and creates the dots, so it must run before any page change reaches
 * selectCircleColor, which indexes mViews. Each page selection repaints the dots so that the
 * current one is highlighted.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.WelcomePagerAdapter;
import com.ixrelor.moneytree.inteface.OnPageChangeBaseListener;
import com.ixrelor.moneytree.util.MTViewTools;

public class MTWelcomePager extends RelativeLayout {
	
	private ViewPager mWelcomeViewPager;
	/**
	 * One dot per guide image, in page order; set by initCircle.
	 */
	private View[] mViews;
	
	public MTWelcomePager(Context context) {
		this(context, null);
	}

	public MTWelcomePager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MTWelcomePager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		initView();
	}
	
	
	private void initView(){
		mWelcomeViewPager = new ViewPager(getContext().getApplicationContext());
		// A limit of 4 keeps all four guide pages alive while swiping.
		mWelcomeViewPager.setOffscreenPageLimit(4);
		mWelcomeViewPager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mWelcomeViewPager);
		//监听滑动的位置，改变原点的颜色
		mWelcomeViewPager.addOnPageChangeListener(new OnPageChangeBaseListener() {
			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(int position) {
				selectCircleColor(position);
			}
		});
		
	}
	
	/**
	 * Each call adds another dot container on top of any existing one.
	 */
	public void showWelcomePager(Activity activity){
		//获取配置的项目中的资源图片ID
		int[] yinDaoPics = new int[] {R.drawable.yindao_1, R.drawable.yindao_2, R.drawable.yindao_3, R.drawable.yindao_4};
		WelcomePagerAdapter adapter  = new WelcomePagerAdapter(activity, yinDaoPics);
		mWelcomeViewPager.setAdapter(adapter);
		initCircle(yinDaoPics);
		// Marks the first dot, since onPageSelected does not fire for the initial page.
		selectCircleColor(0);
	}
	
	/**
	 * 初始化底部的圆点
	 */
	private void initCircle(int[] yinDaoPics){
		mViews = new View[yinDaoPics.length];
		LinearLayout circel_container = new LinearLayout(getContext());
		// Fixed 212 px width fits four 21 px dots with three 36 px gaps: 84 + 108 = 192.
		RelativeLayout.LayoutParams container_params = new RelativeLayout.LayoutParams(212, RelativeLayout.LayoutParams.WRAP_CONTENT);
		container_params.setMargins(0, 0, 0, 68);
		container_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		MTWelcomePager.this.addView(circel_container, container_params);
			
		for(int i=0; i<yinDaoPics.length; i++){
			View circle = new View(MTWelcomePager.this.getContext());
			LinearLayout.LayoutParams circle_params = new LinearLayout.LayoutParams(21, 21);
			// Only dots after the first get a left gap, so the row has no leading margin.
			if(i>0){
				circle_params.setMargins(36, 0, 0, 0);
			}
			circle.setLayoutParams(circle_params);
			//保存每个圆点的数组
			mViews[i] = circle;
			circel_container.addView(mViews[i]);
		}
	}
	
	@SuppressLint("NewApi")
	private void selectCircleColor(int position){
		MTViewTools.readDrawabelGc(mViews[0], R.drawable.circle_qian);
		MTViewTools.readDrawabelGc(mViews[1], R.drawable.circle_qian);
		MTViewTools.readDrawabelGc(mViews[2], R.drawable.circle_qian);
		MTViewTools.readDrawabelGc(mViews[3], R.drawable.circle_qian);
		MTViewTools.readDrawabelGc(mViews[position], R.drawable.circle_shen);
	}

}

/*
 * Holds a first-run introduction: a four-page ViewPager of full-screen images with a read-progress
 * bar. The last page has a button that records the first-load flag, clears the file cache and
 * moves on to LogoActivity. The preference key includes the app version name, so each version
 * keeps its own flag. onCreate builds that key, opens the "first_load" preferences, then starts
 * LogoActivity and finishes at once.
 */
package com.ixrelor.moneytree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.view.MTReadProgressBar;

import java.util.ArrayList;
import java.util.List;

public class MTFirstLoginActivity extends MTActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String TAG = "MTFirstLoginActivity";

    private static final int  FIRST_PAGE            = 1;
    private static final int  START_PAGES           = 4;

    /**
     * Static and rebuilt in onCreate; it must be set before isFirstLogin or onClick reads or
     * writes it.
     */
    private static String IS_FIRST_LOAD;

    private List<View> mPagerView;

    private TextView mVersionTextView;
    private MTReadProgressBar mProgressBar;
    private SharedPreferences mSharedPreferences;
    private ViewPager mViewPager;

    /**
     * The field initializer captures the activity itself as the Context used for building views
     * and preferences.
     */
    private Context   mSelf = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String versionName = MTConst.getAppVersionName(this);
        IS_FIRST_LOAD = "is_first_load"+versionName;
        mSharedPreferences = mSelf.getSharedPreferences("first_load",MODE_PRIVATE);

        startActivity(new Intent(mSelf, LogoActivity.class));
        finish();
    }

    /**
     * The findViewById calls need a content view with these ids already set, and this method does
     * not set one.
     */
    private void setupViews(){
        mVersionTextView = (TextView) findViewById(R.id.about_name_and_version);
        // show App name and version
        String appName = getString(R.string.app_name);
        String appVersionName = "v"+ MTConst.getAppVersionName(MTFirstLoginActivity.this);
        mVersionTextView.setText(appName + " " + appVersionName);

        mPagerView = new ArrayList<View>();

        // One MATCH_PARENT params object is shared by every page and its image.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // pager 1
        RelativeLayout pager1 = new RelativeLayout(mSelf);
        pager1.setLayoutParams(lp);
        ImageView pagerImage = new ImageView(mSelf);

        pagerImage = new ImageView(mSelf);
        pagerImage.setLayoutParams(lp);
        pagerImage.setBackgroundResource(R.drawable.intro_1);
        pager1.addView(pagerImage);
        mPagerView.add(pager1);
        // pager2
        RelativeLayout pager2 = new RelativeLayout(mSelf);
        pager2.setLayoutParams(lp);
        pagerImage = new ImageView(mSelf);
        pagerImage.setLayoutParams(lp);
        pagerImage.setBackgroundResource(R.drawable.intro_2);
        pager2.addView(pagerImage);
        mPagerView.add(pager2);
        // pager3
        RelativeLayout pager3 = new RelativeLayout(mSelf);
        pager3.setLayoutParams(lp);
        pagerImage = new ImageView(mSelf);
        pagerImage.setLayoutParams(lp);
        pagerImage.setBackgroundResource(R.drawable.intro_3);
        pager3.addView(pagerImage);
        mPagerView.add(pager3);
        // pager 4
        RelativeLayout pager4 = new RelativeLayout(mSelf);
        pager4.setLayoutParams(lp);
        pagerImage = new ImageView(mSelf);
        pagerImage.setLayoutParams(lp);
        pagerImage.setBackgroundResource(R.drawable.intro_4);
        pager4.addView(pagerImage);

        // Only the last page gets the start button, centered at the bottom 30dp above the edge;
        // its click goes to onClick.
        Button btn = new Button(mSelf);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(mSelf, 30));
        btn.setLayoutParams(buttonLayoutParams);
        btn.setPadding(DensityUtil.dip2px(mSelf, 33.33f), 0, DensityUtil.dip2px(mSelf, 33.33f), 0);
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundResource(R.drawable.red_button);
        btn.setText("立即使用");
        btn.setTextColor(Color.parseColor("#ffffff"));
        btn.setTextSize(20);
        btn.setOnClickListener(this);
        pager4.addView(btn);

        mPagerView.add(pager4);

        mProgressBar = (MTReadProgressBar) findViewById(R.id.first_load_progress);
        // The bar is sized from the page list, four pages here, and starts at 1 because it counts
        // pages from 1.
        int pagerNums = mPagerView.size();
        mProgressBar.setNums(pagerNums);
        mProgressBar.setIndexCurrent(FIRST_PAGE);

        mViewPager = (ViewPager) findViewById(R.id.first_load_viewpager);

        // Pages are built once and reused. instantiateItem adds the stored view and returns it as
        // its own key, isViewFromObject checks that key by identity, and destroyItem removes the
        // view so it can be added again later.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
            @Override
            public int getCount() {
                return mPagerView.size();
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mPagerView.get(position));
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPagerView.get(position));
                return mPagerView.get(position);
            }
        });

        mViewPager.setOnPageChangeListener(this);
    }

    private void clearCache() {

            new MTFileUtil().clearCache();
        }



    /**
     * A missing key counts as a first load.
     */
    private boolean isFirstLogin(){
        return mSharedPreferences.getBoolean(IS_FIRST_LOAD, true);
    }

    @Override
    public void onClick(View view) {
        // Writes true under the versioned key with a synchronous commit, before the cache is
        // cleared and the screen switches to LogoActivity.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_FIRST_LOAD, true);
        editor.commit();
        new MTFileUtil().clearCache();
        startActivity(new Intent(mSelf, LogoActivity.class));
        finish();
    }


    /**
     * Hides the bar on the last page and once a swipe from the second-to-last page passes halfway.
     * With 4 pages: position 3 hides it, position 2 at offset 0.6 hides it, and position 2 at
     * offset 0.3 shows it.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(position == mPagerView.size() - 1){
            mProgressBar.setVisibility(View.INVISIBLE);
        }else if((position == mPagerView.size() - 2) && (positionOffset > 0.5)){
            mProgressBar.setVisibility(View.INVISIBLE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions start at 0 while the bar counts from 1, so page 0 shows as 1.
        mProgressBar.setIndexCurrent(position + 1);
    }
}

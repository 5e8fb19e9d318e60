/*
 * Empty adapter for ViewPager page-change callbacks: each method does nothing, so a subclass
 * overrides only the callbacks it needs.
 */
package com.ixrelor.moneytree.inteface;

import android.support.v4.view.ViewPager;

public class OnPageChangeBaseListener implements ViewPager.OnPageChangeListener {
  
  public OnPageChangeBaseListener() {
    super();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
  }

  @Override
  public void onPageSelected(int position) {
    
  }
}

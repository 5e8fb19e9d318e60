/*
 * Builds a vertical drawer that slides the whole view along its y axis to open or close. A
 * clickable header row holds a triangle image and a title, and sits above a body that wraps a
 * ListView. A header click flips a Boolean tag on the header and passes the old value to
 * createChooseAnimator. That method asks the listener for arguments, sizes itself, the body and
 * the list from mExpandedHeight and the header's height, then plays or reverses a 300 ms slide and
 * reports through IChooseItemAnim. A positive height must be stored through setArgs before a
 * toggle, or nothing is resized or animated.
 */
package com.ixrelor.moneytree.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.DensityUtil;

public class MTChooseItemAnim extends LinearLayout{
	private LinearLayout mGuideLayout;
	private TextView mGuideName;
	private ImageView mTriangleView;
	
	/** 默认布局容器 */
	private LinearLayout mChooseBody;
	private ListView mListView;	
	
	private ValueAnimator mDrawerAnim;
	private ObjectAnimator mGuideImgAnim;
	private Context mContext;
	/** 默认的高  */
	private float mExpandedHeight = 0;
	/**
	 * Slide distance of the current mDrawerAnim; the animator is rebuilt only when a newly
	 * computed distance differs from this value.
	 */
	private float ysLast = 0;
	/**
	 * Divider line attached to the header on the first resize; a non-null tag marks it as already
	 * added.
	 */
	private View view;
	
	public void setIChooseItemAnim(IChooseItemAnim iChooseItemAnim) {
		this.mIChooseItemAnim = iChooseItemAnim;
	}

	public MTChooseItemAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MTChooseItemAnim(Context context) {
        super(context);
        mContext = context;
        init();
    }
    
    @SuppressLint("NewApi")
	public MTChooseItemAnim(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }
    
    /** 获得外部传过来的参数值 */
    public void setArgs(float expandedHeight,float unused){
    	mExpandedHeight = expandedHeight;
    }
    
    @SuppressLint("NewApi")
	private void init(){
    	view = new View(mContext);
    	mGuideName = new TextView(mContext); 
    	mGuideName.setTextColor(mContext.getResources().getColor(R.color.chart_group_gray));
    	mGuideName.setGravity(Gravity.CENTER);
    	LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	mGuideName.setLayoutParams(nameParams);
    	
    	mTriangleView = new ImageView(mContext);
    	LayoutParams lp2 = new LayoutParams(MTMyActivity.GP(48),MTMyActivity.GP(48));
    	mTriangleView.setLayoutParams(lp2);
    	mTriangleView.setBackground(mContext.getResources().getDrawable(R.drawable.kline_up));
    	
    	mGuideLayout = new LinearLayout(mContext);    
    	LayoutParams lps = (LayoutParams)getLayoutParams();
    	LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,47));
    	mGuideLayout.setLayoutParams(lp3);
    	mGuideLayout.setOrientation(LinearLayout.VERTICAL);
    	mGuideLayout.setGravity(Gravity.CENTER);
    	mGuideLayout.addView(mTriangleView);
    	mGuideLayout.addView(mGuideName);
       	
    	
    	mChooseBody = new LinearLayout(mContext);
    	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	lp.setMargins(0, MTMyActivity.GP(15),0, 0);    	
    	mChooseBody.setLayoutParams(lp);
   
    	
    	mListView = new ListView(mContext); 
    	// No dividers and no scrollbar, so rows sit flush inside the margins set below.
    	mListView.setDivider(null);
    	mListView.setVerticalScrollBarEnabled(false);
    	LayoutParams lvLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	lvLp.setMargins(MTMyActivity.GP(5), MTMyActivity.GP(15), MTMyActivity.GP(5), MTMyActivity.GP(15));
    	mListView.setLayoutParams(lvLp);    	
    	mChooseBody.addView(mListView); 
    	
    	this.setOrientation(LinearLayout.VERTICAL);
    	this.addView(mGuideLayout);
    	this.addView(mChooseBody);   	
    	initControl();
    }
    		
   private void initControl(){
	   // The tag starts as true, so the first header click opens the drawer.
	   mGuideLayout.setTag(true);
       mGuideLayout.setOnClickListener(new OnClickListener() {
    	      	   
    	public void onClick(View v) {    		
    		boolean isTrue = (Boolean) v.getTag();
    		
    		if(isTrue){
    			v.setTag(false);
    		}else {
    			v.setTag(true);
    		}
    		// The value read before the flip is what createChooseAnimator receives: true opens and
    		// false closes.
    		createChooseAnimator(isTrue);
    	}
      });
   }
   
   IChooseItemAnim mIChooseItemAnim;
   /**
    * Host callbacks. requestArgs runs at the start of each toggle, so the host can call setArgs
    * with fresh values. getProtectAnimType gets false when the slide starts and true when it ends.
    * doSomeOthers gets the new direction: false after opening and true after closing.
    */
   public interface IChooseItemAnim{//在外部去实现，保险锁的接口
	   public void doSomeOthers(boolean isUp);
	   public void getProtectAnimType(boolean isProtect);
	   public void requestArgs();
   }
   
    /** 创建抽屉效果 */
     @SuppressLint("NewApi") public void createChooseAnimator(boolean isOn){
    	 
    	 // Writes !isOn back to the header tag, so the next header click runs the opposite toggle
    	 // even when this call came from outside.
    	 if(mGuideLayout != null){
			 mGuideLayout.setTag(!isOn);
		 }
    	 if(mIChooseItemAnim != null){
    		 // Called before mExpandedHeight is read, so a host that calls setArgs inside
    		 // requestArgs supplies the height used for this toggle.
    		 mIChooseItemAnim.requestArgs();
    	 }
		 
    	 float expandedHeight = mExpandedHeight;
		 // Without a positive height the method returns here: after the tag and requestArgs, but
		 // before any animation or doSomeOthers callback.
		 if (mExpandedHeight <= 0) return;
    	 
    	  LayoutParams params = (LayoutParams) this.getLayoutParams();   		
          if(params.height != expandedHeight){
        	  params.height = (int) expandedHeight;
        	  Log.d("dodoA", "arg1 = "+expandedHeight);
        	  // Example: expanded height 600 and a header 141 tall give height 600 and
        	  // bottomMargin 141 - 600 = -459. In the parent LinearLayout, the next sibling is
        	  // therefore placed as if only the header's 141 were used.
        	  params.bottomMargin = (int) (mGuideLayout.getHeight() - expandedHeight );
         	  this.setLayoutParams(params);
         	  
         	  if(view.getTag() == null){
         		 view.setTag("i am be a divider");
				 LinearLayout.LayoutParams divideLP = new LayoutParams(LayoutParams.MATCH_PARENT, MTMyActivity.GP(3));
				 view.setLayoutParams(divideLP);
				 divideLP.topMargin = MTMyActivity.GP(33);
				 view.setBackgroundColor(getResources().getColor(R.color.chart_group_gray));
         		 mGuideLayout.addView(view);
         	  }
         
         	  // A background is set only for the two theme values checked here; any other theme
         	  // leaves the current background as it is.
         	  int mThemeType = MTStockThemeSettingActivity.AppThemeDatas.getInstance(getContext()).getmThemeType();
			  if (mThemeType != MTStockThemeSettingActivity.THEME_WRITE_1) {
				  if (mThemeType == MTStockThemeSettingActivity.THEME_BLACK_1) {
					  this.setBackground(getResources().getDrawable(R.drawable.right_listview_bg_board_night));
				  }
			  } else {
				  this.setBackground(getResources().getDrawable(R.drawable.right_listview_bg_board));
			  }
          }
         
          LayoutParams bodyLp = (LayoutParams)mChooseBody.getLayoutParams();
          // Body height is the expanded height minus the header and the body's GP(15) top margin,
          // e.g. 600 - 141 - GP(15).
          if(bodyLp.height != expandedHeight - mGuideLayout.getHeight()-MTMyActivity.GP(15)){
        	  bodyLp.height = (int) (expandedHeight - mGuideLayout.getHeight()-MTMyActivity.GP(15));
        	  Log.d("dodoA", "lp.height ="+bodyLp.height);
        	  mChooseBody.setLayoutParams(bodyLp);
          }
        
          LayoutParams lvLp = (LayoutParams)mListView.getLayoutParams();     
          // Subtracts GP(45) rather than GP(15), leaving room for the list's own top and bottom
          // margins as well.
          if(lvLp.height != expandedHeight - mGuideLayout.getHeight() -MTMyActivity.GP(45)){//另外两个的高
        	  lvLp.height = (int) (expandedHeight - mGuideLayout.getHeight() - MTMyActivity.GP(45));
        	  mListView.setLayoutParams(lvLp);
        	  Log.d("dodoA", "lvLp.height   = "+lvLp.height);
          }
       	              
          
          // With 600 and 141 this gives 459, so the view's y property animates from 459 to 0 in
          // its parent.
          float ys = expandedHeight - mGuideLayout.getHeight();
          // The same animator is reused while the distance is unchanged, so closing with reverse
          // plays the last opening slide backwards.
          if(ysLast != ys){
        	  ysLast = ys;      	 
               	  mDrawerAnim = ObjectAnimator.ofFloat(this,"y",ys,0).setDuration(300);           	                                           	                                        
         	  Log.d("dodoA", "ys = "+ys);
         	  mDrawerAnim.setInterpolator(new AccelerateInterpolator(2));
          }                          
        
       	 // Listeners are cleared first because the animator may be reused, and each toggle would
       	 // otherwise stack another pair of callbacks.
       	 mDrawerAnim.removeAllListeners();
       	 mDrawerAnim.addListener(new Animator.AnimatorListener(){
			@Override
			public void onAnimationStart(Animator animator) {
				if(mIChooseItemAnim != null){
					mIChooseItemAnim.getProtectAnimType(false);
				}
			}
			
			@Override
			public void onAnimationEnd(Animator animator) {
				if(mIChooseItemAnim != null){
					mIChooseItemAnim.getProtectAnimType(true);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animator) {				
			}
			
			@Override
			public void onAnimationRepeat(Animator animator) {				
			}
     	 });
       	          
	   // Opening plays the triangle's 0 to 180 degree X flip together with the slide. Closing
	   // reverses the slide and runs a 1 ms animation that puts rotationX back to 0.
	   if(isOn){
		   mGuideImgAnim = ObjectAnimator.ofFloat(mTriangleView, "rotationX", 0.0f, 180.0f).setDuration(300);		   
		   AnimatorSet set =new AnimatorSet(); 
		   set.play(mGuideImgAnim).with(mDrawerAnim);
	       set.start();  
	       if(mIChooseItemAnim != null){
			   mIChooseItemAnim.doSomeOthers(!isOn);
		   }
	   }else {
		   mGuideImgAnim = ObjectAnimator.ofFloat(mTriangleView, "rotationX", 0.0f, 0.0f).setDuration(1);
		   mDrawerAnim.reverse();
		   mGuideImgAnim.start();
		   if(mIChooseItemAnim != null){
			   mIChooseItemAnim.doSomeOthers(!isOn);
		   }
	   }    	              	
    }
	
	public ListView getListView(){
		return mListView;
	}
	
	public LinearLayout getGuideLayout(){
		return mGuideLayout;
	}
	
	public void setTitleName(String name){
		mGuideName.setText(name);
	}	
	
		
}

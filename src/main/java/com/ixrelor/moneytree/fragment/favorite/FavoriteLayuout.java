/*
 * A vertical favorites screen that builds, top to bottom, a title header, a four-entry colour
 * legend, a market index row, a divider, an edit/sort bar, and a stock list and stock grid stacked
 * in one RelativeLayout. Taps on either header view arrive in headTouch. A sort tag re-sorts the
 * shared mData list in place and refreshes both adapters; SORT_LIST starts the list/grid flip;
 * every tag except SORT_LIST is also forwarded to the IFavoriteClick listener. The flip runs in
 * two phases tracked by mLayoutAnimState: one view shrinks horizontally to zero, then the other
 * grows back, and the second end restores scrolling and aligns the scroll position. Sorting does
 * nothing until setData has supplied a list.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.model.StockListItemData;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.view.MTItemViewMarket;
import com.ixrelor.moneytree.view.skin.SkinRelativeF4View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class FavoriteLayuout extends LinearLayout implements FragmentHeadView.onFragmentHeadTouch{
	
	public enum FavoriteClickTag{NONE, EDIT, SORT_TIME, SORT_CHANGE, SORT_LIST, SEARCH, HEAD_LEFT,SORT_TREND}
	/**
	 * Each constant pairs a label with two packed ARGB colour ints and a lookup index. Indexes 0–3
	 * are unique, but five constants share index 4, so lookups by 4 resolve to the first of them
	 * in declaration order, which is GRAY.
	 */
	public enum StockColor{
		BUY("买入", 0, -24064, -73279),
		GET("持有", 1, -248765, -145462),
		SELL("卖出", 2, -9058296, -2691135),
		EMPTY("清仓", 3, -15886086, -4006147),
		GRAY("停盘", 4, -6710887, -2171170),
		RED("红", 4, -248765, -2570),
		GREEN("绿", 4, -11094783, -590098),
		YELLOW("屎黄", 4, -28672, -2067),
		BLUE("蓝色", 4, -16776961, -919556)
		;
		public final int color;
		public final int color1;
		public final String word;
		public final int index;
		private StockColor(String word, int index, int color, int color1){
			this.index  = index;
			this.color  = color;
			this.word   = word;
			this.color1 = color1;
		}
		/**
		 * Scans constants in declaration order and returns the colour of the first match, or
		 * Color.BLACK when no constant has that index. For example, getColor(3) gives EMPTY's
		 * colour and getColor(7) gives black.
		 */
		public static int getColor(int index){
			for(StockColor sc : StockColor.values()){
				if(sc.index==index){
					return sc.color;
				}
			}
			return Color.BLACK;
		}
		/**
		 * Works like getColor but returns the label, falling back to an empty string for an
		 * unknown index.
		 */
		public static String getWord(int index){
			for(StockColor sc : StockColor.values()){
				if(sc.index==index){
					return sc.word;
				}
			}
			return "";
		}
	}
	
	public interface IVisibleChanged{public void onVisibleChanged(boolean visiable, int first, int last);}
	public interface IFavoriteClick{public void onFavoriteClick(FavoriteClickTag tag);
									public void onStockItemClick(int where);
									public void onIndexItemClick(int where);}
	
	/**
	 * Filled by MTItemViewMarket.addMarketView in init and handed out through
	 * getmFavoriteMarketView.
	 */
	private MTItemViewMarket[] mFavoriteMarketView = new MTItemViewMarket[3];
	private boolean mIsGridType = false; // true: Grid
	private FavoriteStockList mListView;
	private FavoriteStockGrid mGridView;
	private FragmentHeadView mFragmentHeadView;
	private FragmentHeadView mFragmentEditView;
	
	private int mLayoutAnimState = 2;  // 0 - switching  1-switched and before start 2-shown and before start
	private ObjectAnimator mAnimGrid;
	private ObjectAnimator mAnimList;
	private BitmapDrawable mBmpList;
	private BitmapDrawable mBmpGrid;
	private List<StockListItemData> mData = null;
	private ImageView mImgSortType = null;
	private ImageView mImgSortTime = null;
	private ImageView mImgSortChange = null;
	private TextView  mTextSort = null;
	private TextView  mTextChange = null;
	//趋势
	private TextView  mTextTrend;
	private FavoriteLeftIcon mFavoriteLeftIcon;
	private boolean mSortTimeUp = false;  
	private boolean mSortChangeUp = false;
	/**
	 * Orders by creation time, ascending by default; mSortTimeUp negates the result so newer items
	 * come first. For example, times 5 and 9 compare as -1 normally and as 1 when mSortTimeUp is
	 * true. The field is read on every compare, so changeSortView sets it before sorting.
	 */
	private Comparator<StockListItemData> mTimeCmp = new Comparator<StockListItemData>(){
		@Override
		public int compare(StockListItemData lhs, StockListItemData rhs) {
			long cmpto = lhs.getCreateTime();
			long cmpot = rhs.getCreateTime();
			int result = (cmpto>cmpot)?1:((cmpto<cmpot)?-1:0);
			return mSortTimeUp?(result * -1):result;}};
	/**
	 * Same pattern as mTimeCmp, but keyed on getAtraderate and flipped by mSortChangeUp.
	 */
	private Comparator<StockListItemData> mChangeCmp = new Comparator<StockListItemData>(){
		@Override
		public int compare(StockListItemData lhs, StockListItemData rhs) {
			double cmpto = lhs.getAtraderate();
			double cmpot = rhs.getAtraderate();
			int result = (cmpto>cmpot)?1:((cmpto<cmpot)?-1:0);
			return mSortChangeUp?(result * -1):result;}};
	
	public FavoriteLayuout(Context context) {
		super(context);
		init();}
	public FavoriteLayuout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();}
	public FavoriteLayuout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();}
	
	/**
	 * Keeps a reference to the caller's list rather than a copy, so later sorts and clearDataView
	 * change that same list.
	 */
	public void setData(List<StockListItemData> data) {
		mData = data;
		if (mListView != null)
			mListView.setData(data);
	}
	
	/**
	 * Rearranges mData in place and then refreshes both adapters. For SORT_CHANGE, halted items
	 * are pulled out unsorted and appended after the sorted rest. For example, [A halted, B 2%, C
	 * 5%] with descending order becomes [C, B, A]. Any other tag skips sorting but still
	 * refreshes.
	 */
	public void sortByChange(Comparator<StockListItemData> cmp, FavoriteClickTag tg){
		if(EmptyUtils.isEmpty(mData)) return;
		switch (tg) {
		case SORT_CHANGE:
			List<StockListItemData> up = new ArrayList<StockListItemData>();
			List<StockListItemData> dn = new ArrayList<StockListItemData>();
			for (StockListItemData item : mData) {
				if (item.isHalt())
					dn.add(item);
				else
					up.add(item);
			}
			Collections.sort(up, cmp);
			mData.clear();
			mData.addAll(up);
			mData.addAll(dn);
			break;
		case SORT_TIME:
			Collections.sort(mData , cmp);
			break;
		}

		updateData(false);
	}
	
	/**
	 * Only the grid receives this listener.
	 */
	public void setIVisibleChanged(IVisibleChanged vic){
		if(mGridView != null)
			mGridView.setIVisibleChanged(vic);}

	// for animation
	public void changeLayoutType(){    
		if(mLayoutAnimState != 2) return;
		mIsGridType = !mIsGridType;  
		mGridView.setVerticalScrollBarEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);
		mLayoutAnimState = 0;
		if(!mIsGridType)
			mAnimGrid.start();
		else
			mAnimList.start();
	}
	public MTItemViewMarket[] getmFavoriteMarketView() {return mFavoriteMarketView;}
	/**
	 * Returns item indexes [first, end] for the current mode. In grid mode, row positions are
	 * multiplied by 3. For example, rows 2–4 visible give [6, 15], capped at the grid's data size.
	 * In list mode, the second value is the last visible position as is, capped at the list's data
	 * size.
	 */
	public int[] getVisibleRange(){
		int range[] = new int[2]; range[0] = 0; range[1] = 0;
		if(mIsGridType)
		{
			range[0] = mGridView.getFirstVisiblePosition()*3;
			range[1] = (mGridView.getLastVisiblePosition() + 1)*3;
			range[1] = Math.min(mGridView.getDataSize(), range[1]);
		}else{
			range[0] = mListView.getFirstVisiblePosition();
			range[1] = mListView.getLastVisiblePosition();
			range[1] = Math.min(mListView.getDataSize(), range[1]);
		}
		
		range[0] = Math.max(0, range[0]);
		return range;
	}
	
	private IFavoriteClick mIFavoriteClick;
	public void setIFavoriteClick(IFavoriteClick iFav){
		mIFavoriteClick = iFav;}
	
	/**
	 * Both adapters receive the same flag: sorting passes false, and the end of a flip passes true
	 * for the view that just appeared.
	 */
	private void updateData(boolean isVertical) {
		if(mListView != null)
			mListView.updateAdapter(isVertical);
		if(mGridView != null)
			mGridView.updateAdapter(isVertical);
	}
	
    /**
     * Reads the clicked view's tag as an Integer position; a tag of any other type would throw
     * ClassCastException.
     */
    OnClickListener mGridItemClickLis = new OnClickListener() { 
		@Override
		public void onClick(View v) {
			if(mIFavoriteClick != null)
				mIFavoriteClick.onStockItemClick((Integer)v.getTag());		
		}
	};
	
	/**
	 * The list's raw position is forwarded unchanged to onStockItemClick.
	 */
	AdapterView.OnItemClickListener mListOnItemClickListener = new AdapterView.OnItemClickListener() { 
		@Override
		public void onItemClick(AdapterView<?> listview, View view, int position, long arg3) {
			if(mIFavoriteClick != null)
				mIFavoriteClick.onStockItemClick(position);		
		} 
	};
	
	@SuppressLint("NewApi")
	Animator.AnimatorListener mAnimatorListenerList = new Animator.AnimatorListener(){
		@SuppressLint("NewApi")
		@Override
		public void onAnimationEnd(Animator animation) {
			switch (mLayoutAnimState) {
			case 0: // switching , before finish
				mLayoutAnimState = 1;
					mListView.setVisibility(View.INVISIBLE);
					mGridView.setVisibility(View.VISIBLE);
					mAnimGrid.reverse();
					mImgSortType.setBackground(mBmpList);
				break;
			case 1: // switched , before finish start
				mLayoutAnimState = 2;
				mListView.setVerticalScrollBarEnabled(true);
				mListView.updateAdapter(true);
				// Converts the grid's first visible row to an item index; for example, grid row 4
				// scrolls the list to item 12.
				mListView.smoothScrollToPositionFromTop(mGridView.getFirstVisiblePosition() * 3, 0, 300);
				break;
			default:
				break;
			}
		}
		@Override public void onAnimationCancel(Animator animation) {}
		@Override public void onAnimationRepeat(Animator animation) {}
		@Override public void onAnimationStart(Animator animation) {}};
	@SuppressLint("NewApi")
	Animator.AnimatorListener mAnimatorListenerGrid = new Animator.AnimatorListener(){
		@SuppressLint("NewApi")
		@Override
		public void onAnimationEnd(Animator animation) {
			switch (mLayoutAnimState) {
			case 0: // switching , before finish
				mLayoutAnimState = 1;
					mGridView.setVisibility(View.INVISIBLE);
					mListView.setVisibility(View.VISIBLE);
					mAnimList.reverse();
					mImgSortType.setBackground(mBmpGrid);
				break;
			case 1: // switched , before finish start
				mLayoutAnimState = 2;
				mGridView.setVerticalScrollBarEnabled(true);
				mGridView.updateAdapter(true);
				// Converts the list's first item to a grid row; for example, item 10 maps to row 3
				// by integer division.
				mGridView.smoothScrollToPositionFromTop(mListView.getFirstVisiblePosition()/3, 0, 300);
				break;
			default:
				break;
			}
		}
		@Override public void onAnimationCancel(Animator animation) {}
		@Override public void onAnimationRepeat(Animator animation) {}
		@Override public void onAnimationStart(Animator animation) {}};
	
	/**
	 * Builds every child in display order; the order of addView calls sets the vertical order.
	 * Both header views route taps to headTouch, so each tappable child carries a
	 * FavoriteClickTag.
	 */
	private void init(){
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams vlp;
		
		mFragmentHeadView = new FragmentHeadView(getContext());
		mFragmentHeadView.addCenterView("自选股");
		mFragmentHeadView.headImag(R.drawable.search_gray, false).setTag(FavoriteClickTag.SEARCH);
		mFavoriteLeftIcon = new FavoriteLeftIcon(getContext());
		mFavoriteLeftIcon.setTag(FavoriteClickTag.HEAD_LEFT);
		mFragmentHeadView.addLeft(mFavoriteLeftIcon, new LinearLayout.LayoutParams(MTMyActivity.GP(72), MTMyActivity.GP(72)));
		vlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,MTMyActivity.GP(132));
		addView(mFragmentHeadView, vlp);
		mFragmentHeadView.setOnFragmentHeadTouch(this);
		
		/****************** 1。涨跌显示 ****************/
		LinearLayout colorLayout = new LinearLayout(getContext());
		colorLayout.setOrientation(LinearLayout.HORIZONTAL);
		colorLayout.setGravity(Gravity.CENTER);
		// Indexes 0–3 match BUY, GET, SELL and EMPTY exactly, so each square and its label share
		// that constant's colour and word.
		for (int i = 0, len = 4; i < len; i++) {
			vlp = new LinearLayout.LayoutParams(MTMyActivity.GP(34), MTMyActivity.GP(34));
			vlp.topMargin = MTMyActivity.GP(10);
			if(i > 0)
				vlp.leftMargin = MTMyActivity.GP(68);
			ImageView imgShow = new ImageView(getContext());
			imgShow.setBackgroundColor(StockColor.getColor(i));
			colorLayout.addView(imgShow, vlp);
			vlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			vlp.leftMargin = MTMyActivity.GP(20);
			vlp.topMargin = MTMyActivity.GP(10);
			TextView label  = new TextView(getContext());
			label.setText(StockColor.getWord(i));
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
			label.setTextColor(StockColor.getColor(i));
			colorLayout.addView(label, vlp );
		}
		vlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MTMyActivity.GP(90));
		addView(colorLayout, vlp);
		
		/****************** 2。市场行情 ****************/
		LinearLayout mStockIndex = new LinearLayout(getContext());
		MTItemViewMarket.addMarketView(mFavoriteMarketView, mStockIndex);
		vlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		vlp.leftMargin = MTMyActivity.GP(18);
		vlp.rightMargin= MTMyActivity.GP(18);
		addView(mStockIndex, vlp);
		
		SkinRelativeF4View mSkinRelativeF4ViewF4 = new SkinRelativeF4View(getContext()); // F4 Divider
		vlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(30));
		vlp.topMargin = AutoUtils.getPercentHeightSize(40);
		addView(mSkinRelativeF4ViewF4, vlp);

		
		/****************** 3。自选股标题 ****************/
		mFragmentEditView = new FragmentHeadView(getContext());
		TextView mTextEdit = new TextView(getContext());
		LinearLayout.LayoutParams llpEdit = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mTextEdit.setText("  编辑  ");
		
		int actSize = MTMyActivity.GP(42);
		float textSize = AutoUtils.getPercentHeightSize(41);
		
		mTextEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		mTextEdit.setTextColor(ContextHelper.getColorsId(R.color.col_9BA6C1));
		mTextEdit.setTag(FavoriteClickTag.EDIT);
		mFragmentEditView.addLeft(mTextEdit,llpEdit);
		
		ImageView mImgEdit = new ImageView(getContext());
		mImgEdit.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_edit));
		mImgEdit.setTag(FavoriteClickTag.EDIT);
		mImgEdit.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams llpImgEdit = new LinearLayout.LayoutParams(actSize,actSize);
		mFragmentEditView.addLeft(mImgEdit,llpImgEdit);
		

		mBmpList = MTBitmapUtil.get(getContext(), R.drawable.icon_sort_list);
		mBmpGrid = MTBitmapUtil.get(getContext(), R.drawable.icon_favorite_grid);
		// mImgSortType is created and tagged here, but this method never adds it to a header; its
		// background is swapped at each flip.
		mImgSortType  = new ImageView(getContext());
		mImgSortType.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImgSortType.setBackground(mBmpList);
		mImgSortType.setTag(FavoriteClickTag.SORT_LIST);
		LinearLayout.LayoutParams llpImgSortType = new LinearLayout.LayoutParams(actSize,actSize);
		llpImgSortType.rightMargin = AutoUtils.getPercentWidthSize(110);
		
		mTextSort = new TextView(getContext());
		mTextSort.setText("最新");
		mTextSort.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Index 3 (EMPTY's colour) marks the active sort label and GRAY marks the inactive one, so
		// time sort starts out highlighted.
		mTextSort.setTextColor(StockColor.getColor(3));
		mTextSort.setTag(FavoriteClickTag.SORT_TIME);
		LinearLayout.LayoutParams llpTextSort = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		llpTextSort.rightMargin = AutoUtils.getPercentWidthSize(8);
		mFragmentEditView.addRight(mTextSort, llpTextSort);
		
		mImgSortTime = new ImageView(getContext());
		mImgSortTime.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_arrow_down));
		// The arrow drawable points down when unrotated, and it is turned 180° while the direction
		// flag is false. The time arrow stays visible and the change arrow starts invisible;
		// sortDatasAgain relies on this to pick time sort first.
		mImgSortTime.setRotation(mSortTimeUp?0f:180f);
		LinearLayout.LayoutParams llpImgSortTime = new LinearLayout.LayoutParams(MTMyActivity.GP(45), MTMyActivity.GP(45));
		llpImgSortTime.rightMargin = AutoUtils.getPercentWidthSize(110);
		mFragmentEditView.addRight(mImgSortTime, llpImgSortTime);
		
		mTextChange = new TextView(getContext());
		mTextChange.setText("涨幅");
		mTextChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mTextChange.setTextColor(StockColor.GRAY.color);
		mTextChange.setTag(FavoriteClickTag.SORT_CHANGE);
		mFragmentEditView.addRight(mTextChange, AutoUtils.getPercentWidthSize(8));
		
		mImgSortChange = new ImageView(getContext());
		mImgSortChange.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_arrow_down));
		mImgSortChange.setRotation(mSortChangeUp?0f:180f);
		mImgSortChange.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams llpImgSortChange = new LinearLayout.LayoutParams(MTMyActivity.GP(50), MTMyActivity.GP(50));
		llpImgSortChange.rightMargin = AutoUtils.getPercentWidthSize(110);
		mFragmentEditView.addRight(mImgSortChange, llpImgSortChange);
		
		//趋势
		mTextTrend = new TextView(getContext());
		mTextTrend.setText("趋势");
		mTextTrend.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mTextTrend.setTextColor(StockColor.GRAY.color);
		mTextTrend.setTag(FavoriteClickTag.SORT_TREND);
		mFragmentEditView.addRight(mTextTrend, 10);
		
		vlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MTMyActivity.GP(72));
		vlp.topMargin = MTMyActivity.GP(40);
		addView(mFragmentEditView, vlp);
		mFragmentEditView.setOnFragmentHeadTouch(this);
		

		// The list and grid overlap in one RelativeLayout. The grid starts at scaleX 0, so only
		// the list shows until the first flip.
		RelativeLayout mStockLayout = new RelativeLayout(getContext());
		mListView = new FavoriteStockList(getContext());
		mListView.setPadding(MTMyActivity.GP(18), 0, MTMyActivity.GP(18), 0);
		mListView.addLoaderView();
		mListView.setOnItemClickListener(mListOnItemClickListener);
		RelativeLayout.LayoutParams vlp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		SkinManager.getInstance().injectSkin(mListView);
		mStockLayout.addView(mListView, vlp1);
		// The list animator goes from 1 to 0 when started and from 0 to 1 when reversed. The grid
		// animator below works the same way, which is why the end listeners call reverse.
		PropertyValuesHolder propListX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
		mAnimList = ObjectAnimator.ofPropertyValuesHolder(mListView, propListX).setDuration(400);
		mAnimList.setInterpolator(new AccelerateInterpolator(2f));
		mAnimList.addListener(mAnimatorListenerList);
		

		mGridView = new FavoriteStockGrid(getContext());
		mGridView.init(MTMyActivity.GP(18), MTMyActivity.GP(415));
		vlp1 = new RelativeLayout.LayoutParams(1, 1);
		mGridView.setScaleX(0f);
		mStockLayout.addView(mGridView, vlp1);
		PropertyValuesHolder propGridX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
		mAnimGrid = ObjectAnimator.ofPropertyValuesHolder(mGridView, propGridX).setDuration(400);
		mAnimGrid.setInterpolator(new AccelerateInterpolator(2f));
		mAnimGrid.addListener(mAnimatorListenerGrid);
		
		vlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		vlp.topMargin = MTMyActivity.GP(24);
		addView(mStockLayout, vlp);
	}
	
	public void showMsg(int n){
		mFavoriteLeftIcon.showMsg(n); }
	public void showSimulation(){
		mFavoriteLeftIcon.showSimulation();
	}
	
	public boolean isSimulation(){
		return mFavoriteLeftIcon.isSimulation();
	}
	
	/**
	 * Highlights the chosen sort and hides the other arrow. It stores the direction before
	 * sorting, because the comparators read the flags during the sort.
	 */
	private void changeSortView(FavoriteClickTag tag, boolean up){
		switch (tag) {
		case SORT_CHANGE:
			mTextChange.setTextColor(StockColor.getColor(3));
			mImgSortChange.setVisibility(View.VISIBLE);
			mTextSort.setTextColor(StockColor.GRAY.color);
			mImgSortTime.setVisibility(View.INVISIBLE);
			mImgSortChange.setRotation(up?0f:180f);
			mSortChangeUp = up;
			sortByChange(mChangeCmp, FavoriteClickTag.SORT_CHANGE);
			break;
		case SORT_TIME:
			mTextChange.setTextColor(StockColor.GRAY.color);
			mImgSortChange.setVisibility(View.INVISIBLE);
			mTextSort.setTextColor(StockColor.getColor(3));
			mImgSortTime.setVisibility(View.VISIBLE);
			mImgSortTime.setRotation(up?0f:180f);
			mSortTimeUp = up;
			sortByChange(mTimeCmp, FavoriteClickTag.SORT_TIME);
			break;
		}
	}

	/**
	 * Re-applies whichever sort is current, decided by which arrow is visible, keeping the stored
	 * direction. This makes it suitable after mData has changed.
	 */
	public void sortDatasAgain() {
		boolean isTime = false;
		if(mImgSortTime.getVisibility() == View.VISIBLE){
			isTime = true;
		}

		if(isTime){
			mTextChange.setTextColor(StockColor.GRAY.color);
			mImgSortChange.setVisibility(View.INVISIBLE);
			mTextSort.setTextColor(StockColor.getColor(3));
			mImgSortTime.setVisibility(View.VISIBLE);
			mImgSortTime.setRotation(mSortTimeUp?0f:180f);
			sortByChange(mTimeCmp, FavoriteClickTag.SORT_TIME);
		}else{
			mTextChange.setTextColor(StockColor.getColor(3));
			mImgSortChange.setVisibility(View.VISIBLE);
			mTextSort.setTextColor(StockColor.GRAY.color);
			mImgSortTime.setVisibility(View.INVISIBLE);
			mImgSortChange.setRotation(mSortChangeUp?0f:180f);
			sortByChange(mChangeCmp, FavoriteClickTag.SORT_CHANGE);
		}

	}

	@Override
	public void headTouch(View v, int clickType) {
		if(v.getTag() == null) return;
		if(v.getTag() instanceof FavoriteClickTag == false) return;
		FavoriteClickTag tag = (FavoriteClickTag)(v.getTag());
		boolean localConsume = false;
		if( FavoriteClickTag.SORT_TIME == tag){
			if(mImgSortTime.getVisibility() == View.VISIBLE)
				changeSortView(tag, !mSortTimeUp);
			else
				changeSortView(tag, false);
		}
		if( FavoriteClickTag.SORT_CHANGE == tag){
			if(mImgSortChange.getVisibility() == View.VISIBLE)
				changeSortView(tag, !mSortChangeUp);
			else
				changeSortView(tag, false);
		}
		if( FavoriteClickTag.SORT_LIST == tag )
		{
			localConsume = true;
			changeLayoutType();
		}
		if( localConsume == false && mIFavoriteClick != null){
			mIFavoriteClick.onFavoriteClick(tag);
		}

	}

	public FavoriteStockList getmListView() {
		return mListView;
	}

	/**
	 * Empties the caller's list from setData and notifies only the list adapter. mData starts
	 * null, so setData must come first.
	 */
	public void clearDataView(){
		mData.clear();
		mListView.getmAdapterList().notifyDataSetChanged();
	}
}

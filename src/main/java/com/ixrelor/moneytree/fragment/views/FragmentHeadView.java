/*
 * Builds a title bar with three slots, a centred RelativeLayout and left- and right-aligned
 * horizontal LinearLayouts, which every constructor creates through init. The headXxx and addXxx
 * helpers create or accept views, place them in a slot and pass them to add2me, which records them
 * in one shared list and routes their clicks to onClick. onClick reports the clicked view and its
 * position in that list to the onFragmentHeadTouch listener. That index follows the order in which
 * views were added across all three slots, not their slot or their place on screen.
 */
package com.ixrelor.moneytree.fragment.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.view.skin.SkinRelativeWhiteRootView;
import com.ixrelor.moneytree.view.skin.SkinTextView;

import java.util.ArrayList;
import java.util.List;

public class FragmentHeadView extends SkinRelativeWhiteRootView implements
		View.OnClickListener {

	/**
	 * Holds the centred title views; its own params centre it in the head, and each child is
	 * centred inside it again.
	 */
	private RelativeLayout mLayoutMiddle;

	private LinearLayout mLayoutLeft;
	private LinearLayout mLayoutRight;

	/**
	 * Every view registered through add2me, in order of addition; a view's index here is what
	 * headTouch receives.
	 */
	private List<View> mList = new ArrayList<View>();

	private onFragmentHeadTouch mFragmentHeadTouch;

	/**
	 * Read only when a view is registered, so setCanTouch(false) stops later views from being
	 * listed and clickable but leaves earlier ones unchanged.
	 */
	private boolean mbCanTouch = true;

	public FragmentHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public FragmentHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FragmentHeadView(Context context) {
		super(context);
		init();
	}

	public void setOnFragmentHeadTouch(onFragmentHeadTouch on) {
		mFragmentHeadTouch = on;
	}

	private void init() {
		// The null checks make init a no-op if it runs again, so the slots are never added twice.
		if (mLayoutMiddle == null) {
			mLayoutMiddle = new RelativeLayout(this.getContext());
			RelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(AutoRelativeLayout.LayoutParams.WRAP_CONTENT, AutoRelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			this.addView(mLayoutMiddle, params);
		}

		if (mLayoutLeft == null) {
			mLayoutLeft = new LinearLayout(this.getContext());
			mLayoutLeft.setOrientation(LinearLayout.HORIZONTAL);
			mLayoutLeft.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(AutoRelativeLayout.LayoutParams.WRAP_CONTENT, AutoRelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params.leftMargin = MTMyActivity.GP(54);
			this.addView(mLayoutLeft, params);
		}

		if (mLayoutRight == null) {
			mLayoutRight = new LinearLayout(this.getContext());
			mLayoutRight.setOrientation(LinearLayout.HORIZONTAL);
			mLayoutRight.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(AutoRelativeLayout.LayoutParams.WRAP_CONTENT, AutoRelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params.rightMargin = MTMyActivity.GP(54);
			this.addView(mLayoutRight, params);
		}

	}

	/**
	 * When touch is disabled the view gets neither this click listener nor an index in mList; the
	 * contains check keeps each view listed once.
	 */
	private void add2me(View view) {
		if (!mbCanTouch)
			return;
		if (!mList.contains(view))
			mList.add(view);
		view.setOnClickListener(this);
	}

	public void setCanTouch(Boolean b) {
		mbCanTouch = b;
	}

	/**
	 * 添加文字中间标头标题,适合大段字体显示
	 * 
	 * @param str
	 * @return
	 */
	public TextView headMiddleText(String str) {
		SkinTextView textView = new SkinTextView(this.getContext());
		textView.setText(str);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  MTMyActivity.GP(50));
		textView.setTextColor(Color.rgb(51, 51, 51));
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		addMiddle(textView);
		return textView;
	}
	
	/**
	 * 添加文字中间标头标题,适合小段字体显示
	 * 
	 * @param str
	 * @return
	 */
	public TextView headMidText(String str) {
		TextView textView = new TextView(this.getContext());
		textView.setText(str);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  MTMyActivity.GP(56));
		textView.setTextColor(Color.rgb(51, 51, 51));
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		addMiddle(textView);
		return textView;
	}
	
	/**
	 * 添加文字左右对齐标头标题
	 * 
	 * @param str
	 * @param left
	 * @return
	 */
	public TextView headText(String str, boolean left) {
		TextView textView = new TextView(this.getContext());
		textView.setText(str);
		textView.setTextColor(Color.rgb(155, 166, 193));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,   MTMyActivity.GP(48));
		// The text goes in with a zero margin at the outer edge of the chosen slot.
		if (left)
			addLeft(textView, 0);
		else
			addRight(textView, 0);
		return textView;
	}

	/**
	 * 添加图片左右对齐标头标题
	 * 
	 * @param resid
	 * @param left
	 * @return
	 */
	public ImageView headImag(int resid, boolean left) {
		ImageView imageView = new ImageView(getContext());
		imageView.setBackground(MTBitmapUtil.get(getContext(), resid));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				MTMyActivity.GP(68), MTMyActivity.GP(68));
		// The icon is fixed at GP(68) square in whichever slot left selects, after any views
		// already in that slot.
		if (left)
			addLeft(imageView, layoutParams);
		else
			addRight(imageView, layoutParams);
		return imageView;
	}

	public ImageView headRightImag(int resid) {
		ImageView imageView = new ImageView(getContext());
		imageView.setBackground(MTBitmapUtil.get(getContext(), resid));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				MTMyActivity.GP(92), MTMyActivity.GP(92));
		// Unlike headImag, this icon is GP(92) square and is spaced GP(40) from the view before it
		// in the right slot.
		layoutParams.leftMargin = MTMyActivity.GP(40);
		addRight(imageView, layoutParams);
		return imageView;
	}

	public void addMiddle(View child) {
		RelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(
				AutoRelativeLayout.LayoutParams.WRAP_CONTENT, AutoRelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addMiddle(child, params);
	}

	public void addMiddle(View child, RelativeLayout.LayoutParams params) {
		mLayoutMiddle.addView(child, params);
		add2me(child);
	}

	public void addLeft(View child, int leftMargin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = leftMargin;
		addLeft(child, params);
	}

	public void addRight(View child, int rightMargin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = rightMargin;
		addRight(child, params);
	}

	public void addLeft(View child, LinearLayout.LayoutParams params) {
		mLayoutLeft.addView(child, params);
		add2me(child);
	}

	public void addRight(View child, LinearLayout.LayoutParams params) {
		mLayoutRight.addView(child, params);
		add2me(child);
	}

	/**
	 * The index counts only the chosen slot's children, unlike the mList index passed to
	 * headTouch; an index at or past that slot's child count gives null.
	 */
	public View getViewByIndex(int index, boolean left) {
		if (left) {
			if (mLayoutLeft.getChildCount() > index)
				return mLayoutLeft.getChildAt(index);
		} else {
			if (mLayoutRight.getChildCount() > index)
				return mLayoutRight.getChildAt(index);
		}
		return null;
	}

	public TextView addCenterView(String name) {
		TextView textView = headMiddleText(name);
		// The fixed id lets getCenterView find this title later; if several titles are added this
		// way, findViewById returns only one of them.
		textView.setId(R.id.id_head_view_title);
		// Only the colour follows the skin (the head's background is skinned itself), so the title
		// stays readable on the night skin's dark head.
		textView.setTag("skin:title_normal:textColor");
		textView.setTextColor(ContextHelper.getColorsId(R.color.title_normal));
		SkinManager.getInstance().injectSkin(textView);
		return textView;
	}

	public TextView getCenterView() {
		return (TextView) this
				.findViewById(R.id.id_head_view_title);
	}

	/**
	 * 添加左上角返回图标并实现点击返回
	 */
	public void addLeftFinishView(int resid) {
		ImageView left = new ImageView(getContext());
		left.setBackground(MTBitmapUtil.get(getContext(), resid));
		left.setScaleType(ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MTMyActivity.GP(72),
				MTMyActivity.GP(72));
		// addLeft registers the icon and sets this as its listener, and the listener set next
		// replaces it, so a tap finishes the hosting activity instead of calling headTouch,
		// although the icon still holds an index in mList.
		addLeft(left, params);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ContextHelper.getRequiredActivity(getContext()).finish();
			}
		});
	}

	/**
	 * 添加左上角默认返回图标
	 */
	public void addDefaultLeftView() {
		// Uses the gray back drawable, giving the bar a back icon that closes the activity.
		addLeftFinishView(R.drawable.head_back_gray);
	}

	@Override
	public void onClick(View v) {

		// With no listener set, clicks on registered views do nothing.
		if (mFragmentHeadTouch != null)
			mFragmentHeadTouch.headTouch(v, mList.indexOf(v));

	}

	public interface onFragmentHeadTouch {

		public void headTouch(View v, int index);

	}

}

/*
 * Wraps a drag-sort list row so a ListView can drive its check state: the state is passed to the
 * first child when that child is Checkable, and an optional callback can veto checking.
 */
package com.ixrelor.moneytree.fragment.views;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

public class DragSortItemViewCheckable extends DragSortItemView implements
		Checkable {

	/**
	 * Position value stored by callers through setPositionId and read back with getPositionId;
	 * this class never reads it itself.
	 */
	private int mPositionId;
	private ICheckDragSortItemView mICheckDragSortItemView;

	public DragSortItemViewCheckable(Context context) {
		super(context);
	}

	public void setICheckDragSortItemView(
			ICheckDragSortItemView iCheckDragSortItemView) {
		mICheckDragSortItemView = iCheckDragSortItemView;
	}

	public void setPositionId(int id) {
		this.mPositionId = id;
	}

	public int getPositionId() {
		return mPositionId;
	}

	@Override
	public boolean isChecked() {
		View childView = getChildAt(0);
		if (childView instanceof CheckableItemView) {
			return ((CheckableItemView) childView).isChecked();
		}
		return false;
	}

	@Override
	public void setChecked(boolean checked) {
		View childView = getChildAt(0);
		if (childView instanceof Checkable) {
			Checkable cb = (Checkable) childView;
			// With no callback set, the requested state passes straight through; a callback whose
			// canCheck returns false forces the child unchecked even when checked is true.
			if (mICheckDragSortItemView != null
					&& !mICheckDragSortItemView.canCheck())
				cb.setChecked(false);
			else
				cb.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		View childView = getChildAt(0);
		if (childView instanceof CheckableItemView) {
		}
	}

	public interface ICheckDragSortItemView {

		// 判断是否可以设置选中
		public boolean canCheck();

		public void onChecked(int position, Object data, boolean flag);
	}

}

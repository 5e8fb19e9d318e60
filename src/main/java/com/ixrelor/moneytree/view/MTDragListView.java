/*
 * The long-click listener set in the constructor hands the pressed row to startDrag, which
 * snapshots it into mDragBitmap and switches the view into drag mode. While mDragging is true,
 * onTouchEvent takes every event: moves scroll the list near the edges and redraw, and up works
 * out the target row. drawChild hides the original row, and dispatchDraw paints the copy at the
 * finger's height. Up or cancel always ends in stopDrag, which frees the bitmap and resets the
 * state. mLastY is written in dispatchTouchEvent before any handler runs, so startDrag reads the
 * current finger position.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List whose rows are reordered by long-press and drag: the pressed row lifts off and follows the
 * finger vertically; on release OnChanageListener.onChange(from, to) reports the move so the owner
 * can reorder its data. Dragging near the top or bottom edge scrolls the list.
 */
public class MTDragListView extends ListView {

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    private final Paint mDragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private OnChanageListener mChangeListener;

    private boolean mDragging;
    private int mDragPosition = INVALID_POSITION;
    private Bitmap mDragBitmap;
    /**
     * Distance from the row's top to the finger at pickup; it keeps the copy at the same spot
     * under the finger.
     */
    private float mOffsetY;
    private float mLastY;

    public MTDragListView(Context context) {
        this(context, null);
    }

    public MTDragListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public MTDragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setOnChangeListener(OnChanageListener listener) {
        mChangeListener = listener;
    }

    private boolean startDrag(View view, int position) {
        // A row with no size yet can't be snapshotted; returning false leaves the long press
        // unconsumed.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mDragBitmap));
        // For example, a finger at y 130 on a row whose top is 100 gives 30, so the copy is later
        // drawn at finger y minus 30.
        mOffsetY = mLastY - view.getTop();
        mDragPosition = position;
        mDragging = true;
        if (getParent() != null) {
            // Keeps an enclosing scroll view from taking the vertical moves while a row is
            // dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    private void stopDrag() {
        mDragging = false;
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
        mDragPosition = INVALID_POSITION;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mLastY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // With a height of 600, band is 100 and step is 30, so each move with the finger
                // above y 100 or below y 500 scrolls by 30 px.
                int band = getHeight() / 6;
                int step = Math.max(1, getHeight() / 20);
                if (ev.getY() < band) {
                    scrollListBy(-step);
                } else if (ev.getY() > getHeight() - band) {
                    scrollListBy(step);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                int from = mDragPosition;
                // Only y matters, because the copy moves vertically; the middle x avoids gaps at
                // the sides.
                int to = pointToPosition(getWidth() / 2, (int) ev.getY());
                // A drop above the first child, or above the list itself, goes to the first
                // visible row; any other miss goes to the last visible row.
                if (to == INVALID_POSITION && getCount() > 0) {
                    // above the first or below the last row
                    to = ev.getY() < 0 || (getChildCount() > 0 && ev.getY() < getChildAt(0).getTop())
                            ? getFirstVisiblePosition() : getLastVisiblePosition();
                }
                stopDrag();
                // Positions given to the listener count from the first data row, not from any
                // header. For example, with one header, 3 and 5 become 2 and 4. A drop on a header
                // or footer falls outside 0 to items minus 1 and reports nothing.
                to -= getHeaderViewsCount();
                from -= getHeaderViewsCount();
                int items = getCount() - getHeaderViewsCount() - getFooterViewsCount();
                if (from >= 0 && to >= 0 && from < items && to < items && to != from && mChangeListener != null) {
                    mChangeListener.onChange(from, to);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        // Consuming every event while dragging keeps ListView's own scrolling and clicks out of
        // the gesture.
        return true;
    }

    /**
     * A child's adapter position is the first visible position plus its child index, so the
     * skipped child is the picked-up row even after edge scrolling.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // the picked-up row is left empty while its copy follows the finger
        if (mDragging && getFirstVisiblePosition() + indexOfChild(child) == mDragPosition) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragging && mDragBitmap != null) {
            // x is 0 so the copy stays at the list's left edge.
            canvas.drawBitmap(mDragBitmap, 0, mLastY - mOffsetY, mDragPaint);
        }
    }
}

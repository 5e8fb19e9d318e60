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
import android.widget.GridView;

/**
 * Grid whose cells are reordered by long-press and drag: the pressed cell lifts off as a floating
 * copy under the finger, and on release OnChanageListener.onChange(from, to) reports the move so
 * the owner can reorder its data. Cells listed in setmInts stay where they are: they can neither
 * be picked up nor be the drop target. The grid always shows all rows, as it sits in a scroll view.
 */
public class DragGridView extends GridView {

    public interface OnChanageListener {
        /** The cell at from was dropped on the cell at to. */
        void onChange(int from, int to);

        /** true while a cell is being dragged, false once it is dropped. */
        void isWorking(boolean dragging);
    }

    private final Paint mDragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private OnChanageListener mChangeListener;
    private int[] mFixed = new int[0];

    private boolean mDragging;
    private int mDragPosition = INVALID_POSITION;
    private Bitmap mDragBitmap;
    private float mOffsetX, mOffsetY;
    private float mLastX, mLastY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    /** Positions that must not move, e.g. a placeholder cell. */
    public void setmInts(int[] fixedPositions) {
        mFixed = fixedPositions == null ? new int[0] : fixedPositions;
    }

    public void setOnChangeListener(OnChanageListener listener) {
        mChangeListener = listener;
    }

    /** Drops a drag in progress without moving anything (e.g. when the screen is left). */
    public void resoreGridView() {
        if (mDragging) {
            stopDrag();
        }
    }

    private boolean isFixed(int position) {
        for (int p : mFixed) {
            if (p == position) {
                return true;
            }
        }
        return false;
    }

    private boolean startDrag(View view, int position) {
        if (isFixed(position) || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mDragBitmap));
        mOffsetX = mLastX - view.getLeft();
        mOffsetY = mLastY - view.getTop();
        mDragPosition = position;
        mDragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mChangeListener != null) {
            mChangeListener.isWorking(true);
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
        if (mChangeListener != null) {
            mChangeListener.isWorking(false);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mLastX = ev.getX();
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
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP: {
                int from = mDragPosition;
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                stopDrag();
                if (to != INVALID_POSITION && to != from && !isFixed(to) && mChangeListener != null) {
                    mChangeListener.onChange(from, to);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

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
            canvas.drawBitmap(mDragBitmap, mLastX - mOffsetX, mLastY - mOffsetY, mDragPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // show every row; the surrounding scroll view does the scrolling
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

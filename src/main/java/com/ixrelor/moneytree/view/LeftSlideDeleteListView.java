/*
 * Lets a ListView row be dragged left by scrolling that row's child view. dispatchTouchEvent
 * records the down point and the row, and sets isSlide once a mostly horizontal move passes the
 * touch slop. onInterceptTouchEvent then claims the gesture, and onTouchEvent moves the row with
 * the finger. On release, a Scroller animates the row to mOffsetPX or back to 0, and computeScroll
 * advances it each frame. Header and footer rows never slide.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

public class LeftSlideDeleteListView extends ListView {

    /**
     * 在被判定为滚动之前用户手指可以移动的最大值。
     */
    private int mTouchSlop;

    /**
     * 要操作的项，即手指触摸到屏幕时在ListView里的位置。
     */
    private int slidePosition;

    /**
     * The row's scrollX in pixels that a release must exceed for the row to snap open instead of
     * back.
     */
    private static final int MIN_OPEN_ITEM_DISTANCE = 100;

    private Scroller scroller;

    /**
     * 记录手指按下时的横坐标
     */
    private int downX;

    /**
     * 记录手指按下时的纵坐标
     */
    private int downY;

    private View itemView;

    /**
     * Open width set through setScrollOffset. At its default of 0, an "open" release also ends at
     * scrollX 0.
     */
    private int mOffsetPX = 0;

    private boolean isSlide = false;

    public LeftSlideDeleteListView(Context context) {
        this(context, null);
    }

    public LeftSlideDeleteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSlideDeleteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While a snap animation is still running, a new press keeps the old itemView and
                // down point, so computeScroll keeps driving the same row.
                if (!scroller.isFinished()) {
                    return super.dispatchTouchEvent(event);
                }
                downX = (int) event.getX();
                downY = (int) event.getY();
                slidePosition = pointToPosition(downX, downY);
                if (slidePosition == AdapterView.INVALID_POSITION || isHeaderOfFoot(slidePosition)) {
                    isSlide = false;
                    return super.dispatchTouchEvent(event);
                }
                // Children are recycled, so the child index is the adapter position minus the
                // first visible position.
                itemView = getChildAt(slidePosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                // 只有水平移动超过mTouchSlop且垂直移动小于mTouchSlop时才开始进行滑动拦截
                if (Math.abs(event.getX() - downX) > mTouchSlop && Math.abs(event.getY() - downY) < mTouchSlop) {
                    // isSlide stays true until onTouchEvent handles UP or CANCEL.
                    isSlide = true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once sliding, returning true takes the gesture from child views and routes later events
        // to onTouchEvent.
        return isSlide || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSlide || slidePosition == AdapterView.INVALID_POSITION || isHeaderOfFoot(slidePosition)) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        int x = (int) event.getX();
        int scrollX = itemView.getScrollX();
        switch (action) {
            // 手指移动时，跟随移动
            case MotionEvent.ACTION_MOVE:
                // Moving the finger from 300 to 280 gives dx 20 and scrolls the row 20 px left.
                // Resetting downX makes each MOVE apply only its own step.
                int dx = downX - x;
                downX = x;
                itemView.scrollBy(dx, 0);
                break;
            // 手指松开时，根据条件判断是弹回，还是继续展开
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With mOffsetPX 200, a release at scrollX 150 scrolls by 50 to 200 over 400 ms. A
                // release at 60 scrolls by -60 back to 0.
                if (scrollX > MIN_OPEN_ITEM_DISTANCE) {
                    int distance = mOffsetPX - scrollX;
                    scroller.startScroll(scrollX, 0, distance, 0, 400);
                } else {// 弹回
                    scroller.startScroll(scrollX, 0, -scrollX, 0, 400);
                }
                // The invalidate causes computeScroll to run and step the Scroller.
                postInvalidate();
                isSlide = false;
                break;

        }
        // Sliding events are consumed here, so ListView's own scrolling and click handling do not
        // see them.
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the redraw loop.
        if (scroller.computeScrollOffset()) {
            itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * @param position
     * @return 判断当前点击的Item是否是HeaderView或者FootVIew
     */
    private boolean isHeaderOfFoot(int position) {
        int headerViewsCount = getHeaderViewsCount();
        int footerViewsCount = getFooterViewsCount();

        if (headerViewsCount == 0 && footerViewsCount == 0) {
            return false;
        }

        // With 2 headers, positions 0 and 1 satisfy position + 1 <= 2.
        if (headerViewsCount != 0 && position + 1 <= headerViewsCount) {
            return true;
        }

        if (footerViewsCount != 0) {
            // getCount includes headers and footers. With 10 items and 1 footer, position 9 gives
            // fcount 1, so it is a footer.
            int fcount = getCount() - position;
            if (fcount <= footerViewsCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the size is kept, so a negative offset opens the row by the same distance.
     */
    public void setScrollOffset(int offset) {
        this.mOffsetPX = Math.abs(offset);
    }
}

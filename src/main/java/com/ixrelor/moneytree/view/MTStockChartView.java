/*
 * Hosts one chart display view for a stock, futures or spot chart, chosen by mType, with two
 * touch-layer views stacked above it, and routes touches among them. dispatchTouchEvent sends
 * two-finger events to the multi-touch listener. With one finger, a drag in a K-line display
 * scrolls the chart in NOWEL-pixel steps. A press held 300 ms without moving more than 10 px, or
 * any move in a time-based display, goes to a touch layer through switchEvent. The setters mostly
 * only store data, and layoutAfterShow pushes it into the views, so it must run after they are
 * called.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnStockDetailMultiTouchListener;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.util.EmptyUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MTStockChartView extends MTRelativeLayout {

    /**
     * Values of mType; each picks which display view init builds and which one every touch and
     * data path uses.
     */
    public static final int TYPE_STOCK = 0;
    public static final int TYPE_FUTURE_GOOD = 1;
    public static final int TYPE_SPOT = 2;

    final String TAG = "MTStockChartView";
    private int mTouchOldX;
    /**
     * Null until setData; setType rebuilds the views only while this is still null.
     */
    private List<? extends ChartData> mDatas;
    private List<TimeDataDetail> mTimelist;
    private List<goldline> gold57Datas;
    private int mType = TYPE_STOCK;
    public MTStockDisplayView mStockDisplayView;
    public MTTouchLayerView mTouchLayerView;
    public MTTouchLineTouchLayerView mTouchLineLayerView;
    public MTFutureDisplayView mFutureDisplayView;
    public MTSpotDisplayView mSpotDisplayView;
    /**
     * Set by setData; on loads after the first, layoutAfterShow sets the display view's mIsAgain
     * to false when this is true and to true otherwise.
     */
    private boolean mIsLeftLoadData;
    private OnStockDetailMultiTouchListener mMultiTouchListener;

    /**
     * The first non-empty load shows the last 50 items, and later loads reuse the display view's
     * mBeginIndex and mEndIndex.
     */
    public boolean mFirstOne = true;

    List<ChipLock> mChipLock = null;
    List<FlowData> mFlowData = null;
    List<TopData> mTopData = null;

    private VelocityTracker mVelocityTracker = null;
    /**
     * Passed to computeCurrentVelocity so velocities come out in pixels per second.
     */
    private static final int VELOCITY_TIME = 1000;
    private final int VELOCITY = 2800;      // 1秒VELOCITY个像素点
    /**
     * During a move, a vertical speed below this reports slide=true to IChartView and a faster one
     * reports false, e.g. 1500 px/s gives true and 2500 px/s gives false.
     */
    private final double VELOCITY_THRESHOLD = 2000.0;      // 1秒VELOCITY_THRESHOLD个像素点

    /**
     * NONE ignores moves, MOVE scrolls the chart and TOUCH forwards the event to a touch layer;
     * registerEvent or a long press sets the mode, and the default action branch resets it to
     * NONE.
     */
    private static final int TOUCH_EVENT_NONE = 0;
    private static final int TOUCH_EVENT_MOVE = 1;
    private static final int TOUCH_EVENT_TOUCH = 2;

    /**
     * Horizontal pixels per chart step when dragging. Integer division truncates, so a move of 24
     * px scrolls 3 steps, while a move under 8 px gives 0 and is carried over, because mTouchOldX
     * only advances by the steps taken.
     */
    private final int NOWEL = 8;


    /**
     * Position of the last ACTION_DOWN, measured against to cancel the long-press timer once the
     * finger moves more than 10 px.
     */
    private float mStartX;
    private float mStartY;

    public boolean isTouch = true;

    private int mTouchMode = 0;
    /**
     * Set by the Timer thread 300 ms after a down; while true, moves go to a touch layer whatever
     * the display type, and up or cancel clears it.
     */
    private boolean isLongClickModule = false;
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    private long mDeltaTime = 0;
    private long mLastTime = 0;
    /**
     * X of the current event, compared with mTouchOldX to count drag steps.
     */
    private int mMoveX;

    /**
     * Built from code, mType keeps its TYPE_STOCK default unless setType changes it later.
     */
    public MTStockChartView(Context context) {
        super(context);
        init();
    }

    public MTStockChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The type must be read before init, because init builds only the display view for the
        // current mType.
        setAttr(context, attrs);
        init();
    }

    public MTStockChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttr(context, attrs);
        init();
    }

    IChartView mIChartView;

    /**
     * Receives onTouchInter calls through toastGuesture.
     */
    public void setIChartView(IChartView iChartView) {
        mIChartView = iChartView;
    }

    public void unregisterChartView() {
        if (mIChartView != null) {
            mIChartView = null;
        }
    }

    IDoubleClick mIDoubleClick;

    public void setIDoubleClick(IDoubleClick iDoubleClick) {
        mIDoubleClick = iDoubleClick;
    }

    public void unregisterDoubleClick() {
        if (mIDoubleClick != null) {
            mIDoubleClick = null;
        }
    }

    /**
     * Reads the integer at index 3 of Chart_Attrs into mType, falling back to TYPE_STOCK, then
     * recycles the TypedArray.
     */
    private void setAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Chart_Attrs);
        mType = typedArray.getInt(3, TYPE_STOCK);
        typedArray.recycle();
    }

    /**
     * A new timer per ACTION_DOWN; a move of more than 10 px, up or cancel cancels it.
     */
    private Timer mTimer;
    /**
     * Copies of the last down and up events, kept for double-tap detection and recycled before
     * each replacement.
     */
    private MotionEvent firstDown;
    private MotionEvent firstUp;

    /**
     * Returns the multi-touch listener's result for two-finger events and isTouch for every other
     * event, whatever the touch layers return.
     */
    @SuppressLint("Recycle")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mDeltaTime = System.currentTimeMillis() - mLastTime;
        mLastTime = System.currentTimeMillis();

        // The event is added before the velocity is read, so the speed includes it.
        addVelocityTrackerEvent(ev);        // 记录速率变化
        final int action = ev.getAction();
        int velocityY = getTouchVelocityY();        // 获得绝对速率
        mMoveX = (int) ev.getX();

        // 双指触摸
        if(ev.getPointerCount() == 2){
            switch (mType) {
                case TYPE_STOCK:
                    return mMultiTouchListener.onTouch(mStockDisplayView, ev);
                case TYPE_FUTURE_GOOD:
                    return mMultiTouchListener.onTouch(mFutureDisplayView, ev);
                case TYPE_SPOT:
                    return mMultiTouchListener.onTouch(mSpotDisplayView, ev);
            }
            // Reached only when mType matches none of the three types.
            return isTouch;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                toastGuesture(true);
                // 双击事件
                if (isConsideredDoubleTap(firstDown, firstUp, ev)) {
                    if (mIDoubleClick != null) {
                        mIDoubleClick.onDoubleClick(true);

                    }
                }
                if (firstDown != null) firstDown.recycle();
                // A copy is kept rather than ev itself, since the framework may reuse the event
                // object after dispatch.
                firstDown = MotionEvent.obtain(ev);

                // Re-anchors the drag so each gesture counts its steps from its own down point.
                mTouchOldX = (int) ev.getX();
                mStartX = ev.getX();
                mStartY = ev.getY();

                // 按住超过300毫秒进入长按模式
                mTimer = new Timer();
                // The task runs on the Timer's own thread and only sets the flag; the next move
                // event acts on it.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isLongClickModule = true;
                    }
                }, 300);

                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityY < VELOCITY_THRESHOLD) {
                    toastGuesture(true);
                } else {
                    toastGuesture(false);
                }
                double distance = Math.sqrt((ev.getX() - mStartX) * (ev.getX() - mStartX) + (ev.getY() - mStartY) * (ev.getY() - mStartY));

                // 移动距离大于10时取消长按计时
                if (distance > 10.0 && mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }

                // 判断触摸模式
                if (isLongClickModule) {
                    mTouchMode = TOUCH_EVENT_TOUCH;
                } else {
                    registerEvent();
                }

                switch (mTouchMode) {
                    case TOUCH_EVENT_NONE:
                        break;
                    case TOUCH_EVENT_MOVE:
                        // Dragging from x=100 to x=124 gives 24/8=3, so touchCount is -3 and
                        // mTouchOldX becomes 124; from 100 to 83, -17/8 truncates to -2, so
                        // touchCount is 2 and mTouchOldX becomes 84, carrying the 1 px left over.
                        int touchCount = (int) -((mMoveX - mTouchOldX) / NOWEL);
                        mTouchOldX -= touchCount * NOWEL;
                        switch(mType) {
                            case TYPE_STOCK:
                                // The same step count goes to both arguments.
                                mStockDisplayView.setChartCount(touchCount, touchCount);
                                break;
                            case TYPE_FUTURE_GOOD:
                                mFutureDisplayView.setChartCount(touchCount, touchCount);
                                break;
                            case TYPE_SPOT:
                                mSpotDisplayView.setChartCount(touchCount, touchCount);
                                break;
                        }
                        break;
                    case TOUCH_EVENT_TOUCH:
                        switchEvent(ev);
                        break;
                }

                break;
            case MotionEvent.ACTION_UP:
                toastGuesture(false);

                if (firstUp != null) firstUp.recycle();
                // 当手指离开移动时候，还原 first down 参数
                if (firstDown != null && (Math.abs(firstDown.getX() - ev.getX()) > 7 || Math.abs(firstDown.getY() - ev.getY()) > 7)) {
                    firstDown.recycle();
                    firstDown = null;
                }
                firstUp = MotionEvent.obtain(ev);

                MotionEvent ev2 = MotionEvent.obtain(ev);
                ev2.setAction(MotionEvent.ACTION_UP);
                // The up is forwarded in every touch mode, so the touch layer sees the end of each
                // gesture.
                switchEvent(ev);

                // Clearing the flag here also undoes it when the timer has already fired.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                isLongClickModule = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the long press as ACTION_UP does, then goes on as below.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                isLongClickModule = false;
            // Also handles cancel after it falls through, and actions such as ACTION_POINTER_DOWN
            // or ACTION_POINTER_UP whose values match no case above.
            default:
                toastGuesture(false);
                mTouchMode = TOUCH_EVENT_NONE;
                switchEvent(ev);
                break;
        }
        return isTouch;

    }

    /**
     * Time-based displays go to mTouchLineLayerView, and K-line displays go to mTouchLayerView. A
     * time-based display falls through to the K-line layer when the line layer is null. The method
     * returns the layer's result, or isTouch when no layer takes the event or the display type
     * matches no case.
     */
    public boolean switchEvent(MotionEvent ev) {
        switch (mType) {
            case TYPE_STOCK:
                switch (mStockDisplayView.mDisplayType) {
                    case MTStockDisplayView.TIMEBASEDAY:
                    case MTStockDisplayView.TIMEBASE5DAY:
                        if (mTouchLineLayerView != null) {
                            return mTouchLineLayerView.onTouchEvent(ev);
                        }
                        // 没有分时触摸层时交给K线触摸层
                    case MTStockDisplayView.KDAY:
                    case MTStockDisplayView.KWEEK:
                    case MTStockDisplayView.KMONTH:
                        if (mTouchLayerView != null) {
                            return mTouchLayerView.onTouchEvent(ev);
                        }
                        break;
                }
                break;
            // Futures and spot repeat the stock routing against their own display view's display
            // type.
            case TYPE_FUTURE_GOOD:
                switch (mFutureDisplayView.mDisplayType) {
                    case MTFutureDisplayView.TIMEBASEDAY:
                    case MTFutureDisplayView.TIMEBASE5DAY:
                        if (mTouchLineLayerView != null) {
                            return mTouchLineLayerView.onTouchEvent(ev);
                        }
                        // 没有分时触摸层时交给K线触摸层
                    case MTFutureDisplayView.KDAY:
                    case MTFutureDisplayView.KWEEK:
                    case MTFutureDisplayView.KMONTH:
                        if (mTouchLayerView != null) {
                            return mTouchLayerView.onTouchEvent(ev);
                        }
                        break;
                }
                break;
            case TYPE_SPOT:
                switch (mSpotDisplayView.mDisplayType) {
                    case MTSpotDisplayView.TIMEBASEDAY:
                    case MTSpotDisplayView.TIMEBASE5DAY:
                        if (mTouchLineLayerView != null) {
                            return mTouchLineLayerView.onTouchEvent(ev);
                        }
                        // 没有分时触摸层时交给K线触摸层
                    case MTSpotDisplayView.KDAY:
                    case MTSpotDisplayView.KWEEK:
                    case MTSpotDisplayView.KMONTH:
                        if (mTouchLayerView != null) {
                            return mTouchLayerView.onTouchEvent(ev);
                        }
                        break;
                }
                break;
        }
        return isTouch;
    }

    /**
     * Time-based displays forward moves (TOUCH) and K-line displays scroll (MOVE); the display
     * view for mType must be non-null.
     */
    public void registerEvent() {
        switch (mType) {
            case TYPE_STOCK:
                switch (mStockDisplayView.mDisplayType) {
                    case MTStockDisplayView.TIMEBASEDAY:
                    case MTStockDisplayView.TIMEBASE5DAY:
                        mTouchMode = TOUCH_EVENT_TOUCH;
                        break;
                    case MTStockDisplayView.KDAY:
                    case MTStockDisplayView.KWEEK:
                    case MTStockDisplayView.KMONTH:
                        mTouchMode = TOUCH_EVENT_MOVE;
                        break;
                }
                break;
            case TYPE_FUTURE_GOOD:
                switch (mFutureDisplayView.mDisplayType) {
                    case MTFutureDisplayView.TIMEBASEDAY:
                    case MTFutureDisplayView.TIMEBASE5DAY:
                        mTouchMode = TOUCH_EVENT_TOUCH;
                        break;
                    case MTFutureDisplayView.KDAY:
                    case MTFutureDisplayView.KWEEK:
                    case MTFutureDisplayView.KMONTH:
                        mTouchMode = TOUCH_EVENT_MOVE;
                        break;
                }
                break;
            case TYPE_SPOT:
                switch (mSpotDisplayView.mDisplayType) {
                    case MTSpotDisplayView.TIMEBASEDAY:
                    case MTSpotDisplayView.TIMEBASE5DAY:
                        mTouchMode = TOUCH_EVENT_TOUCH;
                        break;
                    case MTSpotDisplayView.KDAY:
                    case MTSpotDisplayView.KWEEK:
                    case MTSpotDisplayView.KMONTH:
                        mTouchMode = TOUCH_EVENT_MOVE;
                        break;
                }
                break;
        }
    }

    /**
     * description：向VelocityTracker添加MotionEvent
     *
     * @param event 向VelocityTracker添加MotionEvent
     */
    @SuppressLint("Recycle")
    private void addVelocityTrackerEvent(MotionEvent event) {
        // Obtained on the first event and then kept, so later events keep adding to the same
        // tracker.
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();

        mVelocityTracker.addMovement(event);
    }

    /**
     * description：水平方向的绝对速率（每秒像素数）
     */
    private int getTouchVelocityX(){
        if (mVelocityTracker == null) return 0;
        // The velocity is recomputed from all tracked movements on each call.
        mVelocityTracker.computeCurrentVelocity(VELOCITY_TIME);
        return Math.abs((int) mVelocityTracker.getXVelocity());
    }

    /**
     * description：垂直方向的绝对速率（每秒像素数）
     */
    private int getTouchVelocityY(){
        if (mVelocityTracker == null) return 0;
        mVelocityTracker.computeCurrentVelocity(VELOCITY_TIME);
        // The velocity is truncated to int before the sign is dropped, so -2500.7 gives 2500.
        return Math.abs((int) mVelocityTracker.getYVelocity());
    }

    /**
     * Replaces the double-tap defaults with the system values and keeps the slop squared, so
     * isConsideredDoubleTap needs no square root. It builds the display view for mType, clears all
     * children and adds the display view first, then both touch layers, so the layers are drawn
     * above it. setType can call it again: the touch layers and the futures and spot views are
     * reused, but a new stock view is built each time.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;

        // ViewGroups skip their own drawing by default; this turns it back on.
        setWillNotDraw(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Created only once, so a rebuild from setType keeps the same layers and any data they
        // hold.
        if (mTouchLayerView == null) {
            mTouchLayerView = new MTTouchLayerView(getContext());
        }
        if (mTouchLineLayerView == null) {
            mTouchLineLayerView = new MTTouchLineTouchLayerView(getContext());
        }

        switch (mType) {
            case TYPE_STOCK:
                mStockDisplayView = new MTStockDisplayView(getContext());
                mStockDisplayView.setTouchLayer(mTouchLayerView);
                mStockDisplayView.setTouchLineLayer(mTouchLineLayerView);

                // The same listener gets the two-finger events that dispatchTouchEvent routes to
                // it.
                mMultiTouchListener = new OnStockDetailMultiTouchListener();
                setOnTouchListener(mMultiTouchListener);

                // Drops the views from a previous init before they are added again.
                removeAllViews();
                addView(mStockDisplayView, params);
                break;
            case TYPE_FUTURE_GOOD:
                if (mFutureDisplayView == null) {
                    mFutureDisplayView = new MTFutureDisplayView(getContext());
                }
                mFutureDisplayView.setTouchLayer(mTouchLayerView);
                mFutureDisplayView.setTouchLineLayer(mTouchLineLayerView);

                mMultiTouchListener = new OnStockDetailMultiTouchListener();
                setOnTouchListener(mMultiTouchListener);

                removeAllViews();
                addView(mFutureDisplayView, params);
                break;
            case TYPE_SPOT:
                if (mSpotDisplayView == null) {
                    mSpotDisplayView = new MTSpotDisplayView(getContext());
                }
                mSpotDisplayView.setTouchLayer(mTouchLayerView);
                mSpotDisplayView.setTouchLineLayer(mTouchLineLayerView);

                mMultiTouchListener = new OnStockDetailMultiTouchListener();
                setOnTouchListener(mMultiTouchListener);

                removeAllViews();
                addView(mSpotDisplayView, params);
                break;
        }
        addView(mTouchLayerView, params);
        addView(mTouchLineLayerView, params);
    }

    /**
     * Pushes the stored data into the views for mType. For non-empty data, the touch layer gets
     * the items, and the first call shows the last 50 items with 4 as the last argument; for
     * example, 200 items show indexes 150 to 199. Later calls redraw the display view's current
     * window. With no data, showChart(0, 0) is called instead. Only the stock type also pushes the
     * flow, top and gold-line data.
     */
    @Override
    public void layoutAfterShow() {
        switch (mType) {
            case TYPE_STOCK:
                if (mTimelist != null) {
                    mTouchLineLayerView.setTimeBaseList(mTimelist);
                }
                if ((mFlowData != null && mFlowData.size() > 0)) {
                    mStockDisplayView.setmFlowDatas(mFlowData);
                }
                if ((mTopData != null && mTopData.size() > 0)) {
                    mStockDisplayView.setmTopDatas(mTopData);
                }
                if (EmptyUtils.isNotEmpty(mDatas)) {
                    if (EmptyUtils.isNotEmpty(gold57Datas)) {
                        mTouchLayerView.setGold57Datas(gold57Datas);
                    }
                    mTouchLayerView.setDatas(mDatas);
                    if (mFirstOne) {
                        mFirstOne = false;
                        int displayCount = 50;
                        mStockDisplayView.showChart(mDatas, mDatas.size() - displayCount, mDatas.size() - 1, 4);

                    } else if (mIsLeftLoadData) {
                        mStockDisplayView.mIsAgain = false;
                        mStockDisplayView.showChart(mDatas, mStockDisplayView.mBeginIndex, mStockDisplayView.mEndIndex, 4);

                    } else {
                        mStockDisplayView.mIsAgain = true;
                        mStockDisplayView.showChart(mDatas, mStockDisplayView.mBeginIndex, mStockDisplayView.mEndIndex, 4);

                    }
                } else {
                    mStockDisplayView.showChart(0, 0);
                }
                break;
            case TYPE_FUTURE_GOOD:
                if (mTimelist != null) {
                    mTouchLineLayerView.setTimeBaseList(mTimelist);
                }
                if (mDatas != null && mDatas.size() > 0) {
                    mTouchLayerView.setDatas(mDatas);
                    if (mFirstOne) {
                        mFirstOne = false;
                        int displayCount = 50;
                        mFutureDisplayView.showChart(mDatas, mDatas.size() - displayCount, mDatas.size() - 1, 4);
                    } else if (mIsLeftLoadData) {
                        mFutureDisplayView.mIsAgain = false;
                        mFutureDisplayView.showChart(mDatas, mFutureDisplayView.mBeginIndex, mFutureDisplayView.mEndIndex, 4);

                    } else {
                        mFutureDisplayView.mIsAgain = true;
                        mFutureDisplayView.showChart(mDatas, mFutureDisplayView.mBeginIndex, mFutureDisplayView.mEndIndex, 4);

                    }
                } else {
                    mFutureDisplayView.showChart(0, 0);
                }
                break;
            case TYPE_SPOT:
                if (mTimelist != null) {
                    mTouchLineLayerView.setTimeBaseList(mTimelist);
                }
                if (mDatas != null && mDatas.size() > 0) {
                    mTouchLayerView.setDatas(mDatas);
                    if (mFirstOne) {
                        mFirstOne = false;
                        int displayCount = 50;
                        mSpotDisplayView.showChart(mDatas, mDatas.size() - displayCount, mDatas.size() - 1, 4);
                    } else if (mIsLeftLoadData) {
                        mSpotDisplayView.mIsAgain = false;
                        mSpotDisplayView.showChart(mDatas, mSpotDisplayView.mBeginIndex, mSpotDisplayView.mEndIndex, 4);

                    } else {
                        mSpotDisplayView.mIsAgain = true;
                        mSpotDisplayView.showChart(mDatas, mSpotDisplayView.mBeginIndex, mSpotDisplayView.mEndIndex, 4);

                    }
                } else {
                    mSpotDisplayView.showChart(0, 0);
                }
                break;
        }
    }

    /**************************************  double click ***********************************************************************/
    int DOUBLE_TAP_TIMEOUT = 300;
    /**
     * Field initializers run before the constructor body, so init overwrites these defaults; 625
     * is a 25 px slop squared.
     */
    int mDoubleTapSlopSquare = 625;

    /**
     * A double tap needs all three events, a second down no more than DOUBLE_TAP_TIMEOUT ms after
     * the first up, and a squared distance to the first down below mDoubleTapSlopSquare.
     * Coordinates are truncated to int first, so with a square of 625 an offset of (15, 20) gives
     * 625 and fails, while (15, 19) gives 586 and passes.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        if (firstDown == null || secondDown == null || firstUp == null) {
            return false;
        }

        long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
        if (deltaTime > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        int deltaX = ((int) firstDown.getX()) - ((int) secondDown.getX());
        int deltaY = ((int) firstDown.getY()) - ((int) secondDown.getY());
        return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
    }

    /**
     * Only stores the data; nothing is redrawn until layoutAfterShow runs.
     */
    public void setData(List<? extends ChartData> data, boolean mIsLeftLoadData) {
        this.mIsLeftLoadData = mIsLeftLoadData;
        mDatas = data;
    }

    /**
     * Reaches mStockDisplayView at once, so it needs the stock type; the stored copy goes to the
     * touch layer on the next layoutAfterShow.
     */
    public void setGold57Datas(List<goldline> gold57Datas) {
        mStockDisplayView.setGold57Datas(gold57Datas);
        this.gold57Datas = gold57Datas;
        postInvalidate();
    }

    public void setChipData(List<ChipLock> chipLock) {
        mChipLock = chipLock;
    }
    /**
     * Stored only; layoutAfterShow passes non-empty flow and top data to the stock display view.
     */
    public void setmFlowData(List<FlowData> mFlowData) {
        this.mFlowData = mFlowData;
    }
    public void setmTopData(List<TopData> mTopData) {
        this.mTopData = mTopData;
    }


    public List<? extends ChartData> getData() {
        return mDatas;
    }

    /**
     * Once data is set, only the routing type changes and the views built earlier stay in place.
     */
    public void setType(int type) {
        mType = type;
        if (mDatas == null)
            init();
    }

    public void setTimeList(List<TimeDataDetail> list) {
        mTimelist = list;
    }

    /**
     * Does nothing when no IChartView is registered.
     */
    private void toastGuesture(boolean slide) {
        if (mIChartView != null) mIChartView.onTouchInter(slide);
    }

    /**
     * Gets slide=true on down and on slow moves, and false on fast moves, up and any other action.
     */
    public interface IChartView{
        void onTouchInter(boolean slide);
    }

    /**
     * The shown code always passes true.
     */
    public interface IDoubleClick{
        void onDoubleClick(boolean slide);
    }

}

/*
 * Draws a vertical crosshair over a time-share chart while one finger is down, and reports the
 * data point under it to an OnDataLayerListener. setData supplies the width, price range and
 * averages, setTimeBaseList supplies the points, and registerTouchListener supplies the chart
 * type. countSellWidth turns the width and type into a column width per point. onTouchEvent maps
 * the touch x to an index into mAllTimeBaseInfo, attaches that point's average, notifies the
 * listener and invalidates. onDraw then draws the line and works out the price and the label span,
 * and up or cancel clears mIsTouch so the next draw is empty.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MTTouchLineTouchLayerView extends MTView
{
	private OnDataLayerListener mTouchListener;

	// 触摸线的颜色
	private Paint mPaint;

	// 文字的颜色
	private Paint mTextPaint;

	// 文字背景的颜色
	private Paint mRectPaint;

	// 是否处于触摸状态
	public boolean mIsTouch;

	// 触摸的x坐标
	private float mTouchX;

	// 触摸的y坐标
	private float mTouchY;

	// 触摸出的时间
	private String mTouchTime;

	// 触摸处的价格
	private double mTouchPrice;

	// 图表数据的最高价
	private double mHighest;

	// 图表数据的最低价
	private double mLowest;

	// 图表Y坐标和数据的比例
	private double mPriceRate;

	// 图表数据
	private List<? extends ChartData> mDatas;

	// 所有的基本数据
	private List<TimeBaseInfoDetail> mAllTimeBaseInfo;

	// 图表类型
	private int mType;

	// 基本数据的类型
	private int mTimeBaseType;

	// Debug标记
	public final String TAG = "MTTouchLineTouchLayerView";

	// 图表的宽度
	private float mRectWidth;

	// 每一小格的宽度
	private float mSellWidth;

	// 分时图的均线数据
	private double[] mTimeBaseAverages;

	public MTTouchLineTouchLayerView(Context context)
	{
		super(context);
		init();
	}

	public void registerTouchListener(OnDataLayerListener touchListener,
			int type)
	{
		mTouchListener = touchListener;
		mType = type;

		countSellWidth();
	}

	public void unregisterTouchListener()
	{
		mTouchListener = null;
	}

	public void setDatas(List<? extends ChartData> datas)
	{
		mDatas = datas;
	}

	/**
	 * Groups are added last to first, while the points inside a group keep their order: A(a1, a2)
	 * then B(b1) gives b1, a1, a2. The column width is then recomputed.
	 */
	public void setTimeBaseList(List<TimeDataDetail> listTimedata)
	{
		// 清空原有数据
		mAllTimeBaseInfo.clear();

		// 倒叙添加
		for (int i = listTimedata.size() - 1; i >= 0; i--)
		{
			TimeDataDetail timeDataDetail = listTimedata.get(i);
			for (int j = 0; j < timeDataDetail.getTimeBaseInfo().size(); j++)
			{
				if (mType == 0)
				{
					if (mTimeBaseType == 0)
					{
						TimeBaseInfoDetail timeBaseInfoDetail = (TimeBaseInfoDetail) timeDataDetail
								.getTimeBaseInfo().get(j);
						mAllTimeBaseInfo.add(timeBaseInfoDetail);
					} else
					{
						TimeBaseInfoDetail timeBaseInfoDetail = (TimeBaseInfoDetail) timeDataDetail
								.getTimeBaseInfo().get(j);
						mAllTimeBaseInfo.add(timeBaseInfoDetail);
					}
				} else
				{
					TimeBaseInfoDetail timeBaseInfoDetail = (TimeBaseInfoDetail) timeDataDetail
							.getTimeBaseInfo().get(j);
					mAllTimeBaseInfo.add(timeBaseInfoDetail);
				}
			}
		}

		countSellWidth();
	}

	/**
	 * Divides the chart width by a fixed count chosen by mType and mTimeBaseType, e.g. 484 / 242 =
	 * 2 px per point for types 0 and 0. Any other mType keeps the old width. setData and
	 * setTimeBaseType do not call this, so it has to run after them for their values to count.
	 */
	public void countSellWidth()
	{

		if (mType == 0)
		{
			if (mTimeBaseType == 0)
			{
				mSellWidth = mRectWidth / 242;
			} else
			{
				mSellWidth = mRectWidth / 245;
			}

		}

		else if (mType == 1)
		{
			if (mTimeBaseType == 0)
			{
				mSellWidth = mRectWidth / 252;
			} else
			{
				mSellWidth = mRectWidth / 215;
			}
		}

		else if (mType == 2)
		{
			if (mTimeBaseType == 0)
			{
				mSellWidth = mRectWidth / 242;
			} else
			{
				mSellWidth = mRectWidth / 240;
			}
		}
	}

	public void setData(float textPriceW, float rectWidth,
			double[] timeBaseAverages, double highest, double lowest)
	{
		mTextPriceW = textPriceW;
		mHighest = highest;
		mLowest = lowest;

		if (rectWidth > 0)
		{
			mRectWidth = rectWidth;
		}

		mTimeBaseAverages = timeBaseAverages;
	}

	public void setTimeBaseType(int timeBaseType)
	{
		mTimeBaseType = timeBaseType;
	}

	private void init()
	{
		// 初始化线的画笔
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(2);

		// 初始化文字画笔
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setStrokeWidth(2);
		mTextPaint.setTextSize(17);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Style.FILL);

		// 初始化矩阵画笔
		mRectPaint = new Paint();
		mRectPaint.setColor(Color.RED);
		mRectPaint.setStrokeWidth(2);
		mRectPaint.setAntiAlias(true);
		mRectPaint.setStyle(Style.FILL);

		mAllTimeBaseInfo = new ArrayList<TimeBaseInfoDetail>();
	}

	// 设置上下留出的空间
	private int mTopSpace = MTStockDisplayView.borderSpaceY;
	private int mSencondBottomSpace = MTStockDisplayView.borderSpaceBottomY;

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Nothing is drawn until a touch has resolved to a non-empty time, so touches that hit no
		// point leave the view blank.
		if (!mIsTouch)
		{
			return;
		}

		if (mTouchTime == null || "".equals(mTouchTime))
		{
			return;
		}

		// 画触摸线
		canvas.drawLine(mTouchX, mTopSpace, mTouchX,
				mHeight - mSencondBottomSpace, mPaint);

		// 判断是否在允许得范围内
		if (mTouchY >= mTextY + 4
				&& mTouchY <= mHeight - mHeight * tradeHeightRate - mTextY - 4)
		{
			// With height 500 the band runs from y 19 to 381 and mIndex is (int)(400 - 38) = 362.
			// So y 19 maps to mHighest and y 381 maps to mLowest, linearly in between.
			mIndex = (int) (mHeight - mHeight * tradeHeightRate - 2 * (mTextY + 4));
			mPriceRate = (mHighest - mLowest) / mIndex;
			mTouchPrice = mHighest - (mTouchY - mTextY - 4) * mPriceRate;
		}

		// 计算文字宽度
		float textWidth = countTextSize(mTouchTime);
		float center = textWidth / 2;

		// 如果文字超出了左侧
		if (mTouchX - center <= 0)
		{
			mTextX[0] = 0;
			mTextX[1] = textWidth;
		} else
		// 如果文字超出了右侧
		if (mTouchX + center >= mWidth)
		{
			mTextX[0] = mWidth - textWidth - gap;
			mTextX[1] = mWidth - gap;
		} else
		{
			mTextX[0] = mTouchX - center;
			mTextX[1] = mTouchX + center;
		}

	}

	private int mOldIndex = -1;
	private int gap = 10;
	private int mTextY = 15;
	private float mTextPriceW;
	private float[] mTextX = new float[6];
	private float tradeHeightRate = 0.20f;
	private int mIndex;

	public float countTextSize(String text)
	{
		return mTextPaint.measureText(text);
	}

	/**
	 * Recolours and returns the shared text paint, so the colour persists for later uses: 0 black,
	 * 1 blue, 2 red, anything else yellow.
	 */
	public Paint setPaintColor(int flag)
	{
		if (flag == 0)
		{
			mTextPaint.setColor(Color.BLACK);
		} else if (flag == 1)
		{
			mTextPaint.setColor(Color.BLUE);
		} else if (flag == 2)
		{
			mTextPaint.setColor(Color.RED);
		} else
		{
			mTextPaint.setColor(Color.YELLOW);
		}

		return mTextPaint;
	}

	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		// Events from a second or later pointer are refused. Because the switch uses the raw
		// action with these bits, only plain down, move, up and cancel reach their cases.
		int pid = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		if (pid >= 1)
		{
			return false;
		}

		switch (action)
		{
		// 手指第一次放在屏幕上
		case MotionEvent.ACTION_DOWN:
			mIsTouch = true;

			// 获取触碰的x轴位置
			mTouchX = event.getX();

			// 获取触碰的y轴位置
			mTouchY = event.getY();

			if (mTouchX >= mTextPriceW)
			{
				// Column under the finger, floored at 0: mTextPriceW 60, mSellWidth 2 and x 101
				// give (101 - 60) / 2 = 20.
				int desIndex = (int) ((mTouchX - mTextPriceW) / mSellWidth);
				if (desIndex >= 1)
				{
					mOldIndex = desIndex;
				} else
				{
					mOldIndex = 0;
				}

				// On down, one column past the last point is still accepted. Beyond it, returning
				// false makes Android stop sending the rest of this gesture to the view.
				if (mTouchX - mTextPriceW > mAllTimeBaseInfo.size()
						* mSellWidth + mSellWidth)
				{
					return false;
				}

				// 获取触碰处的时间
				if (mAllTimeBaseInfo != null
						&& mOldIndex < mAllTimeBaseInfo.size())
				{
					mTouchTime = mAllTimeBaseInfo.get(mOldIndex).getTime();

					if (mTimeBaseAverages != null
							&& mTimeBaseAverages.length > 0)
					{
						// If there are fewer averages than points, the event is consumed with no
						// listener call or redraw.
						if (mOldIndex >= mTimeBaseAverages.length)
						{
							return mIsTouch;
						}
						mAllTimeBaseInfo.get(mOldIndex).setAverage(
								mTimeBaseAverages[mOldIndex]);
					}

					// 传递给接口
					if (mTouchListener != null)
					{
						mTouchListener.onTouchMove(
								mAllTimeBaseInfo.get(mOldIndex), null, null, 0);
					}
				}

				invalidate();
			}

			break;

		// 滑动
		case MotionEvent.ACTION_MOVE:
			mIsTouch = true;

			if ((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT >= 1)
			{
				return false;
			}

			// 获取触碰的x轴位置
			mTouchX = event.getX();

			// 获取触碰的y轴位置
			mTouchY = event.getY();

			if (mTouchX >= mTextPriceW)
			{
				int desIndex = (int) ((mTouchX - mTextPriceW) / mSellWidth);
				if (desIndex >= 1)
				{
					mOldIndex = desIndex;

					// On move the bound has no spare column and is only checked from index 1.
					// Returning false here does not end the gesture.
					if (mTouchX - mTextPriceW > mAllTimeBaseInfo.size()
							* mSellWidth)
					{
						return false;
					}
				} else
				{
					mOldIndex = 0;
				}

				// 获取触碰处的时间
				if (mAllTimeBaseInfo != null
						&& mOldIndex < mAllTimeBaseInfo.size())
				{
					mTouchTime = mAllTimeBaseInfo.get(mOldIndex).getTime();

					if (mTimeBaseAverages != null
							&& mTimeBaseAverages.length > 0)
					{
						if (mOldIndex >= mTimeBaseAverages.length)
						{
							return mIsTouch;
						}
						mAllTimeBaseInfo.get(mOldIndex).setAverage(
								mTimeBaseAverages[mOldIndex]);
					}

					// 传递给接口
					if (mTouchListener != null)
					{
						mTouchListener.onTouchMove(
								mAllTimeBaseInfo.get(mOldIndex), null, null, 0);
					}

				}

				invalidate();
			}

			break;

		// Notifies the listener, then clears mIsTouch and redraws so the line disappears, and the
		// method returns false.
		case MotionEvent.ACTION_UP:

			// 传递给接口
			if (mTouchListener != null)
			{
				mTouchListener.onTouchUp(0);
			}

			mIsTouch = false;
			invalidate();
			break;

		// 触摸被取消
		case MotionEvent.ACTION_CANCEL:
			// 传递给接口
			if (mTouchListener != null)
			{
				mTouchListener.onTouchUp(0);
			}

			mIsTouch = false;
			invalidate();
			break;

		// 默认
		default:
			mIsTouch = false;
			mOldIndex = -1;
			invalidate();
			break;
		}

		return mIsTouch;
	}

}

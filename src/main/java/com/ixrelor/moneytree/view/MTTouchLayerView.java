/*
 * Draws a touch crosshair and readout layer over a candlestick chart. onTouchEvent clamps the
 * finger x to the span set by setData and snaps it to a candle slot. On a move it copies that
 * candle's date, moving averages and the indicator values for MTConst.RIGHT_LIST_POSITION into
 * fields, notifies the OnDataLayerListener, and calls invalidate. onDraw then reads those fields
 * to paint the vertical and horizontal lines, a price label, a header of date and MA values, and
 * an indicator row in the lower panel. setData and setDatas must be called before touches, because
 * every index and x position comes from them. Two time-axis helpers draw labels on a canvas passed
 * in by the caller.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTStringFilter;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * onDraw returns at once unless mIsTouch is set, so between gestures this layer paints nothing
 * over the chart beneath it.
 */
public class MTTouchLayerView extends MTView {
	
	final String TAG = "MTTouchLayerView";
	
	/**
	 * Colour ints are read from resources once in init; setPaintColor maps the integer codes below
	 * onto them.
	 */
	private int line_black,line_blue2, red,line_yellow2,line_pink2,line_purple2,line_green,line_white,rect_gray,stRed ,stBlue ;
	
	
	private Paint mPaint = null;
	private Paint mTextPaint = null;
	private Paint mPriceLeftPaint = null;
	private Paint mRectPaint = null;
	private Paint mReplaceRectPaint= null;
	
	private Paint mRectTextPaint = null;
	private Paint mRectTextRedPaint = null;
	
	private Resources mResources ;
	
	/**
	 * mBeginIndex and mEndIndex are absolute candle indices from setData; together with mSpacing
	 * they give mEndX.
	 */
	private int mBeginIndex;
	private int mEndIndex;
	/**
	 * Set true on DOWN and MOVE and cleared on UP, CANCEL and any other action; it gates onDraw
	 * and is the return value of onTouchEvent.
	 */
	public boolean mIsTouch;
	/** 对应的交易量指标 ; 对应的移动均线 */
	private double arrayValue1 ,arrayValue2 ,arrayValue3 ,arrayValue4;
	/**
	 * These arrays are indexed by the absolute candle index mOldIndex, not by the offset from
	 * mBeginIndex, so each must be at least as long as the candle list.
	 */
	private double mArray1[],mArray2[],mArray3[],mArray4[];
	/**
	 * -1 means no candle has been read in the current gesture, so the first slot touched always
	 * counts as a change of index.
	 */
	private int mOldIndex = -1;
	private int gap = 10;
	private Rect rect = new Rect();
	private Context mSelf;
	/**
	 * Holds the touched candle's date value. onDraw inserts "-" at positions 4 and 7, so an
	 * eight-character value "ABCDEFGH" is shown as "ABCD-EF-GH".
	 */
	private String str = "2012-12-12";
	private String mDate,mAvg5Day,mAavg10Day,mAavg20Day,mAavg57Golds;
	private double avg5Day , avg10Day ,avg20Day ,avg57Golds;
	/**
	 * Only slots 2 to 6 are used: the x positions of the date, MA5, MA10, MA20 and MA57 header
	 * segments.
	 */
	private float[] strX = new float[7];
	/** 坐标轴屏幕两端 */
	private float mStartX,mEndX;
	
	private float mSpacing,mTextPriceW,mTouchX,mTouchY;
	
	/**
	 * mLowest and mHighest come from setData; onDraw derives mPriceRate, the price per pixel, from
	 * them.
	 */
	private double mLowest,mHighest,mPriceRate;

	private List<? extends ChartData> mDatas;
	
	/**
	 * mTextY is the header baseline and mLineY the top of the vertical line; onDraw overwrites
	 * both with 40 and 50 when isDrawGold is set, and they are not restored afterwards.
	 */
	private int mTextY =26,mLineY = MTStockDisplayView.borderSpaceY,mSencondBottomSpace=MTStockDisplayView.borderSpaceBottomY,mTextBgSpace=5,mRectH=25;
	
	/**
	 * The bottom fraction of the height holds the lower panel; indicator text sits on the baseline
	 * mHeight*(1-0.2).
	 */
	private float tradeHeightRate = 0.2f;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	
	/**
	 * Codes for setPaintColor; WHITE and BLACK both resolve to line_black.
	 */
	private final  int WHITE = 0 ,
			BLUE = 1 ,
			YELLOW = 2,
			PINK = 3 ,
			RED = 4 ,
			PURPLE = 5,
			BLACK = 6,
			GREEN = 7,
			RedBold = 8;
	
	private double strPrice;
	private OnDataLayerListener mTouchListener;
	
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00%");
	
	private int mIndex;

	/**
	 * When true, the header shows only the date, right-aligned by its own width.
	 */
	private boolean startDynamic;

	/**
	 * Written by drawVolumeText and read by drawText: the no* positions lay out the "--.--"
	 * placeholders, the others lay out real values.
	 */
	float noOneX = 0 ,  noTwoX = 0 , noThreeX = 0;
	float oneX = 0 , twoX = 0, threeX = 0;

	
	/**
	 * Index of the candle before mOldIndex, clamped to 0, which is passed to the listener.
	 */
	private int yCloseIndex;

	public MTTouchLayerView(Context context) {
		super(context);
		mSelf = context;
		
		init();
	}
	
	/**
	 * isDrawGold also moves the header and the vertical line lower in onDraw.
	 */
	public void registerTouchListener(OnDataLayerListener touchListener,boolean isDrawGold){
		mTouchListener = touchListener;
		this.isDrawGold = isDrawGold;
	}
	
	public void unregisterTouchListener(){
		mTouchListener = null;
	}
	/**设置蜡烛图数据对象*/
	public void setDatas(List<? extends ChartData> date){
		mDatas = date; 
	}
	
	private List<goldline> gold57Datas;
	
	/**设置57均线MA*/
	public void setGold57Datas(List<goldline> datas){
		gold57Datas = datas;
	}
	
	private boolean isDrawGold;
	
	private void init(){
		mResources=getResources();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
		mPaint.setStrokeWidth(2);
		//白色画笔
		mTextPaint = new Paint();
		mTextPaint.setColor(0xFFFFFFFF);
		mTextPaint.setStrokeWidth(2);
		mTextPaint.setTextSize(28);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		
		mPriceLeftPaint = new Paint();
		mPriceLeftPaint.setColor(0xFFFFFFFF);
		mPriceLeftPaint.setStrokeWidth(2);
		mPriceLeftPaint.setTextSize(17);
		mPriceLeftPaint.setAntiAlias(true);
		mPriceLeftPaint.setStyle(Paint.Style.FILL);
		
		
		
		mRectPaint = new Paint();
		mRectPaint.setColor(0xFF000000);
		mRectPaint.setStrokeWidth(1);
		mRectPaint.setAntiAlias(true);
		mRectPaint.setStyle(Paint.Style.FILL);
		
		mReplaceRectPaint = new Paint();
		mReplaceRectPaint.setColor(mResources.getColor(R.color.white));
		mReplaceRectPaint.setStrokeWidth(1);
		mReplaceRectPaint.setAntiAlias(true);
		mReplaceRectPaint.setStyle(Paint.Style.FILL);
		
		mRectTextPaint = new Paint();
		mRectTextPaint.setColor(0xFFFFFFFF);
		mRectTextPaint.setStrokeWidth(2);
		mRectTextPaint.setTextSize(20);
		mRectTextPaint.setAntiAlias(true);
		mRectTextPaint.setStyle(Paint.Style.FILL);
		
		mRectTextRedPaint = new Paint();
		mRectTextRedPaint.setColor(0xFFFF0000);
		mRectTextRedPaint.setStrokeWidth(2);
		mRectTextRedPaint.setTextSize(20);
		mRectTextRedPaint .setAntiAlias(true);
		mRectTextRedPaint .setStyle(Paint.Style.FILL);
		
		red=mResources.getColor(R.color.red);
		line_white=mResources.getColor(R.color.line_white);
		line_black=mResources.getColor(R.color.search_lhzh);
		rect_gray=mResources.getColor(R.color.chart_group_gray);
		line_blue2=mResources.getColor(R.color.kline_blue);
		line_green=mResources.getColor(R.color.kline_green);
		line_yellow2=mResources.getColor(R.color.kline_orange);
		line_pink2=mResources.getColor(R.color.kline_pink2);
		line_purple2=mResources.getColor(R.color.line_purple2);
		stRed = mResources.getColor(R.color.st_red);
		stBlue = mResources.getColor(R.color.st_blue);
		
	}
	
	/**
	 * Must run before touches. Example: startX 100, spause 10, beginIndex 20, endIndex 80 give
	 * mEndX = 100 + 60*10 = 700, and touches are clamped to x 100..700.
	 */
	public void setData(float startX,float spause,int beginIndex,int endIndex,double highest,double lowest,
			float priceW, double[] array1,double[] array2,double[] array3,double[] array4){
		this.mStartX = startX;
		this.mSpacing = spause;
		this.mBeginIndex = beginIndex;
		this.mEndIndex = endIndex;
		
		this.mTextPriceW = priceW;
		
		this.mHighest = highest;
		this.mLowest = lowest;
		
		mArray1 = array1;
		mArray2 = array2;
		mArray3 = array3;
		mArray4 = array4;
		
		mEndX = mStartX+(mEndIndex - mBeginIndex)*spause;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a DOWN or MOVE has set mIsTouch.
		if(!mIsTouch ){
			return;
		}
		if(isDrawGold){
			mTextY=40;
			mLineY=50;
		}
		//绘制垂直线
		canvas.drawLine(mTouchX, mLineY, mTouchX, mHeight-mSencondBottomSpace, mPaint);
		// The horizontal line and price label are drawn only while the finger is inside the price
		// panel, from y 19 down to 19 pixels above the lower panel.
		if(mTouchY >= 19+0 && mTouchY<=mHeight - mHeight*tradeHeightRate-0-19){
			//绘制横线
			canvas.drawLine(mTextPriceW, mTouchY, mWidth-gap, mTouchY, mPaint);
			
			// mIndex is the usable pixel height of the price panel. Example: mHeight 1000 gives
			// 800-38 = 762. With highest 110 and lowest 90, mPriceRate = 20/762, and a touch at y
			// 400 gives 110 - (20/762)*381 = 100.00.
			mIndex = (int) (mHeight - mHeight*tradeHeightRate-0*2-19*2);
			mPriceRate = (mHighest - mLowest)/mIndex;
			
			strPrice = mHighest - mPriceRate * (mTouchY-19);
			
			Rect rect = new Rect();
			mPriceLeftPaint.setColor(rect_gray);
			// The label's measured bounds size the gray box, which ends at mTextPriceW so the
			// label sits just left of the chart area.
			mPriceLeftPaint.getTextBounds(decimalFormat.format(strPrice), 0, decimalFormat.format(strPrice).length(), rect);
			canvas.drawRect(mTextPriceW-rect.width()-20, mTouchY-rect.height()/3*2-10, mTextPriceW, mTouchY+rect.height()/3+10, mPriceLeftPaint);
			mPriceLeftPaint.setColor(line_white);
			// Subtracting the measured text width right-aligns the price against mTextPriceW.
			canvas.drawText(decimalFormat.format(strPrice), mTextPriceW-countPriceSize(decimalFormat.format(strPrice)), mTouchY+rect.height()/3, mPriceLeftPaint);
		}
		
		// The header is drawn on every touch pass, and mCurrentIndex follows the candle last
		// read into mOldIndex.
		if(mIsTouch){
			// mCurrentIndex is synced with the candle whose values the fields below hold.
			mCurrentIndex = mOldIndex;
			
			mAvg5Day="  MA5:"+String.format("%.2f",avg5Day);
			mAavg10Day="  MA10:"+String.format("%.2f",avg10Day);
			mAavg20Day="  MA20:"+String.format("%.2f",avg20Day);
			// The two inserts run in this order; the second position, 7, counts the dash already
			// added at 4.
			String date = stringInsert(stringInsert(str, "-", 4), "-", 7);
			mDate=date;
			// The MA57 text is rebuilt only when a 57-period series was supplied; otherwise the
			// header omits it.
			if(EmptyUtils.isNotEmpty(gold57Datas)){
				mAavg57Golds=" MA57:"+String.format("%.2f",avg57Golds);
			}

			// header holds the whole header line, used only to measure its width.
			String header = mDate+mAvg5Day+mAavg10Day+mAavg20Day+(EmptyUtils.isNotEmpty(gold57Datas)?mAavg57Golds:"");
			// The width of the whole header, measured with mTextPaint, sets the right-aligned
			// start position.
			float countTextSize = countTextSize(header);
			
			// When the touch is in the left half (measured from mTextPriceW), the header is
			// right-aligned to mWidth-gap; otherwise it starts at mTextPriceW. Example: mWidth
			// 1080 and gap 10 give a threshold of 545 pixels.
			if(mTouchX - mTextPriceW<(mWidth+gap)/2.0){
				if(startDynamic){
					// In dynamic mode only the date is drawn, so it is aligned by its own width,
					// not the full header width.
					strX[2] = mWidth - countTextSize(mDate)-gap;
				}else{
					strX[2] = mWidth - countTextSize-gap;
				}
				// Each segment starts where the previous one ends: the right-aligned start plus
				// the widths of the preceding segments.
				strX[3] = mWidth - countTextSize+countTextSize(mDate)-gap;
				strX[4] = mWidth - countTextSize+countTextSize(mAvg5Day)+countTextSize(mDate)-gap;
				strX[5] = mWidth - countTextSize+countTextSize(mAvg5Day)+countTextSize(mDate)+countTextSize(mAavg10Day)-gap;
			}else{
				strX[2] = mTextPriceW;
				strX[3] = mTextPriceW+countTextSize(mDate);
				strX[4] = mTextPriceW+countTextSize(mDate)+countTextSize(mAvg5Day);
				strX[5] = mTextPriceW+countTextSize(mDate)+countTextSize(mAvg5Day)+countTextSize(mAavg10Day);
			}
			canvas.drawText(mDate, strX[2], mTextY, setPaintColor(BLACK));
			if(!startDynamic){
				canvas.drawText(mAvg5Day, strX[3], mTextY, setPaintColor(YELLOW));
				canvas.drawText(mAavg10Day, strX[4], mTextY, setPaintColor(PINK));
				canvas.drawText(mAavg20Day, strX[5], mTextY, setPaintColor(BLUE));
			}
			
			
			if(EmptyUtils.isNotEmpty(gold57Datas)){
				if(mTouchX - mTextPriceW<(mWidth+gap)/2.0){
					// Because the total width includes MA57, the other segments end just before
					// this one, and MA57 itself ends at mWidth-gap.
					strX[6] = mWidth - countTextSize(mAavg57Golds)-gap;
				}else{
					strX[6] = mTextPriceW+countTextSize(mDate)+countTextSize(mAvg5Day)+countTextSize(mAavg10Day)+countTextSize(mAavg20Day);
				}
				canvas.drawText(mAavg57Golds, strX[6], mTextY, setPaintColor(RedBold));
			}

			
		}
		
		// The lower-panel readout depends on the static MTConst.RIGHT_LIST_POSITION, which must
		// match the mode used when the touch handler loaded arrayValue1..4. Modes other than 1,
		// 3-7, 10 and 11 draw nothing here.
		switch (MTConst.RIGHT_LIST_POSITION) {
		case 1:{
			// Flow values are divided by 10000 and shown with two decimals, so 123456 appears as
			// "12.35".
			float y = mHeight - mHeight*tradeHeightRate;
			float oneW =countTextSize("净流入:"+String.format("%.2f", arrayValue1/10000));
			float twoW =countTextSize("3日流向:"+String.format("%.2f", arrayValue2/10000));
			float threeW =countTextSize("5日流向:"+String.format("%.2f", arrayValue3/10000));
			float fourW =countTextSize("10日流向:"+String.format("%.2f", arrayValue4/10000));
			
			// Only the first character is measured, to get a text height for the background strip.
			mTextPaint.getTextBounds("净流入:", 0, 1, rect);
			
			if(mTouchX - mTextPriceW<(mWidth+gap)/2.0){
				// A strip in mReplaceRectPaint colour is painted behind the four values before
				// they are drawn over it.
				canvas.drawRect(mWidth -( oneW+twoW+threeW+fourW)-4*gap, y-rect.height()-4, mWidth-gap, y-rect.height()-4+rect.height()+4, mReplaceRectPaint);
				canvas.drawText("净流入:"+String.format("%.2f", arrayValue1/10000), mWidth -( oneW+twoW+threeW+fourW)-4*gap, y, setPaintColor(RED));
				canvas.drawText("3日流向:"+String.format("%.2f", arrayValue2/10000), mWidth -( twoW+threeW+fourW)-3*gap, y, setPaintColor(BLACK));
				canvas.drawText("5日流向:"+String.format("%.2f", arrayValue3/10000), mWidth -( threeW+fourW)-2*gap, y, setPaintColor(BLUE));
				canvas.drawText("10日流向:"+String.format("%.2f", arrayValue4/10000), mWidth -(fourW)-1*gap, y, setPaintColor(PINK));
			}else{
				canvas.drawRect(mTextPriceW, y-rect.height()-4, mTextPriceW+( oneW+twoW+threeW+fourW)+3*gap, y-rect.height()-4+rect.height()+4, mReplaceRectPaint);
				canvas.drawText("净流入:"+String.format("%.2f", arrayValue1/10000), mTextPriceW, y, setPaintColor(RED));
				canvas.drawText( "3日流向:"+String.format("%.2f", arrayValue2/10000), mTextPriceW+oneW+1*gap, y, setPaintColor(BLACK));
				canvas.drawText("5日流向:"+String.format("%.2f", arrayValue3/10000), mTextPriceW+oneW+twoW+2*gap, y, setPaintColor(BLUE));
				canvas.drawText( "10日流向:"+String.format("%.2f", arrayValue4/10000), mTextPriceW+oneW+twoW+threeW+3*gap, y, setPaintColor(PINK));
			}
			break;
		}
		case 3:
			// For MACD the second and third values are swapped: DEA shows arrayValue3 and MACD
			// shows arrayValue2, with three decimals.
			drawVolumeText(canvas,arrayValue1,arrayValue3,arrayValue2, "DIFF:", "DEA:", "MACD:",3);		
			break;
		case 4:
			drawVolumeText(canvas,arrayValue1,arrayValue2,arrayValue3, "RSI1:", "RSI2:", "RSI3:",2);
			break;
		case 5:
			drawVolumeText(canvas,arrayValue1,arrayValue2,arrayValue3, "K:", "D:", "J:",2);
			break;
		case 6:
			drawVolumeText(canvas,arrayValue1,arrayValue2,arrayValue3, "I:", "A:", "E:",2);
			break;
		case 7:
			drawVolumeText(canvas,arrayValue1,arrayValue2,arrayValue3, "I:", "M:", "D:",2);
			break;
		case 10:
			// The value is divided by 100 and the percent format multiplies by 100 again, so 45.5
			// shows as "45.50%".
			drawLFSText(canvas,arrayValue1/100, MTStringFilter.getChipDays(true)+"锁定率：");
			break;
		case 11:
			drawSTText(canvas,arrayValue1,arrayValue2, "筹码趋势  筹码入：", "筹码出：");
			break;
		default:
			break;
		}
		
		
	}

	/**筹码锁定率*/
	public void drawLFSText(Canvas canvas,double number,String strLeft){
		// Drawn at mTextPriceW whatever side the touch is on.
		float y = mHeight - mHeight*tradeHeightRate;
		float oneW =mTextPriceW;
		
		mTextPaint.setColor(getResources().getColor(R.color.plate_name));
		
		canvas.drawText(strLeft+mDecimalFormat.format(number), oneW, y, mTextPaint);
	}
	
	/**筹码趋势*/
	public void drawSTText(Canvas canvas,double number,double number2,String strLeft,String strRight){
		float y = mHeight - mHeight*tradeHeightRate;
		float oneW =mTextPriceW;
		
		mTextPaint.setColor(stRed);
		canvas.drawText(strLeft+mDecimalFormat.format(number), oneW, y, mTextPaint);
		
		y = mHeight - mHeight*tradeHeightRate;
		// The second value starts after the first value's measured width plus gap.
		oneW =mTextPriceW+countTextSize(strLeft+mDecimalFormat.format(number))+gap;
		
		mTextPaint.setColor(stBlue);
		canvas.drawText(strRight+mDecimalFormat.format(number2), oneW, y, mTextPaint);
		
	}
	
	/***
	 * 绘制交易量
	 * **/
	public void drawVolumeText(Canvas canvas, double CJSL,double CJJE,double CJJS,String left,String left2,String left3,int number){
		/**交易量文字*/
		float y = mHeight - mHeight*tradeHeightRate;
		// The placeholder width uses left3's label and is reused for all three placeholder slots.
		float oneW =countTextSize(left3+"--.--");
		// Builds "%.2f" or "%.3f" from the number of decimals requested.
		String str = "%."+number+"f";
		float twoW =countTextSize(left+String.format(str, CJSL));
		float threeW =countTextSize(left2+String.format(str, CJJE));
		float fourW =countTextSize(left3+String.format(str, CJJS));
		
		mTextPaint.getTextBounds("净 ", 0, 1, rect);
		
		// Uses the same left/right-half rule as the header. The real-value and placeholder
		// positions are both computed here because drawText decides later which set to use.
		if(mTouchX - mTextPriceW<(mWidth+gap)/2.0){
			// Right-aligned layout: the three values end at mWidth-gap, with gap between each
			// pair.
			oneX = mWidth -( twoW+threeW+fourW)-3*gap;
			twoX = mWidth -( threeW+fourW)-2*gap;
			threeX = mWidth -(fourW)-gap;
			
			noOneX = mWidth -3*oneW-2*gap-gap;
			noTwoX = mWidth -2*oneW-gap-gap;
			noThreeX = mWidth -1*oneW-gap;
			canvas.drawRect(mWidth -( twoW+threeW+fourW)-3*gap, y-rect.height()-4, mWidth-gap, y-rect.height()-4+rect.height()+4, mReplaceRectPaint);
		}else{
			oneX = mTextPriceW;
			twoX = mTextPriceW+twoW+1*gap;
			threeX = mTextPriceW+twoW+threeW+2*gap;
			
			noOneX = mTextPriceW;
			noTwoX = mTextPriceW+oneW+1*gap;
			noThreeX = mTextPriceW+oneW+oneW+2*gap;
			canvas.drawRect(oneX, y-rect.height()-4, oneX+( twoW+threeW+fourW)+2*gap, y-rect.height()-4+rect.height()+4, mReplaceRectPaint);
		}
		// This choice of colour set repeats the mode switch; mode 6 starts with BLUE and mode 7
		// ends with PURPLE.
		switch (MTConst.RIGHT_LIST_POSITION) {
		case 3:
			drawText(canvas,CJSL,CJJE,CJJS, left, left2, left3, WHITE, YELLOW, PINK,str);
			break;
		case 4:
			drawText(canvas,CJSL,CJJE,CJJS, left, left2, left3, WHITE, YELLOW, PINK,str);
			break;
		case 5:
			drawText(canvas,CJSL,CJJE,CJJS, left, left2, left3, WHITE, YELLOW, PINK,str);
			break;
		case 6:
			drawText(canvas,CJSL,CJJE,CJJS, left, left2, left3, BLUE, YELLOW, PINK,str);
			break;
		case 7:
			drawText(canvas,CJSL,CJJE,CJJS, left, left2, left3, WHITE, YELLOW, PURPLE,str);
			break;
		default:
			break;
		}
	}
	
	/**绘制交易量文字*/
	public void drawText(Canvas canvas,double CJSL,double CJJE,double CJJS,String left,String left2,String left3,
			int colorOne,int colorTwo,int colorThree,String str){
		/**交易量文字*/
		float y = mHeight - mHeight*tradeHeightRate;
		// If any of the three values is exactly 0, all three are shown as "--.--" in fixed blue,
		// yellow and pink. The touch handler writes zeros for candles too early for RSI, KDJ or
		// mode 7.
		if(CJSL==0||CJJE==0||CJJS==0){
			canvas.drawText(left+"--.--", noOneX, y, setPaintColor(BLUE));
			canvas.drawText(left2+"--.--", noTwoX, y, setPaintColor(YELLOW));
			canvas.drawText(left3+"--.--", noThreeX, y, setPaintColor(PINK));
		}else{
			canvas.drawText(left+String.format(str, CJSL), oneX, y, setPaintColor(colorOne));
			canvas.drawText(left2+String.format(str, CJJE), twoX, y, setPaintColor(colorTwo));
			canvas.drawText(left3+String.format(str, CJJS), threeX, y, setPaintColor(colorThree));
		}
	}
	
	
	/**计算文字长度*/
	public float countTextSize(String str){
		// All header and indicator layout is measured with mTextPaint at text size 28, so changing
		// its size changes every position.
		return mTextPaint.measureText(str);
	}
	
	public float countPriceSize(String str){
		// Price labels are measured with the smaller size-17 paint, to match the paint they are
		// drawn with.
		return mPriceLeftPaint.measureText(str);
	}

	
	/**
	 * The shared mTextPaint is recoloured and returned, so each drawText must run before the next
	 * call here changes the colour.
	 */
	public Paint setPaintColor(int number){
		if(number==WHITE){
			mTextPaint.setColor(line_black);
		}else if(number==BLUE){
			mTextPaint.setColor(line_blue2);
		}else if(number==YELLOW){
			mTextPaint.setColor(line_yellow2);
		}else if(number==PINK){
			mTextPaint.setColor(line_pink2);
		}else if(number==RED){
			mTextPaint.setColor(red);
		}else if(number==PURPLE){
			mTextPaint.setColor(line_purple2);
		}else if(number==BLACK){
			mTextPaint.setColor(line_black);
		}else if(number==GREEN){
			mTextPaint.setColor(line_green);
		}else if(number==RedBold){
			// RedBold uses a literal ARGB value, not a resource colour.
			mTextPaint.setColor(0xFFC90813);
		}
		return mTextPaint;
	}
	//当前X轴的索引值
	private int mCurrentIndex;
	/**
	 * Returns mIsTouch, so the view keeps receiving the gesture while touched and returns false
	 * after UP or CANCEL.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Any event whose pointer-index bits (the 0xff00 mask, shifted by 8) are 1 or more comes
		// from a non-first pointer and is rejected. Unlisted actions reach default, which clears
		// the touch state.
		if ((event.getAction() & 0xff00) >> 8 >= 1) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIsTouch = true;
			mTouchX = event.getX();
			mTouchY = event.getY();

			// Clamping keeps the computed index inside mBeginIndex..mEndIndex.
			if(mTouchX < mStartX){
				mTouchX = mStartX; 
			}else if(mTouchX > mEndX){
				mTouchX = mEndX;
			}
			// Example with setData's numbers: a touch at 355 gives (255/600)*60 = 25.5, truncated
			// to 25. newIndex is 45, and the line snaps to 100 + 25*10 = 350.
			int index = (int)((mTouchX - mStartX)/(mEndX - mStartX)*(mEndIndex - mBeginIndex));
			int newIndex = mBeginIndex + index;
			mTouchX=mStartX+index*mSpacing;
			mCurrentIndex = mBeginIndex+index;
			// DOWN reads only the date. The MA and indicator fields keep their previous values
			// until a MOVE lands on a different index.
			if(mOldIndex != newIndex){
				mOldIndex = newIndex;
				if(EmptyUtils.isNotEmpty(mDatas))
					str = mDatas.get(mOldIndex).getDateValue();
			}
			invalidate();
			
			break;
		case MotionEvent.ACTION_MOVE:
			mIsTouch = true;
			// 多点触控的
			if ((event.getAction() & 0xff00) >> 8 >= 1) {
				return false;
			}
			mTouchX = event.getX();
			mTouchY = event.getY();
			
			if(mTouchX < mStartX){
				mTouchX = mStartX; 
			}else if(mTouchX > mEndX){
				mTouchX = mEndX;
			}
			
			// Adding 0.4*mSpacing moves the index change to 60% of the way through a slot. With
			// the same geometry, x 355 gives index 25 and x 356 gives index 26. The 1.5 pixel
			// offset shifts the drawn line.
			index = (int)((mTouchX+mSpacing*.4f-mStartX)/(mEndX - mStartX)*(mEndIndex - mBeginIndex));
			newIndex = mBeginIndex + index;
			mTouchX=mStartX+index*mSpacing+1.5f;
			
			if(mOldIndex != newIndex){
				
				mOldIndex = newIndex;
				// Values are reloaded only when the index changes, so moving within one slot costs
				// nothing beyond invalidate.
				if(EmptyUtils.isNotEmpty(mDatas)){
					
					str = mDatas.get(mOldIndex).getDateValue();
					avg5Day = mDatas.get(mOldIndex).avg5Day;
					avg10Day = mDatas.get(mOldIndex).avg10Day;
					avg20Day = mDatas.get(mOldIndex).avg20Day;
					if(EmptyUtils.isNotEmpty(gold57Datas)){
						// If the MA57 list is shorter than the candle list, avg57Golds keeps its
						// last value past its end.
						if(mOldIndex<gold57Datas.size()){
							avg57Golds = HelperUtil.getDoubleStr(gold57Datas.get(mOldIndex).getAvg57());
						}
					}
					

					/** 对应的交易量指标 ; 对应的移动均线 */
					switch (MTConst.RIGHT_LIST_POSITION) {
					// In every mode an array is read only when it is non-null and non-empty;
					// otherwise its arrayValue keeps the value from an earlier candle or mode.
					case 1:
						if(mArray1!=null&&mArray1.length>0){
							arrayValue1 = mArray1[mOldIndex];
						}
						if(mArray2!=null&&mArray2.length>0){
							arrayValue2 = mArray2[mOldIndex];
						}
						if(mArray3!=null&&mArray3.length>0){
							arrayValue3 = mArray3[mOldIndex];
						}
						if(mArray4!=null&&mArray4.length>0){
							arrayValue4 = mArray4[mOldIndex];
						}
						break;
					case 3:
						if(mArray1!=null&&mArray1.length>0){
							arrayValue1 = mArray1[mOldIndex];
						}
						if(mArray2!=null&&mArray2.length>0){
							arrayValue2 = mArray2[mOldIndex];
						}
						if(mArray3!=null&&mArray3.length>0){
							arrayValue3 = mArray3[mOldIndex];
						}
						break;
					case 4:
						// The first 4 candles are zeroed, which makes drawText show placeholders;
						// modes 5 and 7 do the same below 9 and 11.
						if(mOldIndex<4){
							arrayValue1 = 0;
							arrayValue2 = 0;
							arrayValue3 = 0;
						}else{
							if(mArray1!=null&&mArray1.length>0){
								arrayValue1 = mArray1[mOldIndex];
							}
							if(mArray2!=null&&mArray2.length>0){
								arrayValue2 = mArray2[mOldIndex];
							}
							if(mArray3!=null&&mArray3.length>0){
								arrayValue3 = mArray3[mOldIndex];
							}
							
						}
						break;
					case 5:
						if(mOldIndex<9){
							arrayValue1 = 0;
							arrayValue2 = 0;
							arrayValue3 = 0;
						}else{
							if(mArray1!=null&&mArray1.length>0){
								arrayValue1 = mArray1[mOldIndex];
							}
							if(mArray2!=null&&mArray2.length>0){
								arrayValue2 = mArray2[mOldIndex];
							}
							if(mArray3!=null&&mArray3.length>0){
								arrayValue3 = mArray3[mOldIndex];
							}
						}
						break;
					case 6:
						if(mArray1!=null&&mArray1.length>0){
							arrayValue1 = mArray1[mOldIndex];
						}
						if(mArray2!=null&&mArray2.length>0){
							arrayValue2 = mArray2[mOldIndex];
						}
						if(mArray3!=null&&mArray3.length>0){
							arrayValue3 = mArray3[mOldIndex];
						}
						break;
					case 7:
						if(mOldIndex<11){
							arrayValue1 = 0;
							arrayValue2 = 0;
							arrayValue3 = 0;
						}else{
							if(mArray1!=null&&mArray1.length>0){
								arrayValue1 = mArray1[mOldIndex];
							}
							if(mArray2!=null&&mArray2.length>0){
								arrayValue2 = mArray2[mOldIndex];
							}
							if(mArray3!=null&&mArray3.length>0){
								arrayValue3 = mArray3[mOldIndex];
							}
						}
						break;
						
					case 10:
						if (mArray1 != null && mArray1.length > 0) {
							arrayValue1 = mArray1[mOldIndex];
						}
						break;
					case 11:
						if (mArray1 != null && mArray1.length > 0) {
							arrayValue1 = mArray1[mOldIndex];
						}
						if (mArray2 != null && mArray2.length > 0) {
							arrayValue2 = mArray2[mOldIndex];
						}
						break;
					default:
						break;
					}
					
					//前一项的索引，最小为0
					yCloseIndex = (mOldIndex - 1);
					// For the first candle, the candle itself is passed as the previous one.
					if (yCloseIndex < 0) {
						yCloseIndex = 0;
					}
				
					// Channel 1 receives the current and previous candle; channel 2 receives the
					// absolute index.
					if (mTouchListener != null) {

						mTouchListener.onTouchMove(mDatas.get(mOldIndex), null,
								mDatas.get(yCloseIndex), 1);
						mTouchListener.onTouchMove(mOldIndex, null, null, 2);
					}
				}
				invalidate();
			}
			
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// UP notifies channels 1 and 2, while CANCEL notifies only channel 1. Both clear
			// mOldIndex so the next gesture re-reads its first candle.
			if (mTouchListener != null) {
				mTouchListener.onTouchUp(1);
				mTouchListener.onTouchUp(2);
			}
			mIsTouch = false;
			mOldIndex = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mTouchListener != null) {
				mTouchListener.onTouchUp(1);
			}
			mIsTouch = false;
			mOldIndex = -1;
			invalidate();
			break;
		// Other actions, including pointer actions that pass the mask check, end the crosshair as
		// UP does, but without a listener callback.
		default:
			mIsTouch = false;
			mOldIndex = -1;
			invalidate();
			break;
		}
		
		return mIsTouch;  
	}

	/**计算日期*/
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	/**
	 * These fields are scratch state for setTimebaseTitle; width and rateCount accumulate across
	 * its loops and are zeroed at its end.
	 */
	long gapSecond;
	private Rect mFontRect = new Rect();
	float width = 0;
	float rateCount = 0;
	long secondL,secondR;
	float rate[] ;
	/**
	 * 时间轴 预测
	 * 
	 * @param times 时间数组
	 * @param canvas
	 * @param paint
	 * @param paint2
	 * @param startX
	 * @param y
	 * @param startY
	 * @param stopY
	 */
	String[] times = new String[]{"00:00,09:30","09:30,10:30","11:30,13:00","13:00,14:00","14:00,15:00"};
	/**
	 * Thirty minutes in milliseconds; segment lengths are counted in these half-hour units. day is
	 * used when a range wraps past midnight.
	 */
	long half = 30*60*1000;
	long day = 24*60*60*1000;
	/**
	 * Each times entry is "HH:mm,HH:mm". Segment widths are proportional to duration in half
	 * hours, a boundary line is drawn in both panels at the end of each segment, and a label is
	 * drawn beneath it. The times parameter hides the field of the same name.
	 */
	public void setTimebaseTitle(String[] times,int width2,Canvas canvas,Paint paint,Paint paint2,float startX,float y,float startY,float stopY,float startY1,float stopY1,int model){
		String start[] = new String[times.length];
		String stop[] = new String[times.length];
		String timeNumber[] = new String[times.length-1];
		rate = new float[times.length];
		try {
			for (int i = 0; i < times.length; i++) {
				String[] split = times[i].split(",");
				start[i]= split[0];
				stop[i]= split[1];
			}
			// Entry 0 only supplies the left label, so rate[0] stays 0 and the loop starts at 1.
			for (int i = 1; i < times.length; i++) {
				secondL = sdf.parse(start[i]).getTime();
				secondR = sdf.parse(stop[i]).getTime();
				
				// A range that ends earlier than it starts wraps past midnight: 23:00 to 01:00
				// gives day - 23h + 1h = 2 hours.
				if(secondR<secondL){
					gapSecond = day-secondL+secondR;
				}else{
					gapSecond = secondR-secondL;
				}
				
				// When a segment does not start where the previous one stopped, the gap between
				// them replaces its duration. For "09:30,10:30" then "11:30,13:00", this is 10:30
				// to 11:30, which is 2 half-hours.
				if(!stop[i-1].equals(start[i])){
					secondL = sdf.parse(stop[i-1]).getTime();
					secondR = sdf.parse(start[i]).getTime();
					if(secondR<secondL){
						gapSecond = day-secondL+secondR;
					}else{
						gapSecond = secondR-secondL;
					}
				}
				
				// Long division truncates to whole half-hours before storing, so a 45-minute span
				// counts as 1.
				rate[i] = gapSecond/half;
				rateCount+=rate[i];
			}
			float ends[] = new float[times.length];
			// For the default ranges each rate is 2 and rateCount is 8. With width2 800 that is
			// 100 pixels per half hour, giving ends 0, 200, 400, 600, 800.
			for (int i = 0; i < times.length; i++) {
				if(i==1){
					width+=width2/rateCount*rate[i]*1;
				}else{
					width+=width2/rateCount*rate[i];
				}
				
				ends[i] = width;
				
				// A contiguous next range is labelled by its stop time; otherwise by "start/stop".
				// The defaults give 10:30, 11:30/13:00, 14:00 and 15:00, drawn at ends[1..4].
				if(i<times.length-1){
					if(stop[i].equals(start[i+1])){
						timeNumber[i] = stop[i+1];
					}else{
						String[] split = times[i+1].split(",");
						timeNumber[i] = split[0]+"/"+split[1];
					}
				}
			}
			// Iteration 0 also draws stop[0] left-aligned at ends[0], then the first boundary
			// label centred.
			for (int i = 0; i < ends.length-1; i++) {
				if(i>0){
					paint.getTextBounds(timeNumber[i], 0, timeNumber[i].length(), mFontRect);
					canvas.drawLine(startX+ends[i+1], startY, startX+ends[i+1], stopY, paint2);
					canvas.drawLine(startX+ends[i+1], startY1, startX+ends[i+1], stopY1, paint2);
					// In model 1 the labels nearest the right end move left by fixed offsets, and
					// the last is right-aligned; the others are centred on their line.
					if(model==1){
						if(i==ends.length-3){
							canvas.drawText(timeNumber[i], startX+ends[i+1]-mFontRect.width()-17, y, paint);	
						}else if(i==ends.length-4){
							canvas.drawText(timeNumber[i], startX+ends[i+1]-mFontRect.width()-5, y, paint);	
						}else if(i==ends.length-2){
							canvas.drawText(timeNumber[i], startX+ends[i+1]-mFontRect.width(), y, paint);
						}else{
							canvas.drawText(timeNumber[i], startX+ends[i+1]-mFontRect.width()/2, y, paint);
						}
					}else{
						if(i==ends.length-2){
							canvas.drawText(timeNumber[i], startX+ends[i+1]-mFontRect.width(), y, paint);
						}else{
							canvas.drawText(timeNumber[i], startX+ends[i+1]-mFontRect.width()/2, y, paint);
						}
					}

				}else{
					
					paint.getTextBounds(stop[0], 0, stop[0].length(), mFontRect);
					canvas.drawLine(startX+ends[i+1], startY, startX+ends[i+1], stopY, paint2);
					canvas.drawLine(startX+ends[i+1], startY1, startX+ends[i+1], stopY1, paint2);
					canvas.drawText(stop[0], startX+ends[0], y, paint);
					canvas.drawText(timeNumber[i], startX+ends[1]-mFontRect.width()/2, y, paint);
					
				}
			}
			width=0;
			rateCount=0;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 时间轴
	 * 
	 * @param btInfo
	 * @param width
	 * @param canvas
	 * @param paint
	 * @param startX
	 * @param y
	 */
	public void setTimebaseTimes(MTStockDisplayView.TimeBaseInfo btInfo,
			int width, Canvas canvas, Paint paint, float startX, float y) {
		// Labels sit at cumulative mRate over mAllRate. Example: mRate {2,2}, total 4, width 800
		// place the labels at 0, 400 and 800. The first is left-aligned, the last right-aligned
		// and the middle ones centred.
		paint.setColor(getResources().getColor(R.color.chart_group_gray));
		String[] mTimes = btInfo.mTimes;
		int[] mRate = btInfo.mRate;
		int total = btInfo.mAllRate;
		int ratePosition = 0;
		for (int i = 0; i < mTimes.length; i++) {
			if (i == 0) {
				ratePosition = 0;
			} else {
				ratePosition += mRate[i - 1];
			}
			// Integer arithmetic: multiplying before dividing keeps the fraction, which dividing
			// first would truncate to 0.
			int position = ratePosition * width / total;
			Rect rect = new Rect();
			String timeString = mTimes[i];
			paint.getTextBounds(timeString, 0, timeString.length(), rect);
			if (i == 0) {
				canvas.drawText(timeString, position + startX, y, paint);
			} else {
				if ((mTimes.length - 1) == i) {
					canvas.drawText(timeString, position + startX
							- rect.width(), y, paint);
				} else {
					canvas.drawText(timeString, position + startX
							- rect.width() / 2, y, paint);
				}
			}
		}
	}
	
	/**拼接字符串*/
	public String stringInsert(String source,String add,int position){
		// StringBuffer.insert throws StringIndexOutOfBoundsException when position exceeds the
		// source length, so the date must have at least 7 characters after the first insert.
		return
				new StringBuffer(source).insert(position,add).toString();
	}

	
	/**
	 * Switches the header between date-only and date plus moving averages on the next draw.
	 */
	public void setDynamic(boolean b) {
		startDynamic = b;
	}
	
	
	

}

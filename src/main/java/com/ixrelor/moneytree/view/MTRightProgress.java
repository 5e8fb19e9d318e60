/*
 * Shows a progress fill inside a drawable frame: an ImageView carrying the inner drawable is added
 * to this RelativeLayout, aligned right with 2px margins, and its width is progress over max times
 * the layout width. The first onLayout records that width and posts a refresh, and each
 * setProgress posts another. Refreshes run on the main looper through mHandler, and each one
 * replaces the previous ImageView with a new one.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.R;

public class MTRightProgress extends RelativeLayout {

    public final String TAG = "MTRightProgress";
    private Drawable mBackGround;// 背景图片
    private Drawable mProgressBackground;// 进度条背景图片
    private ImageView mImageView = null;// 进度条图片

    private final int MARGIN_LEFT = 2;
    private final int MARGIN_RIGHT = 2;
    private final int MARGIN_TOP = 2;
    private final int MARGIN_BOTTOM = 2;
    private Handler mHandler;
    private LayoutParams mLayoutParams;
    private int mMax = 100;
    private int mProgress = 90;
    /**
     * Layout width, captured once on the first layout; -1 means not yet laid out. Later resizes do
     * not update it.
     */
    private int mWidth = -1;

    public MTRightProgress(Context context) {
        super(context);
        init();
    }

    public MTRightProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
        if( mWidth<0 ){
            mWidth = r-l;
            mHandler.post(mThread);
        }
    }

    private void init() {

        mBackGround = this.getResources().getDrawable(R.drawable.processbar_out_bg);
        mProgressBackground = this.getResources().getDrawable(R.drawable.processbar_in_bg);
        this.setBackgroundDrawable(mBackGround);
        mHandler = new Handler(this.getContext().getMainLooper());
        // A single LayoutParams object is reused by every refresh; only its width changes.
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Right alignment makes the fill grow from the right edge.
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutParams.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT,
                MARGIN_BOTTOM);
    }

    /**
     * 更换背景图片和进度条图片
     * 
     * @param outDrawable 背景图片
     * @param innerDrawable 进度条图片
     */
    public void changeBackground(Drawable outDrawable, Drawable innerDrawable) {

        mBackGround = outDrawable;
        mProgressBackground = innerDrawable;
        this.setBackgroundDrawable(mBackGround);
        // The fill view exists only after the first refresh has run; that refresh applies the new drawable.
        if (mImageView != null)
            mImageView.setBackgroundDrawable(mProgressBackground);
    }

    public void setProgress(int progress, int max) {

        mMax = max;
        // max is stored even when progress is rejected. Progress above max is dropped without a
        // refresh.
        if (progress > mMax)
            return;
        mProgress = progress;
        mHandler.post(mThread);
    }

    public void setMax(int max) {

        mMax = max;
    }

    public int getMax() {

        return mMax;
    }

    public void setProgress(int progress) {

        if (progress > mMax)
            return;
        mProgress = progress;
        mHandler.post(mThread);
    }

    public int getProgress() {

        return mProgress;
    }

    /**
     * Used only as a Runnable posted to mHandler and never started, so run executes on the main
     * thread. It reads mProgress when it runs, not when it was posted.
     */
    private Thread mThread = new Thread(new Runnable() {

        @Override
        public void run() {

            reflashPorcess(mProgress);
        }
    });

    private int getCountLength() {

        // Integer math, multiplied before dividing: width 300, progress 90 and max 100 give
        // 27000/100 = 270px. mMax must be nonzero.
        return mWidth * mProgress / mMax;
    }

    private void reflashPorcess(int progress) {

        // Removing the old view keeps exactly one fill child.
        if (mImageView != null)
            this.removeView(mImageView);
        mImageView = null;
        mImageView = new ImageView(getContext());
        mImageView.setAdjustViewBounds(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        mImageView.setBackgroundDrawable(mProgressBackground);
        mLayoutParams.width = getCountLength();
        this.addView(mImageView, mLayoutParams);
    }
}

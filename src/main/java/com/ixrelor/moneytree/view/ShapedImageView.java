package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that cuts its picture to a circle (mode 1, the default) or to a rectangle with round
 * corners of the radius set by setRadiusParams (mode 2; a radius of half the side or more gives a
 * circle on a square view). The image and background are drawn as usual and then masked.
 */
public class ShapedImageView extends ImageView {

    public static final int SHAPE_MODE_CIRCLE = 1;
    public static final int SHAPE_MODE_ROUND_RECT = 2;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mShapeMode = SHAPE_MODE_CIRCLE;
    private float mRadius;
    private Bitmap mMask;

    public ShapedImageView(Context context) {
        this(context, null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setmShapeMode(int shapeMode) {
        mShapeMode = shapeMode;
        mMask = null;
        invalidate();
    }

    /** Corner radius in px for SHAPE_MODE_ROUND_RECT. */
    public void setRadiusParams(int radius) {
        mRadius = radius;
        mMask = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMask = null;
    }

    @Override
    public void draw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            super.draw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.draw(canvas);
        if (mMask == null) {
            mMask = createMask(w, h);
        }
        canvas.drawBitmap(mMask, 0, 0, mMaskPaint);
        canvas.restoreToCount(layer);
    }

    private Bitmap createMask(int w, int h) {
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        Canvas c = new Canvas(mask);
        if (mShapeMode == SHAPE_MODE_ROUND_RECT) {
            float r = Math.min(mRadius, Math.min(w, h) / 2f);
            c.drawRoundRect(new RectF(0, 0, w, h), r, r, mShapePaint);
        } else {
            c.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mShapePaint);
        }
        return mask;
    }
}

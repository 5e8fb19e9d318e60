/*
 * An EditText whose system cursor is hidden; it draws its own vertical line at the selection start
 * instead. The line spans the full height of the view and uses the text paint, and it appears only
 * while the view is focused and has text. A registered listener is also told when the view is
 * attached to a window.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MTStockEditText extends AppCompatEditText {
    public MTStockEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MTStockEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MTStockEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Hidden because drawCursor paints a line in its place.
        setCursorVisible(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw cursor
        drawCursor(canvas);
    }

    /**
     * The line's x is the measured width of the text before the selection, e.g. for "123" with the
     * cursor at 2 it is the width of "12".
     */
    private void drawCursor(Canvas canvas) {
        int select = getSelectionStart();
        float height = getHeight();
        String content = getText().toString();
        String temp = content.substring(0, select);
        if (getText().length() > 0) {
            float textLenth = getPaint().measureText(temp);
            if (isFocused()) {
                canvas.drawLine(textLenth, 0, textLenth, height, getPaint());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called after super, so the view is already attached when the listener runs.
        if (mAttachedListener != null) mAttachedListener.OnAttachedToWindow();
    }

    private OnAttachedStateChangeListener mAttachedListener;

    public void setOnAttachedStateChangeListener(OnAttachedStateChangeListener listener) {
        mAttachedListener = listener;
    }

    public interface OnAttachedStateChangeListener {
        void OnAttachedToWindow();
    }

}

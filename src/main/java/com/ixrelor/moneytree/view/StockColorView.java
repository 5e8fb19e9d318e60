package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixrelor.moneytree.util.MTConst;

/**
 * Quote text whose colour follows the sign of a value: red when it rose, green when it fell,
 * the flat colour when unchanged.
 */
public class StockColorView extends TextView {

    public StockColorView(Context context) {
        super(context);
    }

    public StockColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(CharSequence text, float value) {
        setText(text);
        if (value > 0) {
            setTextColor(MTConst.RED);
        } else if (value < 0) {
            setTextColor(MTConst.GREEN);
        } else {
            setTextColor(MTConst.WHITE);
        }
    }
}

package com.ixrelor.moneytree.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 新手引导: a full-window layer on which pictures are placed at given window positions (a copy of
 * the highlighted screen part, arrows, hints). Tapping the layer calls the background listener.
 */
public class MTGuideDialog extends Dialog {

    private final RelativeLayout mRoot;

    public MTGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        mRoot = new RelativeLayout(context);
        mRoot.setClickable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Puts v with its top-left corner at (x, y) px of the window.
     *
     * @param lp the size of v; null for its own size
     */
    public void setView(ImageView v, int x, int y, RelativeLayout.LayoutParams lp) {
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.leftMargin = x;
        lp.topMargin = y;
        mRoot.addView(v, lp);
    }

    public void setBgClickListener(View.OnClickListener listener) {
        mRoot.setOnClickListener(listener);
    }
}

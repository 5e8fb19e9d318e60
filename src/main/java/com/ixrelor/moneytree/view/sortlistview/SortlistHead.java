/*
 * Builds a row of equal-width column headers from text labels, then later changes a header's text
 * or which header shows a sort arrow. init must run before updateHead or setArrowVisible, since
 * both read mHeadLayouts. A label that begins with "#" becomes sortable: it gets the click
 * listener, a tag that numbers only the sortable columns, and a hidden arrow image as its second
 * child, which setArrowVisible shows and rotates.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoLinearLayout;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.view.skin.SkinLinearWhiteView;

public class SortlistHead extends SkinLinearWhiteView {

    /**
     * One layout per label, in label order; stays null when init gets no labels.
     */
    LinearLayout[] mHeadLayouts;

    public SortlistHead(Context context) {
        super(context);
    }

    public SortlistHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortlistHead(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * gra is optional; when it is not null it gives each column's gravity and needs at least one
     * entry per label.
     */
    public void init(OnClickListener onClickListener, int[]gra, String... txt) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        if (EmptyUtils.isEmpty(txt)) {
            return;
        }
        mHeadLayouts = new LinearLayout[txt.length];
        // Counts only sortable columns. For example, the labels {"Name", "#Change", "Price",
        // "#Vol"} give tags 0 and 1 to columns 1 and 3.
        int sortColumnIndex = 0;
        for (int i = 0; i < txt.length; i++) {
            mHeadLayouts[i] = new LinearLayout(getContext());
            mHeadLayouts[i].setOrientation(HORIZONTAL);
            mHeadLayouts[i].setGravity(gra == null ? Gravity.CENTER : gra[i]);

            // a leading "#" marks a sortable column
            String text = txt[i];
            boolean hasArrow = text.indexOf("#") == 0;
            if(hasArrow) {
                mHeadLayouts[i].setOnClickListener(onClickListener);
                mHeadLayouts[i].setTag(sortColumnIndex++);
                // Only the first "#" is stripped, so the shown label is the text after the marker.
                text = text.replaceFirst("#", "");
            }

            TextView itemText = new TextView(getContext());
            itemText.setText(text);
            itemText.setTextColor(HelperUtil.getResColor(R.color.col_999999));
            itemText.setGravity(Gravity.CENTER);
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(40));
            AutoLinearLayout.LayoutParams textParams = new AutoLinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mHeadLayouts[i].addView(itemText, textParams);

            if(hasArrow) {
                ImageView arrow = new ImageView(getContext());
                arrow.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_arrow_down));
                arrow.setVisibility(INVISIBLE);
                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(MTMyActivity.GP(26), MTMyActivity.GP(45));
                mHeadLayouts[i].addView(arrow, arrowParams);
            }

            // Width 0 with weight 1 gives every column an equal share of the row.
            LinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(0, AutoUtils.getPercentHeightSize(120));
            params.weight = 1;
            addView(mHeadLayouts[i], params);
        }
    }

    /**
     * index is the column position; the label is that column's first child. An index past the last
     * column is ignored.
     */
    public void updateHead(int index, String str) {
        if(index < mHeadLayouts.length) {
            LinearLayout l = mHeadLayouts[index];
            if(l.getChildCount() > 0) {
                View t = l.getChildAt(0);
                if(t instanceof TextView) {
                    TextView textView = (TextView)t;
                    textView.setText(str);
                }
            }
        }
    }

    /**
     * index is a sortable-column tag. The matching column's arrow is shown unrotated when
     * ascending and turned 180 degrees otherwise, and every other arrow is hidden. Non-sortable
     * columns have one child and no tag, so they are skipped.
     */
    public void setArrowVisible(int index, boolean ascending) {
        for(int i = 0; i < mHeadLayouts.length; i++) {
            LinearLayout l = mHeadLayouts[i];
            if(l.getChildCount() >= 2 && l.getTag() != null) {
                View t = l.getChildAt(1);
                int tag = (Integer) l.getTag();
                if(t instanceof ImageView) {
                    if(index == tag) {
                        t.setVisibility(VISIBLE);
                        t.setRotation(ascending ? 0 : 180);
                    } else {
                        t.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

}

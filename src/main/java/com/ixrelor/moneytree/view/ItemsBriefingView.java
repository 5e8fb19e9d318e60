/*
 * Two-text row inflated from layout_itemview_2. The left label comes from index 3 of
 * styleable_item_simpleView, and the right title is set only at runtime through setTitleContent.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.view.skin.SkinTextView;

public class ItemsBriefingView extends FrameLayout {
    private SkinTextView tvTitle;

    private TextView tvLeft;

    public ItemsBriefingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_itemview_2, this, false);
        this.addView(view);
        // The view at this id must be a SkinTextView, or the cast throws ClassCastException.
        tvTitle = (SkinTextView) ViewBindHelper.findViews(this, R.id.tv_content_briefing_item_view);
        tvLeft = ViewBindHelper.getTextView(this, R.id.tv_left_briefing_item_view);
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.styleable_item_simpleView);

        tvLeft.setText(styledAttributes.getString(3));

        styledAttributes.recycle();
    }

    /**
     * Only the title changes here. The left label keeps the XML value read in the constructor.
     */
    public void setTitleContent(String content) {
        tvTitle.setText(content);
    }
}

/*
 * Input row that inflates layout_item_inputview, takes its hint from index 3 of
 * styleable_item_simpleView, and can hide its bottom line. Callers check isCanPass before they
 * read getInputContent.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.util.ToastUtil;

public class ItemInputView extends FrameLayout {
    private EditText edContent;
    public View line;

    public ItemInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_inputview, this, false);
        addView(view);
        edContent = (EditText) ViewBindHelper.findViews(this, R.id.ed_input_item);
        line = ViewBindHelper.findViews(this, R.id.view_bottom_input_item_view);
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.styleable_item_simpleView);
        edContent.setHint(styledAttributes.getString(3));

        // When index 0 is not set, it defaults to true, so the line stays shown.
        boolean showBottomLine = styledAttributes.getBoolean(0, true);
        styledAttributes.recycle();
        if (!showBottomLine) {
            line.setVisibility(GONE);
        }
    }

    /**
     * Checks emptiness first, then length. An empty field shows "please enter content first".
     * "abc" has length 3, below 6, so it shows the at-least-6-characters message. Each failure
     * returns false right after its toast.
     */
    public boolean isCanPass() {
        if (TextUtils.isEmpty(edContent.getText().toString())) {
            ToastUtil.showToast("请先输入内容");
            return false;
        }

        if (edContent.getText().toString().length() < 6) {
            ToastUtil.showToast("请输入至少6位的密码");
            return false;
        }
        return true;
    }

    public String getInputContent() {

        return edContent.getText().toString();
    }
}

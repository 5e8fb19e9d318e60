/*
 * Shows a title and a body text in a themed dialog that closes on the cancel icon or on a touch
 * outside; callers set both texts and then call show.
 */
package com.ixrelor.moneytree.my;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;

public class MTUserMessageInfoDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle, mContent;
    private ImageView mCancel;

    public MTUserMessageInfoDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_usermessageinfo);
        setCanceledOnTouchOutside(true);
        // setupView needs the content view set first, or its lookups return null.
        setupView();
    }

    /**
     * 初始化view
     */
    public void setupView() {
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mCancel = (ImageView) findViewById(R.id.cancel_img);

        mCancel.setOnClickListener(this);
    }

    /**
     * 设置标题
     *
     * @param string
     */
    public void setTitle(String string) {
        // A null text keeps the previous one, so a reused dialog can still show the last message's
        // title.
        if (string != null) {
            mTitle.setText(string);
        }
    }

    /**
     * 设置内容
     *
     * @param string
     */
    public void setContent(String string) {
        // The same rule holds for the body: null leaves the old content in place.
        if (string != null) {
            mContent.setText(string);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_img) {
            cancel();
        }


    }
}

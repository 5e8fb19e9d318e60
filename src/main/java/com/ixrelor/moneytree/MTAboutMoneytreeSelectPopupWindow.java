/*
 * Presents a popup-style activity on the shared about layout whose texts depend on the
 * "POPUP_TYPE" extra. A value of 0, or a missing extra, gives the history title and content with
 * the middle text visible. A value of 1 gives the team title and content with the middle text
 * hidden. Every click on the four registered views, and every touch the views leave unhandled,
 * closes the activity.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint("ResourceAsColor")
public class MTAboutMoneytreeSelectPopupWindow extends Activity implements View.OnClickListener {

    private TextView    mText1  = null;
    private TextView    mText2  = null;
    private TextView    mText3  = null;
    private Button      mNoBtn  = null;
    private int         popup_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_about_moneytree_popup_window);
        mText1 = (TextView) findViewById(R.id.text1);
        mText2 = (TextView) findViewById(R.id.text2);
        mText3 = (TextView) findViewById(R.id.text3);
        mNoBtn = (Button) findViewById(R.id.no_btn);

        mText1.setOnClickListener(this);
        mText2.setOnClickListener(this);
        mText3.setOnClickListener(this);
        mNoBtn.setOnClickListener(this);
        Intent it = getIntent();

        popup_type = it.getIntExtra("POPUP_TYPE", 0);
        if (popup_type == 0) {
            mText1.setText(R.string.string_about_moneytree_history_version);
            mText2.setVisibility(View.VISIBLE);
            mText3.setText(R.string.string_about_moneytree_version_content);
        } else if (popup_type == 1) {
            mText1.setText(R.string.string_about_moneytree_team);
            // INVISIBLE rather than GONE keeps the middle row's space, so the rows below it stay
            // in place for both types.
            mText2.setVisibility(View.INVISIBLE);
            mText3.setText(R.string.string_about_moneytree_team_content);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed, such as taps outside the
        // rows, and the first such event, even a press, closes the popup.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yes_btn:
            if (this.popup_type != 0) {
            }
            break;
        default:
            break;
        }
        // Reached after the switch whatever the clicked view's id is, so every click ends the
        // popup.
        finish();
    }
}

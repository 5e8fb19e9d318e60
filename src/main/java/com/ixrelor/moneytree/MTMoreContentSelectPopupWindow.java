/*
 * Shows a two-button confirmation box whose texts depend on the POPUP_TYPE extra, and finishes on
 * any answer. Every way of saying no goes through cancel: the no button, back, or a touch outside
 * the box. For the disclaimer type, cancel ticks the box in MTMyMoreExceptionsFragment again
 * before finishing. The yes button skips cancel, so the untick stands.
 */
package com.ixrelor.moneytree;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTMyMoreExceptionsFragment;
import com.ixrelor.moneytree.util.MTUpdateHelper;

/**
 * Popup screen of the "more content" pages, chosen by the int extra POPUP_TYPE:
 * 0 a new version is out (yes opens the app market); 1 the disclaimer box was just unticked (yes
 * confirms, anything else ticks it again). A touch outside the box counts as no.
 */
public class MTMoreContentSelectPopupWindow extends Activity implements View.OnClickListener {

    public static final int TYPE_NEW_VERSION = 0;
    public static final int TYPE_EXCEPTIONS = 1;

    private TextView mText1 = null;
    private TextView mText2 = null;
    private TextView mText3 = null;
    private Button mYesBtn = null;
    private Button mNoBtn = null;
    /**
     * Read from the intent. Any value other than the two constants keeps the layout's own texts,
     * and then yes and no both just finish.
     */
    private int popup_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_more_content_select_popup_window);
        mText1 = (TextView) findViewById(R.id.text1);
        mText2 = (TextView) findViewById(R.id.text2);
        mText3 = (TextView) findViewById(R.id.text3);
        mYesBtn = (Button) findViewById(R.id.yes_btn);
        mNoBtn = (Button) findViewById(R.id.no_btn);
        mYesBtn.setOnClickListener(this);
        mNoBtn.setOnClickListener(this);

        // A missing extra means a new-version popup.
        popup_type = getIntent().getIntExtra("POPUP_TYPE", TYPE_NEW_VERSION);
        if (popup_type == TYPE_NEW_VERSION) {
            mText1.setText("发现新版本");
            mText2.setVisibility(View.GONE);
            // Falls back to the built-in question when MTUpdateHelper.UPDATE_TIPS is null or
            // empty.
            mText3.setText(TextUtils.isEmpty(MTUpdateHelper.UPDATE_TIPS) ? "有新版本可以更新，是否前往应用市场更新？"
                    : MTUpdateHelper.UPDATE_TIPS);
            mYesBtn.setText("立即更新");
            mNoBtn.setText("以后再说");
        } else if (popup_type == TYPE_EXCEPTIONS) {
            mText1.setText("免责条款");
            mText2.setVisibility(View.GONE);
            // For this type the buttons keep the texts given in the layout.
            mText3.setText("取消勾选即表示您不同意本软件的免责条款，确定取消吗？");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, so a press that starts outside and ends inside the box does
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && isOutsideBox(event)) {
            cancel();
        }
        return true;
    }

    private boolean isOutsideBox(MotionEvent event) {
        View decor = getWindow().getDecorView();
        int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Event coordinates are relative to the window, so the box spans 0 to width and 0 to
        // height, and the slop margin keeps near misses inside. Example: with slop 16 and width
        // 600, x = 610 is inside and x = 620 is outside.
        return x < -slop || y < -slop || x > decor.getWidth() + slop || y > decor.getHeight() + slop;
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes_btn:
                if (popup_type == TYPE_NEW_VERSION) {
                    // Only the new-version type opens the market; other types just close.
                    MTUpdateHelper.openApplicationMarket(getPackageName());
                }
                finish();
                break;
            case R.id.no_btn:
                cancel();
                break;
            default:
                break;
        }
    }

    private void cancel() {
        if (popup_type == TYPE_EXCEPTIONS) {
            // 撤销取消勾选
            MTMyMoreExceptionsFragment.changeCheckBox();
        }
        finish();
    }
}

/*
 * Shows the disclaimer in a WebView under a header whose back icon closes the screen, and picks
 * one of two bundled HTML pages from the header's text color.
 */
package com.ixrelor.moneytree;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;

public class MTExceptionsActivity extends MTActivity {

    private FragmentHeadView mHeader;

    WebView webView;
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().register(this);
        setContentView(R.layout.activity_exceptions);
        setupViews();

    }

    private void setupViews() {

        webView = (WebView) findViewById(R.id.exceptions_text);
        mHeader = (FragmentHeadView)findViewById(R.id.header);
        textView = mHeader.addCenterView("免责条款");
        // Posted so the color is read after the header view has been laid out. Colors compare as
        // signed packed ARGB ints, so for opaque colors black (0xFF000000) is below gray
        // 0xFF555555 and picks the black-text page.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if(textView.getCurrentTextColor()<Color.rgb(85,85,85)){
                    webView.loadUrl("file:///android_asset/exceptions_black_text.html");
                }else {
                    webView.loadUrl("file:///android_asset/exceptions.html");
                }
            }
        });

        // Back finishes the screen with a left-to-right slide.
        mHeader.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

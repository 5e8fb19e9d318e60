/*
 * Shows the disclaimer in a WebView with agree and refuse buttons, and the page and background
 * follow the saved app theme. Agreeing opens MTLoginActivity; refusing just closes the screen.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.MTConst;

public class MTExceptionsPopupWindow extends MTActivity implements View.OnClickListener {

    public final String TAG = "MTExceptionsPopupWindow";

    private WebView mExceptionsWebView;
    private Button  mAgreeButton;
    private Button  mRefuseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exceptions_popup_window);

        setupViews();

        setTextFromFile();
    }

    private void setupViews(){

        mExceptionsWebView = (WebView) findViewById(R.id.exceptions_body);
        mAgreeButton  = (Button) findViewById(R.id.exceptions_agree);
        mRefuseButton = (Button) findViewById(R.id.exceptions_refuse);

        mAgreeButton.setOnClickListener(this);
        mRefuseButton.setOnClickListener(this);

    }

    private void setTextFromFile(){

        // The theme index comes from the shared theme preferences and is 0 when none was saved.
        // Indexes 0 and 1 load the black-text page on white, 2 and 3 load the other page on black,
        // and any other index loads nothing and leaves the default background.
        SharedPreferences mSharedPreferences = getSharedPreferences(MTStockThemeSettingActivity.APP_THEME,
                MODE_PRIVATE);
        int themeIndex = mSharedPreferences.getInt(MTStockThemeSettingActivity.THEME_KEY, 0);
        switch(themeIndex){
            case 0:
            case 1:
                mExceptionsWebView.loadUrl("file:///android_asset/exceptions_black_text.html");
                mExceptionsWebView.setBackgroundColor(MTConst.WHITE);
                break;
            case 2:
            case 3:
                mExceptionsWebView.loadUrl("file:///android_asset/exceptions.html");
                mExceptionsWebView.setBackgroundColor(Color.BLACK);
                break;
        }
    }


    @Override
    public void onClick(View v) {

        switch(v.getId()){
            case R.id.exceptions_agree:
                startActivity(new Intent(MTExceptionsPopupWindow.this, MTLoginActivity.class));
                overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                // Finishing after starting login takes this screen off the task, so back from
                // login does not return to the disclaimer.
                finish();
                break;


            case R.id.exceptions_refuse:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}

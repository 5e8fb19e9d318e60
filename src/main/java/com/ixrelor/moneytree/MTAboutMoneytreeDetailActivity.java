/*
 * Shows an about/detail screen: a version line built from MTConst.getAppVersionName, a
 * left-aligned block of fixed release notes that scrolls inside its TextView, and a header whose
 * back image finishes the activity. The integer extra "POPUP_TYPE" then picks the header title and
 * which of two sections is visible. A value of 0, which is also the default when the extra is
 * absent, shows the history section and hides the team section. A value of 1 does the reverse, and
 * any other value adds no title and leaves both sections as the layout defines them.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.util.MTConst;

@SuppressLint("ResourceAsColor")
public class MTAboutMoneytreeDetailActivity extends MTActivity implements View.OnClickListener {
    

    private TextView        mDetailText     = null;
    private TextView        mVersionText    = null;
    private WebView         mDetailWeb      = null;
    /**
     * Copy of the "POPUP_TYPE" extra read in onCreate; only the values 0 and 1 change what the
     * screen shows.
     */
    private int             popup_type;
    private FragmentHeadView mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_about_moneytree_popup_window);
        mVersionText = (TextView) findViewById(R.id.tv_1);
        mVersionText.setText("领航者V" + MTConst.getAppVersionName(this));

        mDetailText = (TextView) findViewById(R.id.tv_2);
        // COMPLEX_UNIT_PX means the value from MTMyActivity.GP(48) is applied as raw pixels, not
        // scaled the way sp would be.
        mDetailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        // Without a movement method the long fixed text would be cut off at the view's height
        // instead of scrolling.
        mDetailText.setMovementMethod(ScrollingMovementMethod.getInstance());
        mDetailText.setGravity(Gravity.LEFT);
        mDetailText.setText("领航者手机APP交互及视觉全新改版\n首页:\n"
                + "1,根据等级权限显示功能并能自定义排列功能顺序。用户更直观了解所拥有的权限并随时根据自己的习惯去排列顺序。\n"
                + "2,加入文字直播，让用户24小时实时看到股市动态，更全面的了解股市信息。\n" + "行情：\n"
                + "用颜色提醒用户，黄色-买入，红色-持有，绿色-卖出，蓝色-清仓。让炒股变得更加简单。\n" + "自选股：\n"
                + "突破列表形式，采用块状瀑布流形式并结合分时图。个股信息、分时状态一览无余。\n" + "资讯：\n"
                + "要闻、原创、视频 三合一，最新最全的股市信息一网打尽。\n");
        mHeader = (FragmentHeadView) findViewById(R.id.header);
        // The click listener goes on the view that headImag returns, so tapping the back image
        // closes only this screen.
        mHeader.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout mhistroryVersion = (LinearLayout) findViewById(R.id.ll_history);
        LinearLayout mAboutTeam = (LinearLayout) findViewById(R.id.ll_team);

        Intent intent = getIntent();
        popup_type = intent.getIntExtra("POPUP_TYPE", 0);
        if (popup_type == 0) {
            mHeader.addCenterView(getResources().getString(R.string.string_about_moneytree_history_version));
            mhistroryVersion.setVisibility(View.VISIBLE);
            mAboutTeam.setVisibility(View.GONE);
        } else if (popup_type == 1) {
            mHeader.addCenterView(getResources().getString(R.string.string_about_moneytree_team));
            mhistroryVersion.setVisibility(View.GONE);
            mAboutTeam.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}

package com.ixrelor.moneytree.act;

import android.view.View;

import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.fragment.me.MeCenterFragment;

/**
 * 个人中心 as a screen of its own: MeCenterFragment (the "me" tab of the main screen) filling the
 * window; the fragment brings its own header and items.
 */
public class UserCenterActivity extends FrameActivity {

    @Override
    protected void init_View() {
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MeCenterFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Base activity whose onCreate runs init_View and then init_Data. It also offers helpers that
 * route view clicks to the activity's onClick and set text by view id.
 */
package com.ixrelor.moneytree.act.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.helper.ViewBindHelper;

public abstract class FrameActivity extends MTActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are set up before data loading, so init_Data can use views created in
        // init_View.
        init_View();
        init_Data();
    }

    protected void init_View() {} // 初始化view

    protected void init_Data() {} // 数据加载

    /**
     * Each id must exist in the current content view; otherwise findViewById returns null and
     * setOnClickListener throws. Call it after setContentView.
     */
    protected void initViewClick(@IdRes int... ids) {
        for (int i : ids) {
            findViewById(i).setOnClickListener(this);
        }
    }

    protected void setTextStr(int id, String msg) {
        // Looks up the id anywhere under the window's decor view.
        ViewBindHelper.setText(getWindow().getDecorView(), id, msg);
    }
}

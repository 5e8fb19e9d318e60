/*
 * Shows a white panel with two tappable entries, built from a layout file inflated into this view.
 * A tap first checks the user's login state. Logged-out users get a toast and are sent to the
 * login screen. Logged-in users get a dialog fragment for the tapped entry, shown on the hosting
 * activity's support fragment manager.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;
import com.ixrelor.moneytree.dialog.FavOperateDialog;
import com.ixrelor.moneytree.dialog.SuggestOperateDialog;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;

/**
 * 用户操作View
 */
public class UserOperateView extends AutoRelativeLayout implements View.OnClickListener {

    public UserOperateView(Context context) {
        this(context, null);
    }

    public UserOperateView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the default style attribute instead of 0.
        this(context, attrs, -1);
    }

    public UserOperateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must be attached to this view first, or the findViewById calls below would
        // find nothing.
        inflate(getContext(), R.layout.view_user_operate_root, this);
        setBackground(SelectorUtil.getShape(Color.WHITE, DensityUtil.dip2px(30f), DensityUtil.dip2px(0.7f), ContextHelper.getColorsId(R.color.col_f5f5f5)));
        findViewById(R.id.tv_fav).setOnClickListener(this);
        findViewById(R.id.tv_suggest).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The login check runs before the id switch, so neither dialog can open while logged out.
        if (!MTUserInfoManager.isLogin()) {
            ToastUtil.showToast("请先登录");
            ContextHelper.getRequiredActivity(getContext()).startAct(MTLoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_fav:
                // The fragment tag is the simple class name "UserOperateView", and both dialogs
                // use it.
                new FavOperateDialog().show(ContextHelper.getRequiredActivity(getContext()).getSupportFragmentManager(), getClass().getSimpleName());
                break;
            case R.id.tv_suggest:
                new SuggestOperateDialog().show(ContextHelper.getRequiredActivity(getContext()).getSupportFragmentManager(), getClass().getSimpleName());
                break;
        }
    }
}

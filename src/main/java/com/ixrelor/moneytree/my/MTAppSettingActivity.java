/*
 * Builds the settings screen, sends each row's tap to its own screen or action, and keeps two
 * pieces of state current: the cache size label and whether the logout row is shown. onCreate
 * wires one shared click listener to six views by id. onResume refreshes both pieces of state each
 * time the screen comes back. Clearing the cache refreshes the size label at once.
 */
package com.ixrelor.moneytree.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTAboutMoneytreeActivity;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyCustomizationAppActiviy;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.DataCleanManager;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTLogoutDialog;

/**
 * 系统设置 (drawer item 0 of the main screen): theme, push switches, cache, about, and logout
 * while logged in.
 */
public class MTAppSettingActivity extends MTActivity implements View.OnClickListener {

    /**
     * Filled by showCacheSize with the size of the app's cache directory.
     */
    private TextView mCacheSize;
    private View mLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_app_setting);
        ImageView returnImg = (ImageView) findViewById(R.id.return_img);
        returnImg.setImageResource(R.drawable.head_back_gray);
        mCacheSize = (TextView) findViewById(R.id.setting_cache_size);
        mLogout = findViewById(R.id.setting_logout);
        // Each id here needs a matching case in onClick to do anything; an id missing from the
        // layout makes findViewById return null and onCreate throw.
        int[] ids = {R.id.return_img, R.id.setting_theme, R.id.setting_push, R.id.setting_cache,
                R.id.setting_about, R.id.setting_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCacheSize();
        // The logout dialog ends in the login screen, so the row is rechecked on each return.
        mLogout.setVisibility(MTUserInfoManager.getInstance(this).haveLogined() ? View.VISIBLE : View.GONE);
    }

    private void showCacheSize() {
        // If measuring the cache fails, the error is only logged and the label keeps its previous
        // text.
        try {
            mCacheSize.setText(DataCleanManager.getCacheSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_img:
                finish();
                break;
            case R.id.setting_theme:
                Intent themeIntent = new Intent(this, MTStockThemeSettingActivity.class);
                themeIntent.putExtra(MTStockThemeSettingActivity.TITLE, getString(R.string.appThemeColor));
                startActivity(themeIntent);
                break;
            case R.id.setting_push:
                startActivity(new Intent(this, MTMyCustomizationAppActiviy.class));
                break;
            case R.id.setting_cache:
                // The size is read again right after this, so the label shows what is left in the
                // directory.
                DataCleanManager.deleteFolderFile(getCacheDir().getAbsolutePath(), false);
                ToastUtil.showToast("已清除缓存");
                showCacheSize();
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, MTAboutMoneytreeActivity.class));
                break;
            case R.id.setting_logout:
                // The row is already hidden when no one is logged in, but the login state is
                // checked again before the dialog opens.
                if (MTUserInfoManager.getInstance(this).haveLogined()) {
                    new MTLogoutDialog(this, R.style.LoginDialog).show();
                }
                break;
            default:
                break;
        }
    }
}
